/*
 * Builds the HTML and a jQuery ready script that lay out one module's fields in rows of up to
 * three columns. The constructor must run first: it loads the entity ID, module name and entity
 * form handler from the HTTP session. It reuses or creates the module's form handler and the
 * shared form handler manager in the session, and makes the module handler current.
 * oneModuleFieldHTML then walks the module handler's field list in order, grouping fields into row
 * divs by column count and field group. It ends with a script that sets heights for rows with long
 * labels and widens questionnaire labels. isGrid reads the GRID_MODULE request parameter, which
 * switches the script between grid and section containers.
 */
package com.syvaza.display;

import com.quanelia.j2ee.pattern.view.form.FormHandleManager;
import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.model.ModuleFieldM;
import com.master.util.MasterUtil;
import com.master.util.ProcessAction;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class ModuleOneDisplay {

    // for logging
    private static final transient Logger logger = Logger.getLogger(ModuleOneDisplay.class);

    /**
     * Kept so later calls can read request parameters and the session.
     */
    private HttpServletRequest request;
    private EntityFormHandler entityForm;
    /**
     * Module form handler shared through the session under the key "<module>_session"; its field
     * list drives the rendering.
     */
    private MasterFormHandler MasterForm;
    private String entityID;
    private String module;
    
    /** Creates a new instance of ModuleOneDisplay */
    public ModuleOneDisplay(HttpServletRequest request) {
        this.request = request;

        //Get enity and page(module) from session
        entityID = (String)request.getSession().getAttribute("entityID");
        // The entity handler key is the entity ID plus "_session"; it is stored unchecked, but
        // oneModuleFieldHTML and getCustomStyle dereference it, so it must be in the session.
        entityForm = (EntityFormHandler)request.getSession().getAttribute(entityID+"_session");

        //Create master form in session
        module = (String)request.getSession().getAttribute("module");
        String moduleSession = module+"_session";
        // Reusing the stored handler keeps module state across requests; creating and storing one
        // when absent lets later requests find the same instance.
        MasterForm = (MasterFormHandler)request.getSession().getAttribute(moduleSession);
        if(MasterForm==null)
        {
            MasterForm = new MasterFormHandler();
            request.getSession().setAttribute(moduleSession,MasterForm);
        }
        //set current form handler
        FormHandleManager formHandleManager = (FormHandleManager)request.getSession(true).getAttribute("formHandlerManager");
        
        // getSession(true) creates the session if needed, so the manager is always stored where
        // the next request will look.
        if(null==formHandleManager)
        {
                formHandleManager = new FormHandleManager();
                request.getSession(true).setAttribute("formHandlerManager" , formHandleManager);
        }

        // The current handler is identified by its session key string, not by the object.
        formHandleManager.setCurrentFormHandler(moduleSession);
    }

    /**
     * Produces the row markup for every field, then a script; rows are counted with rowNum and
     * form the suffix of the boxField_, boxLeft_, boxRight_ and ansField_ element IDs that the
     * script targets.
     */
    public String oneModuleFieldHTML()
    {
        StringBuffer result = new StringBuffer();
        logger.debug("<<<<    Pat    >>>>>>>");
        //Display 1 module 1 field for edit.
        Vector vResult = MasterForm.getVMasterModelMs();

        //Collect fields that have dependencies
        Vector vAllDependencys = new Vector();

        //Form design
        int columnCount;
        // colNum is the 1-based slot in the current row. previousElementGroup and nextFieldGroup
        // detect group boundaries. A non-empty lastRowColSpan only flags that the row must close
        // after this field, since its text is never written. voidBlock pads the output to at least
        // two rows, and allBlock counts closed rows.
        int visibleElementNum = vResult.size();
        int colNum = 1;
        int previousElementGroup = 0;
        int nextFieldGroup = 0;
        String lastRowColSpan="";
        int voidBlock = 2;
        int allBlock = 0;

        // longLabelRow and longLabelOneRow map a row number to a height multiplier stored as a
        // string, for side-by-side and full-row fields; questionaireRow holds label element IDs of
        // question fields.
        HashMap longLabelRow = new HashMap();
        HashMap longLabelOneRow = new HashMap();
        HashMap questionaireRow = new HashMap();
        // A class action is resolved from the entity's actions for the current mode; when present
        // it supplies an extra CSS class and attribute text for each field's divs, otherwise both
        // stay empty.
        String classActionEntity = MasterUtil.getClassActionFromModuleActions(entityForm.getEntityM().getEntityActions(), entityForm.getCurrentMode());
        ProcessAction processAction = null;
        if(classActionEntity!=null && !classActionEntity.equalsIgnoreCase(""))
        {
            processAction = MasterUtil.loadClassAction(classActionEntity);
            processAction.setRequest(request);
        }
        int rowNum = 0;
        boolean rowHidden = false;
        logger.debug("visibleElementNum2>>>>>>>"+ visibleElementNum);
        for(int i=0;i<visibleElementNum;i++)
        {
            //field group of the next field, 0 for the last one
            if(i+1 != visibleElementNum)
            {
                // Looks one field ahead; the last field gets group 0, so unless its own group is 0
                // it is treated as ending its group and closes the row.
                ModuleFieldM prmModuleFieldM;
                prmModuleFieldM = (ModuleFieldM)vResult.get(i+1);
                nextFieldGroup = prmModuleFieldM.getFieldGroup();
            }
            else
            {
                nextFieldGroup = 0;
            }

            ModuleFieldM prmModuleFieldM;
            prmModuleFieldM = new ModuleFieldM();
            prmModuleFieldM = (ModuleFieldM) vResult.get(i);
            String classComponentDiv = "";
            String srcTagComponentDiv = "";
            if(processAction!=null)
            {
                classComponentDiv = processAction.getClassComponentDIV(prmModuleFieldM);
                srcTagComponentDiv = processAction.getSrcTagComponentDIV(prmModuleFieldM);
            }
            // Fields with ACL on and mode NO_ACCESS are still rendered, but their box is hidden by
            // an inline style.
            String styleDIVNoAccess = (prmModuleFieldM.isAclFlag() && "NO_ACCESS".equals(prmModuleFieldM.getAclMode()) ? "style='display:none !important;'":"");
            // Element IDs join module and field IDs, e.g. module M1, field F2 gives
            // M1_F2_LabelField and M1_F2_InputField.
            String labelNamed = prmModuleFieldM.getModuleID() +"_"+  prmModuleFieldM.getFieldID() +"_"+  "LabelField";
            String htmlComponentNamed = prmModuleFieldM.getModuleID() +"_"+  prmModuleFieldM.getFieldID() +"_"+  "InputField";
            
            // Markup for the field's control, produced with the "ONE" option and inserted as is.
            String tagShow = FT003_ProSilverObjUtil.displayTagDivTheme(request,entityID,prmModuleFieldM.getFieldID(), MasterForm,"ONE");
            if(prmModuleFieldM.getVDependencyFields().size()>0)
            {
                vAllDependencys.addElement(prmModuleFieldM);
            }

            // Capped at 3 for layout; merge fields reset it to the module's uncapped value further
            // down, and it is re-read for each field.
            columnCount = MasterForm.getModuleM().getColumnCount();
            if(columnCount>3){
                columnCount=3;
            }

            // display heading
            if("HD".equalsIgnoreCase(prmModuleFieldM.getObjType()) || "PIC".equalsIgnoreCase(prmModuleFieldM.getObjType()))    //special case for display only
            {

                // HD and PIC objects are written as bare markup with no row or box div. At a row
                // start or group change they set rowHidden, so the next normal field opens a new
                // row div and no closing div is written for the heading itself.
                if(colNum==1||previousElementGroup!=prmModuleFieldM.getFieldGroup())
                {
                   rowHidden = true;
                }

                if(nextFieldGroup!=prmModuleFieldM.getFieldGroup() && colNum!=columnCount)
                {
                      // Uses the uncapped module count; e.g. 3 columns at colNum 1 gives 1+4*2 =
                      // 9. Only the string's non-emptiness is used later, to close the row.
                      int spanValue = 1+(4*(MasterForm.getModuleM().getColumnCount()-colNum));
                      lastRowColSpan = " colspan=\""+Integer.toString(spanValue)+"\" ";
                }
                else
                {
                      lastRowColSpan="";
                }
                result.append(tagShow);
            }
            else
            {
                // A row div opens at the first slot, when the group changes, or after a heading
                // that opened none.
                if(colNum==1||previousElementGroup!=prmModuleFieldM.getFieldGroup() || rowHidden)
                {
                    result.append("<div class=\"textbox1\" id=\""+module+"boxField_"+rowNum+"\">");
                }

                rowHidden = false;

                boolean oneFieldOneRow = false;
                // Merge fields always take a full row and use the uncapped column count, which
                // also changes the row-full check at the end of this iteration.
                if(prmModuleFieldM.isMergeFlag()){
                    columnCount = MasterForm.getModuleM().getColumnCount();
                    oneFieldOneRow = true;
                }
                // When the next field starts another group before the row is full, this field is
                // laid out as a full-row field and the row is forced closed. E.g. groups [1,1,2]
                // with 3 columns close the row after the second field.
                if(nextFieldGroup!=prmModuleFieldM.getFieldGroup() && colNum!=columnCount)
                {
                      int spanValue = 1+(4*(columnCount-colNum));
                      lastRowColSpan = " colspan=\""+Integer.toString(spanValue)+"\" ";
                      oneFieldOneRow = true;
                }
                else
                {
                      lastRowColSpan="";
                }
                logger.debug("columnCount2 :"+columnCount);
                logger.debug("oneFieldOneRow2 : "+oneFieldOneRow);
                logger.debug("colNum2 : "+colNum);

                if(!oneFieldOneRow){

                    // Two or fewer columns use half-width boxes, and three use third-width boxes.
                    if(columnCount<=2)
                        result.append("<div class=\"textbox50 "+classComponentDiv+"\" id=\""+module+"boxLeft_"+rowNum+"\" "+styleDIVNoAccess+">");
                    else
                        result.append("<div class=\"textbox30 "+classComponentDiv+"\" id=\""+module+"boxLeft_"+rowNum+"\" "+styleDIVNoAccess+">");

                    String label = MasterUtil.displayFieldName(prmModuleFieldM, request);
                    // The division is integer, so round changes nothing; e.g. a 40-character label
                    // gives 2, later a height of 30+2*10 = 50px. Each row keeps its largest
                    // multiplier.
                    if(label.length()>17){
                        int labelMul = java.lang.Math.round(label.length()/17);
                        if(!longLabelRow.containsKey(rowNum) || Integer.parseInt((String)longLabelRow.get(rowNum))<labelMul){
                            longLabelRow.put(rowNum,Integer.toString(labelMul));
                        }
                    }
                        logger.debug("label : "+label);
                    result.append("<div class=\"componentSelect\" ></div>");
                    result.append("<div class=\"componentNameDiv "+classComponentDiv+"\" id=\""+labelNamed+"\"   "+srcTagComponentDiv+">");
                    result.append(label+""+MasterUtil.displayManDate(prmModuleFieldM));
                    result.append("</div>");
                    result.append("	<div class=\"componentDiv "+classComponentDiv+" \" id=\""+htmlComponentNamed+"\" "+srcTagComponentDiv+">");
                    result.append(tagShow);
                    result.append("</div>");
                    result.append("</div>");
                }
                else
                {
                    String classMergedField = "";
                    //check merge field
                    if(prmModuleFieldM.isMergeFlag())
                    {
                        result.append("<div class=\"textbox100 "+classComponentDiv+" \" id=\""+module+"boxRight_"+rowNum+"\" "+styleDIVNoAccess+">");
                        // The merged label's width class depends on the uncapped count: 1 gets
                        // none, 2 gets width15, and 3 or more gets width10_8.
                        if(columnCount!=1)
                        {
                            if (columnCount==2)
                                classMergedField = " width15 ";
                            else
                                classMergedField = " width10_8 ";
                        }
                    }
                    else
                    {
                        // Non-merged fields that end their group keep the normal box width for the
                        // capped count, but only a single column gets a boxRight ID.
                        if(columnCount==1)
                            result.append("<div class=\"textbox100 "+classComponentDiv+"\" id=\""+module+"boxRight_"+rowNum+"\" "+styleDIVNoAccess+">");
                        else if (columnCount==2)
                            result.append("<div class=\"textbox50 "+classComponentDiv+"\" id=\""+module+"boxLeft_"+rowNum+"\" "+styleDIVNoAccess+">");
                        else
                            result.append("<div class=\"textbox30 "+classComponentDiv+"\" id=\""+module+"boxLeft_"+rowNum+"\" "+styleDIVNoAccess+">");

                    }

                    result.append("<div class=\"componentSelect\" ></div>");
                    result.append("<div class=\""+classMergedField+" componentNameDiv "+classComponentDiv+"\" id=\""+labelNamed+"\" "+styleDIVNoAccess+" "+srcTagComponentDiv+">");
                            String label = MasterUtil.displayFieldName(prmModuleFieldM, request);
                            // Question labels only count as long above 150 characters and are
                            // always queued for widening. Other labels use the 17-character
                            // threshold, and a later field in the row overwrites the value without
                            // taking a maximum.
                            if(prmModuleFieldM.isQuestionFlag())
                            {
                                    questionaireRow.put(labelNamed,labelNamed);

                                    if(label.length()>150){
                                            int labelMul = java.lang.Math.round(label.length()/150);
                                            longLabelOneRow.put(rowNum,Integer.toString(labelMul));
                                    }
                            }
                            else if(label.length()>17){
                                    int labelMul = java.lang.Math.round(label.length()/17);
                                    longLabelOneRow.put(rowNum,Integer.toString(labelMul));
                            }

                            result.append(label+""+MasterUtil.displayManDate(prmModuleFieldM));
                    result.append("</div>");
                    // For questions the box is closed and a separate ansField_ row div opens, so
                    // the control sits below the label; the next two closing tags end the control
                    // div and that answer row.
                    if(prmModuleFieldM.isQuestionFlag())
                    {
                        result.append("</div>");
                        result.append("<div class=\"textbox1\" id=\""+module+"ansField_"+rowNum+"\">");
                        result.append("<div class=\"componentSelect\" ></div>");
                    }
                    result.append("	<div class=\"componentDiv  "+classComponentDiv+"\" id=\""+htmlComponentNamed+"\" "+styleDIVNoAccess+" "+srcTagComponentDiv+">");
                    result.append(tagShow);
                    result.append("</div>");
                    result.append("</div>");

                }


            }

            // Remembered so the next field can tell whether its group changed.
            previousElementGroup = prmModuleFieldM.getFieldGroup();

            colNum++;

            //close the row when it is full or the field group ends
            if((colNum-1)==columnCount || !"".equalsIgnoreCase(lastRowColSpan))
            {
                    if(!rowHidden){
                        result.append("</div>");
                    }
                    colNum=1;
                    previousElementGroup = 0;
                    // Each closed row uses up one padding slot; e.g. no fields gives two empty
                    // textbox1 divs, one row gives one.
                    voidBlock--;
                    allBlock++;
                    rowNum++;
                    rowHidden = false;
            }
        }
        logger.debug("div in box : "+module+" : "+result.toString());
        while(voidBlock>0){
                result.append("<div class=\"textbox1\"></div>");
            voidBlock--;
        }
        // gridHeight starts at 90 for grids and 135 otherwise, plus 30 per row beyond two and 10
        // per long-label row; e.g. a grid with 4 rows and 1 long-label row gives 160. It is only
        // logged.
        boolean isGrid = isGrid();
        logger.debug("isGrid : "+isGrid);
        int gridHeight = 0;
        String container = ".gridModuleContainer";
        if(isGrid)
            gridHeight = 90;
        else
        {
            gridHeight = 135;
            container = "#"+module+"_ModuleSection";
        }
        if(allBlock>2)
            gridHeight += ((allBlock-2)*30);
        gridHeight += (longLabelRow.size()*10);

        result.append("<script language=\"javascript\">");
        result.append("$(document).ready( function() {");

        result.append("try{");
        // The module-specific init function is called inside try/catch, so the script goes on if
        // it is not defined.
        result.append("initPicObj"+module+"('one');");
        result.append("}catch(e){}");
        // In grid mode the container height is computed in the browser: 30 plus each .boxbold3
        // element's height plus 10 per element.
        if(isGrid){
                result.append("var allHeight = 30;");
                result.append("$('.boxbold3').each(function(){");
                    result.append("	allHeight = allHeight + $(this).height();");
                    result.append("	allHeight = allHeight + 10;");
                result.append("});");
                result.append("$('"+container+"').css('height',allHeight+'px');");
        }
        Iterator mapKey = longLabelRow.keySet().iterator();
        while(mapKey.hasNext()){
            Object key = mapKey.next();
            String inVal = (String)longLabelRow.get(key);
            int labelMul = Integer.parseInt(inVal);
            // Both side boxes of a row get the same height, 30 plus 10 per multiplier step.
            result.append("$('#"+module+"boxLeft_"+key+"').css('height','"+(30+(labelMul*10))+"px');");
                result.append("$('#"+module+"boxRight_"+key+"').css('height','"+(30+(labelMul*10))+"px');");
        }

        Iterator longLabelOneRowKey = longLabelOneRow.keySet().iterator();
        while(longLabelOneRowKey.hasNext()){
            Object key = longLabelOneRowKey.next();
            String inVal = (String)longLabelOneRow.get(key);
            int labelMul = Integer.parseInt(inVal);
            result.append("$('#"+module+"boxField_"+key+"').css('height','"+(30+(labelMul*10))+"px');");
        }

        Iterator questionaireRowKey = questionaireRow.keySet().iterator();
        while(questionaireRowKey.hasNext()){
            Object key = questionaireRowKey.next();
            // Question labels are widened by element ID so long question text fits on one line.
            result.append("$('#"+key+"').css('width','840px');");
        }

        result.append("});");
        result.append("</script>");

        logger.debug("gridHeight : "+gridHeight);

        return result.toString();
    }

      //get current module
      public String getModule()
      {
         return module;
      }

    //get customised style
    public String getCustomStyle(){

        // Reads the entity handler from the session again instead of using the field; it throws if
        // the handler is absent.
        EntityFormHandler entityForm = (EntityFormHandler)request.getSession().getAttribute(entityID+"_session");
        return MasterUtil.generateCustomStyle(null,entityForm,MasterForm,entityForm.getCurrentMode());

    }

    /**
     * True only when GRID_MODULE is exactly "Y"; a missing parameter or any other value, including
     * lowercase, gives false.
     */
    public boolean isGrid(){
        String gridModule = request.getParameter("GRID_MODULE");
        boolean isGrid = false;
        if(null!=gridModule && "Y".equals(gridModule))
            isGrid = true;
        return isGrid;
    }
}
