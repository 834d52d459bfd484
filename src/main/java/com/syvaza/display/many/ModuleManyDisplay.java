/*
 * Builds the HTML, JavaScript and JSON that render a one-to-many child module two ways: as an
 * entry form, and as a searchable pick list in a dialog. All state lives in handler objects in the
 * HTTP session. Most methods find the entity handler and the module handler under keys made by
 * appending "_session" to an ID, and several store an empty handler when none is found. htmlCode
 * and htmlJson walk the module's field list with the same row-and-column layout loop, one writing
 * div markup and the other JSON descriptors, and both add the script from sourceEventScript.
 * htmlListCode builds the dialog from listManyCriteria, listManyResult, pagginglistMany,
 * addListButton and listManyEventScript, in that order. The generated scripts look elements up by
 * IDs built here, so IDs and script must change together.
 */
package com.syvaza.display.many;

import com.syvaza.display.FT003_ProSilverObjUtil;
import com.syvaza.feature.FT023_ChildEntityFromList;
import com.syvaza.feature.v2.FT024_AccessControl;
import com.quanelia.j2ee.pattern.util.DisplayFormatUtil;
import com.quanelia.j2ee.pattern.util.MessageResourceUtil;
import com.quanelia.j2ee.pattern.view.form.FormHandleManager;
import com.quanelia.j2ee.system.LoadXML;
import com.master.button.DisplayButton;
import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.model.EntityM;
import com.master.model.ModuleActionM;
import com.master.model.ModuleFieldM;
import com.master.util.MasterUtil;
import com.master.util.ProcessAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state besides the logger; every value is read from the request and its session on each
 * call.
 */
public class ModuleManyDisplay {
	private final static transient Logger logger = Logger.getLogger(ModuleManyDisplay.class);

