package com.master.util;
import com.syvaza.layoutTab.relationship.model.RelationEntityModelM;
import com.master.constant.ConstantSystem;
import com.master.dao.MasterDAO;
import com.master.dao.MasterDAOFactory;
import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.model.AttachmentListPropM;
import com.master.model.ConstantSystemM;
import com.master.model.EntityM;
import com.master.model.ModuleFieldM;
import com.master.model.ModuleM;
import com.profile.model.MasterUserM;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class MasterUtil {

	private final static transient Logger logger = Logger.getLogger(MasterUtil.class);

	public static Vector useSessions = new Vector();

	/**
	 * result holds maps of processes to maps of tables to field-value maps. Each innermost map
	 * yields one checkbox list, added as one row.
	 */
	public static void mappingCheckBoxMany(MasterFormHandler masterForm, Vector result, String entityID, HttpServletRequest request) {

		try {
			for (int f = 0; f < result.size(); f++) {

				HashMap hProcess = (HashMap) result.get(f);
				// HashMap value order is unspecified, so the rows appended to getIndexCBOfmayRows
				// follow hash order, not insertion order. An exception stops the walk and keeps
				// the rows already added.
				ArrayList aCBProcess = new ArrayList(hProcess.values());
				for (int s = 0; s < aCBProcess.size(); s++) {
					HashMap hTable = (HashMap) aCBProcess.get(s);
					ArrayList aTables = new ArrayList(hTable.values());
					for (int g = 0; g < aTables.size(); g++) {
						HashMap hValue = (HashMap) aTables.get(g);
						ArrayList aCheckBoxProcess = findDataforCheckBox(masterForm.getVMasterModelMs(),
						                                                 masterForm.getModuleM().getModuleID(), masterForm.getHAllobjects(), hValue,
						                                                 entityID, request);
						logger.debug("Many aModuleProcess===>" + aCheckBoxProcess);
						masterForm.getIndexCBOfmayRows().add(aCheckBoxProcess);
					}
				}
			}

		} catch (Exception e) {
			logger.error("mappingCheckBoxMany", e);
		}
	}

	/**
	 * Loads the fields, objects and settings of one module into its form handler
	 * kept in the session. Arguments : 1. Http request, 2. Entity code, 3. Module name,
	 * 4. Action-to be taken either update or insert
	 */

	public static boolean loadEntityOneModule(HttpServletRequest request, String entityCode, String moduleName, String action) {

		HashMap filedCriteria = null;
		MasterDAO dao = MasterDAOFactory.getMasterDAO();
		RelationEntityModelM ralateEntityM = null;
		boolean validKeyCriteria = true;
		boolean validFirstOneEntity = false;
		ModuleM moduleM = null;
		HashMap hResults = null;
		HashMap hStoreHashMap = null;
		MasterUserM masterUserM = (MasterUserM) request.getSession().getAttribute("MasterUserDetails");

		try {
			logger.debug("Step 1 loadEntityOneModule name >>>>>>>");
			String tabID = dao.findTabIDByModuleID(entityCode, moduleName);
			Vector vResults = dao.loadDatafromModuleField(entityCode, tabID, moduleName, masterUserM);
			/**
			 * Load custom style
			 */
			ArrayList customStyles = dao.loadDatafromCustomStyle(moduleName);
			hStoreHashMap = new HashMap();

			request.getSession().setAttribute("module", moduleName);
			// set session
			String moduleSession = moduleName + "_session";
			// The form is put into the session before it is filled, so the setters below change
			// the session's own object. If a later step fails, the method returns false and the
			// session keeps a partly filled form.
			MasterFormHandler form = (MasterFormHandler) request.getSession().getAttribute(moduleSession);
			if (form == null) {
				form = new MasterFormHandler();
				request.getSession(true).setAttribute(moduleSession, form);
			}
			// get Module data
			moduleM = dao.loadDatafromModule(moduleName);
			// A missing module returns false here, after the module name and possibly a new empty
			// form are already in the session.
			if (moduleM == null || moduleM.getModuleID() == null) {
				throw new Exception(moduleName + " : " + "Module id not found.");
			}
			/**
			 * Map module fields by field ID
			 */
			HashMap moduleFieldMHashMap = new HashMap();
			logger.debug("### vResults.size() -> " + vResults.size());
			logger.debug("### vResults -> " + vResults);
			for (int i = 0; i < vResults.size(); i++) {
				ModuleFieldM prmModuleFieldM = (ModuleFieldM) vResults.get(i);
				moduleFieldMHashMap.put(prmModuleFieldM.getFieldID(), prmModuleFieldM);
				logger.debug("[ loadOneEnity ]--  : at i = " + i + " prmModuleFieldM = " + prmModuleFieldM);
				logger.debug("[ loadOneEnity ]--  : at i = " + i + " prmModuleFieldM.getFieldID() = "
				             + prmModuleFieldM.getFieldID());
			}
			logger.debug("[ loadOneEnity ]--  : moduleFieldMHashMap = " + moduleFieldMHashMap);
			logger.debug("Step 7 moduleFieldMHashMap >>>>>>>" + hResults);
			logger
			        .debug("form name" + form);
			HashMap hAllObjects = dao.loadAllObject(moduleName);
			// now load mutitable
			if (moduleM.isMultiTableFlag()) {
				// in case one many or many many .. load multi table
				Vector vMultiTable = dao.loadMultiTable(moduleName);
				form.setMultiTable(vMultiTable);

			}

			form.setCustomStyles(customStyles);

			form.setModuleName(moduleName);
			form.setVMasterModelMs(vResults);
			form.setHAllobjects(hAllObjects);
			form.setModuleM(moduleM);

			form.setMasterModelHashMap(moduleFieldMHashMap);
			logger.debug("ModuleSession name action >>>>>>>" + moduleName + ">>>>>" + action);
			// Any action other than exactly "UPDATE" (case-sensitive) sets INSERT. A null action
			// throws and the method returns false.
			if (action.equals("UPDATE")) {
				form.setProcessMode("UPDATE");
			} else {
				form.setProcessMode("INSERT");
			}

			form.setStoreHashMap(hStoreHashMap);

			HashMap hData = EAFManualUtil.getDataHashMapFromSession(moduleName, request);
			EntityFormHandler entityForm = EAFManualUtil.getEntityForm(request);
			Vector<ModuleFieldM> vResult = form.getVMasterModelMs();
			// Every field except the CH and MSL types gets a key with a null value in the session
			// data map, so the key exists before any value is entered.
			for (ModuleFieldM moduleFieldM : vResult) {
				if (!"CH".equalsIgnoreCase(moduleFieldM.getObjType()) && !"MSL".equalsIgnoreCase(moduleFieldM.getObjType())) {
					hData.put(moduleFieldM.getFieldID(), null); // Add fieldID into key
				}
			}

			logger.debug("entityForm getResultToDBHashMap" + entityForm.getResultToDBHashMap());
			logger.debug("ModuleSession name >>>>>>>" + request.getSession(true).getAttribute(moduleSession));

		} catch (Exception e) {
			logger.error("Class : MasterUtil Method : loadOneEnity >>>>" + e);
			return false;
		}
		return true;
	}

	/**
	 * Loads a module shown as a list of rows into its session form. Errors are only logged, so
	 * callers cannot tell whether the form was filled.
	 */
	public static void loadEntityManyModule(HttpServletRequest request, String entityCode, String moduleName, String action,
	                                        EntityM entityM) {
		HashMap filedCriteria = null;
		Vector dataList = null;
		RelationEntityModelM ralateEntityM = null;
		MasterUserM masterUserM = (MasterUserM) request.getSession().getAttribute("MasterUserDetails");

		try {
			MasterDAO dao = MasterDAOFactory.getMasterDAO();
			String tabID = dao.findTabIDByModuleID(entityCode, moduleName);
			request.getSession().setAttribute("module", moduleName);
			// set session
			String moduleSession = moduleName + "_session";
			MasterFormHandler form = (MasterFormHandler) request.getSession().getAttribute(moduleSession);
			if (form == null) {
				form = new MasterFormHandler();
				request.getSession(true).setAttribute(moduleSession, form);
			}
			// get Module data
			ModuleM moduleM = dao.loadDatafromModule(moduleName);
			if (moduleM == null || moduleM.getModuleID() == null) {
				throw new Exception(moduleName + " : " + "Module id not found.");
			}

			Vector vResults = dao.loadDatafromModuleFieldMany(entityCode, tabID, moduleName, masterUserM);
			HashMap moduleFieldMHashMap = new HashMap();
			for (int i = 0; i < vResults.size(); i++) {
				ModuleFieldM prmModuleFieldM = (ModuleFieldM) vResults.get(i);
				moduleFieldMHashMap.put(prmModuleFieldM.getFieldID(), prmModuleFieldM);
			}

			HashMap hAllObjects = dao.loadAllObject(moduleName);
			// show column search
			Vector vShowColumns = dao.loadShowColumnsSearch(moduleName);
			// A module with no search result columns stops before any setter runs, leaving the
			// session form as it was.
			if (vShowColumns == null || vShowColumns.size() == 0) {
				throw new Exception(moduleName + " : " + "No column to show as search result.");
			}

			if (vShowColumns != null) {
				for (ModuleFieldM moduleFieldM : (Vector<ModuleFieldM>) vShowColumns) {
					// Show columns without their own date format or Buddhist flag take the
					// entity's values. This changes the ModuleFieldM objects returned by the DAO.
					if (empty(moduleFieldM.getRsDateFormat())) {
						moduleFieldM.setRsDateFormat(entityM.getRsDateFormat());
					}
					if (empty(moduleFieldM.getRsBuddhistFlag())) {
						moduleFieldM.setRsBuddhistFlag(entityM.getRsBuddhistFlag());
					}
				}
			}

			/**
			 * Load custom style
			 */
			ArrayList customStyles = dao.loadDatafromCustomStyle(moduleName);
			/**
			 * Load filter fields
			 */
			Vector vFilterFiled = dao.loadFilterField(moduleName);
			/**
			 * Set to session
			 */
			logger.debug("vShowColumns====>" + vShowColumns);
			form.setModuleName(moduleName);
			form.setVMasterModelMs(vResults);

			form.setHAllobjects(hAllObjects);
			form.setModuleM(moduleM);

			form.setMasterModelHashMap(moduleFieldMHashMap);
			form.setVShowColumnsSearch(vShowColumns);
			/**
			 * Set custom style
			 */
			form.setCustomStyles(customStyles);
			/**
			 * Set filter fields
			 */
			form.setFilterFields(vFilterFiled);

			if (action.equals("UPDATE")) {
				form.setProcessMode("UPDATE");
			} else {
				// for insert
				form.setProcessMode("INSERT");
			}
		} catch (Exception e) {
			logger.error("loadEntityManyModule", e);
		}
	}

	public static String getSourceAttachment(ModuleM moduleM, Vector vStoreActions, Vector vModelMs, HashMap hFieldProperties,
	                                         String strProcess) {
		StringBuffer strResult = new StringBuffer();
		// strResult is only filled after the loops. An exception there, such as a missing "ALB"
		// entry in hFieldProperties or a missing UPLOAD_URL constant, makes the method return an
		// empty string.
		try {
			StringBuffer strDivHeader = new StringBuffer();
			String objName = "";

			// objName ends as the field ID of the last ALB field in vModelMs. With no ALB field it
			// stays "", and the ids become "_box" and "_attachButton".
			for (int k = 0; k < vModelMs.size(); k++) {
				ModuleFieldM moduleFieldM = (ModuleFieldM) vModelMs.get(k);
				if (moduleFieldM.getObjType() != null && "ALB".equalsIgnoreCase(moduleFieldM.getObjType())) {
					objName = moduleFieldM.getFieldID();
				}
			}
			strDivHeader.append("<div name=\""
			                    + objName
			                    + "_box\"  id=\""
			                    + objName
			                    + "_box\"  style=\"OVERFLOW: scroll; width: 500; height: 100px; background-color: white;\">");
			for (int i = 0; i < vStoreActions.size(); i++) {
				HashMap hStoreActions = (HashMap) vStoreActions.get(i);
				Vector vKeysAction = new Vector(hStoreActions.keySet());
				StringBuffer strChildDivHeader = new StringBuffer();
				StringBuffer strHiddenField = new StringBuffer();
				StringBuffer strDivUpload = new StringBuffer();
				strChildDivHeader.append("<div style=\"float:left;text-align:center;\">");
				strHiddenField.append("<input type=\"hidden\" name =\"" + moduleM.getModuleID() + "_ROW_STATUS\" value =\""
				                      + strProcess + "\"> ");
				for (int j = 0; j < vKeysAction.size(); j++) {
					String key = (String) vKeysAction.get(j);
					HashMap hTables = (HashMap) hStoreActions.get(key);
					HashMap hReturnData = (HashMap) hTables.get(moduleM.getTableName());
					for (int k = 0; k < vModelMs.size(); k++) {
						ModuleFieldM moduleFieldM = (ModuleFieldM) vModelMs.get(k);
						strHiddenField.append("<input type=\"hidden\" name =\"" + moduleM.getModuleID() + "_"
						                      + moduleFieldM.getFieldID() + "\" value =\"" + strProcess + "\"> ");

						String strSearchResult;

						if (moduleFieldM.getObjType() != null && "ALB".equalsIgnoreCase(moduleFieldM.getObjType())) {
							strSearchResult = MasterUtil.getInstance().displaySearchResult(moduleFieldM, hReturnData,
							                                                               new HashMap());
							logger.debug("hFieldProperties in getSourceAttachment ==> " + hFieldProperties);
							logger.debug("moduleFieldM.getMfID() in getSourceAttachment ==> " + moduleFieldM.getMfID());
							HashMap hAttachedList = (HashMap) hFieldProperties.get("ALB");
							AttachmentListPropM prmAttachmentListPropM = (AttachmentListPropM) hAttachedList.get(moduleFieldM
							        .getMfID());
							HashMap constantList = ConstantSystem.constantList;
							ConstantSystemM UPLOAD_URL = (ConstantSystemM) constantList.get("UPLOAD_URL");
							if (strSearchResult != null && !"".equalsIgnoreCase(strSearchResult)) {
								// The escaped file name is used in the href, the checkbox value
								// and the visible text alike.
								String htmlSearchResult = escapeHtml(strSearchResult);

								strDivUpload.append("<a href=\"" + UPLOAD_URL.getConStantValue() + "/"
								                    + prmAttachmentListPropM.getUpLoadPath() + "/" + htmlSearchResult
								                    + "\" target=\"_blank\"><img src=\"pic1.gif\" border=0></a><br>");
								strDivUpload.append("<input type=\"checkbox\" " + "id=\"imageCheckbox\" " + "value=\""
								                    + htmlSearchResult + "\">");
								strDivUpload.append(htmlSearchResult);
							}
						}
					}
				}
				// The upload markup must come before the hidden fields. The deleteImage script
				// expects each child div to start with the link, the br and then the checkbox at
				// child position 2.
				strChildDivHeader.append(strDivUpload);
				strChildDivHeader.append(strHiddenField);
				strChildDivHeader.append("</div>");
				strDivHeader.append(strChildDivHeader);
			}
			strDivHeader.append("</div>");
			strResult.append(strDivHeader);
			strResult.append("<br><input type=\"button\" name=\""
			                 + objName
			                 + "_attachButton\" value=\"Attach\" class=\"button_style_1\" onclick=\"openDialog('app_addimage.jsp?id="
			                 + objName + "&moduleID=" + moduleM.getModuleID()
			                 + "', 380, 150,scrollbars=0, setPrefs);\"  >");

			strResult.append("<input type=\"button\" name=\"" + objName
			                 + "_delAttachButton\" value=\"Delete\" class=\"button_style_1\" " + "onclick=\"deleteImage('"
			                 + objName + "_box')\">");
			// client-side removal of the checked attachments in the box
			strResult.append("<script type=\"text/javascript\">");
			strResult.append("function deleteImage(objName){");
			strResult.append("var i,j;");
			// Runs from the last child down, so when deleteAjaxImage removes a child of the box,
			// the children still to be visited do not shift.
			strResult.append("for (i=document.getElementById(objName).childNodes.length-1;i>=0;i--){\n");
			strResult
			        .append("if((document.getElementById(objName).childNodes[i].childNodes[2].id) == 'imageCheckbox' && document.getElementById(objName).childNodes[i].childNodes[2].checked){\n");
			strResult.append("\tdeleteAjaxImage(objName,i); \n");
			strResult.append("}");
			strResult.append("}");
			strResult.append("}");
			strResult.append("</script>");

		} catch (Exception e) {
			logger.error("MasterUtil", e);
		}
		return strResult.toString();
	}

	public static void clearSession(HttpServletRequest request) {
		try {
			Enumeration attributeAll = request.getSession().getAttributeNames();
			while (attributeAll.hasMoreElements()) {
				String attributeName = (String) attributeAll.nextElement();
				logger.debug("AttributeName = " + attributeName);
				// Names listed in the shared static useSessions survive. Every other session
				// attribute, including module forms stored as "<module>_session", is removed.
				if (useSessions.contains(attributeName)) {
					continue;
				}

				request.getSession().removeAttribute(attributeName);
			}

		} catch (Exception e) {
			logger.error("MasterUtil", e);
		}
	}

	public static Vector mergSameTable(Vector vResult, Vector vSameTable, String processName, String mainTable) {
		try {
			for (int f = 0; f < vSameTable.size(); f++) {
				ArrayList removeIndex = new ArrayList();
				HashMap hPro = new HashMap();
				HashMap hTable = new HashMap();
				HashMap hStoreField = new HashMap();
				String tableName = (String) vSameTable.get(f);
				// Walks vResult from the end so removeIndex fills in descending order. Removing in
				// that order below leaves the lower indices still to be removed pointing at the
				// same entries.
				for (int i = vResult.size() - 1; i >= 0; i--) {
					HashMap hProcess = (HashMap) vResult.get(i);
					Vector vTables = new Vector(hProcess.values());
					for (int j = 0; j < vTables.size(); j++) {
						HashMap hTables = (HashMap) vTables.get(j);
						Vector vkeyTable = new Vector(hTables.keySet());
						for (int k = 0; k < vkeyTable.size(); k++) {
							String localTable = (String) vkeyTable.get(k);
							if (localTable.equalsIgnoreCase(tableName)) {
								removeIndex.add(Integer.toString(i));
								HashMap fieldHashMap = (HashMap) hTables.get(localTable);
								ArrayList aFields = new ArrayList(fieldHashMap.keySet());

								for (int c = 0; c < aFields.size(); c++) {
									String fieldID = (String) aFields.get(c);
									// Rows are visited from last to first, so when two matching
									// rows carry the same field ID, the value from the lower index
									// is put last and wins.
									hStoreField.put(fieldID, fieldHashMap.get(fieldID));
								}

							}
						}
					}

				}
				hTable.put(tableName, hStoreField);
				hPro.put(processName, hTable);
				for (int i = 0; i < removeIndex.size(); i++) {
					int index = Integer.parseInt((String) removeIndex.get(i));
					vResult.remove(index);
				}
				// The merged entry for the main table goes to the front of vResult. Every other
				// merged table goes to the end, so the order of vSameTable decides the tail order.
				if (tableName.equalsIgnoreCase(mainTable)) {
					vResult.add(0, hPro);
				} else {
					vResult.addElement(hPro);
				}
			}
		} catch (Exception e) {
			logger.error("MasterUtil", e);
		}
		return vResult;
	}

	private static String generateDataFormat(String objName, String objProperty) {
		StringBuffer strResult = new StringBuffer();
		try {
			// Emits a displayMoneyFormat call only for JMON; for any other property the result is
			// an empty string.
			if ("JMON".equalsIgnoreCase(objProperty)) {
				strResult.append("<script type=\"text/javascript\">");
				strResult.append("\tdisplayMoneyFormat('" + objName + "') ");
				strResult.append("</script>");
			}
		} catch (Exception e) {
			logger.error("MasterUtil", e);
		}
		return strResult.toString();
	}

	public static String generateDataFormatInManyRow(String strToGenerateFormat, String mfID, HashMap hFieldProp) {

		try {
			// Only fields whose mfID maps to "JMON" in hFieldProp are formatted; all others are
			// returned unchanged.
			if (hFieldProp.containsKey(mfID) && "JMON".equalsIgnoreCase((String) hFieldProp.get(mfID))) {
				logger.debug("before - strToGenerateFormat -> " + strToGenerateFormat);
				// Example: "1234" becomes "1234.00" and formats to "1,234.00". "0.5" formats to
				// ".50", which the next step turns into "0.50". If parsing fails, the error is
				// logged and the string is returned as it stood, including any ".00" already
				// appended.
				if (strToGenerateFormat.indexOf('.') == -1) {
					strToGenerateFormat += ".00";
				}
				strToGenerateFormat = new DecimalFormat("#,###.00").format(Double.parseDouble(strToGenerateFormat));
				if (strToGenerateFormat.startsWith(".")) {
					strToGenerateFormat = "0" + strToGenerateFormat;
				}
				logger.debug("after - strToGenerateFormat -> " + strToGenerateFormat);
			}

		} catch (Exception e) {
			logger.error("MasterUtil", e);
		}

		return strToGenerateFormat;
	}

	/**
	 * Escapes the five characters that can close a quoted attribute or open markup, so the result
	 * fits both attribute values and element text. A null value throws.
	 */
	private static String escapeHtml(String value) {
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	public static String cleanDataFormat(String data, String objProperty) {
		try {
			if ("JMON".equalsIgnoreCase(objProperty)) {
				// Removes the grouping commas the JMON formatting adds, so "1,234.00" becomes
				// "1234.00". For other properties the data is returned unchanged.
				data = data.replaceAll(",", "");
			}
		} catch (Exception e) {
			logger.error("MasterUtil", e);
		}
		return data;
	}

}
