package com.master.dao;

import com.syvaza.feature.FT024_AccessControl;
import com.syvaza.feature.FT029_DBPagingMany;
import com.syvaza.feature.FT030_LoadTabDefault;
import com.syvaza.rules.dao.ConditionDaoImpl;
import com.quanelia.j2ee.system.LoadXML;
import com.master.connection.ConnectionService;
import com.master.dao.exception.MasterDAOException;
import com.master.model.AccessConditionM;
import com.master.model.AccessControlM;
import com.master.model.EntityM;
import com.master.model.EntityTabM;
import com.master.util.MasterCacheUtil;
import com.master.util.ObjectCloner;
import com.master.util.userDetails.UserManagement;
import com.profile.model.MasterUserM;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

@SuppressWarnings({"unchecked","rawtypes"})
public abstract class MasterDatasourceDAOImpl extends ConnectionService implements MasterDAO {
	
	private static final transient Logger logger = Logger.getLogger(MasterDatasourceDAOImpl.class);
	
protected String schemaLocal = LoadXML.getLoadXML("EAFCoreMaster").getSchemaName();

	// Returns the entity with its tabs, filtered by checkHaveTabWithRoles for the given user; the
	// result of ObjectCloner.deepCopy is returned rather than the cached object itself.
	public EntityM loadEntityMAllTab( String entityID,  MasterUserM prmMasterUserM ) throws MasterDAOException{
		
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		logger.info("entityID "+ entityID);
		
		EntityM entityM = new EntityM();
		
		int count = 0;
		
		
		//Set Schema
		String schemaLocalName = this.schemaLocal;
		// A configured schema such as "X" makes table names "X.M_ENTITY"; a null or empty schema
		// leaves them unqualified.
		if( null != schemaLocalName && !"".equals(schemaLocalName) ){
			schemaLocalName = schemaLocalName+".";
		}else{
			schemaLocalName = "";
		}
		

		try{
			// Entities flagged with a condition tab are never served from cache; they are re-read
			// from the database on every call.
			if ( MasterCacheUtil.hEntity.containsKey(entityID) ) {
				EntityM prmEntityM = (EntityM)(MasterCacheUtil.hEntity.get(entityID));
				// Case cache
				if (!prmEntityM.isHisConditionTab())
				{
					return(EntityM)ObjectCloner.deepCopy(UserManagement.getInstance().checkHaveTabWithRoles(prmEntityM, prmMasterUserM));
				}
			}
			
			conn = getConnection(0);
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT ET.ENTITY_ID , ET.ENTITY_NAME,ETAB.SEQ ,ET.CREATE_BY AS ET_CREATE_BY ,");
			sql.append( " ET.CREATE_DATE AS ET_CREATE_DATE, ET.UPDATE_BY AS ET_UPDATE_BY, ET.UPDATE_DATE AS ET_UPDATE_DATE, " );
			sql.append( " ET.HISTORY_FLAG, ET.UNCREATE_USER, " );
			sql.append( " ETAB.TAB_ID, ETAB.TAB_CODE, ET.TEMPLATE_CODE, ET.THEME_CODE, ET.DEFAULT_SEARCH, " );
			sql.append( " ET.DEFAULT_INSERT ,ET.SHOW_CHECKBOX, ET.REQUIRE_WF, ET.WF_WQ, ET.DEFAULT_PTID, ET.HIDE_TAB, " );
			sql.append( " ET.VIEW_MODE_FLAG , ET.LOAD_TAB , ET.COPY_ALL_LIST , ET.SHOW_RADIOBOX , ET.UNSHOW_MULTIRESULT , ET.UNRS_DEF_SEARCH , ET.HIS_BUDDHIST_FLAG , ET.IS_TAB_CONDITION " );
			// Optional columns are selected only when their feature is on, so every read of
			// ACL_FLAG, DF_ACL_MODE, SAVE_PAGING_MANY or LOAD_TAB_DEFAULT below must sit behind
			// the same feature check, or the column lookup fails.
			if (FT024_AccessControl.getInstance().isFeatureUse())
			{
				sql.append( ", ET.ACL_FLAG") ;
				sql.append( ", ET.DF_ACL_MODE");
			}
			sql.append( ", ET.RS_DATE_FORMAT");
			sql.append( ", ET.RS_BUDDHIST_FLAG");
			if (FT029_DBPagingMany.getInstance().isFeatureUse())
			{
				sql.append( ", ET.SAVE_PAGING_MANY") ;
			}
			if (FT030_LoadTabDefault.getInstance().isFeatureUse())
			{
				sql.append( ", ETAB.LOAD_TAB_DEFAULT ");
			}
			
			// Inner join, so an entity with no tab rows returns nothing and is reported as not
			// found.
			sql.append( " FROM "+schemaLocalName+"M_ENTITY ET , "+schemaLocalName+"M_ENTITY_TAB ETAB " );
			sql.append( " WHERE ET.ENTITY_ID = ETAB.ENTITY_ID AND ET.ENTITY_ID = ? " );
			
			// One row per tab with the entity columns repeated; sorting by SEQ makes the first row
			// the first tab.
			sql.append( " ORDER BY ETAB.SEQ " );			
			String dsql = sql.toString();
			logger.info("sql>>>>>>>>>>>>  "+dsql);
			
			ps = conn.prepareStatement(dsql);
			int i = 1;
			
			ps.setString(i++,entityID);
			rs = ps.executeQuery();
			
			Vector vEntityTab = new Vector();
			EntityTabM entityTabM = null;
			while(rs.next()){
				// Entity-level fields, URLs, actions and access control are read only from the
				// first row, so those extra loads run once per entity.
				if( count == 0 ){
					entityM.setEntityID(rs.getString("ENTITY_ID"));
					entityM.setEntityName(rs.getString("ENTITY_NAME"));
					entityM.setCreateBy(rs.getString("ET_CREATE_BY"));
					
					if(rs.getTimestamp("ET_CREATE_DATE")!=null){
						entityM.setCreateDate(new java.sql.Date(rs.getTimestamp("ET_CREATE_DATE").getTime()));
					}
					
					entityM.setUpdateBy(rs.getString("ET_UPDATE_BY"));
					
					if(rs.getTimestamp("ET_UPDATE_DATE")!=null){
						entityM.setCreateDate(new java.sql.Date(rs.getTimestamp("ET_UPDATE_DATE").getTime()));
					}	
					
					entityM.setTemplateCode(rs.getString	 ("TEMPLATE_CODE"));
					entityM.setThemeCode(rs.getString("THEME_CODE"));
					
					entityM.setDefaultSearchFlag(rs.getString("DEFAULT_SEARCH"));
					entityM.setDefaultInsertFlag(rs.getString("DEFAULT_INSERT"));
					entityM.setEntityURLs(loadEntityURLM(entityID));
					if( "Y".equalsIgnoreCase(rs.getString("SHOW_CHECKBOX")) ){
						entityM.setShowCheckBox(true);
					}
						
					if( "Y".equalsIgnoreCase(rs.getString("REQUIRE_WF")) ){
						entityM.setRequireWFFlag(true);
					}
					
					if( "Y".equalsIgnoreCase(rs.getString("WF_WQ")) ){
						entityM.setWfWQ(true);
					}
					
					if( "Y".equalsIgnoreCase(rs.getString("HIDE_TAB")) ){
						entityM.setHideTab(true);
					}
					
					if( "Y".equalsIgnoreCase(rs.getString("VIEW_MODE_FLAG")) ){
						entityM.setViewModeFlag(true);
					}
					
					logger.debug("LOAD TAB"+rs.getString("LOAD_TAB"));
					
					if( "Y".equalsIgnoreCase(rs.getString("LOAD_TAB")) ){
						entityM.setLoadTab(true);
					}
					
					logger.debug("LOAD TAB 1"+entityM.isLoadTab());
					
					entityM.setDefaultPTID(rs.getString("DEFAULT_PTID"));
					if( "Y".equalsIgnoreCase(rs.getString("HISTORY_FLAG")) ){
						entityM.setHistoryFlag(true);
					}
					
					if( "Y".equalsIgnoreCase(rs.getString("UNCREATE_USER")) ){
						entityM.setUnCreateUser(true);
					}
					
					if( "Y".equalsIgnoreCase(rs.getString("COPY_ALL_LIST")) ){
						entityM.setCopyAllList(true);
					}
					
					if( "Y".equalsIgnoreCase(rs.getString("SHOW_RADIOBOX")) ){
						entityM.setShowRadio(true);
					}
					
					if( "Y".equalsIgnoreCase(rs.getString("UNSHOW_MULTIRESULT")) ){
						entityM.setUnShowMultiResult(true);
					}
					if( "Y".equalsIgnoreCase(rs.getString("UNRS_DEF_SEARCH")) ){
						entityM.setUnRsDefSearch(true);
					}
					if( "Y".equalsIgnoreCase(rs.getString("HIS_BUDDHIST_FLAG")) ){
						entityM.setHisBuddhistFlag(true);
					}
					// This flag is matched against "T", unlike the "Y" flags around it; it also
					// decides whether the cache is used on later calls.
					if( "T".equalsIgnoreCase(rs.getString("IS_TAB_CONDITION")) ){
						entityM.setHisConditionTab(true);
					}
					if (FT024_AccessControl.getInstance().isFeatureUse())
					{
						if ("Y".equalsIgnoreCase(rs.getString("ACL_FLAG")) ) 
						{
							entityM.setAclFlag(true);
							entityM.setDfAclMode(rs.getString("DF_ACL_MODE"));
							entityM.setAclMode(rs.getString("DF_ACL_MODE"));
						}
						// The access-control map is attached whenever the feature is on, even when
						// ACL_FLAG is not "Y".
						ConditionDaoImpl conditionDaoImpl = new ConditionDaoImpl();
						entityM.sethAccessControl(conditionDaoImpl.getHAccessControl(entityID));
					}
					entityM.setRsDateFormat(rs.getString("RS_DATE_FORMAT"));
					entityM.setRsBuddhistFlag(rs.getString("RS_BUDDHIST_FLAG"));
					if (FT029_DBPagingMany.getInstance().isFeatureUse() )
					{
						if ( "Y".equalsIgnoreCase(rs.getString("SAVE_PAGING_MANY")) )
						{
							entityM.setSavePagingMany(true);
						}	
					}
					
					entityM.setEntityActions(loadDatafromModuleAction(entityID));
					//For get first entity tab for loadmaster
					entityTabM = new EntityTabM();
					entityTabM.setTabID(rs.getString("TAB_ID"));
					entityTabM.setTabCode(rs.getString("TAB_CODE"));
					
					if (FT030_LoadTabDefault.getInstance().isFeatureUse() )
					{
						if ("Y".equalsIgnoreCase(rs.getString("LOAD_TAB_DEFAULT")) )
						{
							entityTabM.setLoadTabDefault(true);
						}
					}
					vEntityTab.addElement(entityTabM);
					
				} else {
					
					entityTabM = new EntityTabM();
					entityTabM.setTabID(rs.getString("TAB_ID"));
					entityTabM.setTabCode(rs.getString("TAB_CODE"));
					entityTabM.setSeq(rs.getInt("SEQ"));
					if (FT030_LoadTabDefault.getInstance().isFeatureUse() )
					{
						if ("Y".equalsIgnoreCase(rs.getString("LOAD_TAB_DEFAULT")) )
						{
							entityTabM.setLoadTabDefault(true);
						}
					}
					vEntityTab.addElement(entityTabM);
				}

				count++;
			}

			// Thrown inside the try, so callers see it as a MasterDAOException carrying this
			// message.
			if( count == 0 ) throw new Exception( entityID+": "+"Entity or entity tab not found." );
			entityM.setEntityTabs( vEntityTab );
			// Put to cache
			if (MasterCacheUtil.hEntity.size() <= 1000000 )
			{
				// Puts happen while the cache holds at most 1,000,000 entries, so it can reach
				// 1,000,001 and then stops growing.
				MasterCacheUtil.hEntity.put(entityID, entityM);
			}
			
			return(EntityM)ObjectCloner.deepCopy(UserManagement.getInstance().checkHaveTabWithRoles(entityM, prmMasterUserM));
		} catch ( Exception e ) {
			logger.error("ERROR", e);
			throw new MasterDAOException( e.getMessage() );
		} finally {
			try
			{
				// Commit failures are ignored so they cannot replace the result or the original
				// exception.
				if ( null != conn ) conn.commit();
			}
			catch (Exception e)
			{
			}
			// Closed in reverse order of opening; each close has its own try so one failure does
			// not skip the rest.
			try { if(null!=rs)rs.close(); rs=null; } catch( Exception e ) {}
			try { if(null!=ps)ps.close(); ps=null; } catch( Exception e ) {}
			try { if(null!=conn)conn.close(); conn = null; } catch( Exception e ) {}			
		}
	}
	