	/**
	 * Renders the entry form as one HTML string: the error block, one div per field laid out in
	 * rows, filler rows, the button bar, the dependency script and a ready handler. Reads the
	 * session attributes entityID and module. The entity handler under entityID + "_session" is
	 * not created here, so it must already be in the session.
	 */
	public String htmlCode(HttpServletRequest request) {
		String classActionEntity = "";
		logger.debug("****************************************************************************************");
		logger.debug("Module Many Start generate page");
		StringBuffer strBuf = new StringBuffer();
		//Find Entity ID and Entity Session
		String entityID = (String) request.getSession().getAttribute("entityID");
		// The module handler is kept under <module>_session. When it is missing, an empty handler
		// is stored there, so later calls in the same session get the same object.
		String module = (String) request.getSession().getAttribute("module");
		String moduleSession = module + "_session";
		MasterFormHandler MasterForm = (MasterFormHandler) request.getSession().getAttribute(moduleSession);
		if (MasterForm == null) {
			MasterForm = new MasterFormHandler();
			request.getSession().setAttribute(moduleSession, MasterForm);
		}
		//Get EntityFormHandler 
		EntityFormHandler entityForm = (EntityFormHandler) request.getSession().getAttribute(entityID + "_session");
		EntityM entityM = entityForm.getEntityM();
		// Looks up the class action configured for the entity's current mode. When one is named,
		// it is loaded and given the request, and then supplies an extra CSS class and extra div
		// attributes for each field in the loop below.
		classActionEntity = MasterUtil.getClassActionFromModuleActions(entityM.getEntityActions(), entityForm
				.getCurrentMode());
		ProcessAction processAction = null;
		if (classActionEntity != null && !classActionEntity.equalsIgnoreCase("")) {
			processAction = MasterUtil.loadClassAction(classActionEntity);
			processAction.setRequest(request);
		}
		//Store MasterForm into Form Handler Manager
		FormHandleManager formHandleManager = (FormHandleManager) request.getSession(true).getAttribute(
				"formHandlerManager");
		if (formHandleManager == null) {
			formHandleManager = new FormHandleManager();
			request.getSession(true).setAttribute("formHandlerManager", formHandleManager);
		}
		// Marks this module's session key as the current form handler in the session-wide manager,
		// which is created on first use.
		formHandleManager.setCurrentFormHandler(moduleSession);
		//All fields
		Vector vResult = MasterForm.getVMasterModelMs();
		// The form ID many_<module> is what actionFormSubmit serializes, and the <module>Error div
		// inside it is where a rejected submit's response is written. Both names must stay in step
		// with sourceEventScript.
		strBuf.append("<form id=\"many_" + module + "\" name=\"masterForm" + module + "\" method=\"post\">");
		//box
		strBuf.append("<div class=\"boderinside\">");
		// handleForm is posted empty from this form, whereas the list form in htmlListCode posts
		// Y.
		strBuf.append("<input type=\"hidden\" name =\"handleForm\"" + " value=\"" + "" + "\">");
		// Display Error Message at the top of page
		strBuf.append("<div id=\"" + module + "Error\">");
		// Each form error becomes its own warning line prefixed with an asterisk, and all of them
		// sit in one table inside the error div.
		if (MasterForm.hasErrors()) {
			//display error message
			strBuf
					.append("<table align=\"center\"  width=\"100%\"  cellpadding=\"0\" cellspacing=\"0\" >");
			strBuf.append("\t<tr>");
			strBuf.append("\t\t<td align=\"left\">");
			Vector v = MasterForm.getFormErrors();
			for (int i = 0; i < v.size(); i++) {
				strBuf.append("<span class =\"TextWarningNormal\">*&nbsp;" + v.elementAt(i) + "</span><br>");
			}
			strBuf.append("\t\t</td>");
			strBuf.append("\t</tr>");
			strBuf.append("</table>");
		}
		strBuf.append("</div>");
		//Variables block
		Vector vAllDependencys = new Vector();
		// Layout state: colNum is the 1-based column of the current field in its row.
		// previousElementGroup is the group of the field before it, or 0 right after a row closes.
		// nextFieldGroup is the group of the following field. A change of group closes the row
		// early.
		int visibleElementNum = vResult.size();
		int colNum = 1;
		int previousElementGroup = 0;
		int nextFieldGroup = 0;
		String lastRowColSpan = "";
		//Number of block use patch with add row.
		int voidBlock = 5;
		// longLabelRow is keyed by row number for labels over 17 characters. questionaireRow is
		// keyed by the label div ID of question fields. Both are turned into jQuery style calls in
		// the ready handler.
		HashMap longLabelRow = new HashMap();
		HashMap questionaireRow = new HashMap();
		//Display field
		int rowNum = 0;
		boolean rowHidden = false;
		for (int i = 0; i < visibleElementNum; i++) {
			// Looks ahead at the next field's group. For the last field 0 is used, so a last field
			// in any non-zero group is treated as ending its row.
			if ((i + 1) != visibleElementNum) {
				ModuleFieldM prmModuleFieldM = (ModuleFieldM) vResult.get(i + 1);
				nextFieldGroup = prmModuleFieldM.getFieldGroup();
			} else
				nextFieldGroup = 0;

			ModuleFieldM prmModuleFieldM = new ModuleFieldM();
			prmModuleFieldM = (ModuleFieldM) vResult.get(i);

			// Without a loaded class action, both the extra class and the attribute string stay
			// empty and the divs get only their base classes. A field whose ACL flag is set with
			// mode NO_ACCESS still has its markup written, but its outer box carries display:none.
			String classComponentDiv = "";
			String srcTagComponentDiv = "";
			if (processAction != null) {
				classComponentDiv = processAction.getClassComponentDIV(prmModuleFieldM);
				srcTagComponentDiv = processAction.getSrcTagComponentDIV(prmModuleFieldM);
			}
			
			//Hide if form have access control
			String styleDIVNoAccess = ((prmModuleFieldM.isAclFlag() && "NO_ACCESS".equals(prmModuleFieldM
					.getAclMode())) ? "style='display:none !important;'" : "");
			//Debug
			if (FT024_AccessControl.printLogDebug) {
				logger.debug("# getFieldID:" + prmModuleFieldM.getFieldID());
			}
			if (FT024_AccessControl.printLogDebug) {
				logger.debug("# getAclMode:" + prmModuleFieldM.getAclMode());
			}
			//End Access control
			String labelNamed = prmModuleFieldM.getModuleID() + "_" + prmModuleFieldM.getFieldID() + "_"
					+ "LabelField";
			String htmlComponentNamed = prmModuleFieldM.getModuleID() + "_" + prmModuleFieldM.getFieldID() + "_"
					+ "InputField";
			// Control markup for the field in MANY display. It goes inside the input div, or is
			// written bare for hidden and picture fields.
			String tagShow = FT003_ProSilverObjUtil.displayTagDivTheme(request, entityID, prmModuleFieldM.getFieldID(),
					MasterForm, "MANY");
			// Fields that have dependency fields are collected so that a single script for all of
			// them can be generated after the form.
			if (prmModuleFieldM.getVDependencyFields().size() > 0)
				vAllDependencys.addElement(prmModuleFieldM);
			// Layout uses the column count capped at 3, while the colspan value below uses the
			// uncapped module count. For example, count 4 at colNum 2 gives 1 + 4*(4-2) = 9. The
			// colspan string is never written into the markup; only whether it is empty decides if
			// the row closes.
			int fixedColumnCount = MasterForm.getModuleM().getColumnCount();
			if (fixedColumnCount > 3)
				fixedColumnCount = 3;
			//Display HTML tag
			if ("HD".equalsIgnoreCase(prmModuleFieldM.getObjType()) || "PIC".equalsIgnoreCase(prmModuleFieldM.getObjType())){
				//Display only hidden object
				if (colNum == 1 || previousElementGroup != prmModuleFieldM.getFieldGroup()) {
					//if hide filed first column set display none
					rowHidden = true;
				}
				if ((nextFieldGroup != prmModuleFieldM.getFieldGroup()) && colNum != fixedColumnCount) {
					int spanValue = 1 + 4 * (MasterForm.getModuleM().getColumnCount() - colNum);
					lastRowColSpan = " colspan=\"" + Integer.toString(spanValue) + "\" ";
				} else
					lastRowColSpan = "";
				strBuf.append(tagShow);

			} else { //Display label and input field
				// Opens the textbox1 row div for the first field of a row, on a group change, or
				// after a hidden field started the row. Its ID <module>boxField_<rowNum> is what
				// the long-label style call targets.
				if (colNum == 1 || previousElementGroup != prmModuleFieldM.getFieldGroup() || rowHidden) {
					// There is 1 field per group at least
					strBuf.append("<div class=\"textbox1\" id=\""+module+"boxField_"+rowNum+"\">");
				}
				rowHidden = false;
				boolean oneFieldOneRow = false;
				// A merged field lifts the cap of 3 and is always drawn in single-field layout
				// across the full width.
				if( prmModuleFieldM.isMergeFlag() ) {
					// Set coulun of full width
					fixedColumnCount = MasterForm.getModuleM().getColumnCount();
					oneFieldOneRow = true;
				}
				// When the next field belongs to another group and this field is not in the last
				// column, the row ends after it and it uses single-field layout. For example, with
				// 2 columns, a field at colNum 1 followed by a new group gets colspan 1 + 4*(2-1)
				// = 5 and sits alone in its row.
				if ((nextFieldGroup != prmModuleFieldM.getFieldGroup()) && (colNum != fixedColumnCount)) {

					int spanValue = 1 + 4 * (MasterForm.getModuleM().getColumnCount() - colNum);
					lastRowColSpan = " colspan=\"" + Integer.toString(spanValue) + "\" ";
					oneFieldOneRow = true;
				} else
					lastRowColSpan = "";
				logger.debug("columnCount :"+ fixedColumnCount);
				logger.debug("oneFieldOneRow : " + oneFieldOneRow);
				logger.debug("colNum : " + colNum);
				// Two-per-row layout: each field gets a half-width box when there are up to 2
				// columns and a third-width box otherwise. Inside the box come an empty pop-up
				// marker div, the label with its mandatory mark, and the input div.
				if( !oneFieldOneRow) {
					/*
					 * [label] [inputs] [label] [inputs]
					 * 
					 */
					//Display label
					if (fixedColumnCount <= 2)
						strBuf.append("<div class=\"textbox50 "+classComponentDiv+"\" id=\""+module+"boxLeft_"+rowNum+"\" "+styleDIVNoAccess+">");
					else
						strBuf.append("<div class=\"textbox30 "+classComponentDiv+"\" id=\""+module+"boxLeft_"+rowNum+"\" "+styleDIVNoAccess+">");
					String label = (String) MasterUtil.displayFieldName(prmModuleFieldM, request);
					// A label longer than 17 characters flags its row, and the ready handler later
					// sets that row's box height to 30px.
					if( label.length() > 17) {
						longLabelRow.put(rowNum, rowNum);
					}
					logger.debug("label : " + label);
					//Display feature select multi component pop up
					strBuf.append("<div class=\"componentSelectPop\" ></div>");
					strBuf.append("<div class=\"componentNameDivPop "+classComponentDiv+"\" id=\""+labelNamed+"\" "+srcTagComponentDiv+">");
					strBuf.append(label + "" + MasterUtil.displayManDate(prmModuleFieldM));
					strBuf.append("</div>");
					//Display inputfield
					strBuf.append("\t<div class=\"componentDivPop "+classComponentDiv+"\" id=\"" + htmlComponentNamed + "\"  "+srcTagComponentDiv+">");
					strBuf.append(tagShow);
					strBuf.append("</div>");
					strBuf.append("</div>");
				} else {
					/*
					 * [label] [inputs]
					 *
					 */
					String classMergedField = "";
					//Display label
					if( prmModuleFieldM.isMergeFlag()) {
						// A merged field always gets a full-width textbox100 box with ID
						// boxRight_<rowNum>. Its label div gets an extra width class: none for 1
						// column, width15 for 2, and width10_8 for more.
						strBuf.append("<div class=\"textbox100 "+classComponentDiv+"\" id=\""+module+"boxRight_"+rowNum+"\" "+styleDIVNoAccess+">");
						if( fixedColumnCount != 1 ) {
							if(fixedColumnCount == 2 ){
								classMergedField = " width15 ";
							} else {
								classMergedField = " width10_8 ";
							}
						}
					} else if( fixedColumnCount == 1 ) {
						// A non-merged single-field row sizes its box by column count: textbox100
						// for 1, textbox50 for 2, textbox30 otherwise.
						strBuf.append("<div class=\"textbox100 "+classComponentDiv+"\" id=\""+module+"boxRight_"+rowNum+"\" "+styleDIVNoAccess+">");
					} else if( fixedColumnCount == 2 ) {
						strBuf.append("<div class=\"textbox50 "+classComponentDiv+"\" id=\""+module+"boxLeft_"+rowNum+"\" "+styleDIVNoAccess+">");
					} else {
						strBuf.append("<div class=\"textbox30 "+classComponentDiv+"\" id=\""+module+"boxLeft_"+rowNum+"\" "+styleDIVNoAccess+">");
					}
					//Display feature select multi component pop up
					strBuf.append("<div class=\"componentSelectPop\" ></div>");
					strBuf.append("<div class=\""+classMergedField+" componentNameDivPop "+classComponentDiv+"\" id=\""+labelNamed+"\"  "+srcTagComponentDiv+">");
					String label = MasterUtil.displayFieldName(prmModuleFieldM, request);
					// Question fields are recorded by label ID so their label is widened to 840px
					// after load, and they are exempt from the long-label height rule.
					if( prmModuleFieldM.isQuestionFlag()) {
						questionaireRow.put(labelNamed, labelNamed);
					} else if( label.length() > 17) {
						longLabelRow.put(rowNum, rowNum);
					}
					//add asterick after label
					strBuf.append(label + "" + MasterUtil.displayManDate(prmModuleFieldM));
					strBuf.append("</div>");
					// For a question field, the label's box is closed here and a new textbox1 div,
					// <module>ansField_<rowNum>, is opened for the answer, which puts the input on
					// its own line. The two closing tags after the input then close the input div
					// and this answer div.
					if (prmModuleFieldM.isQuestionFlag()) {
						strBuf.append("</div>");
						strBuf.append("<div class=\"textbox1\" id=\""+module+"ansField_"+rowNum+"\">");
					}
					//Display inputfield
					strBuf.append("\t<div class=\"componentDivPop "+classComponentDiv+"\" id=\"" + htmlComponentNamed + "\"  "+srcTagComponentDiv+">");
					strBuf.append(tagShow);
					strBuf.append("</div>");
					strBuf.append("</div>");
				}
			}
			// The row closes once the column count is reached or a colspan was set. With 2 columns
			// and every field in group 1, fields 1 and 2 share row 0, the close runs after field
			// 2, and field 3 starts row 1 at colNum 1. A merged field makes this compare against
			// the uncapped count.
			previousElementGroup = prmModuleFieldM.getFieldGroup();
			colNum++;
			if (((colNum - 1) == fixedColumnCount) || !"".equalsIgnoreCase(lastRowColSpan)) {
				// When a hidden field opened the row, no row div was written, so none is closed
				// here.
				if (!rowHidden) {
					//Close display div row
					strBuf.append("</div>");
				}
				// Resetting the group to 0 makes the next visible field open a new row div
				// whatever its group is.
				previousElementGroup = 0;
				colNum = 1;
				voidBlock--;
				rowNum++;
				rowHidden = false;
			}
		}
		//fill row if the block number less than specify
		while( voidBlock > 0 ) {
			strBuf.append("<div class=\"textbox1\">");
			strBuf.append("</div>");
			voidBlock--;
		}
		strBuf.append("</div>");
		//Display button For add more and cancel
		// display button table
		strBuf.append("<table cellpadding=\"0\" cellspacing=\"0\" width=\"100%\">");
		strBuf.append("\t<tr>");
		strBuf.append("\t<td class=\"zoneLeftButtonMany  editthis\">&nbsp;</td>");
		strBuf.append("\t<td  align=\"left\" class=\"button_pop\" >");
		// The button bar is chosen by the module's ID and its current process mode.
		String buttonTag = DisplayButton.displayDivButton(request,MasterForm.getModuleM().getModuleID(),MasterForm.getProcessMode());
		strBuf.append(buttonTag);
		strBuf.append("\t</td>");
		strBuf.append("</tr>");
		strBuf.append("</table>");
		strBuf.append("</form>");
		//Display picture association
		strBuf.append("<div id=\"pic_" + module + "\"></div>");
		//Display JS dependency
		String strJavaScript = FT003_ProSilverObjUtil.generateJavaScript(vAllDependencys, request, true, false);
		strBuf.append(strJavaScript);
		strBuf.append("<script language=\"javascript\">");
		strBuf.append("$(document).ready( function() {");
		//initial event JS
		strBuf.append("initObject();");
		// Any exception from initPicObj<module>, including the function not being defined, is
		// swallowed so that the style calls after it still run.
		strBuf.append("try{");
		strBuf.append("initPicObj"+module+"('many');");
		strBuf.append("}catch(e){}");
		//Add Style for long label OR long answer
		for( Object key : longLabelRow.keySet() ) {
			strBuf.append("$('#"+module+"boxField_"+key+"').css('height','30px');");	
		}
		for( Object key : questionaireRow.keySet() ) {
			strBuf.append("$('#"+key+"').css('width','840px');");
		}
		strBuf.append("});");
		//Add event script
		strBuf.append(sourceEventScript(request));
		strBuf.append("</script>");
		if( logger.isDebugEnabled()) {
			logger.debug("html : " + strBuf.toString() );
		}
		return strBuf.toString();
	}
	/**
	 * Returns the entry form's event script. actionFormSubmit posts the serialized many_<module>
	 * form to ManualServlet with the InsertManyManual class; a reply of exactly Y calls
	 * <module>CreateRow, and any other reply is shown as HTML in the form's error div.
	 * <module>CreateRow reloads the template's manyRelation.jsp into <module>MG and closes the
	 * many_<module>_dialog.
	 */
	public String sourceEventScript(HttpServletRequest request) {
		StringBuffer result = new StringBuffer();
		String module = (String) request.getSession().getAttribute("module");
		String entityID = (String) request.getSession().getAttribute("entityID");
		String entitySession = entityID + "_session";
		EntityFormHandler form = (EntityFormHandler) request.getSession().getAttribute(entitySession);
		// Unlike htmlCode, this creates and stores an empty entity handler when none is in the
		// session.
		if (form == null) {
			form = new EntityFormHandler();
			request.getSession().setAttribute(entitySession, form);
		}
		// Three short template codes are mapped to the folder names used in the JSP path, and any
		// other code is used as it is. Case is ignored here but not in listManyEventScript.
		String templateCode = form.getEntityM().getTemplateCode();
		if ("PB1".equalsIgnoreCase(templateCode)) {
			templateCode = "ProfesionalBlue_01";
		}else if ("PS1".equalsIgnoreCase(templateCode)) {
			templateCode = "ProSilver";
		}else if ("PSJ".equalsIgnoreCase(templateCode)) {
			templateCode = "ProSilverJSON";
		}
		result.append("function actionFormSubmit(strAction,strHandleForm) {");
		// Before serializing, every option of each select whose id ends in _R is marked selected,
		// so the whole list is posted and not just the highlighted entries.
		result.append(" $('select[id$=\"_R\"] option').attr('selected', 'true');");
		result.append("\tvar dataString =jQuery('#many_" + module + "').serialize();");
		result.append("\tvar uri = \"" + request.getContextPath() + "/ManualServlet?className=com.syvaza.display.many.InsertManyManual\";");
		result.append("\tjQuery.ajax({");
		result.append("\t   type: \"POST\",");
		result.append("\t   url: uri,");
		result.append("\t   data: dataString,");
		// The post is synchronous, so actionFormSubmit returns only after the reply has been
		// handled.
		result.append("\t   async:   false,");
		result.append("\t   success: function(data){");
		result.append("\t\t\tif(data == 'Y'){");
		result.append("\t\t\t\t" + module + "CreateRow();");
		result.append("\t\t\t}else{");
		result.append("             jQuery(\"#\" + \"many_" + module + "\").find(\"#\" + \"" + module + "Error\").html(data);");
		result.append("\t   \t\t}");
		result.append("\t   }");
		result.append("\t});");
		result.append("}");
		result.append("function " + module + "CreateRow(data) {");
		result.append("\ttry {");
		result.append("\t\tjQuery.ajax({");
		result.append("\t\t\ttype: \"POST\",");
		result.append("\t\t\turl: \"" + request.getContextPath() + "/entity/"+templateCode+"/manyRelation.jsp?requestModule=" + module
				+ "\",");
		result.append("\t\t\tsuccess: function(data) {\t\t\t\t\t\t\t\t\t\t");
		result.append("\t\t\t\tjQuery(\"#\" + \"" + module + "MG\").hide();");
		result.append("\t\t\t\tjQuery(\"#\" + \"" + module + "MG\").html(data);");
		result.append("\t\t\t\tjQuery(\"#\" + \"" + module + "MG\").fadeIn(\"fast\");");
		// After the new rows fade in, postInitEAF runs, then the optional <module>manualJS hook,
		// whose errors are ignored.
		result.append("\t\t\t\tpostInitEAF();");
		result.append("\t\t\t\ttry {");
		result.append("\t\t\t\t\t" + module + "manualJS();");
		result.append("\t\t\t\t} catch(e) {");
		result.append("\t\t\t\t}\t\t\t\t");
		result.append("\t\t$('#many_"+module+"_dialog').dialog('close');");
		result.append("\t\t\t}");
		result.append("\t\t});");
		result.append("\t} catch(e) {");
		result.append("\t\talert(e);");
		result.append("\t}");
		result.append("}");
		result.append("function alertSubmit() {");
		result.append("\tvar dataString =jQuery('#many_" + module + "').serialize();");
		result.append("\talert(dataString);");
		result.append("}");
		logger.debug("****************************************************************************************");
		return result.toString();
	}

