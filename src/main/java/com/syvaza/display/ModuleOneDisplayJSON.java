/*
 * Computes the same field-to-row layout as the HTML renderer but returns it as JSON for the client
 * to render, with at most two columns. The constructor must run first: it reads the entity ID and
 * module name from the session, reuses or creates the module form handler and the form handler
 * manager there, and makes the module handler current. oneModuleFieldJSON walks the handler's
 * field list once. It returns a two-element array: one object per field with row flags, box class
 * and ID, label and control markup, then an object with page-level values. isGrid selects the
 * container selector placed in that second object.
 */
package com.syvaza.display;

import com.quanelia.j2ee.pattern.view.form.FormHandleManager;
import com.master.form.MasterFormHandler;
import com.master.model.ModuleFieldM;
import com.master.util.MasterUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModuleOneDisplayJSON {

    // for logging
    private static final transient Logger logger = Logger.getLogger(ModuleOneDisplayJSON.class);
   
    private HttpServletRequest request;
    /**
     * Module form handler kept in the session under "<module>_session"; its field list is the
     * input to the layout.
     */
    private MasterFormHandler MasterForm;
    private String entityID;
    private String module;
    
    /** Creates a new instance of ModuleOneDisplayJSON */
    public ModuleOneDisplayJSON(HttpServletRequest request) {
        this.request = request;

        //Get enity and page(module) from session
        entityID = (String)request.getSession().getAttribute("entityID");

        //Create master form in session
        module = (String)request.getSession().getAttribute("module");
        String moduleSession = module+"_session";
        // Reusing the session copy keeps module state across requests; a new one is stored so
        // later requests find it.
        MasterForm = (MasterFormHandler)request.getSession().getAttribute(moduleSession);
        if(MasterForm==null)
        {
            MasterForm = new MasterFormHandler();
            request.getSession().setAttribute(moduleSession,MasterForm);
        }
        
        //set current form handler
        FormHandleManager formHandleManager = (FormHandleManager)request.getSession(true).getAttribute("formHandlerManager");
        
        // getSession(true) creates the session if needed before the manager is stored.
        if(null==formHandleManager)
        {
                formHandleManager = new FormHandleManager();
                request.getSession(true).setAttribute("formHandlerManager" , formHandleManager);
        }

        formHandleManager.setCurrentFormHandler(moduleSession);
    }

    /**
     * Each field yields one JSON object built from the same row state as the HTML renderer:
     * colNum, group lookahead, rowHidden, and the lastRowColSpan flag. Side-by-side boxes become
     * textbox50left and textbox50right.
     */
    public String oneModuleFieldJSON()
    {
        JSONArray jsonResult = new JSONArray();
        JSONArray objectArray = new JSONArray();
        JSONObject otherValue = new JSONObject();

        //Display 1 module 1 field for edit.
        Vector vResult = MasterForm.getVMasterModelMs();

        //Collect fields that have dependencies
        Vector vAllDependencys = new Vector();

        //Form design
        int columnCount;
        int visibleElementNum = vResult.size();
        int colNum = 1;
        int previousElementGroup = 0;
        int nextFieldGroup = 0;
        String lastRowColSpan="";
        int voidBlock = 2;
        int allBlock = 0;

        HashMap longLabelRow = new HashMap();
        HashMap longLabelOneRow = new HashMap();
        HashMap questionaireRow = new HashMap();

        int rowNum = 0;
        boolean rowHidden = false;

        for(int i=0;i<visibleElementNum;i++)
        {
            //field group of the next field, 0 for the last one
            if(i+1 != visibleElementNum)
            {
                // The next field's group decides whether this field ends its group; the last field
                // compares against 0.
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
            // The new instance is replaced at once; the field used is the one read from the list.
            prmModuleFieldM = (ModuleFieldM) vResult.get(i);

            String labelNamed = prmModuleFieldM.getModuleID() +"_"+  prmModuleFieldM.getFieldID() +"_"+  "LabelField";
            String htmlComponentNamed = prmModuleFieldM.getModuleID() +"_"+  prmModuleFieldM.getFieldID() +"_"+  "InputField";
            
            String tagShow = FT003_ProSilverObjUtil.displayTagDivTheme(request,entityID,prmModuleFieldM.getFieldID(), MasterForm,"ONE");
            if(prmModuleFieldM.getVDependencyFields().size()>0)
            {
                vAllDependencys.addElement(prmModuleFieldM);
            }

            // Capped at two columns, so normal fields alternate between the left and right slot of
            // a row.
            columnCount = MasterForm.getModuleM().getColumnCount();
            if(columnCount>2){
                columnCount=2;
            }

            // Per-field defaults. jsonRowNum records the row before the close step below can
            // increment rowNum, so a row's last field still reports its own row.
            JSONObject jsonObj = new JSONObject();
            boolean startRow = false;
            boolean oneFieldOneRow = false;
            String classText = "";
            String boxid = "";
            String showLabel = "";
            boolean questionFlag = false;
            int jsonRowNum = rowNum;
            boolean endRow = false;
            boolean isHedden = false;
            // display heading
            if("HD".equalsIgnoreCase(prmModuleFieldM.getObjType()) || "PIC".equalsIgnoreCase(prmModuleFieldM.getObjType()))    //special case for display only
            {

                if(colNum==1||previousElementGroup!=prmModuleFieldM.getFieldGroup())
                {
                   rowHidden = true;
                }

                if(nextFieldGroup!=prmModuleFieldM.getFieldGroup() && colNum!=columnCount)
                {
                      // Uses the uncapped module count; only the string's non-emptiness matters,
                      // as the flag that closes the row.
                      int spanValue = 1+(4*(MasterForm.getModuleM().getColumnCount()-colNum));
                      lastRowColSpan = " colspan=\""+java.lang.Integer.toString(spanValue)+"\" ";
                }
                else
                {
                      lastRowColSpan="";
                }
                isHedden = true;
            }
            else
            {
                if(colNum==1||previousElementGroup!=prmModuleFieldM.getFieldGroup() || rowHidden)
                {
                    // startRow tells the client to open a row container: at the first slot, on a
                    // group change, or after a heading.
                    startRow = true;

                }

                rowHidden = false;

                // Merge fields always take a full row and use the uncapped column count for this
                // iteration's row-full check.
                if(prmModuleFieldM.isMergeFlag()){
                    columnCount = MasterForm.getModuleM().getColumnCount();
                    oneFieldOneRow = true;
                }
                // A field that ends its group before the row is full becomes a full-row field and
                // forces the row closed.
                if(nextFieldGroup!=prmModuleFieldM.getFieldGroup() && colNum!=columnCount)
                {
                      int spanValue = 1+(4*(columnCount-colNum));
                      lastRowColSpan = " colspan=\""+java.lang.Integer.toString(spanValue)+"\" ";
                      oneFieldOneRow = true;
                }
                else
                {
                      lastRowColSpan="";
                }
                logger.debug("columnCount :"+columnCount);
                logger.debug("oneFieldOneRow : "+oneFieldOneRow);
                logger.debug("colNum : "+colNum);

                if(!oneFieldOneRow){

                    // The first slot is the left box and the second slot is the right box; both
                    // IDs carry the row number used by longLabel heights.
                    if(colNum==1){
                        classText = "textbox50left";
                        boxid = module+"boxLeft_"+rowNum;
                    }else{
                        classText = "textbox50right";
                        boxid = module+"boxRight_"+rowNum;
                    }


                    String label = MasterUtil.displayFieldName(prmModuleFieldM, request);
                    // Integer division: a 40-character label gives multiplier 2, i.e. a 50px
                    // height; each row keeps the largest multiplier.
                    if(label.length()>17){
                        int labelMul = java.lang.Math.round(label.length()/17);
                        if(!longLabelRow.containsKey(rowNum) || Integer.parseInt((String)longLabelRow.get(rowNum))<labelMul){
                            longLabelRow.put(rowNum,Integer.toString(labelMul));
                        }
                    }

                    showLabel = label+""+MasterUtil.displayManDate(prmModuleFieldM);

                }
                else
                {
                    // Full-row fields get a label, and possibly the question flag, only when they
                    // sit in the first slot. In the second slot their label stays empty, and they
                    // get no class or box ID either way.
                    if(colNum==1)
                    {
                        

                            String label = MasterUtil.displayFieldName(prmModuleFieldM, request);
                            if(prmModuleFieldM.isQuestionFlag())
                            {
                                    questionaireRow.put(labelNamed,labelNamed);

                                    // Question labels use a 150-character threshold and are listed
                                    // for widening; others use 17. Later fields overwrite the
                                    // row's value without comparing.
                                    if(label.length()>150){
                                            int labelMul = java.lang.Math.round(label.length()/150);
                                            longLabelOneRow.put(rowNum,Integer.toString(labelMul));
                                    }
                            }
                            else if(label.length()>17){
                                    int labelMul = java.lang.Math.round(label.length()/17);
                                    longLabelOneRow.put(rowNum,Integer.toString(labelMul));
                            }

                            showLabel = label+""+MasterUtil.displayManDate(prmModuleFieldM);

                            if(prmModuleFieldM.isQuestionFlag())
                            {
                                // questionFlag tells the client to place the control below the
                                // label on its own line.
                                questionFlag = true;
                            }

                    }

                }


            }

            previousElementGroup = prmModuleFieldM.getFieldGroup();

            colNum++;

            //close the row when it is full or the field group ends
            if((colNum-1)==columnCount || !"".equalsIgnoreCase(lastRowColSpan))
            {
                    if(!rowHidden){
                        endRow = true;
                    }
                    colNum=1;
                    previousElementGroup = 0;
                    voidBlock--;
                    allBlock++;
                    rowNum++;
                    rowHidden = false;
            }

            // If a put fails, the error is logged and this field's object is left out of the
            // array.
            try{
                jsonObj.put("startRow", startRow);
                jsonObj.put("rowNum", jsonRowNum);
                jsonObj.put("oneFieldOneRow", oneFieldOneRow);
                jsonObj.put("classText", classText);
                jsonObj.put("boxid", boxid);
                jsonObj.put("labelNamed", labelNamed);
                jsonObj.put("label", showLabel);
                jsonObj.put("htmlComponentNamed", htmlComponentNamed);
                jsonObj.put("tagShow", tagShow);
                jsonObj.put("questionFlag", questionFlag);
                jsonObj.put("endRow", endRow);
                jsonObj.put("isHidden", isHedden);
                objectArray.put(jsonObj);
            }catch(JSONException e){
                logger.error("ERROR", e);
            }

        }
        
        // The container is ".gridModuleContainer" in grid mode and "#<module>_ModuleSection"
        // otherwise; gridHeight is computed the same way as in the HTML renderer but not returned.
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

        // Each entry pairs a row number with a pixel height of 30 plus 10 per multiplier step;
        // e.g. a multiplier of 3 gives 80.
        JSONArray longLabel = new JSONArray();
        Iterator mapKey = longLabelRow.keySet().iterator();
        while(mapKey.hasNext()){
            Object key = mapKey.next();
            String inVal = (String)longLabelRow.get(key);
            int labelMul = Integer.parseInt(inVal);
            JSONObject jsonObj = new JSONObject();
            try{
                jsonObj.put("key", key);
                jsonObj.put("height", (30+(labelMul*10)));
            }catch(JSONException e){
                logger.error("ERROR", e);
            }
            longLabel.put(jsonObj);
        }

        JSONArray longLabelOne = new JSONArray();
        Iterator longLabelOneRowKey = longLabelOneRow.keySet().iterator();
        while(longLabelOneRowKey.hasNext()){
            Object key = longLabelOneRowKey.next();
            String inVal = (String)longLabelOneRow.get(key);
            int labelMul = Integer.parseInt(inVal);
            JSONObject jsonObj = new JSONObject();
            try{
                jsonObj.put("key", key);
                jsonObj.put("height", (30+(labelMul*10)));
            }catch(JSONException e){
                logger.error("ERROR", e);
            }
            longLabelOne.put(jsonObj);
        }

        // Label element IDs of question fields, for the client to widen.
        JSONArray questionaire = new JSONArray();
        Iterator questionaireRowKey = questionaireRow.keySet().iterator();
        while(questionaireRowKey.hasNext()){
            Object key = questionaireRowKey.next();
            questionaire.put(key);
        }

        try{
            // voidBlock is the number of empty filler rows still needed to reach two. It goes
            // negative with more rows, e.g. three rows give -1.
            otherValue.put("voidBlock", voidBlock);
            otherValue.put("isGrid", isGrid);
            otherValue.put("container", container);
            otherValue.put("longLabel", longLabel);
            otherValue.put("longLabelOne", longLabelOne);
            otherValue.put("questionaire", questionaire);
        }catch(JSONException e){
            logger.error("ERROR", e);
        }

        // Final shape: [ [field objects...], {page-level values} ].
        jsonResult.put(objectArray);
        jsonResult.put(otherValue);
        logger.debug("div in box : "+module+" : "+jsonResult);

        return jsonResult.toString();
    }
    
    /**
     * True only when GRID_MODULE is exactly "Y"; the check is case-sensitive.
     */
    public boolean isGrid(){
        String gridModule = request.getParameter("GRID_MODULE");
        boolean isGrid = false;
        if(null!=gridModule && "Y".equals(gridModule))
            isGrid = true;
        return isGrid;
    }
}
