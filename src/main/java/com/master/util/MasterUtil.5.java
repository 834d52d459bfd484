package com.master.util;

import com.master.dao.MasterDAO;
import com.master.dao.MasterDAOFactory;
import com.master.model.DependencyFieldM;
import com.master.model.DynaListPropM;
import com.master.model.EntityRelationM;
import com.master.model.EntitySchemaM;
import com.master.model.ModuleActionM;
import com.master.model.ModuleFieldM;
import com.master.model.MultiSelListPropM;
import com.master.model.TabMouleM;
import com.profile.model.MasterUserM;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class MasterUtil {
	private static final transient Logger logger = Logger
			.getLogger( MasterUtil.class );

	/*******************************************************************************************
	 * Generate Javascript
	 ******************************************************************************************/
	public static String  generateJavaScript(ModuleFieldM  prmModuleFieldM ,HttpServletRequest  request){
		StringBuffer str = new StringBuffer();
		Vector vDependencyFields = prmModuleFieldM.getVDependencyFields();
		String moduleID = prmModuleFieldM.getModuleID();
		try{

			str.append("<script language=\"javascript\" >\n");
			for(int i=0;i<vDependencyFields.size();i++){
				DependencyFieldM dependencyM = (DependencyFieldM)vDependencyFields.get(i);
				str.append(" window.document.masterForm."+dependencyM.getFieldID()+".onchange = "+moduleID+"dependencyaction"+prmModuleFieldM.getFieldID()+";\n");
			}
			str.append(" function "+moduleID+"dependencyaction"+prmModuleFieldM.getFieldID()+"() { \n");
			// Get Obj ID
			StringBuffer tempStrBuff = new StringBuffer();
			for(int k=0;k<vDependencyFields.size();k++){
				DependencyFieldM dependencyM = (DependencyFieldM)vDependencyFields.get(k);
				str.append("var obj"+dependencyM.getFieldID()+" = document.masterForm."+dependencyM.getFieldID()+".value;");
				tempStrBuff.append("&"+dependencyM.getFieldID()+"=\"+obj"+dependencyM.getFieldID());
				if((k+1)<vDependencyFields.size()){
					tempStrBuff.append("+\"");
				}
			}	
			str.append(" ajax(\""+request.getContextPath()+"/DependencyServlet?modulename="+prmModuleFieldM.getModuleID()+"&mfid="+prmModuleFieldM.getMfID()+tempStrBuff.toString()+", "+moduleID+prmModuleFieldM.getFieldID()+"dependencygetData); \n");

			// Declare SpanID
			str.append(" } \n");
			str.append(" function "+moduleID+prmModuleFieldM.getFieldID()+"dependencygetData(data) { \n");		
			str.append("var  obj"+prmModuleFieldM.getFieldID()+" = document.getElementById('"+moduleID+"dependencyspan"+prmModuleFieldM.getFieldID()+"'); ");
			str.append(" obj"+prmModuleFieldM.getFieldID()+".innerHTML = data; ");
			str.append(" } \n");
			str.append(" "+moduleID+"dependencyaction"+prmModuleFieldM.getFieldID()+"(); \n");
			str.append("</script>\n");
		}catch (Exception e) {
			logger.error("MasterUtil", e);
		}		
		return str.toString();
	}

	/*******************************************************************************************
	 * Get listbox value
	 ******************************************************************************************/
	public static Vector getListboxValue(DynaListPropM prmDynaListPropM , String entityID ,HttpServletRequest  request){
		Vector  result =new Vector();
		try{
			String schemaName = getDynamicSchema( request );
			EntitySchemaM entitySchemaM = MasterUtil.findEntitySchemaData(entityID, schemaName);
			MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID, schemaName);
			logger.debug("schemaName:" + schemaName + ":entitySchemaM.getScheMaName():" + entitySchemaM.getScheMaName());

			if (null == schemaName || "".equalsIgnoreCase(schemaName)) {
				schemaName=entitySchemaM.getScheMaName();
			}

			if (null != schemaName && false == "".equals(schemaName)) {
				schemaName = schemaName + ".";
			} else {
				schemaName = "" ;
			}
			logger.debug("schemaName==>" + schemaName);
			StringBuffer str = new StringBuffer();
			if(prmDynaListPropM.getTableName()!=null
					&& prmDynaListPropM.getTableName().trim().length()!=0
					|| prmDynaListPropM.getSqlCommand()==null
					|| prmDynaListPropM.getSqlCommand().trim().length()==0){
								
				str.append(" select ");
				str.append(prmDynaListPropM.getColumnValue() + " as value , ");
				str.append(prmDynaListPropM.getColumnShow() + " as name ");
				
				//Adding Alternate Descriptions
				if(null != prmDynaListPropM.getVAlternateDesc() && !prmDynaListPropM.getVAlternateDesc().isEmpty()){
					Vector vAlternateDesc = prmDynaListPropM.getVAlternateDesc();
					for(int i=0;i< vAlternateDesc.size();i++){
						str.append(" , " + vAlternateDesc.get(i) + " as " + vAlternateDesc.get(i) + " ");
					}
				}
				
				str.append(" from " + schemaName + prmDynaListPropM.getTableName());

				
				if(null!=prmDynaListPropM.getConditionValue() && !"".equalsIgnoreCase(prmDynaListPropM.getConditionValue())){
					str.append(" where " + prmDynaListPropM.getConditionValue());
				}
			}else{
				logger.debug("getListboxValue(DynaListPropM prmDynaListPropM, String entityID ,HttpServletRequest request)==> Using Global SQL command.");
				str.append(prmDynaListPropM.getSqlCommand());
			}

			MasterUtil inst = MasterUtil.getInstance();
			String jndiName = inst.getJndiName(request);

			result = dao.loadDataDynamicListFromSQL(str.toString() ,prmDynaListPropM ,jndiName);
		}catch (Exception e) {
			logger.error("MasterUtil getListboxValue", e);
		}
		return result;
	}

	

	public static Vector getListboxValue(DynaListPropM prmDynaListPropM , Vector vDependency  ,HttpServletRequest  request){
		Vector  result =new Vector();
		try{
			String entityID = (String)request.getSession().getAttribute("entityID");
			String schemaName = getDynamicSchema( request );
			EntitySchemaM entitySchemaM = MasterUtil.findEntitySchemaData(entityID, schemaName);
			MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID, schemaName);

			if (null == schemaName || "".equalsIgnoreCase(schemaName)) {
				schemaName = entitySchemaM.getScheMaName();
			}
			if (null != schemaName && false == "".equals(schemaName)) {
				schemaName = schemaName + ".";
			} else {
				schemaName = "";
			}

			StringBuffer str = new StringBuffer();
			if(prmDynaListPropM.getTableName()!=null
					&& prmDynaListPropM.getTableName().trim().length()!=0
					|| prmDynaListPropM.getSqlCommand()==null
					|| prmDynaListPropM.getSqlCommand().trim().length()==0){
				
				str.append(" select ");
				str.append(prmDynaListPropM.getColumnValue() + " as value , ");
				str.append(prmDynaListPropM.getColumnShow() + " as name ");
				
				//Adding Alternate Descriptions
				if(null != prmDynaListPropM.getVAlternateDesc() && !prmDynaListPropM.getVAlternateDesc().isEmpty()){
					Vector vAlternateDesc = prmDynaListPropM.getVAlternateDesc();
					for(int i=0;i< vAlternateDesc.size();i++){
						str.append(" , " + vAlternateDesc.get(i) + " as " + vAlternateDesc.get(i) + " ");
					}
				}
				
				str.append(" from " + schemaName + prmDynaListPropM.getTableName());

				String conditionStr = prmDynaListPropM.getConditionValue();
				for(int j=0;j<vDependency.size();j++){
					DependencyFieldM dependencyM = (DependencyFieldM)vDependency.get(j);
					String strValue = request.getParameter(dependencyM.getFieldID());
					// Escape quotes so request values cannot break out of SQL string literals
					if (null != strValue){
						strValue = strValue.replace("'", "''");
					}
					conditionStr = conditionStr.replaceAll("&"+dependencyM.getFieldID(),strValue);
				}
				if(null!=prmDynaListPropM.getConditionValue() && !"".equalsIgnoreCase(prmDynaListPropM.getConditionValue())){
					str.append(" where " + conditionStr);
				}
			}else{
				logger.debug("getListboxValue(DynaListPropM prmDynaListPropM ,Vector vDependency,HttpServletRequest request )==> Using Global SQL command.");
				String sqlCommand = prmDynaListPropM.getSqlCommand() ;
				for(int j=0;j<vDependency.size();j++){
					DependencyFieldM dependencyM = (DependencyFieldM)vDependency.get(j);
					String strValue = request.getParameter(dependencyM.getFieldID());
					// Escape quotes so request values cannot break out of SQL string literals
					if (null != strValue){
						strValue = strValue.replace("'", "''");
					}
					sqlCommand = sqlCommand.replaceAll("&"+dependencyM.getFieldID(),strValue);
				}
				
				str.append(sqlCommand);
			}
			
			MasterUtil inst = MasterUtil.getInstance();		
			String jndiName = inst.getJndiName(request);
			result = dao.loadDataDynamicListFromSQL(str.toString() ,prmDynaListPropM ,jndiName);			
		}catch (Exception e) {
			logger.error("MasterUtil getListboxValue", e);
		}

		return result;
	}
	
	public static Vector getListboxValue( DynaListPropM prmDynaListPropM , Vector vDependency  ,HashMap hValue, String entityID , HttpServletRequest  request){
		Vector  result =new Vector();
		try{
			logger.debug("<====getListboxValue====>");
			logger.debug("vDependency==>" + vDependency);
			logger.debug("hValue=====>" + hValue);

			String schemaName = getDynamicSchema( request );
			EntitySchemaM entitySchemaM = MasterUtil.findEntitySchemaData(entityID, schemaName);
			MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID, schemaName);

			if (null == schemaName || "".equalsIgnoreCase(schemaName)) {
				schemaName = entitySchemaM.getScheMaName();
			}
			if (null != schemaName && false == "".equals(schemaName)) {
				schemaName = schemaName + ".";
			} else {
				schemaName = "";
			}

			StringBuffer str = new StringBuffer();
			if(prmDynaListPropM.getTableName()!=null
					&& prmDynaListPropM.getTableName().trim().length()!=0
					|| prmDynaListPropM.getSqlCommand()==null
					|| prmDynaListPropM.getSqlCommand().trim().length()==0){
				str.append(" select ");
				str.append(prmDynaListPropM.getColumnValue() + " as value , ");
				str.append(prmDynaListPropM.getColumnShow() + " as name ");
				
				//Adding Alternate Descriptions
				if(null != prmDynaListPropM.getVAlternateDesc() && !prmDynaListPropM.getVAlternateDesc().isEmpty()){
					Vector vAlternateDesc = prmDynaListPropM.getVAlternateDesc();
					for(int i=0;i< vAlternateDesc.size();i++){
						str.append(" , " + vAlternateDesc.get(i) + " as " + vAlternateDesc.get(i) + " ");
					}
				}
				
				str.append(" from " + schemaName + prmDynaListPropM.getTableName());

				String conditionStr = prmDynaListPropM.getConditionValue();
				for(int j=0;j<vDependency.size();j++){
					DependencyFieldM dependencyM = (DependencyFieldM)vDependency.get(j);
					for (Object key: hValue.keySet()){
						if (!(((String)key).equalsIgnoreCase("MODULE_FIELD_KEY"))){

							HashMap hObjValue = (HashMap)hValue.get(key);
							logger.debug("hObjValue=====>" + hObjValue);

							String strValue = (String)hObjValue.get(dependencyM.getFieldID());
							if (null == strValue){
								strValue = "";
							}
							
							conditionStr = conditionStr.replaceAll("&"+dependencyM.getFieldID(),strValue);
						}
					}
				}
				if(null!=prmDynaListPropM.getConditionValue() && !"".equalsIgnoreCase(prmDynaListPropM.getConditionValue())){
					str.append(" where " + conditionStr);
				}
			}else{
				logger.debug("getListboxValue(DynaListPropM prmDynaListPropM ,Vector vDependency,HashMap hValue,String entityID , HttpServletRequest request )==> Using Global SQL command.");
				String sqlCommand = prmDynaListPropM.getSqlCommand() ;
				for(int j=0;j<vDependency.size();j++){
					DependencyFieldM dependencyM = (DependencyFieldM)vDependency.get(j);
					for (Object key: hValue.keySet()){
						if (!(((String)key).equalsIgnoreCase("MODULE_FIELD_KEY"))){
							HashMap hObjValue = (HashMap)hValue.get(key);
							logger.debug("hObjValue=====>" + hObjValue);		
							String strValue = (String)hObjValue.get(dependencyM.getFieldID());
							if (null == strValue){
								strValue = "";
							}
							sqlCommand = sqlCommand.replaceAll("&"+dependencyM.getFieldID(),strValue);
						}
					}
				}
				
				str.append(sqlCommand);
			}
			logger.debug("str SQL=====>" + str.toString());
			// Only run the query once every dependency placeholder has been replaced
			if(!str.toString().contains("&")){
				MasterUtil inst = MasterUtil.getInstance();		
				String jndiName = inst.getJndiName(request);
				result = dao.loadDataDynamicListFromSQL(str.toString(), prmDynaListPropM, jndiName);
			}
		}catch (Exception e) {
			logger.error("MasterUtil getListboxValue", e);
		}
		return result;
	}
	
	
	/*******************************************************************************************
	 * Get Multi Select List
	 ******************************************************************************************/
	public static Vector getMultiSelectListValue(MultiSelListPropM prmMultiSelListPropM , String entityID ,HttpServletRequest  request){
		Vector  result =new Vector();
		try{
			String schemaName = getDynamicSchema( request );
			EntitySchemaM entitySchemaM = MasterUtil.findEntitySchemaData(entityID, schemaName);
			MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID, schemaName);

			if (null == schemaName || "".equalsIgnoreCase(schemaName)) {
				schemaName = entitySchemaM.getScheMaName();
			}
			if (null != schemaName && false == "".equals(schemaName)) {
				schemaName = schemaName + ".";
			} else {
				schemaName = "";
			}
			logger.debug("schemaName==>" + schemaName);
			StringBuffer str = new StringBuffer();
			str.append(" select ");
			str.append(prmMultiSelListPropM.getColumnValue()+" as value , ");
			str.append(prmMultiSelListPropM.getColumnShow() +" as name ");
			
			//Adding Alternate Descriptions
			if(null != prmMultiSelListPropM.getvAlternateDesc() && !prmMultiSelListPropM.getvAlternateDesc().isEmpty()){
				Vector vAlternateDesc = prmMultiSelListPropM.getvAlternateDesc();
				for(int i=0;i< vAlternateDesc.size();i++){
					str.append(" , " + vAlternateDesc.get(i) + " as " + vAlternateDesc.get(i) + " ");
				}
			}
			
			str.append(" from " + schemaName +prmMultiSelListPropM.getTableName());
			if(null!=prmMultiSelListPropM.getConditionValue() && !"".equalsIgnoreCase(prmMultiSelListPropM.getConditionValue())){
				str.append(" where " + prmMultiSelListPropM.getConditionValue());
			}

			MasterUtil inst = MasterUtil.getInstance();
			String jndiName = inst.getJndiName(request);
			result = dao.loadDataMultiSelectListFromSQL(str.toString() ,prmMultiSelListPropM ,jndiName);
		}catch (Exception e) {
			logger.error("MasterUtil getListboxValue", e);
		}
		return result;
	}

	/*******************************************************************************************
	 * Get Multi Select List
	 ******************************************************************************************/
	public static Vector getMultiSelectListValue(MultiSelListPropM prmMultiSelListPropM , Vector vDependency  ,HashMap hValue, String entityID , HttpServletRequest  request,HashMap hmDefaultInsert, String processName){
		Vector  result =new Vector();
		try{
			String schemaName = getDynamicSchema( request );
			EntitySchemaM entitySchemaM = MasterUtil.findEntitySchemaData(entityID, schemaName);
			MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID, schemaName);
			schemaName = entitySchemaM.getScheMaName();
			if (null != schemaName && false == "".equals(schemaName)) {
				schemaName = schemaName + ".";
			} else {
				schemaName = "";
			}

			logger.debug("schemaName==>" + schemaName);
			StringBuffer str = new StringBuffer();
			str.append(" select ");
			str.append(prmMultiSelListPropM.getColumnValue()+" as value , ");
			str.append(prmMultiSelListPropM.getColumnShow() +" as name ");
			
			//Adding Alternate Descriptions
			if(null != prmMultiSelListPropM.getvAlternateDesc() && !prmMultiSelListPropM.getvAlternateDesc().isEmpty()){
				Vector vAlternateDesc = prmMultiSelListPropM.getvAlternateDesc();
				for(int i=0;i< vAlternateDesc.size();i++){
					str.append(" , " + vAlternateDesc.get(i) + " as " + vAlternateDesc.get(i) + " ");
				}
			}
			
			str.append(" from " + schemaName + prmMultiSelListPropM.getTableName());

			String conditionStr = prmMultiSelListPropM.getConditionValue();
			for(int j=0;j<vDependency.size();j++){
				DependencyFieldM dependencyM = (DependencyFieldM)vDependency.get(j);
				ArrayList aValues = new ArrayList(hValue.values());

				if(("UPDATE".equalsIgnoreCase(processName))||("SEARCH".equalsIgnoreCase(processName))){
					if (null != aValues && aValues.size() > 0){
						HashMap hObjValue = (HashMap)aValues.get(0);
						logger.debug("[UPDATE PROCESS] --- hObjValue=====> " + hObjValue);		
						String strValue = (String)hObjValue.get(dependencyM.getFieldID());
						if (null == strValue){
							strValue = "";
						}
						conditionStr = conditionStr.replaceAll("&"+dependencyM.getFieldID(),strValue);
					}

				}else{

					if (null != hmDefaultInsert){
						logger.debug("[INSERT PROCESS] --- hmDefaultInsert=====> " + hmDefaultInsert);

						if (null != hmDefaultInsert && hmDefaultInsert.size() > 0){				
							ArrayList keyDefaultInsert = new ArrayList(hmDefaultInsert.keySet());
							if (null != keyDefaultInsert && keyDefaultInsert.size() > 0){	

								for(int i =0;i<keyDefaultInsert.size();i++){
									String fieldName = (String)keyDefaultInsert.get(i);
									String fieldValue = (String)hmDefaultInsert.get(keyDefaultInsert.get(i));

									if (null != fieldName && (fieldName.equalsIgnoreCase(dependencyM.getFieldID()))){
										if (null == fieldValue){
											fieldValue = "";
										}
										logger.debug("conditionStr=====>" + conditionStr);
										conditionStr = conditionStr.replaceAll("&"+dependencyM.getFieldID(),fieldValue);
									}

								}				
							}
						}				
					}
				}
			}

			if(null!=prmMultiSelListPropM.getConditionValue() && !"".equalsIgnoreCase(prmMultiSelListPropM.getConditionValue())){
				str.append(" where " + conditionStr);
			}


			MasterUtil inst = MasterUtil.getInstance();
			String jndiName = inst.getJndiName(request);
			result = dao.loadDataMultiSelectListFromSQL(str.toString() ,prmMultiSelListPropM ,jndiName);
		}catch (Exception e) {
			logger.error("MasterUtil getListboxValue", e);
		}
		return result;

	}
	
	/*******************************************************************************************
	 * Get Path File Page From Module Pages
	 ******************************************************************************************/
	public static String getPathFileFromModulePages(ArrayList modulePages , String processMode){
		try{
			for(int i=0;i< modulePages.size();i++){
				ModuleActionM prmModuleActionM = (ModuleActionM)modulePages.get(i);

				if(prmModuleActionM.getProcessName().equalsIgnoreCase(processMode)){
					return prmModuleActionM.getFilePath();
				}
			}
			return "";
		}catch (Exception e) {
			logger.error("getPathFileFromModulePages", e);
			return "";
		}
	}

	/*******************************************************************************************
	 * Get Class Action From Module Actions
	 ******************************************************************************************/
	public static String  getClassActionFromModuleActions(ArrayList moduleActions , String processMode){
		try{
			logger.debug("processMode==>" + processMode);
			for(int i = 0; i < moduleActions.size(); i++){
				ModuleActionM prmModuleActionM = (ModuleActionM)moduleActions.get(i);
				logger.debug("prmModuleActionM.getProcessName()==>" + prmModuleActionM.getProcessName());
				if(prmModuleActionM.getProcessName().equalsIgnoreCase(processMode)){
					return prmModuleActionM.getClassAction();
				}
			}
			return "";
		}catch (Exception e) {
			logger.error("getClassActionFromModuleActions", e);
			return "";
		}
	}
	

	
	public static ModuleActionM getModuleActionFromModuleActions(ArrayList moduleActions, String processMode){
		try{
			for(int i=0;i< moduleActions.size();i++){
				ModuleActionM prmModuleActionM = (ModuleActionM)moduleActions.get(i);
				if(prmModuleActionM.getProcessName().equalsIgnoreCase(processMode)){
					return prmModuleActionM;
				};
			}
		}catch (Exception e) {
			logger.error("getClassActionFromModuleActions", e);
		}
		return new ModuleActionM();
	}
	

	
	public static Vector getEntityRelationFormParent(Vector vEntityRelation , String moduleParent){
		Vector result = new Vector();
		try{
			for(int i=0;i< vEntityRelation.size();i++){
				EntityRelationM prmEntityRelationM = (EntityRelationM)vEntityRelation.get(i);
				if(prmEntityRelationM.getModuleParent().equalsIgnoreCase(moduleParent)){
					result.addElement(prmEntityRelationM);
				}
			}
		}catch (Exception e) {
			logger.error("getClassActionFromModuleActions", e);
		}
		return result;
	}

	
	
	public static Vector  getEntityRelationFormChild(Vector vEntityRelation , String moduleChild){
		Vector result = new Vector();
		try{
			for(int i=0;i< vEntityRelation.size();i++){
				EntityRelationM prmEntityRelationM = (EntityRelationM)vEntityRelation.get(i);
				logger.debug("prmEntityRelationM.getModuleChild()===>" + prmEntityRelationM.getModuleChild());
				logger.debug("moduleChild===>" + moduleChild);
				if(prmEntityRelationM.getModuleChild().equalsIgnoreCase(moduleChild)){
					result.addElement(prmEntityRelationM);
				}				
			}
		}catch (Exception e) {
			logger.error("getClassActionFromModuleActions", e);
		}
		return result;
	}
	

	public static TabMouleM getModuleTabMain(Vector vEntityTabMs ,String entityID ,MasterUserM masterUserM){
		Vector result = new Vector();
		try{
			MasterDAO dao = MasterDAOFactory.getMasterDAO();
			return dao.findTabModuleMainByEnity(entityID);				
		}catch (Exception e) {
			logger.error("getClassActionFromModuleActions", e);
		}
		return new TabMouleM();		
	}
	
  
}