	/**
	 * Builds the pick-list dialog for the entity named by the session attribute entityIDForList,
	 * under form ID many_<main module>. In order it contains the criteria, the search button,
	 * custom styles, result table, paging bar, submit button, ready script, event script and
	 * dependency script. After the form comes a script that sets the parent's add button according
	 * to whether any records were found.
	 */
	public String htmlListCode(HttpServletRequest request) {
		logger.debug("****************************************************************************************");
		StringBuffer preHtmlTag = new StringBuffer();
		StringBuffer result = new StringBuffer();
		
		//Find Entity ID and Entity Session
		String entityID = (String) request.getSession().getAttribute("entityIDForList");
		logger.debug("entityID");
		String entitySession = entityID + "_session";
		//Find EntityForm
		EntityFormHandler form = (EntityFormHandler) request.getSession().getAttribute(entitySession);
		if (form == null) {
			form = new EntityFormHandler();
			request.getSession().setAttribute(entitySession, form);
		}
		logger.debug("EntityFormHandler>>>:" + form);

		// The list entity's main module ID names both the module handler's session key and the
		// form ID, which listManyEventScript serializes.
		String moduleSession = form.getMainModuleID() + "_session";
		MasterFormHandler MasterForm = (MasterFormHandler) request.getSession().getAttribute(moduleSession);
		if (MasterForm == null) {
			MasterForm = new MasterFormHandler();
			request.getSession().setAttribute(moduleSession, MasterForm);
		}
		logger.debug("MasterFormHandler>>>:" + MasterForm);

		String module = form.getMainModuleID();

		//Set javaScript for query search
		EntityM entityM = form.getEntityM();
		ArrayList entityActions = entityM.getEntityActions();
		// The module action matching the list handler's process mode can name a script file, which
		// is loaded ahead of the form when it is non-empty.
		ModuleActionM moduleActionM = MasterUtil.getInstance().getModuleActionFromModuleActions(entityActions,
				MasterForm.getProcessMode());
		if (moduleActionM.getScriptFile() != null && !"".equals(moduleActionM.getScriptFile())) {
			preHtmlTag.append("<script type=\"text/javascript\" src=\"" + moduleActionM.getScriptFile() + "\"></script>");
		}

		//Action form
		preHtmlTag.append("<form id=\"many_" + module + "\" name=\"masterForm" + module + "\"  method=\"post\" >");
		preHtmlTag.append("<input type =\"hidden\" name = \"action\" value=\"searchEntity\">");
		preHtmlTag.append("<input type =\"hidden\" name = \"handleForm\" value = \"Y\">");

		//Search criteria block.
		preHtmlTag.append("<div id=\"content\" style=\"overflow:auto\">");
		preHtmlTag.append("<div class=\"listcontent\">");
		preHtmlTag.append("\t\t\t<div class=\"content-top\">");
		preHtmlTag.append("\t\t\t\t<div id=\"" + entityID + "Error\" ></div>");
		preHtmlTag.append("\t\t\t\t<div class=\"content-center-search-many\">");
		preHtmlTag.append("\t\t\t\t\t<div class=\"content-left\"></div>");
		preHtmlTag.append("\t\t\t\t\t<div class=\"content-all\">");

		//searchCriteria.
		preHtmlTag.append("\t\t\t\t\t\t<div id=\"" + entityID + "_searchCriteria\" class=\"searchCriteriaContainer\">");
		// The opening markup in preHtmlTag is handed to listManyCriteria, which appends the
		// criteria to it and returns the whole buffer, so it ends up at the start of result.
		result.append(listManyCriteria(request, preHtmlTag));

		//clear float
		result.append("\t\t\t\t\t\t\t<div class=\"clear-all\"><!-- Start searchbtn and reset --></div>");

		//displayDivButton for search button
		result.append("\t\t\t\t\t\t\t<div class=btnzone>");
		// The search button set is chosen by the list entity ID with the fixed mode ENTITY_SEARCH.
		String buttonTag = DisplayButton.displayDivButton(request, entityID, "ENTITY_SEARCH");
		result.append(buttonTag);
		result.append("\t\t\t\t\t\t\t</div>");

		result.append("\t\t\t\t\t\t</div>");

		//clear float all and end searchbtn.
		result.append("\t\t\t\t\t</div>");
		result.append("\t\t\t\t\t<div class=\"content-right\"></div>");
		result.append("\t\t\t\t</div>");
		result.append("\t\t\t\t<style>");
		result.append(MasterUtil.generateCustomStyleByRequest(request));
		result.append("\t\t\t\t</style>");

		result.append("\t\t\t\t<div class=\"content-down-many\">");
		result.append("\t\t\t\t\t<div class=\"content-center2\">");
		result.append("\t\t\t\t\t\t<div class=\"content-left2\"></div>");
		result.append("\t\t\t\t\t\t<div class=\"content-all2\">");
		result.append("\t\t\t\t\t\t\t<div class=\"whiteboxResultSearch\">");

		//display list search result.
		result.append("\t\t\t\t\t\t\t\t\t<div id=\"" + entityID + "_resultSearchContainer\" class=\"searchResultTable\">");

		//display list search
		result.append(listManyResult(request));

		//paging
		logger.debug("isPagingFlag>>>>>" + MasterForm.getModuleM().isPagingFlag());
		// The paging bar and the Submit button sit inside the result container, so they are part
		// of the dialog content that each list post replaces.
		result.append(pagginglistMany(request));

		result.append(addListButton(request));

		result.append("\t\t\t\t\t\t\t\t\t</div>");

		result.append("\t\t\t\t\t\t\t</div>");
		result.append("\t\t\t\t\t\t</div>");
		result.append("\t\t\t\t\t\t<div class=\"content-right2\"></div>");
		result.append("\t\t\t\t\t</div>");
		result.append("\t\t\t\t</div>");
		result.append("\t\t\t</div>");
		result.append("</div>");
		result.append("</div>");

		//script list.
		result.append("<script language=\"javascript\">");
		result.append("$(document).ready( function() {");
		result.append("initObject();");
		// Once the page is ready, every element named New is hidden.
		result.append("$('[name=\"New\"]').hide();");
		result.append("});");
		result.append(listManyEventScript(request));
		result.append("</script>");

		// Dependency fields are collected again from the module's field list, and their script is
		// generated with the last flag true, unlike the entry form.
		Vector vResult = MasterForm.getVMasterModelMs();
		//Check Dependency
		Vector vAllDependencys = new Vector();
		for (int s = 0; s < vResult.size(); s++) {
			ModuleFieldM prmModuleFieldM = (ModuleFieldM) vResult.get(s);
			if (prmModuleFieldM.getVDependencyFields().size() > 0)
				vAllDependencys.addElement(prmModuleFieldM);
		}
		//Display JS dependency
		String strJavaScript = FT003_ProSilverObjUtil.generateJavaScript(vAllDependencys, request, true, true);
		result.append(strJavaScript);
		//end form tag
		result.append("</form>");
		//Add Button
		Vector vShowSearchRecs = MasterForm.getVShowSearchRecord();
		if (vShowSearchRecs == null || vShowSearchRecs.size() == 0) {
			result.append(FT023_ChildEntityFromList.getInstance().scriptHideAddButton(false,
					(String) request.getSession().getAttribute("entityID"), entityID, request));
		} else {
			result.append(FT023_ChildEntityFromList.getInstance().scriptHideAddButton(true,
					(String) request.getSession().getAttribute("entityID"), entityID, request));
		}
		return result.toString();
	}