	// Groups access controls by "objType__objID" (objType A and objID B give key "A__B"), each
	// control holding its condition rows.
	public HashMap<String, ArrayList<AccessControlM>> loadAccessControlList( String entityID ) throws MasterDAOException{
		
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		logger.info("entityID "+ entityID);
		
		AccessControlM accessControlM =  null;
		AccessConditionM accessConditionM = null;
		
		//Set Schema
		String schemaLocalName = this.schemaLocal;
		if( null != schemaLocalName && !"".equals(schemaLocalName) ){
			schemaLocalName = schemaLocalName+".";
		}else{
			schemaLocalName = "";
		}
		
		HashMap<String, ArrayList<AccessControlM>> hAccessControlM = new HashMap<String, ArrayList<AccessControlM>>();
				
		ArrayList<AccessControlM> accessControlMList = new ArrayList<AccessControlM>();;	
		try{
			// Cached maps are returned through deepCopy as well, the same as freshly loaded ones.
			if (MasterCacheUtil.hAccessControl.containsKey(entityID))
			{
				return (HashMap<String, ArrayList<AccessControlM>>)(ObjectCloner.deepCopy((MasterCacheUtil.hAccessControl.get(entityID))));
			}

			conn = getConnection(0);
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT DISTINCT ACCESS_CONTROL_ID, ENTITY_ID , M_ACCESS_CONTROL.OBJ_TYPE, M_ACCESS_CONTROL.OBJ_ID, ROLE_ID, USER_ID, ACCESS_MODE," );
			sql.append(" M_ACCESS_CONDITION.ACCESS_CONDITION_ID, M_ACCESS_CONDITION.MF_ID AS MF_ID_1, M_ACCESS_CONDITION.CONDITION_VALUE, M_ACCESS_CONDITION.MF_ID_2 AS MF_ID_2, M_ACCESS_CONDITION.CONDITION_VALUE_2, " );
			sql.append( " M_MODULE_FIELD.FIELD_ID, M_MODULE_FIELD.MODULE_ID AS MODULE_ID_1, " );
			sql.append( " M_MODULE_FIELD_2.FIELD_ID AS FIELD_ID_2, M_MODULE_FIELD_2.MODULE_ID AS MODULE_ID_2 " );
			sql.append( " FROM "+schemaLocalName+"M_ACCESS_CONTROL " );
			// Left joins keep controls without a condition; such a row still adds one
			// AccessConditionM whose fields are all null.
			sql.append( " LEFT JOIN "+schemaLocalName+"M_ACCESS_CONDITION ON M_ACCESS_CONTROL.ACCESS_CONDITION_ID = M_ACCESS_CONDITION.ACCESS_CONDITION_ID " );
			sql.append( " LEFT JOIN "+schemaLocalName+"M_MODULE_FIELD ON M_ACCESS_CONDITION.MF_ID = M_MODULE_FIELD.MF_ID " );
			sql.append( " LEFT JOIN "+schemaLocalName+"M_MODULE_FIELD M_MODULE_FIELD_2 ON M_ACCESS_CONDITION.MF_ID_2 = M_MODULE_FIELD_2.MF_ID " );
			
			// Ordering by ACCESS_CONTROL_ID keeps all condition rows of one control together,
			// which the ID-change check below depends on.
			sql.append(" WHERE M_ACCESS_CONTROL.ENTITY_ID = ? ORDER BY ACCESS_CONTROL_ID " );
			String dsql = sql.toString();
			logger.info("sql>>>>>>>>>>>>  "+dsql);
			
			ps = conn.prepareStatement(dsql);
			int i = 1;
			ps.setString(i++,entityID);
			rs = ps.executeQuery();
			int count = 0;
			String prevAccessControlID = null;
			accessControlM = new AccessControlM();
			while(rs.next()){
				String objType = rs.getString("OBJ_TYPE");
				String objID = rs.getString("OBJ_ID");
				if(!hAccessControlM.containsKey(objType + "__" + objID))
				{
					accessControlMList = new ArrayList<AccessControlM>();;
					hAccessControlM.put(objType + "__" + objID, accessControlMList);
				}
				// A new control starts only when the ID changes from the previous row; later rows
				// with the same ID add only conditions.
				if(!rs.getString("ACCESS_CONTROL_ID").equals(prevAccessControlID))
				{
					accessControlM = new AccessControlM();	
					accessControlM.setEntityID(rs.getString("ENTITY_ID"));
					accessControlM.setObjType(rs.getString("OBJ_TYPE"));
					accessControlM.setObjID(rs.getString("OBJ_ID"));
					accessControlM.setRoleID(rs.getString("ROLE_ID"));
					accessControlM.setUserID(rs.getString("USER_ID"));
					accessControlM.setAccessMode(rs.getString("ACCESS_MODE"));
					accessControlMList.add(accessControlM);
					prevAccessControlID = rs.getString("ACCESS_CONTROL_ID");
				}
				
				if (accessControlM != null)
				{
					accessConditionM = new AccessConditionM();
					accessConditionM.setAccessControlID(rs.getString("ACCESS_CONDITION_ID"));
					accessConditionM.setMfID(rs.getString("MF_ID_1"));
					accessConditionM.setConditionValue(rs.getString("CONDITION_VALUE"));
					accessConditionM.setFieldID(rs.getString("FIELD_ID"));
					accessConditionM.setModuleID(rs.getString("MODULE_ID_1"));
					accessConditionM.setMfID_2(rs.getString("MF_ID_2"));
					accessConditionM.setConditionValue_2(rs.getString("CONDITION_VALUE_2"));
					accessConditionM.setFieldID_2(rs.getString("FIELD_ID_2"));
					accessConditionM.setModuleID_2(rs.getString("MODULE_ID_2"));
					accessControlM.getAccessConditionList().add(accessConditionM);
				}
			}
			if (MasterCacheUtil.hAccessControl.size() <= 1000000 )
			{
				// An entity with no access-control rows caches an empty map, so later calls return
				// it without querying.
				MasterCacheUtil.hAccessControl.put(entityID, hAccessControlM);
			}
			logger.debug("MasterCacheUtil.hEntity.size()>>>>>"+MasterCacheUtil.hAccessControl.size());
			return (HashMap<String, ArrayList<AccessControlM>>) ObjectCloner.deepCopy(hAccessControlM);
		} catch ( Exception e ) {
			logger.error("ERROR",e);
			throw new MasterDAOException( e.getMessage() );
		} finally {
			try
			{
				if ( null != conn ) conn.commit();
			}
			catch (Exception e)
			{
			}
			try { if(null!=rs)rs.close(); rs=null; } catch( Exception e ) {}
			try { if(null!=ps)ps.close(); ps=null; } catch( Exception e ) {}
			try { if(null!=conn)conn.close(); conn = null; } catch( Exception e ) {}
		}
		
	}
}
