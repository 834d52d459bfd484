/*
 * Answers an AJAX request for the listboxes that depend on one parent field, rebuilding their HTML
 * from the module's form state kept in the session. doGet collects the fields that declare
 * dependencies and indexes them. For each field that depends on the request's parentid, it reads
 * the current parent values from request parameters and fetches rows through
 * MasterUtil.getListboxValue. It then renders either a select element or a themed listbox. Every
 * rendered fragment ends with the |END| marker, and all fragments go out in one response;
 * doGet_back instead renders a single field picked by the mfid parameter through findModuleFieldM.
 */
package com.master.servlet;

import com.syvaza.display.FT003_ProSilverObjUtil;
import com.syvaza.feature.ExtendFeature;
import com.quanelia.j2ee.pattern.util.DisplayFormatUtil;
import com.quanelia.j2ee.pattern.util.MessageResourceUtil;
import com.master.dao.MasterDAO;
import com.master.dao.MasterDAOFactory;
import com.master.form.MasterFormHandler;
import com.master.model.DependencyFieldM;
import com.master.model.DynaListPropM;
import com.master.model.DynaListValueM;
import com.master.model.ModuleFieldM;
import com.master.model.PopupPropM;
import com.master.util.MasterUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * Servlet implementation class DependencyServlet
 */
public class DependencyServlet extends HttpServlet implements Servlet{

	private static final transient Logger logger = Logger.getLogger(DependencyServlet.class);
	/**
	 * @see HttpServlet#doGet(HttpServletRequest request, HttpServletResponse
	 *      response)
	 */
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		try{
			// The encoding must be set before any parameter is read, or values would be decoded
			// with the container default.
			request.setCharacterEncoding("UTF-8");
			response.setContentType("text/xml;charset=UTF-8");
			response.setHeader("Cache-Control", "no-cache");
			String entityID = (String)request.getSession().getAttribute("entityID");
			StringBuffer strResult = new StringBuffer();
			String moduleID = request.getParameter("modulename");
			String strFieldID = request.getParameter("parentid");
			String schemaName = MasterUtil.getDynamicSchema(request);
			MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID, schemaName);
			
			// The form handler is stored in the session under the module name plus "_session"; if
			// it is missing, the resulting NullPointerException is caught below and answered with
			// HTTP 500.
			MasterFormHandler form = (MasterFormHandler) request.getSession().getAttribute(moduleID + "_session");
			HashMap hkeyOfTable = new HashMap();
			// Key values of the current record are loaded only in UPDATE mode; fields whose ID
			// appears among them are later rendered disabled.
			if("UPDATE".equalsIgnoreCase(form.getProcessMode())){
				hkeyOfTable = form.getHKeysValueOfTable();
			}
			
			Vector vResult = form.getVMasterModelMs();
			Vector vAllDependency = new Vector();
			// Only fields with at least one dependency are kept, so no other field can be
			// refreshed by this request.
			for(int i=0;i<vResult.size();i++){
				ModuleFieldM prmModuleFieldM = (ModuleFieldM)vResult.get(i);
				if(prmModuleFieldM.getVDependencyFields().size() > 0){
					vAllDependency.addElement(prmModuleFieldM);
				}
			}
			
			// fieldDepenHashMap maps a parent field ID to the mfIDs recorded on the dependencies
			// that name it, mfIDDepenHashMap maps such an mfID to its parent field IDs, and
			// mfIDHashMap resolves an mfID back to its ModuleFieldM.
			HashMap fieldDepenHashMap = new HashMap();
			HashMap mfIDHashMap = new HashMap();
			HashMap mfIDDepenHashMap = new HashMap();
			