	/**
	 * Renders the search fields of the list entity's main module with the same row-and-column
	 * layout as htmlCode, but without class actions, ACL styling or filler rows. The buffer passed
	 * in is modified in place: the criteria are appended to it and its full text is returned.
	 */
	public String listManyCriteria(HttpServletRequest request, StringBuffer preHtmlTag) {
		logger.debug("****************************************************************************************");
		StringBuffer result = new StringBuffer();
		StringBuffer preQuestionaire = new StringBuffer();
		StringBuffer postQuestionaire = new StringBuffer();
		StringBuffer singleQuestionaire = new StringBuffer();
		int leftCount = 0;
		int rightCount = 0;
		int allBlock = 0;

		//Find Entity ID and Entity Session
		String entityID = (String) request.getSession().getAttribute("entityIDForList");
		String entitySession = entityID + "_session";
		logger.debug("entitySession==>" + entitySession);
		//Find EntityForm
		EntityFormHandler form = (EntityFormHandler) request.getSession().getAttribute(entitySession);
		if (form == null) {
			form = new EntityFormHandler();
			request.getSession().setAttribute(entitySession, form);
		}
		logger.debug("form.getMainModuleID()==>" + form.getMainModuleID());
		String moduleSession = form.getMainModuleID() + "_session";

		MasterFormHandler MasterForm = (MasterFormHandler) request.getSession().getAttribute(moduleSession);
		if (MasterForm == null) {
			MasterForm = new MasterFormHandler();
			request.getSession().setAttribute(moduleSession, MasterForm);
		}

		FormHandleManager formHandleManager = (FormHandleManager) request.getSession(true).getAttribute(
				"formHandlerManager");
		if (formHandleManager == null) {
			formHandleManager = new FormHandleManager();
			request.getSession(true).setAttribute("formHandlerManager", formHandleManager);
		}
		formHandleManager.setCurrentFormHandler(moduleSession);
		//All fields
		Vector vSearchCriteria = MasterForm.getVMasterModelMs();

		// Size and elements both come from the module's field list, since both vectors are taken
		// from getVMasterModelMs.
		int visibleElementNum = vSearchCriteria.size();
		int colNum = 1;
		int previousElementGroup = 0;
		int nextFieldGroup = 0;
		String lastRowColSpan = "";
		Vector vResult = MasterForm.getVMasterModelMs();
		//Check Dependency
		Vector vAllDependencys = new Vector();

		//Number of block use patch with add row.
		int voidBlock = 2;
		HashMap longLabelRow = new HashMap();
		HashMap longLabelOneRow = new HashMap();
		HashMap questionaireRow = new HashMap();
		//Display field
		String module = form.getMainModuleID();
		int rowNum = 0;
		boolean rowHidden = false;
		logger.debug("visibleElementNum2>>>>>>>" + visibleElementNum + " columnDisplay>>>"
				+ MasterForm.getModuleM().getColumnCount());
		for (int i = 0; i < visibleElementNum; i++) {
			if ((i + 1) != visibleElementNum) {
				ModuleFieldM prmModuleFieldM = (ModuleFieldM) vResult.get(i + 1);
				nextFieldGroup = prmModuleFieldM.getFieldGroup();
			} else
				nextFieldGroup = 0;

			ModuleFieldM prmModuleFieldM = new ModuleFieldM();
			prmModuleFieldM = (ModuleFieldM) vResult.get(i);

			String labelNamed = prmModuleFieldM.getModuleID() + "_" + prmModuleFieldM.getFieldID() + "_"
					+ "LabelField";
			String htmlComponentNamed = prmModuleFieldM.getModuleID() + "_" + prmModuleFieldM.getFieldID() + "_"
					+ "InputField";
			String tagShow = FT003_ProSilverObjUtil.displayTagDivTheme(request, entityID, prmModuleFieldM.getFieldID(),
					MasterForm, "MANY");
			if (prmModuleFieldM.getVDependencyFields().size() > 0)
				vAllDependencys.addElement(prmModuleFieldM);
			int fixedColumnCount = MasterForm.getModuleM().getColumnCount();
			if (fixedColumnCount > 3)
				fixedColumnCount = 3;
			//Display HTML tag
			if ("HD".equalsIgnoreCase(prmModuleFieldM.getObjType())
					|| "PIC".equalsIgnoreCase(prmModuleFieldM.getObjType())) {
				if (colNum == 1 || previousElementGroup != prmModuleFieldM.getFieldGroup()) {
					//if hide filed first column set display none
					rowHidden = true;
				}
				if ((nextFieldGroup != prmModuleFieldM.getFieldGroup()) && colNum != fixedColumnCount) {
					int spanValue = 1 + 4 * (MasterForm.getModuleM().getColumnCount() - colNum);
					lastRowColSpan = " colspan=\"" + Integer.toString(spanValue) + "\" ";
				} else
					lastRowColSpan = "";
				result.append(tagShow);

			} else {
				if (colNum == 1 || previousElementGroup != prmModuleFieldM.getFieldGroup() || rowHidden) {
					// There is 1 field per group at least
					result.append("<div class=\"textbox1\" id=\""+module+"boxField_"+rowNum+"\">");
				}
				rowHidden = false;
				boolean oneFieldOneRow = false;
				if( prmModuleFieldM.isMergeFlag() ) {
					// Set coulun of full width
					fixedColumnCount = MasterForm.getModuleM().getColumnCount();
					oneFieldOneRow = true;
				}
				if ((nextFieldGroup != prmModuleFieldM.getFieldGroup()) && (colNum != fixedColumnCount)) {

					// Here the colspan uses fixedColumnCount, which is capped at 3 unless the
					// field is merged. As in htmlCode, only whether it is empty affects closing
					// the row.
					int spanValue = 1 + 4 * (fixedColumnCount - colNum);
					lastRowColSpan = " colspan=\"" + Integer.toString(spanValue) + "\" ";
					oneFieldOneRow = true;
				} else
					lastRowColSpan = "";
				logger.debug("columnCount2 :"+ fixedColumnCount);
				logger.debug("oneFieldOneRow2 : " + oneFieldOneRow);
				logger.debug("colNum2 : " + colNum);
				if( !oneFieldOneRow) {
					//Display label
					if (fixedColumnCount <= 2)
						result.append("<div class=\"textbox50\" id=\""+module+"boxLeft_"+rowNum+"\">");
					else
						result.append("<div class=\"textbox30\" id=\""+module+"boxLeft_"+rowNum+"\">");
					String label = (String) MasterUtil.displayFieldName(prmModuleFieldM, request);
					if( label.length() > 17) {
						// Integer division truncates before Math.round, so labelMul is the floor
						// of length/17. A 40-character label gives 40/17 = 2.
						int labelMul = Math.round((label.length()/17));
						longLabelRow.put(rowNum, Integer.toString(labelMul));
					}
					logger.debug("label : " + label);
					//Display feature select multi component pop up
					result.append("<div class=\"componentSelectPop\" ></div>");
					result.append("<div class=\"componentNameDivPop\" id=\"" + labelNamed + "\" >");
					result.append(label + "" + MasterUtil.displayManDate(prmModuleFieldM));
					result.append("</div>");
					//Display inputfield
					result.append("\t<div class=\"componentDivPop \" id=\"" + htmlComponentNamed + "\" >");
					result.append(tagShow);
					result.append("</div>");
					result.append("</div>");
				} else {
					//Display label
					if( prmModuleFieldM.isMergeFlag()) {
						result.append("<div class=\"textbox100\" id=\""+module+"boxRight_"+rowNum+"\">");
					} else if( fixedColumnCount == 1 )
						result.append("<div class=\"textbox100\" id=\""+module+"boxRight_"+rowNum+"\">");
					else if( fixedColumnCount == 2 )
						result.append("<div class=\"textbox50\" id=\""+module+"boxLeft_"+rowNum+"\">");
					else
						result.append("<div class=\"textbox30\" id=\""+module+"boxLeft_"+rowNum+"\">");
					//Display feature select multi component pop up
					result.append("<div class=\"componentSelectPop\" ></div>");
					result.append("<div class=\"componentNameDivPop\" id=" + "\"" + labelNamed + "\" " + ">");
					String label = MasterUtil.displayFieldName(prmModuleFieldM, request);
					if( prmModuleFieldM.isQuestionFlag()) {
						questionaireRow.put(labelNamed, labelNamed);
						//long question
						if( label.length() > 150) {
							int labelMul = Math.round((label.length()/150));
							longLabelOneRow.put(rowNum, Integer.toString(labelMul));
						}
					} else if( label.length() > 17) {
						int labelMul = Math.round((label.length()/17));
						longLabelOneRow.put(rowNum, Integer.toString(labelMul));
					}
					//add asterick after label
					result.append(label + "" + MasterUtil.displayManDate(prmModuleFieldM));
					result.append("</div>");
					if (prmModuleFieldM.isQuestionFlag()) {
						result.append("</div>");
						// The answer div opened for a question gets its own pop-up marker div,
						// matching the one before the label.
						result.append("<div class=\"textbox1\" id=\""+module+"ansField_"+rowNum+"\">");
						//add for question.
						result.append("<div class=\"componentSelectPop\" ></div>");
					}
					//Display inputfield
					result.append("\t<div class=\"componentDivPop \" id=\"" + htmlComponentNamed + "\" >");
					result.append(tagShow);
					result.append("</div>");
					result.append("</div>");
					
				}
			}
			previousElementGroup = prmModuleFieldM.getFieldGroup();
			colNum++;
			if (((colNum - 1) == fixedColumnCount) || !"".equalsIgnoreCase(lastRowColSpan)) {
				if (!rowHidden) {
					//Close display div row
					result.append("</div>");
				}
				previousElementGroup = 0;
				colNum = 1;
				voidBlock--;
				// allBlock counts the closed rows.
				allBlock++;
				rowNum++;
				rowHidden = false;
			}
		}

		// 130 plus 30 for each row beyond two. For example, 5 rows give 130 + 3*30 = 220.
		int gridHeight = 130;
		if( allBlock > 2 ) {
			gridHeight +=  ((allBlock - 2)*30);
		}

		return preHtmlTag.append(result.toString()).toString();
	}

