package com.master.util;
import com.syvaza.flashchart.model.PieChartM;
import com.master.dao.MasterDAO;
import com.master.dao.MasterDAOFactory;
import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.model.DependencyFieldM;
import com.master.model.EntityM;
import com.master.model.EntitySchemaM;
import com.master.model.EntityTabM;
import com.master.model.ModuleFieldM;
import com.master.model.ModuleM;
import com.master.model.SuggestBoxPropM;
import com.master.model.TabM;
import com.master.model.TabMouleM;
import com.profile.model.MasterUserM;

import java.math.BigDecimal;
import java.sql.Date;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class MasterUtil {

	private static final transient Logger logger = Logger.getLogger(MasterUtil.class);

	public static void mapManualLoadUpdateBackSession(HashMap resultToDBHashMap, HttpServletRequest request, EntityFormHandler form, EntityM entityM, EntityTabM entityTab, MasterUserM masterUserM, HashMap hTabM, String currentTab) {
		try {
			String schemaName = getDynamicSchema(request);
			MasterDAO dao = MasterDAOFactory.getMasterDAO(entityM.getEntityID(), schemaName);
			TabM tabM = dao.loadTabM(entityTab.getTabID(), entityM.getEntityID(),masterUserM);
			hTabM.put(entityTab.getTabID(), tabM);
			Vector vtabModuleMs = tabM.getTabModuleMs();
			
			for (int j = 0; j < vtabModuleMs.size(); j++) {
				TabMouleM tabModuleM = (TabMouleM) vtabModuleMs.get(j);
				ModuleM moduleM = dao.loadDatafromModule(tabModuleM.getModuleID());
				if (("MAIN".equalsIgnoreCase(tabModuleM.getRelationType())) || ("ONE".equalsIgnoreCase(tabModuleM.getRelationType()))) {
					if(tabM.getTabID().equalsIgnoreCase(currentTab)||(!entityM.isLoadTab())||(entityM.isLoadTab()&&entityTab.isLoadTabDefault())){
						MasterFormHandler moduleform = (MasterFormHandler) request.getSession().getAttribute(moduleM.getModuleID() + "_session");
						Vector vProcess = new Vector();
						HashMap hProcess = new HashMap();
						HashMap hStoreData = new HashMap();
						if (resultToDBHashMap != null) {
							vProcess = (Vector) resultToDBHashMap.get(tabModuleM.getModuleID());
						}
						if (vProcess != null && vProcess.size() > 0) {
							hProcess = (HashMap) vProcess.get(0);
						}
						if (hProcess != null) {
							hStoreData = (HashMap) hProcess.get("UPDATE");
						}
						if (hStoreData == null) {
							hStoreData = new HashMap();
						}
						moduleform.setStoreHashMap(hStoreData);
						form.getResultToDBHashMap().put(tabModuleM.getModuleID(), vProcess);
					}
				} else if (("MANY".equalsIgnoreCase(tabModuleM.getRelationType())) || ("ATTACHED".equalsIgnoreCase(tabModuleM.getRelationType())) 
						|| ("LIST".equalsIgnoreCase(tabModuleM.getRelationType()))) {
					if (tabM.getTabID().equalsIgnoreCase(currentTab)||(!entityM.isLoadTab())||(entityM.isLoadTab()&&entityTab.isLoadTabDefault())) {
						MasterFormHandler moduleform = (MasterFormHandler) request.getSession().getAttribute(moduleM.getModuleID() + "_session");
						Vector vProcess = new Vector();
						if (resultToDBHashMap != null) {
							vProcess = (Vector) resultToDBHashMap.get(tabModuleM.getModuleID());
						}
						if (vProcess == null) {
							vProcess = new Vector();
						}
						mappingCheckBoxMany(moduleform, vProcess, entityM.getEntityID(), request);
						moduleform.setStoreActionList(vProcess);
						form.getResultToDBHashMap().put(tabModuleM.getModuleID(), vProcess);
					}
				}
			}
		} catch (Exception e) {
			logger.error("ERROR",e);
		}
	}
	
	public static String getJndiName(HttpServletRequest request){
		try {
			 return (String) request.getSession().getAttribute("JNDI_NAME");
		} catch (Exception e) {
			logger.error("ERROR",e);
			return "";
		}
	}

	public static String getDynamicSchema(HttpServletRequest request){
		try {
			 return (String) request.getSession().getAttribute("DYNAMIC_SCHEMA");
		} catch (Exception e) {
			logger.error("ERROR",e);
			return null;
		}
	}
	
	public static void setDynamicSchema(HttpServletRequest request, String schemaName) {
		request.getSession().setAttribute("DYNAMIC_SCHEMA", schemaName);
	}

	public static void delDynamicSchema(HttpServletRequest request) {
		 request.getSession().removeAttribute("DYNAMIC_SCHEMA");
	}

	public static String generateCustomStyleByRequest( HttpServletRequest request) {
		String entityID = (String)request.getSession().getAttribute("entityID");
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
		return generateCustomStyle(null, form, MasterForm, MasterForm.getProcessMode());
	}

	public static Vector getSuggestboxValue(SuggestBoxPropM prmSuggestPropM, String entityID, HttpServletRequest request) {
		Vector result = new Vector();
		try {
			String schemaName = getDynamicSchema(request);
			EntitySchemaM entitySchemaM = findEntitySchemaData(entityID, schemaName);
			MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID, schemaName);

			if (null == schemaName || "".equalsIgnoreCase(schemaName)) {
				schemaName = entitySchemaM.getScheMaName();
			}

			if (schemaName != null && !"".equals(schemaName)) {
				schemaName =  schemaName + ".";
			} else {
				schemaName = "";
			}

			logger.debug("schemaName==>" + schemaName);

			StringBuffer str = new StringBuffer();
			str.append(" select ");
			str.append(prmSuggestPropM.getColumnValue() + " as value , ");
			str.append(prmSuggestPropM.getColumnShow() + " as name ");
			str.append(" from " + schemaName + prmSuggestPropM.getTableName());
			if (prmSuggestPropM.getConditionValue() != null && !"".equalsIgnoreCase(prmSuggestPropM.getConditionValue())) {
				str.append(" where " + prmSuggestPropM.getConditionValue());
			}
			MasterUtil.getInstance();
			String jndiName = getJndiName(request);
			result = dao.loadDataSuggestListFromSQL(str.toString(), prmSuggestPropM, jndiName);
		} catch (Exception e) {
			logger.error("MasterUtil getSuggestboxValue", e);
		}
		return result;

	}
	
	public static HashMap getPieChartValue(PieChartM pieM, String entityID, HttpServletRequest request, HashMap objValue, ModuleFieldM prmModuleFieldM) {
		HashMap result = new HashMap();
		try {
			String schemaName = getDynamicSchema(request);
			EntitySchemaM entitySchemaM = findEntitySchemaData(entityID, schemaName);
			MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID, schemaName);
			if (null == schemaName || "".equalsIgnoreCase(schemaName)) {
				schemaName = entitySchemaM.getScheMaName();
			}

			if (schemaName != null && !"".equals(schemaName)) {
				schemaName =  schemaName + ".";
			} else {
				schemaName = "";
			}

			logger.debug("schemaName==>" + schemaName);

			StringBuffer str = new StringBuffer();
			str.append(" select ");
			str.append(pieM.getDataFieldName() + ",");
			str.append(pieM.getDescFieldName());
			str.append(" from " + schemaName + pieM.getTableName());
			if (pieM.getConditionValue() != null && !"".equalsIgnoreCase(pieM.getConditionValue())) {
				String condition = pieM.getConditionValue();
				// "&fieldID" placeholders in the condition take the values of the dependency fields
				if(prmModuleFieldM.getVDependencyFields().size()!=0 &&pieM.getConditionValue().indexOf("&")!=-1){
					pieM.getConditionValue();
					Vector vDependency = prmModuleFieldM.getVDependencyFields();
					for (int j = 0; j < vDependency.size(); j++) {
						DependencyFieldM dependencyM = (DependencyFieldM) vDependency.get(j);
						ArrayList aValues = new ArrayList(objValue.values());
						if (aValues != null && aValues.size() > 0) {
							HashMap hObjValue = (HashMap) aValues.get(0);
							logger.debug("hObjValue=====>" + hObjValue);
							String strValue = (String) hObjValue.get(dependencyM.getFieldID());
							if (strValue == null) {
								strValue = "";
							}

							condition = bindConditionValue(condition, "&" + dependencyM.getFieldID(), strValue);
						}
					}
				}
				str.append(" where " + condition);
			}
			if(pieM.getOrderBy()!=null && !"".equalsIgnoreCase(pieM.getOrderBy())){
				str.append(" ORDER BY ").append(pieM.getOrderBy());
			}
			MasterUtil.getInstance();
			String jndiName = getJndiName(request);
			result = dao.loadDataPieChartFromSQL(str.toString(), pieM, jndiName);
		} catch (Exception e) {
			logger.error("MasterUtil getSuggestboxValue", e);
		}
		return result;
	}	

	private static String bindConditionValue(String condition, String placeholder, String value) {
		String escaped = value.replace("'", "''");
		StringBuffer sb = new StringBuffer();
		int from = 0;
		int idx;
		while ((idx = condition.indexOf(placeholder, from)) != -1) {
			sb.append(condition.substring(from, idx));
			int quotes = 0;
			for (int i = 0; i < idx; i++) {
				if (condition.charAt(i) == '\'') {
					quotes++;
				}
			}
			if (quotes % 2 == 1) {
				sb.append(escaped);
			} else if (value.matches("-?\\d+(\\.\\d+)?")) {
				sb.append(value);
			} else {
				sb.append('\'').append(escaped).append('\'');
			}
			from = idx + placeholder.length();
		}
		sb.append(condition.substring(from));
		return sb.toString();
	}

	public static boolean isNumeric(String str) {
		NumberFormat formatter = NumberFormat.getInstance();
		ParsePosition pos = new ParsePosition(0);
		formatter.parse(str, pos);
		return str.length() == pos.getIndex();
	}
	
	public static boolean atLeastOneValue(HashMap field) {
		boolean result = false;
		Object key;
		Iterator it = field.keySet().iterator();
		while(it.hasNext()){
			key = it.next();
			Object value = field.get(key);
			logger.debug("value : " + value);
			if(null != value) {
				logger.debug("value.getClass() : " + value.getClass());
				if(value.getClass().equals(String.class)){
					if(!"".equalsIgnoreCase(((String)value))){
						return true;
					}
				} else {
					return true;
				}
			}
		}
		
		
		return result;
	}
	public static boolean empty(String value) {
		return value == null || value.trim().equals("null") || value.length() == 0 || value.trim().length() == 0;
	}

	public static boolean empty(BigDecimal number) {
		return null == number;
	}

	public static boolean empty(Date date) {
		return null == date;
	}

	public static boolean empty(Vector vect) {
		return null == vect || vect.size() == 0 || vect.isEmpty();
	}

	public static boolean empty(HashMap hash) {
		return null == hash || hash.size() == 0 || hash.isEmpty();
	}

	public static boolean empty(ArrayList list) {
		return null == list || list.size() == 0 || list.isEmpty();
	}

}