			for(int i=0;i<vAllDependency.size();i++){
				ModuleFieldM prmModuleFieldM = (ModuleFieldM)vAllDependency.get(i);
				// moduleID is overwritten for each field, so the DAO calls and handler names below
				// use the module of the last field with dependencies, not the request parameter.
				moduleID = prmModuleFieldM.getModuleID();
				Vector vDependency = prmModuleFieldM.getVDependencyFields();
				mfIDHashMap.put(prmModuleFieldM.getMfID(), prmModuleFieldM);
				
				for(int j=0;j<vDependency.size();j++){
					DependencyFieldM dependencyM = (DependencyFieldM)vDependency.get(j);	
					// Repeated entries are not merged: a dependency listed twice adds its ID
					// twice.
					if(mfIDDepenHashMap.containsKey(dependencyM.getMfID())){
						Vector vFieldIDs = (Vector)mfIDDepenHashMap.get(dependencyM.getMfID());
						vFieldIDs.addElement(dependencyM.getFieldID());
					}else{
						Vector vFieldIDs = new Vector();
						vFieldIDs.addElement(dependencyM.getFieldID());
						mfIDDepenHashMap.put(dependencyM.getMfID(), vFieldIDs);
					}
					if(fieldDepenHashMap.containsKey(dependencyM.getFieldID())){
						Vector vmfIDs = (Vector)fieldDepenHashMap.get(dependencyM.getFieldID());
						vmfIDs.addElement(dependencyM.getMfID());
					}else{
						Vector vmfIDs = new Vector();
						vmfIDs.addElement(dependencyM.getMfID());
						fieldDepenHashMap.put(dependencyM.getFieldID(), vmfIDs);
					}
				}
			}
			