	/**
	 * Renders the list's hidden state inputs and its result table. Each search record is a map
	 * whose KEY entry maps key field IDs to values. A row whose key string matches the block
	 * string built from the main module's stored actions gets no checkbox and no add icon.
	 */
	public String listManyResult(HttpServletRequest request) {
		logger.debug("****************************************************************************************");
		StringBuffer result = new StringBuffer();

		String moduleIDForAction = (String) request.getSession().getAttribute("moduleIDForAction");
		// The main module's handler is read under <moduleIDForAction>_session with no fallback. It
		// must be in the session, because its stored action list is read below.
		MasterFormHandler mainForm = (MasterFormHandler) request.getSession().getAttribute(moduleIDForAction + "_session");
		logger.debug("moduleIDForAction===>" + moduleIDForAction);

		//Find Entity ID and Entity Session
		String entityID = (String) request.getSession().getAttribute("entityIDForList");
		String entitySession = entityID + "_session";
		logger.debug("entitySession==>" + entitySession);
		//Find EntityForm
		EntityFormHandler form = (EntityFormHandler) request.getSession().getAttribute(entitySession);
		if (form == null) {
			form = new EntityFormHandler();
			request.getSession().setAttribute(entitySession, form);
		}
		String moduleSession = form.getMainModuleID() + "_session";

		MasterFormHandler MasterForm = (MasterFormHandler) request.getSession().getAttribute(moduleSession);
		logger.debug("MasterForm==>" + MasterForm);

		if (MasterForm == null) {
			MasterForm = new MasterFormHandler();
			request.getSession().setAttribute(moduleSession, MasterForm);
		}

		FormHandleManager formHandleManager = (FormHandleManager) request.getSession(true).getAttribute(
				"formHandlerManager");
		if (formHandleManager == null) {
			formHandleManager = new FormHandleManager();
			request.getSession(true).setAttribute("formHandlerManager", formHandleManager);
		}
		formHandleManager.setCurrentFormHandler(moduleSession);

		// show columns for search
		Vector vShowColumns = MasterForm.getVShowColumnsSearch();
		logger.info("vShowColumns==>" + vShowColumns);

		//get vShowSearchRecs
		Vector vShowSearchRecs = MasterForm.getVShowSearchRecord();
		if (vShowSearchRecs == null) {
			vShowSearchRecs = new Vector();
		}
		HashMap keyofRec = new HashMap();
		StringBuffer stringBlock = new StringBuffer();
		//collect key field names from the first record
		if (vShowSearchRecs != null && vShowSearchRecs.size() > 0) {
			for (int i = 0; i < 1; i++) {
				HashMap hReturnData = (HashMap) vShowSearchRecs.get(i);
				logger.debug("hReturnData==>" + hReturnData);
				HashMap hKeyRecords = (HashMap) hReturnData.get("KEY");
				logger.debug("hKeyRecords==>" + hKeyRecords);
				Vector vKeys = new Vector(hKeyRecords.keySet());
				String keyForSearch = "";
				for (int j = 0; j < vKeys.size(); j++) {
					String fieldID = (String) vKeys.get(j);
					keyofRec.put(fieldID, fieldID);
				}
			}
		}
		//build block list of records already added to the main module
		Vector storeActionLists = mainForm.getStoreActionList();
		if (storeActionLists != null && storeActionLists.size() > 0) {
			logger.debug("storeActionLists size==>" + storeActionLists.size());
			for (int i = 0; i < storeActionLists.size(); i++) {
				HashMap hStoreActions = (HashMap) storeActionLists.get(i);
				Vector vKeysAction = new Vector(hStoreActions.keySet());
				stringBlock.append("|");
				logger.debug("vKeysAction size==>" + vKeysAction.size());
				for (int j = 0; j < vKeysAction.size(); j++) {
					String key = (String) vKeysAction.get(j);
					//Find HashMap from module
					HashMap hTables = (HashMap) hStoreActions.get(key);
					HashMap hReturnDataTable = (HashMap) hTables.get(mainForm.getModuleM().getTableName());
					if (vShowSearchRecs.size() > 0) {
						HashMap hReturnData = (HashMap) vShowSearchRecs.get(0);
						logger.debug("hReturnData==>" + hReturnData);
						HashMap hKeyRecords = (HashMap) hReturnData.get("KEY");
						Vector vKeys = new Vector(hKeyRecords.keySet());
						logger.debug("tempLoopKey array==>" + vKeys);
						for (int b = 0; b < vKeys.size(); b++) {
							String tempKey = (String) vKeys.get(b);
							stringBlock.append(tempKey + "=" + (String) hReturnDataTable.get(tempKey));
							if (b < vKeys.size() - 1) {
								stringBlock.append("&");
							}
						}
					} else {
						HashMap hReturnData = (HashMap) hTables.get(mainForm.getModuleM().getTableName());
						ArrayList tempLoopKey = new ArrayList(keyofRec.keySet());
						logger.debug("tempLoopKey array==>" + tempLoopKey);
						for (int b = 0; b < tempLoopKey.size(); b++) {
							String tempKey = (String) tempLoopKey.get(b);
							stringBlock.append(tempKey + "=" + (String) hReturnData.get(tempKey));
							if (b < tempLoopKey.size() - 1) {
								stringBlock.append("&");
							}
						}
					}
				}
			}
		}

		// If the session attribute LIST_MANY_TAB is present with any value, the add controls call
		// addRecordOnTab instead of addRecord.
		String listOnTab = (String) request.getSession().getAttribute("LIST_MANY_TAB");
		String addRecordStr = "addRecord";
		if(null != listOnTab) {
			addRecordStr = "addRecordOnTab";
			
		}
		logger.debug("# moduleIDForAction 2 -> "+moduleIDForAction);
		// These hidden inputs carry the list state that the generated search, paging and sort
		// functions overwrite before each post: page, page size and sort column and direction.
		result.append("<input type=\"hidden\" name=\"entityIDForList\" value=\"" + entityID + "\">");
		result.append("<input type=\"hidden\" name=\"moduleIDForAction\" value=\"" + moduleIDForAction + "\">");
		result.append("<input type=\"hidden\" name=\"page\" value=\"" + MasterForm.getPage() + "\">");
		result.append("<input type=\"hidden\" name=\"volumePerPage\" value=\"" + MasterForm.getVolumePerPage() + "\">");
		result.append("<input type=\"hidden\" name=\"loadUpdateValue\" value=\"" + "" + "\">");
		result.append("<input type=\"hidden\" name=\"orderBy\" value=\""
				+ DisplayFormatUtil.displayHTML(MasterForm.getSearchOrderBy()) + "\">");
		result.append("<input type=\"hidden\" name=\"orderByType\" value=\""
				+ DisplayFormatUtil.displayHTML(MasterForm.getSearchOrderByType()) + "\">");

		// display list search result
		result.append("<div class=\"listtablearea " + entityID + "listtablearea\" style=\"height:200px;overflow-x:auto\">");
		result.append("<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">");
		result.append("  <tr><!-- Header -->");
		EntityM entityM = form.getEntityM();
		//add first header for check box.
		result.append("<td class=\"headtable2\" align=\"center\">");
		// The header checkbox calls selectedAllListCheckBox, which checks or clears every
		// <moduleIDForAction>addRow checkbox.
		result.append("<input type=\"checkbox\" name=\""+moduleIDForAction+"checkAll\" onclick=\"selectedAllListCheckBox('"+moduleIDForAction+"')\" >");
		result.append("</td>");
		for (int i = 0; i < vShowColumns.size(); i++) {
			ModuleFieldM moduleM = (ModuleFieldM) vShowColumns.get(i);
			result.append("<td class=\"headtable1 "+moduleM.getModuleID() + "_" + moduleM.getFieldID() + "_header" +"\">");
			//Order table
			result.append("    \t<div class=\"orderColumnDiv\" id=\"orderColumnDivID\" >");
			result.append("\t\t<table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">");
			result.append("\t\t\t<tr>");
			result.append("\t\t\t\t<td>");
			result.append("    \t\t\t<div class=\"fontheadtable1\">" + MasterUtil.displayFieldName(moduleM, request) + "</div>");
			result.append("    \t\t\t</td>");
			result.append("    \t\t\t<td class=\"orderDivArea\">");
			// Sort arrows appear only when the total result count is above 0. Each one calls
			// <moduleID>sortTableAjax with its ID prefix, the column index, the field ID, the
			// direction and the result container's ID.
			if (MasterForm.getAllSearchResultData() > 0) {
				//Button to order up and down
				result.append("<div  id=\"orderASCDivID_" + i + "\" class=\"orderASCDiv\" onclick=\"" + moduleM.getModuleID()
						+ "sortTableAjax('orderASCDivID','" + i + "','" + moduleM.getFieldID() + "', 'ASC', '"
						+ entityID + "_resultSearchContainer');\"></div>");
				result.append("<div  id=\"orderDESCDivID_" + i + "\" class=\"orderDESCDiv\" onclick=\"" + moduleM.getModuleID()
						+ "sortTableAjax('orderDESCDivID','" + i + "','" + moduleM.getFieldID() + "', 'DESC', '"
						+ entityID + "_resultSearchContainer');\"></div>");
			}
			result.append("\t\t\t\t</td>");
			result.append("\t\t\t</tr>");
			result.append("\t\t</table>");
			result.append("\t\t</div>");
			result.append("    </td>");
		}

		result.append("<td class=\"headtable2\" align=\"center\">");
		// With copyAllList enabled, a header add icon calls the add function with index All and
		// the current record count.
		if(form.getEntityM().isCopyAllList()) {
			result.append("<div name=\"selectAll\" class=\"addicon\" onclick=\"" + addRecordStr + "('All','"+form.getMainModuleID()+"','"+MasterForm.getVShowSearchRecord().size()+"')\" ></div>");
		}
		result.append("</td>");
		
		result.append("</tr><!-- End Header -->");
		//get all column for show in the list view
		int allColumn = 0;
		//if check box <td> add all column
		if(entityM.isShowCheckBox() || entityM.isShowRadio()) {
			allColumn ++;
		}
		allColumn = allColumn + vShowColumns.size() + 1;
		//display other row.
		if (vShowSearchRecs != null && vShowSearchRecs.size() == 0) {
			result
					.append("<tr class=\"ROW\" onmouseover=\"this.className='ROW_HOVER'\" onmouseout=\"this.className='ROW'\">");
			result.append("<td align=\"center\" colspan=\"" + allColumn + "\">");
			//check clicking search.
			if (form.isClickSearch()) {
				result.append("<span>"
						+ MessageResourceUtil.getTextDescription(request, "DEFAULT_ROW_SEARCH") + "</span>");
			} else {
				result.append("\t<span>"
						+ MessageResourceUtil.getTextDescription(request, "DEFAULT_ROW_NO_DATA_FOUND") + "</span>");
			}
			result.append("</td>");
			result.append("</tr>");
		}
		//end display other row.
		//Search Result Display
		for (int i = 0; i < vShowSearchRecs.size(); i++) {
			HashMap hReturnData = (HashMap) vShowSearchRecs.get(i);
			logger.debug("hReturnData==>" + hReturnData);
			HashMap hKeyRecords = (HashMap) hReturnData.get("KEY");
			logger.debug("hKeyRecords==>" + hKeyRecords);
			Vector vKeys = new Vector(hKeyRecords.keySet());
			String keyForSearch = "";
			// Builds this row's key string from its own KEY map in the same form as the block
			// string, for example ID=7&SEQ=2.
			for (int j = 0; j < vKeys.size(); j++) {
				String fieldID = (String) vKeys.get(j);
				String valueKey = (String) hKeyRecords.get(fieldID);
				keyForSearch += fieldID + "=" + valueKey;
				if (j < vKeys.size() - 1) {
					keyForSearch += "&";
				}
			}
			logger.debug("MasterForm.isSearchForUpdate==>" + MasterForm.isSearchForUpdate());
			// Even rows use ROW and odd rows use ROW_ALT. Hover highlighting is added only in
			// search-for-update mode.
			if (MasterForm.isSearchForUpdate()) {
				result.append("<tr class=\""
						+ (i % 2 == 0 ? "ROW" : "ROW_ALT")
						+ "\" onmouseover=\"this.className='ROW_HOVER'\" onmouseout=\""
						+ (i % 2 == 0 ? "this.className='ROW'" : "this.className='ROW_ALT'") + "\">");
			} else {
				result.append("<tr class=\"" + (i % 2 == 0 ? "ROW" : "ROW_ALT") + "\">");
			}
			String mfDialog = "many_"+moduleIDForAction+"_dialog";
			result.append("<td align=\"center\" class=\"datatable2\">");
				
			if (!MasterUtil.checkBlockbuttonList(stringBlock, keyForSearch)) {
				result.append("<span id=\""+mfDialog+"_checkboxadd_"+i+"\">");
				// The checkbox value is the row index. getSelectedCheckBox joins the checked
				// values with a comma after each, so rows 0 and 2 give "0,2,".
				result.append("<input type=\"checkbox\" name=\""+moduleIDForAction+"addRow\" value=\""+i+"\" >");
				result.append("</span>");
			}
			result.append("</td>");
			String onclickEvent = "";
			if (MasterForm.isSearchForUpdate()) {
				// In search-for-update mode, clicking any cell calls loadForUpdate with the row's
				// key string and index.
				onclickEvent = "onclick=\"loadForUpdate('" + keyForSearch + "','" + i + "')\"";
			}
			String popupflag = (String) request.getSession().getAttribute("popupFlag");
			System.out.println("sdfdfdf=" + popupflag);
			String str1 = "";
			logger.debug("vShowColumns==>" + vShowColumns.size());
			for (int j = 0; j < vShowColumns.size(); j++) {
				ModuleFieldM moduleM = (ModuleFieldM) vShowColumns.get(j);
				String strSearchResult = MasterUtil.getInstance().displaySearchResult(moduleM, hReturnData,
						MasterForm.getHAllobjects());
				String tagStr = "";
				if (strSearchResult == null || strSearchResult.trim().equalsIgnoreCase("")) {
					// A null or blank cell value is replaced by a non-breaking space.
					strSearchResult = "&nbsp;";
				}
				
				if (MasterForm.isSearchForUpdate()) {
					tagStr = "<span style=\"cursor: hand\" " + onclickEvent + ">" + strSearchResult + "</span>";
				} else {
					tagStr = "<span style=\"cursor:hand; \" >" + strSearchResult + "</span>";
				}
				// Alignment defaults to center and is never empty, so the inline text-align style
				// is always written.
				String align = "center";
				if (moduleM.getAlignment() != null && !"".equals(moduleM.getAlignment())) {
					align = moduleM.getAlignment();
				}
				result.append("<td align=\""+align+"\"  class=\"datatable2 "+moduleM.getModuleID() + "_" + moduleM.getFieldID() + "_col"+"\" "+((align!=null && !"".equals(align))?("style=\"text-align: "+align+"\""):"")+" >");
				// The cell div ID is <fieldID>_<row index>, unique per column and row.
				result.append("\t<div id=\"" + moduleM.getFieldID() + "_" + i + "\" class=\"fontdatatable1\" "+((align!=null && !"".equals(align))?("style=\"text-align: "+align+"\""):"")+">" + tagStr + "</div>");
				result.append("</td>");
			}
			result.append("<td width=\"4%\" align =\"center\"  height=\"19\" class=\"datatable2\" >");
			//check strong block button
			logger.debug("stringBlock:"+stringBlock +" keyForSearch:" + keyForSearch);
			if (!MasterUtil.checkBlockbuttonList(stringBlock, keyForSearch)) {
				// The add icon's span is many_<moduleIDForAction>_dialog_select_<i>. This is the
				// ID that addRecord empties once the record has been added.
				result.append("<span id=\""+mfDialog+"_select_"+i+"\">");
				result.append("\t<div name=\"select\" class=\"addicon\" onclick=\"" + addRecordStr + "('" + i + "','"+form.getMainModuleID()+"','"+MasterForm.getVShowSearchRecord().size()+"')\" ></div>");
				result.append("</span>");
			}
			result.append("</td>");

			result.append("</tr>");
		}
		result.append("</table>");
		result.append("</div>");
		logger.debug("result.toString:" + result.toString());

		return result.toString();
	}

	/**
	 * Returns the pick list's script: search, paging and sort functions that set hidden inputs and
	 * call submitListMany, the add and refresh functions, and the checkbox helpers.
	 * moduleIDForAction names the dialog and the main module's MG container, while the list
	 * entity's main module names the form and the sort functions.
	 */
	public String listManyEventScript(HttpServletRequest request) {
		StringBuffer result = new StringBuffer();
		//Find Entity ID and Entity Session
		String moduleMain = (String) request.getSession().getAttribute("moduleIDForAction");
		String entityID = (String) request.getSession().getAttribute("entityIDForList");
		String entitySession = entityID + "_session";
		logger.debug("entitySession==>" + entitySession);
		//Find EntityForm
		EntityFormHandler form = (EntityFormHandler) request.getSession().getAttribute(entitySession);
		if (form == null) {
			form = new EntityFormHandler();
			request.getSession().setAttribute(entitySession, form);
		}
		logger.debug("form.getMainModuleID()==>" + form.getMainModuleID());
		String module = form.getMainModuleID();
		String templateCode = form.getEntityM().getTemplateCode();
		// Compared case-sensitively here, so a lower-case code is not mapped.
		if (templateCode.equals("PB1")) {
			templateCode = "ProfesionalBlue_01";
		} else if (templateCode.equals("PS1")) {
			templateCode = "ProSilver";
		} else if (templateCode.equals("PSJ")) {
			templateCode = "ProSilverJSON";
		}
		// Every input lookup in the generated functions is scoped to
		// #many_<moduleIDForAction>_dialog.
		String mfDialog = "#many_"+moduleMain+"_dialog";
		// searchResult clears the sort order, goes back to page 1 and posts after 500 ms, with the
		// screen blocked in the meantime.
		result.append("function searchResult() {");
		result.append("\tblockScreen();");
		result.append("\tsetTimeout(function(){");
		result.append("\tjQuery('"+mfDialog+"').find('input[name=handleForm]').val(\"Y\");");
		result.append("\tjQuery('"+mfDialog+"').find('input[name=orderBy]').val(\"\");");
		result.append("\tjQuery('"+mfDialog+"').find('input[name=orderByType]').val(\"\");");
		result.append("\tjQuery('"+mfDialog+"').find('input[name=page]').val(\"1\");");
		result.append(" submitListMany();");
		result.append(" },500);");		
		result.append("}");

		//Change page
		result.append("function changePageAndSize(pageNum) {");
		result.append("\tblockScreen();");
		result.append("\tsetTimeout(function(){");
		result.append("\tjQuery('"+mfDialog+"').find('input[name=handleForm]').val(\"Y\");");
		result.append("\tjQuery('"+mfDialog+"').find('input[name=page]').val(pageNum);");
		result.append("\tvar selectPerPage = jQuery('"+mfDialog+"').find('select[name=selectPerPage]').val();");
		result.append("\tjQuery('"+mfDialog+"').find('input[name=volumePerPage]').val(selectPerPage);");
		result.append(" submitListMany();");
		result.append(" },500);");		
		result.append("}");

		//sort column
		result.append("\nfunction " + module + "sortTableAjax(headName, colNum, columnName, orderType, divID)  ");
		result.append("\n{ ");
		result.append("\n\tblockScreen(); ");
		result.append("\n\t" + module + "currentColNum = colNum; ");
		result.append("\n\t" + module + "tableHeadName = headName; ");
		result.append("\n\tdivIDToPaint = divID; ");
		result.append("\n\t ");
		result.append("\n\tjQuery('" + mfDialog + "').find('input[name=handleForm]').val('Y'); ");
		result.append("\n\tjQuery('" + mfDialog + "').find('input[name=orderBy]').val(columnName); ");
		result.append("\n\tjQuery('" + mfDialog + "').find('input[name=orderByType]').val(orderType); ");
		result.append("\n\t ");
		result.append("\n\t ");
		result.append("\n\tsubmitListMany(" + module + "currentColNum, " + module + "tableHeadName); ");
		result.append("\n} ");
		

		// Posts the form asynchronously to ManualServlet with the LoadListManyManual class and
		// replaces the dialog's content with the reply. The parameters hide the globals of the
		// same name, so when it is called without arguments, as by searchResult and
		// changePageAndSize, no arrow is changed.
		result.append("function submitListMany(" + module + "currentColNum, " + module + "tableHeadName) {");
		result.append("\tvar dataString =jQuery('#many_" + module + "').serialize();");
		result.append("\tvar uri = \"" + request.getContextPath() + "/ManualServlet?className=com.syvaza.display.many.LoadListManyManual\";");
		result.append("\tjQuery.ajax({");
		result.append("\t   type: \"POST\",");
		result.append("\t   url: uri,");
		result.append("\t   data: dataString,");
		result.append("\t   async:   true,");
		result.append("\t   dataType: \"text\",");
		result.append("\t   success: function(data){");
		result.append("\t   \tunblockScreen();");
		result.append("\t\t$('" + mfDialog + "').html(data);");
		
		
		//add last order
		result.append("\n if("+module+"tableHeadName != undefined && " + module + "tableHeadName != \"\" && " + module + "tableHeadName != null){ ");
		//ASC - added alt for all div before
		result.append("\n \tif(" + module + "tableHeadName == \"orderASCDivID\"){");
		// All arrows are switched to their Alt classes first, and then only the clicked column's
		// arrow gets its normal class back.
		result.append("\n \t\tjQuery('#many_"+module+"').find(\"[id*=orderASCDivID_]\").removeClass('orderASCDiv').addClass('orderASCDivAlt');");
		result.append("\n \t\tjQuery('#many_"+module+"').find(\"[id*=orderDESCDivID_]\").removeClass('orderDESCDiv').addClass('orderDESCDivAlt');");
		result.append("\n \t\tjQuery(\"#orderASCDivID_\"+"+module+"currentColNum).removeClass('orderASCDivAlt').addClass('orderASCDiv');");
		//DESC - added alt for all div before
		result.append("\n \t}else if(" + module + "tableHeadName == \"orderDESCDivID\"){");
		result.append("\n \t\tjQuery('#many_"+module+"').find(\"[id*=orderASCDivID_]\").removeClass('orderASCDiv').addClass('orderASCDivAlt');");
		result.append("\n \t\tjQuery('#many_"+module+"').find(\"[id*=orderDESCDivID_]\").removeClass('orderDESCDiv').addClass('orderDESCDivAlt');");
		result.append("\n \t\tjQuery(\"#orderDESCDivID_\"+"+module+"currentColNum).removeClass('orderDESCDivAlt').addClass('orderDESCDiv');");

		result.append("\n \t}");
		result.append("\n }\t");
		
		result.append("\t\ttry{");
		// afterSearchListManual is an optional hook; an error in it, or its absence, is ignored.
		result.append("\t\t\tafterSearchListManual();");
		result.append("\t\t}catch(e){}");
		
		result.append("\t   }");
		result.append("\t});");
		result.append("}");

		//add selected records
		result.append("function addRecord(index,module,allSize) {");
		result.append("var isValidatePass = true;");
		result.append("try {");
			result.append("isValidatePass = manualValidateListMany(index,'" + moduleMain + "',allSize);");
			result.append("} catch (e) { }");
		result.append("if(!isValidatePass){");
		result.append("return;");
		result.append("}");
		result.append("\tblockScreen();");
		result.append("\tvar uri = \"" + request.getContextPath() + "/ProcessManyListServlet?index=\"+index+\"&module=\"+module;");
		result.append("\tjQuery.ajax({");
		result.append("\t\ttype: \"POST\",");
		result.append("\t\turl: uri,");
		result.append("\t\tsuccess: function(data) {");
		// On success, All clears the add controls of rows 0 to allSize-1. Otherwise the comma list
		// is split, and the empty last entry left by a trailing comma matches no element.
		result.append("\t\t\tif (index == 'All') {");
		result.append("\t\t\t\tfor (i=0;i< allSize;i++) {");
		result.append("\t\t\t\t\tjQuery(\"" + mfDialog + "_select_\"+i).html('');");
		result.append("\t\t\t\t\tjQuery(\"" + mfDialog + "_checkboxadd_\"+i).html('');");
		result.append("\t\t\t\t}\t");
		result.append("\t\t\t} else { ");
		result.append("\t\t\t\tvar indexes = index.split(',');");
		result.append("\t\t\t\tfor(var i=0; i<indexes.length ; i++){");
		result.append("\t\t\t\t\tjQuery(\"" + mfDialog + "_select_\"+indexes[i]).html('');");
		result.append("\t\t\t\t\tjQuery(\"" + mfDialog + "_checkboxadd_\"+indexes[i]).html('');");
		result.append("\t\t\t\t}");
		result.append("\t\t\t}");
		result.append("\t\t\tcreateRow(data);");
		result.append("\t   \t\tunblockScreen();");
		result.append("\t\t}, ");
		result.append("\t\terror: function(x, t, m) {");
		result.append("\t\t\talert('ERROR: ' + t);");
		result.append("\t\t\tunblockScreen();");
		result.append("\t\t} ");
		result.append("\t});\t");
		result.append("}");
		//this is for create row.
		result.append("function createRow(data,index) {");
		result.append("\ttry { ");
		result.append("\t\tjQuery.ajax({");
		result.append("\t\t\ttype: \"POST\",");
		result.append("\t\t\turl: \"" + request.getContextPath() + "/entity/"+templateCode+"/manyRelation.jsp?requestModule=" + moduleMain + "\",");
		result.append("\t\t\tsuccess: function(data){");
		result.append("\t\t\t\tjQuery('#" + moduleMain + "MG').html(data);");
		result.append("\t\t\t\ttry {");
		result.append("\t\t\t\t\t" + moduleMain + "manualJS();");
		result.append("\t\t\t\t} catch(e) {");
		result.append("\t\t\t\t}");
		result.append("\t\t\t}");
		result.append("\t\t});");
		result.append("\t} catch(e) {");
		result.append("\t\talert(e);");
		result.append("\t}");
		result.append("}");
		
		
		//add select all & deselect checkbox
		result.append("function selectedAllListCheckBox(moduleID){");
		// Sets every addRow checkbox to the header checkbox's state.
		result.append("\tif($(\"[name='\"+moduleID+\"checkAll']\").is(\":checked\")){");
		result.append("\t\t$(\"[name='\"+moduleID+\"addRow']\").attr('checked',true);");
		result.append("\t}");
		result.append("\telse{");
		result.append("\t\t$(\"[name='\"+moduleID+\"addRow']\").attr('checked',false);");
		result.append("\t}");
		result.append("}");

		result.append("function getSelectedCheckBox(moduleID){");
		result.append("\t\tvar selected = '';");
		
		result.append("\t\t$(\"input:checkbox[name='\"+moduleID+\"addRow']:checked\").each(function()");
		result.append("\t\t{");
		result.append("\t\t\tselected = selected + $(this).val() + ',';");
		result.append("\t\t});");
		
		result.append("\t\treturn selected;");
		result.append("}");
		
		return result.toString();
	}

	//dynamic paging
	public String pagginglistMany(HttpServletRequest request) {
		StringBuffer result = new StringBuffer();
		//Find Entity ID and Entity Session
		String entityID = (String) request.getSession().getAttribute("entityIDForList");
		String entitySession = entityID + "_session";
		EntityFormHandler form = (EntityFormHandler) request.getSession().getAttribute(entitySession);
		if (form == null) {
			form = new EntityFormHandler();
			request.getSession().setAttribute(entitySession, form);
		}
		String moduleSession = form.getMainModuleID() + "_session";
		MasterFormHandler MasterForm = (MasterFormHandler) request.getSession().getAttribute(moduleSession);
		if (MasterForm == null) {
			MasterForm = new MasterFormHandler();
			request.getSession().setAttribute(moduleSession, MasterForm);
		}
		FormHandleManager formHandleManager = (FormHandleManager) request.getSession(true).getAttribute("formHandlerManager");
		if (formHandleManager == null) {
			formHandleManager = new FormHandleManager();
			request.getSession(true).setAttribute("formHandlerManager", formHandleManager);
		}
		formHandleManager.setCurrentFormHandler(moduleSession);
		// show columns
		Vector vShowColumns = MasterForm.getVShowColumnsSearch();
		// get vShowSearchRecs
		Vector vShowSearchRecs = MasterForm.getVShowSearchRecord();
		//display div paging area.
		result.append("<div class=\"tablearea\" style=\"overflow:hidden\">");
		// display list search result
		if (vShowSearchRecs.size() > 0) {
			result.append("<br>");
			result.append("<TABLE width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\"> ");
			result.append("<tr>");
			result.append("<td class=\"text-pagging\" width=\"60%\"> ");
			result.append("Total Records found :&nbsp;<b>" + MasterForm.getAllSearchResultData() + " </b>");
			result.append("</td>");
			result.append("<td class=\"text-pagging\" align=\"right\">");
			//Find all page
			int allPage = MasterForm.getAllSearchResultData() / MasterForm.getVolumePerPage();
			//check not page lost .
			if ((allPage * MasterForm.getVolumePerPage()) < MasterForm.getAllSearchResultData()) {
				//add more page for last page.
				allPage += 1;
			}
			result.append("Page <b>" + MasterForm.getPage() + "</b> of <b>" + allPage + "</b>");
			result.append("</td>");
			result.append("<td class=\"text-pagging\" align=\"right\">");
			if (MasterForm.getPage() != 1) {
				result
						.append("|&nbsp;<input type=\"button\" name=\"previous\" value=\"|<\" onclick=\"changePageAndSize('"
								+ (MasterForm.getPage() - 1) + "')\">");
			} else {
				result
						.append("|&nbsp;<input type=\"button\" name=\"previous\" value=\"|<\"  disabled=\"disabled\">");
			}
			result.append("&nbsp;<b>" + MasterForm.getPage() + "</b> &nbsp;");
			if (allPage != MasterForm.getPage()) {
				result.append("<input type=\"button\" name=\"next\" value=\">|\" onclick =\"changePageAndSize('"
						+ (MasterForm.getPage() + 1) + "')\">&nbsp;| ");
			} else {
				result
						.append("<input type=\"button\" name=\"next\" value=\">|\"  disabled=\"disabled\">&nbsp;| ");
			}
			result.append("</td>");
			result.append("<td class=\"text-pagging\" align=\"right\" ><b>");
			result.append("View&nbsp; ");
			//for select box.
			result.append("\t<select name=\"selectPerPage\"  onchange=\"changePageAndSize('1')\"> ");
			// Page sizes are read from the EAFCoreMaster item-per-page map by the keys "1" up to
			// its size, so its keys must be consecutive numbers from 1 and its values must parse
			// as integers. The option equal to the current page size is preselected.
			Vector v = new Vector(LoadXML.getLoadXML("EAFCoreMaster").getItemPerPageMap().keySet());
			for (int i = 0; i < v.size(); i++) {
				logger.debug("pagging>>>>>>>>>>"
						+ (String) LoadXML.getLoadXML("EAFCoreMaster").getItemPerPageMap().get(Integer.toString((i + 1))));
				if (MasterForm.getVolumePerPage() == Integer
						.parseInt((String) LoadXML.getLoadXML("EAFCoreMaster").getItemPerPageMap().get(
								Integer.toString((i + 1))))) {
					result
							.append("<option value=\""
									+ (String) LoadXML.getLoadXML("EAFCoreMaster").getItemPerPageMap().get(
											Integer.toString((i + 1))) + "\" selected >"
									+ (String) LoadXML.getLoadXML("EAFCoreMaster").getItemPerPageMap().get(
											Integer.toString((i + 1))) + "</option>");
				} else {
					result.append("<option value=\""
							+ (String) LoadXML.getLoadXML("EAFCoreMaster").getItemPerPageMap().get(
									Integer.toString((i + 1))) + "\" >"
							+ (String) LoadXML.getLoadXML("EAFCoreMaster").getItemPerPageMap().get(
									Integer.toString((i + 1))) + "</option>");
				}
			}
			result.append("\t</select>&nbsp;per page </b> ");
			result.append("</td> ");
			result.append("</tr> ");
			result.append("</TABLE>");
		} // end result for display first search
		result.append("<br>");
		result.append("</div>");
		return result.toString();

	}

	/**
	 * Returns an empty string and reads nothing from the request.
	 */
	public String excelTemplate(HttpServletRequest request) {
		StringBuffer result = new StringBuffer();
		return result.toString();
	}
	
	/**
	 * Returns the entry form as JSON instead of markup: an array of the error texts, one
	 * descriptor per field, and an object of shared values. It uses the same layout loop as
	 * htmlCode, but the column count is capped at 2. Each descriptor gives the control markup,
	 * element IDs, label and row start and end flags, so the client can build the rows itself.
	 */
	public String htmlJson(HttpServletRequest request) {
		JSONArray jsonResult = new JSONArray();
		JSONArray errorObj = new JSONArray();
		JSONArray objectArray = new JSONArray();
		JSONObject otherValue = new JSONObject();
		
		logger.debug("Module Many Start generate page");
		//Find Entity ID and Entity Session
		String entityID = (String) request.getSession().getAttribute("entityID");
		String module = (String) request.getSession().getAttribute("module");
		String moduleSession = module + "_session";
		MasterFormHandler MasterForm = (MasterFormHandler) request.getSession().getAttribute(moduleSession);
		if (MasterForm == null) {
			MasterForm = new MasterFormHandler();
			request.getSession().setAttribute(moduleSession, MasterForm);
		}
		//Store MasterForm into Form Handler Manager
		FormHandleManager formHandleManager = (FormHandleManager) request.getSession(true).getAttribute(
				"formHandlerManager");
		if (formHandleManager == null) {
			formHandleManager = new FormHandleManager();
			request.getSession(true).setAttribute("formHandlerManager", formHandleManager);
		}
		formHandleManager.setCurrentFormHandler(moduleSession);
		//All fields
		Vector vResult = MasterForm.getVMasterModelMs();
		// Display Error Message at the top of page
		if (MasterForm.hasErrors()) {
			//display error message
			Vector v = MasterForm.getFormErrors();
			for (int i = 0; i < v.size(); i++) {
				errorObj.put(v.elementAt(i));
			}
		}
		//Variables block
		Vector vAllDependencys = new Vector();
		int visibleElementNum = vResult.size();
		int colNum = 1;
		int previousElementGroup = 0;
		int nextFieldGroup = 0;
		String lastRowColSpan = "";
		//Number of block use patch with add row.
		int voidBlock = 5;
		HashMap longLabelRow = new HashMap();
		HashMap questionaireRow = new HashMap();
		//Display field
		int rowNum = 0;
		boolean rowHidden = false;
		for (int i = 0; i < visibleElementNum; i++) {
			if ((i + 1) != visibleElementNum) {
				ModuleFieldM prmModuleFieldM = (ModuleFieldM) vResult.get(i + 1);
				nextFieldGroup = prmModuleFieldM.getFieldGroup();
			} else
				nextFieldGroup = 0;

			ModuleFieldM prmModuleFieldM = new ModuleFieldM();
			prmModuleFieldM = (ModuleFieldM) vResult.get(i);

			String labelNamed = prmModuleFieldM.getModuleID() + "_" + prmModuleFieldM.getFieldID() + "_"
					+ "LabelField";
			String htmlComponentNamed = prmModuleFieldM.getModuleID() + "_" + prmModuleFieldM.getFieldID() + "_"
					+ "InputField";
			String tagShow = FT003_ProSilverObjUtil.displayTagDivTheme(request, entityID, prmModuleFieldM.getFieldID(),
					MasterForm, "MANY");
			if (prmModuleFieldM.getVDependencyFields().size() > 0)
				vAllDependencys.addElement(prmModuleFieldM);
			int fixedColumnCount = MasterForm.getModuleM().getColumnCount();
			// Capped at 2, so a two-per-row field goes into textbox50left at column 1 and
			// textbox50right at column 2.
			if (fixedColumnCount > 2)
				fixedColumnCount = 2;
			JSONObject jsonObj = new JSONObject();
			//parameter
			boolean startRow = false;
			boolean oneFieldOneRow = false;
			String classText = "";
			String boxid = "";
			String showLabel = "";
			boolean questionFlag = false;
			// Takes the row number before the row close below can increment it, so every field
			// reports the row it belongs to.
			int jsonRowNum = rowNum;
			boolean endRow = false;
			boolean isHedden = false;
			//Display HTML tag
			if ("HD".equalsIgnoreCase(prmModuleFieldM.getObjType())
					|| "PIC".equalsIgnoreCase(prmModuleFieldM.getObjType())) {
				//Display only hidden object
				if (colNum == 1 || previousElementGroup != prmModuleFieldM.getFieldGroup()) {
					//if hide filed first column set display none
					rowHidden = true;
				}
				if ((nextFieldGroup != prmModuleFieldM.getFieldGroup()) && colNum != fixedColumnCount) {
					int spanValue = 1 + 4 * (MasterForm.getModuleM().getColumnCount() - colNum);
					lastRowColSpan = " colspan=\"" + Integer.toString(spanValue) + "\" ";
				} else
					lastRowColSpan = "";
				// Hidden and picture fields are marked only by isHedden and get no label, box
				// class or row start.
				isHedden = true;

			} else { //Display label and input field
				if (colNum == 1 || previousElementGroup != prmModuleFieldM.getFieldGroup() || rowHidden) {
					startRow = true;
				}
				rowHidden = false;
				if( prmModuleFieldM.isMergeFlag() ) {
					// Set coulun of full width
					fixedColumnCount = MasterForm.getModuleM().getColumnCount();
					oneFieldOneRow = true;
				}
				if ((nextFieldGroup != prmModuleFieldM.getFieldGroup()) && (colNum != fixedColumnCount)) {

					int spanValue = 1 + 4 * (MasterForm.getModuleM().getColumnCount() - colNum);
					lastRowColSpan = " colspan=\"" + Integer.toString(spanValue) + "\" ";
					oneFieldOneRow = true;
				} else
					lastRowColSpan = "";
				logger.debug("columnCount :"+ fixedColumnCount);
				logger.debug("oneFieldOneRow : " + oneFieldOneRow);
				logger.debug("colNum : " + colNum);
				// In single-field layout a label is produced only when the field is at column 1;
				// at a later column showLabel stays empty, and classText and boxid stay empty in
				// both cases.
				if( !oneFieldOneRow) {
					/*
					 * [label] [inputs] [label] [inputs]
					 * 
					 */
					//Display label
					if (colNum == 1) {
						classText = "textbox50left";
						boxid = module+"boxLeft_"+rowNum;
					} else {
						classText = "textbox50right";
						boxid = module+"boxRight_"+rowNum;
					}
					String label = (String) MasterUtil.displayFieldName(prmModuleFieldM, request);
					if( label.length() > 17) {
						longLabelRow.put(rowNum, rowNum);
					}
					showLabel += label + "" + MasterUtil.displayManDate(prmModuleFieldM);
				} else if (colNum == 1) {
					/*
					 * [label] [inputs]
					 *
					 */
					//Display label
					String label = MasterUtil.displayFieldName(prmModuleFieldM, request);
					if( prmModuleFieldM.isQuestionFlag()) {
						questionaireRow.put(labelNamed, labelNamed);
					} else if( label.length() > 17) {
						longLabelRow.put(rowNum, rowNum);
					}
					//add asterick after label
					showLabel += label + "" + MasterUtil.displayManDate(prmModuleFieldM);
					if (prmModuleFieldM.isQuestionFlag()) {
						questionFlag = true;
					}
				}
			}
			previousElementGroup = prmModuleFieldM.getFieldGroup();
			colNum++;
			// endRow is set for the field that closes a row, unless a hidden field opened that
			// row.
			if (((colNum - 1) == fixedColumnCount) || !"".equalsIgnoreCase(lastRowColSpan)) {
				if (!rowHidden) {
					endRow = true;
				}
				previousElementGroup = 0;
				colNum = 1;
				voidBlock--;
				rowNum++;
				rowHidden = false;
			}
			// If a put fails the error is logged and this field's descriptor is left out of the
			// array.
			try {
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
				jsonObj.put("isHedden", isHedden);
				objectArray.put(jsonObj);
			} catch (JSONException e) {
				logger.error("ERROR", e);
			}
		}
		// The shared values are the remaining filler-row count, the button markup, the dependency
		// script, the long-label row numbers, the question label IDs and the event script.
		String buttonTag = DisplayButton.displayDivButton(request,MasterForm.getModuleM().getModuleID(),MasterForm.getProcessMode());
		//Display JS dependency
		String strJavaScript = FT003_ProSilverObjUtil.generateJavaScript(vAllDependencys, request, true, false);
		JSONArray longLabel = new JSONArray();
		//transfer long label
		for( Object key : longLabelRow.keySet() ) {
			longLabel.put(key);
		}
		JSONArray questionaire = new JSONArray();
		//transfer questionaire
		for( Object key : questionaireRow.keySet() ) {
			questionaire.put(key);
		}
		try {
			otherValue.put("voidBlock", voidBlock);
			otherValue.put("buttonTag", buttonTag);
			otherValue.put("strJavaScript", strJavaScript);
			otherValue.put("longLabel", longLabel);
			otherValue.put("questionaire", questionaire);
			otherValue.put("sourceEventScript", sourceEventScript(request) );
		} catch (JSONException e) {
			logger.error("ERROR", e);
		}
		// The client reads the result by position: errors at index 0, field descriptors at index
		// 1, shared values at index 2.
		jsonResult.put(errorObj);
		jsonResult.put(objectArray);
		jsonResult.put(otherValue);
		if( logger.isDebugEnabled()) {
			logger.debug("json : " + jsonResult.toString() );
		}
		return jsonResult.toString();
	}
	
	/**
	 * Renders the list's Submit button. Clicking it calls the add function with the checked row
	 * indexes, the list entity's main module ID and the record count, then closes the dialog at
	 * once without waiting for the post. Both the list entity handler and its module handler must
	 * already be in the session.
	 */
	public String addListButton(HttpServletRequest request){		
		logger.debug("****************************************************************************************");
		StringBuffer result = new StringBuffer();
		String moduleIDForAction = (String) request.getSession().getAttribute("moduleIDForAction");
		MasterFormHandler mainForm = (MasterFormHandler) request.getSession().getAttribute(moduleIDForAction + "_session");
		logger.debug("moduleIDForAction===>" + moduleIDForAction);

		//Find Entity ID and Entity Session
		String entityID = (String) request.getSession().getAttribute("entityIDForList");
		String entitySession = entityID + "_session";
		logger.debug("entitySession==>" + entitySession);
		//Find EntityForm
		EntityFormHandler form = (EntityFormHandler) request.getSession().getAttribute(entitySession);
		String moduleSession = form.getMainModuleID() + "_session";

		MasterFormHandler MasterForm = (MasterFormHandler) request.getSession().getAttribute(moduleSession);
		String listOnTab = (String) request.getSession().getAttribute("LIST_MANY_TAB");
		String addRecordStr = "addRecord";
		if(null != listOnTab) {
			addRecordStr = "addRecordOnTab";
		}
		result.append("<div class=\"text-pagging\" width=\"60%\"> ");
		// With rows 0 and 2 checked, the first argument is "0,2,".
		result.append("<input type=\"button\" name=\"add_selected\" value=\"Submit\" onclick=\""+ addRecordStr +"(" + "getSelectedCheckBox('"+moduleIDForAction+"')"+",'"+form.getMainModuleID()+"','"+MasterForm.getVShowSearchRecord().size()+"'); $('#many_"+moduleIDForAction+"_dialog').dialog('close');\" >");
		result.append("</div>");
		logger.debug("result.toString:" + result.toString());
		return result.toString();
	}
}