			// The parentid must be a known parent; otherwise vmfIDs is null, the loop throws, and
			// the catch block sends HTTP 500.
			Vector vmfIDs = (Vector)fieldDepenHashMap.get(strFieldID);
			logger.debug("vmfIDs====>"+vmfIDs);
			for(int e=0;e<vmfIDs.size();e++){
				String mfID = (String)vmfIDs.get(e);
				
				HashMap storeHashMap = form.getStoreHashMap();
				// Only the first value in the store map's iteration order is used as the current
				// record; with an empty store, hShowRecords stays empty and no saved value is
				// available.
				ArrayList aValues = new ArrayList(storeHashMap.values());
				HashMap hShowRecords = new HashMap();
				
				logger.debug("aValues===>"+aValues);
				if (aValues.size() != 0) {
					hShowRecords = (HashMap) aValues.get(0);
				}
				logger.debug("hShowRecords===>"+hShowRecords);
				ModuleFieldM prmModuleFieldM = (ModuleFieldM)mfIDHashMap.get(mfID);
				
				Vector vDependencys = prmModuleFieldM.getVDependencyFields();
				HashMap hAllObj = form.getHAllobjects();
				HashMap hFieldProps = (HashMap) hAllObj.get(prmModuleFieldM.getObjType());
				Object obj = hFieldProps.get(prmModuleFieldM.getMfID());
				DynaListPropM prmDynaListPropM = new DynaListPropM();
				// Popup fields are skipped entirely and produce no fragment or |END| marker; any
				// other property object is cast to DynaListPropM.
				if (PopupPropM.class != obj.getClass()) {// Dynamic Listbox
					prmDynaListPropM = (DynaListPropM) obj;

					HashMap hParamValue = new HashMap();
					String fieldValue = null;
					for (int i = 0; i < vDependencys.size(); i++) {
						DependencyFieldM prmDependencyFieldM = (DependencyFieldM) vDependencys.get(i);
						// Parent values come from request parameters named after each dependency
						// field ID; an absent parameter stores null.
						fieldValue = request.getParameter(prmDependencyFieldM.getFieldID());
						logger.debug("arg0.getParameter(prmDependencyFieldM.getFieldID()" + request.getParameter(prmDependencyFieldM.getFieldID())+" fieldValue(unicode) :"+fieldValue);
						hParamValue.put(prmDependencyFieldM.getFieldID(), fieldValue);
					}
					// A fresh DynaListPropM copies only the four query properties, so dependency
					// values put on it leave the definition held in the session unchanged.
					DynaListPropM listdata = new DynaListPropM();
					listdata.setColumnShow(prmDynaListPropM.getColumnShow());
					listdata.setColumnValue(prmDynaListPropM.getColumnValue());
					listdata.setConditionValue(prmDynaListPropM.getConditionValue());
					listdata.setTableName(prmDynaListPropM.getTableName());
					String value = (String) hShowRecords.get(prmModuleFieldM.getFieldID());
					logger.debug("value====>"+value);
					Vector vkeyParam = new Vector(hParamValue.keySet());
					
					String strReplace = "";
					
					for (int i=0; i<vkeyParam.size(); i++) {
						String strKey = (String) vkeyParam.get(i);
						logger.debug("strKey value -> " + strKey + " : " + hParamValue.get(strKey));
						
						// A null value or the literal string "undefined" becomes an empty string.
						strReplace = (null!=hParamValue.get(strKey) && !"undefined".equals(hParamValue.get(strKey))?((String) hParamValue.get(strKey)):"");
						logger.debug("strReplace -> " + strReplace);
						// the DAO binds the value as a parameter in place of &FIELD
						listdata.getHDependencyValues().put(strKey, strReplace);
					} 
					
					MasterUtil.getInstance();
					Vector vDynaListValeM = MasterUtil.getListboxValue(listdata, entityID, request);
					
					Vector vDependencyFields = prmModuleFieldM.getVDependencyFields();
					String strFunction = "";
					// set dependency function
					for (int i = 0; i < vDependencyFields.size(); i++) {
						DependencyFieldM prmDependencyFieldM = (DependencyFieldM) vDependencyFields.get(i);
						logger.debug("vDependencyFields : prmDependencyFieldM.getFieldID()==>" + prmDependencyFieldM.getFieldID());
						// The query uses only moduleID and this field's ID, so every pass gives
						// the same answer; a non-empty result sets a handler such as onchange =
						// "EMPdependencyactionDEPT()" for module EMP and field DEPT.
						Vector fieldIDs = dao.getFieldIDDependency(moduleID, prmModuleFieldM.getFieldID());
						if (fieldIDs.size() > 0) {
							strFunction = " onchange = \"" + moduleID +"dependencyaction" + prmModuleFieldM.getFieldID() +"()\" ";
						}
					}
					String strDisable = "";
					// A field that is part of the record key in UPDATE mode gets the disabled
					// attribute.
					Object objDisable = hkeyOfTable.get(prmModuleFieldM.getFieldID()); 
					if(objDisable != null){
						strDisable = " disabled=\"disabled\"";
						logger.debug("displayTag disabled====>"+obj);
					}

					/* Feature Control New Theme */
					ExtendFeature.getInstance();
					// The NEW_DYNAMIC feature flag chooses between the select built inline here
					// and the themed listbox from FT003_ProSilverObjUtil.
					boolean divTheme = ExtendFeature.useFeature("NEW_DYNAMIC");
					if(!divTheme){
						strResult.append(" <select class=\"listboxtype\" name =\""+prmModuleFieldM.getFieldID() + "\""+strFunction+strDisable);

						strResult.append(DisplayFormatUtil.displayHTML(prmDynaListPropM.getSourceTag()));
						logger.debug("form.getProcessMode()>>>>"+form.getProcessMode());
						// Outside SEARCH mode, a condition-tab field also gets a conditionTabAjax
						// onchange after the source-tag attributes.
						if(prmModuleFieldM.isConditionTabFlag() && !(form.getProcessMode().equals("SEARCH") ) ) {
							strResult.append(" onchange=\"conditionTabAjax(this,'" + prmModuleFieldM.getMfID() + "');\" ");
						}
						strResult.append(	" > \n" );
						// The first option always has an empty value and is labelled from the
						// WORDING.DEFAULT_LISTBOX message key.
						strResult.append( " <option value=\"\" >"+ MessageResourceUtil.getTextDescription(request,"WORDING.DEFAULT_LISTBOX") +"</option> ");
						DynaListValueM prmDynaListValueM = null;
						for (int i = 0; i < vDynaListValeM.size(); i++) {
							prmDynaListValueM = (DynaListValueM) vDynaListValeM.get(i);
							strResult.append("<option value=\"" + prmDynaListValueM.getValue() + "\"");
							// With a saved value, or with other than exactly one row, only the row
							// equal to the saved value (ignoring case) is selected; with no saved
							// value and exactly one row, that row is selected automatically. For
							// example, one row with a null value is selected, while two rows with
							// a null value leave none selected.
							if((value != null && !value.equals("")) || (vDynaListValeM.size() != 1)){
								if (value != null && prmDynaListValueM.getValue().equalsIgnoreCase(value)) {
									strResult.append( " selected=\"selected\"  ");
								} 
							} else {
								strResult.append( " selected=\"selected\"  ");
							}
							strResult.append( " > ");
							strResult.append( prmDynaListValueM.getShowValue()+ "</option>\n");
						}
						strResult.append( "</select>");
					} else {
						// New theme dynamic listbox
						strResult.append( FT003_ProSilverObjUtil.dynamicListbox(prmModuleFieldM, prmDynaListPropM, strDisable, request, entityID, vDynaListValeM, value, form.getProcessMode()));	
					}
					// The |END| marker separates each field's fragment from the next in the single
					// response body.
					strResult.append("|END|");
				}
			}
			logger.debug(strResult.toString());
			// If every dependent field is a popup, the body written here is empty.
			response.getWriter().print(strResult.toString());
		}catch(Exception e){
			logger.error("DependencyServlet",e);
			// sendError works only before output is committed; after that, the error is only
			// logged.
			if (!response.isCommitted()) {
				response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			}
		}
	}

	/**
	 * Renders the one listbox named by the mfid parameter, with no popup check before the
	 * DynaListPropM cast and no single-row auto-selection.
	 */
	protected void doGet_back(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		try{
			
			String entityID = (String)request.getSession().getAttribute("entityID");
			String schemaName = MasterUtil.getDynamicSchema(request);
			MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID, schemaName);
			
			request.setCharacterEncoding("UTF-8");
			response.setContentType("text/xml;charset=UTF-8");
			response.setHeader("Cache-Control", "no-cache");
			StringBuffer strResult = new StringBuffer();
			String module = request.getParameter("modulename");
			
			MasterFormHandler form = (MasterFormHandler) request.getSession().getAttribute(module + "_session");
			HashMap storeHashMap = form.getStoreHashMap();
			ArrayList aValues = new ArrayList(storeHashMap.values());
			HashMap hShowRecords = new HashMap();
			if (aValues.size() != 0) {
				hShowRecords = (HashMap) aValues.get(0);
			}
			// findModuleFieldM returns null when no field matches; the next line then throws, and
			// the exception is only logged.
			ModuleFieldM prmModuleFieldM = findModuleFieldM(form.getVMasterModelMs(), request
					.getParameter("mfid"));
			
			Vector vDependencys = prmModuleFieldM.getVDependencyFields();
			HashMap hAllObj = form.getHAllobjects();
			HashMap hFieldProps = (HashMap) hAllObj.get(prmModuleFieldM.getObjType());
			Object obj = hFieldProps.get(prmModuleFieldM.getMfID());
			DynaListPropM prmDynaListPropM = (DynaListPropM) obj;
			
			HashMap hParamValue = new HashMap();
			for (int i = 0; i < vDependencys.size(); i++) {
				DependencyFieldM prmDependencyFieldM = (DependencyFieldM) vDependencys.get(i);
				logger.debug("arg0.getParameter(prmDependencyFieldM.getFieldID()" + request.getParameter(prmDependencyFieldM.getFieldID()));
				hParamValue.put(prmDependencyFieldM.getFieldID(), request.getParameter(prmDependencyFieldM.getFieldID()));
			}
			DynaListPropM listdata = new DynaListPropM();
			listdata.setColumnShow(prmDynaListPropM.getColumnShow());
			listdata.setColumnValue(prmDynaListPropM.getColumnValue());
			listdata.setConditionValue(prmDynaListPropM.getConditionValue());
			listdata.setTableName(prmDynaListPropM.getTableName());
			
			String value = (String) hShowRecords.get(prmModuleFieldM.getFieldID());
			
			Vector vkeyParam = new Vector(hParamValue.keySet());
			
			String strReplace = "";
			
			for (int i=0; i<vkeyParam.size(); i++) {
				String strKey = (String) vkeyParam.get(i);
				
				logger.debug("strKey value -> " + strKey + " : " + hParamValue.get(strKey));
				
				// A null value or the literal string "undefined" becomes an empty string here too.
				strReplace = (null!=hParamValue.get(strKey) && !"undefined".equals(hParamValue.get(strKey))?((String) hParamValue.get(strKey)):"");
				logger.debug("strReplace -> " + strReplace);
				// the DAO binds the value as a parameter in place of &FIELD
				listdata.getHDependencyValues().put(strKey, strReplace);
			} 
			
			MasterUtil.getInstance();
			Vector vDynaListValeM = MasterUtil.getListboxValue(listdata, entityID, request);

			Vector vDependencyFields = prmModuleFieldM.getVDependencyFields();
			String strFunction = "";
			// set dependency function
			for (int i = 0; i < vDependencyFields.size(); i++) {
				DependencyFieldM prmDependencyFieldM = (DependencyFieldM) vDependencyFields.get(i);
				// Every downstream field ID returned by the DAO gets its own call; for example,
				// IDs A and B give onchange = "XdependencyactionA();XdependencyactionB();" for
				// module X.
				Vector fieldIDs = dao.getFieldIDDependency(module, prmModuleFieldM.getFieldID());
				String strCalls = "";
				for (int b = 0; b < fieldIDs.size(); b++) {
					strCalls = strCalls + module+"dependencyaction" +fieldIDs.get(b) +"();";
				}
				if (fieldIDs.size() > 0) {
					strFunction = " onchange = \"" + strCalls + "\" ";
				}
			}
			strResult.append(" <select name =\""+prmModuleFieldM.getFieldID() + "\"" + strFunction);

			strResult.append(DisplayFormatUtil.displayHTML(prmDynaListPropM.getSourceTag()));
			strResult.append(	" > \n" );
			strResult.append( " <option value=\"\" >"+ MessageResourceUtil.getTextDescription(request,"WORDING.DEFAULT_LISTBOX") +"</option> ");
			for (int i = 0; i < vDynaListValeM.size(); i++) {
				DynaListValueM prmDynaListValueM = (DynaListValueM) vDynaListValeM.get(i);
				strResult.append("<option value=\"" + prmDynaListValueM.getValue() + "\"");
				// Only a case-insensitive match with the saved value is marked selected.
				if (value != null && prmDynaListValueM.getValue().equalsIgnoreCase(value)) {
					strResult.append( " selected=\"selected\"  ");
				}
				strResult.append( " > ");
				strResult.append( prmDynaListValueM.getShowValue()+ "</option>\n");
			}

			// A single fragment is written, with no |END| marker.
			response.getWriter().print(strResult.toString());
		}catch(Exception e){
			// Failures are only logged, so the client gets whatever was written so far, possibly
			// an empty body.
			logger.error("DependencyServlet",e);
		}
	}
	
	/**
	 * Linear search by mfID that ignores case. It returns null when nothing matches, and also when
	 * the list or an entry's mfID is null, because the resulting exception is caught and logged.
	 */
	private ModuleFieldM findModuleFieldM(Vector vModuleFieldMs, String mfid) {
		try {
			for (int i = 0; i < vModuleFieldMs.size(); i++) {
				ModuleFieldM moduleFieldM = (ModuleFieldM) vModuleFieldMs.get(i);
				if (moduleFieldM.getMfID().equalsIgnoreCase(mfid)) {
					return moduleFieldM;
				}
			}
			return null;
		} catch (Exception e) {
			logger.error("DependencyServlet",e);
			return null;
		}
	}
	
}
