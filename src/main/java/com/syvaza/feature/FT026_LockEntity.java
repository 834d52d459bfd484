/*
 * Handles record locks for entity editing through ControlDAO. lock stores a lock for an entity, a
 * key string, a user and a session. unlock(request) removes locks according to the request's
 * action. getKeyStrForLock builds the key string from the main module's table name and its key
 * request parameters. onEntityLocked reports a conflict by putting an error on the session form
 * and running configured ProcessAction handlers. The "LOCK_ENTITY" feature switch is read once per
 * instance.
 */
package com.syvaza.feature;

import com.quanelia.j2ee.pattern.util.MessageResourceUtil;
import com.master.constant.ConstantSystem;
import com.master.dao.MasterDAO;
import com.master.dao.MasterDAOFactory;
import com.master.dao.control.ControlDAO;
import com.master.dao.control.ControlDAOFactory;
import com.master.form.EntityFormHandler;
import com.master.model.ConstantSystemM;
import com.master.model.EntityM;
import com.master.model.LockEntityResultM;
import com.master.model.ModuleM;
import com.master.model.TabMouleM;
import com.master.util.EAFManualUtil;
import com.master.util.MasterUtil;
import com.master.util.ProcessAction;
import com.profile.model.MasterUserM;

import java.util.Collections;
import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class FT026_LockEntity {

	private static final transient Logger logger = Logger.getLogger(FT026_LockEntity.class);
	boolean useFeature; 
	private static FT026_LockEntity me;
	
	public static FT026_LockEntity getInstance(){
		
		if(null == me) {
			me = new FT026_LockEntity();
		} 
		
		return me;
	}
	
	public FT026_LockEntity() {
		useFeature = ExtendFeature.getInstance().useFeature("LOCK_ENTITY");
	}
	
	/**
	 * Returns the DAO's result, or null when any step throws, so callers must handle null.
	 */
	public LockEntityResultM lock (String entityID ,String keyStr , String userName , String schemaName , String sessionID ) {
		try {
			logger.debug("lock data " + keyStr + " on entity " + entityID);
			ControlDAO dao = ControlDAOFactory.getControlDAO(entityID,schemaName);
			LockEntityResultM lockEntityResultM = dao.insertLockEntityKey(entityID, keyStr, userName, sessionID);
			return lockEntityResultM;
		} catch (Exception e) {
			logger.error("", e );
		}
		
		return null;
	}
	
	public void unlock(HttpServletRequest request ) {
		try {
			String action = request.getParameter("action");
			String userName = (String) request.getSession().getAttribute("userName");
			String entityID = (String) request.getSession().getAttribute("entityID");
			
			// Save or cancel releases this record's lock. Returning to the search screen clears
			// every lock held by the session. loadEntity does nothing.
			if ("saveEntity".equals(action)
					|| "cancelEntity".equals(action) ) {
				
				EntityFormHandler form =  EAFManualUtil.getEntityForm(request);
				
				logger.debug("entityID : " + entityID);
				// Only edits in UPDATE mode hold a record lock, so other modes skip the delete.
				if(form != null && "UPDATE".equals(form.getCurrentMode())) {
					
					// The same key is deleted twice: first through unLock with an empty schema
					// name, then below with the request's dynamic schema.
					FT026_LockEntity.getInstance().unLock(entityID, getKeyStrForLock(request) , userName ,"");
					
					String keyStr = getKeyStrForLock(request);
					logger.debug("unlock data " + keyStr + " on entity " + entityID);
					String schemaName = MasterUtil.getDynamicSchema(request);
					ControlDAO dao = ControlDAOFactory.getControlDAO(entityID, schemaName);
					dao.deletetLockEntity(entityID, keyStr, userName);
				}
			} else if ("loadSearchEntity".equals(action) ) {
				String schemaName = MasterUtil.getDynamicSchema(request);
				ControlDAO dao = ControlDAOFactory.getControlDAO(entityID,schemaName);
				// Removes all locks tied to this HTTP session ID, whatever entity or key they were
				// taken on.
				dao.deletetAllLockEntityBySession(request.getSession().getId());
			} else if ("loadEntity".equals(action) ) {
				
			}
		}catch (Exception e) {
			// Failures are logged only at debug level and never reach the caller.
			logger.debug("", e);
		}
		
	}
	
	void unLock(String entityID ,String keyStr , String userName , String schemaName ) {
		try {
			logger.debug("unlock data " + keyStr + " on entity " + entityID);
			ControlDAO dao = ControlDAOFactory.getControlDAO(entityID, schemaName);
			dao.deletetLockEntity(entityID, keyStr, userName);
		}catch (Exception e) {
			logger.error("", e );
		}
	}
	
	/**
	 * Builds the key from the main tab's module for the session's entity. The unlock paths use it
	 * to find a stored lock, so a change to its format changes which locks they match.
	 */
	public String getKeyStrForLock(HttpServletRequest request) {
		try {
			String entityID = (String) request.getSession().getAttribute("entityID");
			String schemaName = MasterUtil.getDynamicSchema(request);
			MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID, schemaName);
			MasterUserM masterUserM = (MasterUserM) request.getSession().getAttribute("MasterUserDetails");
			EntityM entityM = dao.loadEntityM(entityID, masterUserM);
			
			TabMouleM tabMainModuleM = MasterUtil.getModuleTabMain(entityM.getEntityTabs(),entityID,masterUserM);
			
			ModuleM mainModuleM = dao.loadDatafromModule(tabMainModuleM.getModuleID());
			
			HashMap hKeys = dao.getFieldKeyInfo(mainModuleM.getModuleID());
			HashMap hStoreCriteria =  new HashMap();
			
			Vector vkeys = new Vector(hKeys.keySet());
			// Keys are read in sorted order, but the map's toString below sets the order in which
			// they appear in the result.
			Collections.sort(vkeys);
			for (int j = 0; j < vkeys.size(); j++) {
				String key = (String) vkeys.get(j);
				// A missing key parameter is only logged; its null value is still stored and the
				// key is built anyway.
				if (!request.getParameterMap().containsKey(key)) {
					logger.error("" , new RuntimeException("Parameter "+key+" must exists in the set of parameter parsed!"));
				}
				hStoreCriteria.put(key, request.getParameter(key));
			}
			
			// Example: table CUSTOMER with key CUST_ID and parameter 100 gives
			// "CUSTOMER={CUST_ID=100}".
			return mainModuleM.getTableName() + "=" + hStoreCriteria;
			
		}catch (Exception e) {
			logger.error("", e);
		}
		// An empty string is returned on any failure, such as no entity ID in the session.
		return "";
	}
	
	public void onEntityLocked (LockEntityResultM lockEntityResultM, HttpServletRequest request, HttpServletResponse response, String classActionEntity ) {
		try {
			
			String entityID = request.getParameter("entityID");
			// The form lives in the session under the entity ID plus "_session". It is created if
			// absent so the error has somewhere to be shown.
			EntityFormHandler form = (EntityFormHandler) request.getSession().getAttribute(entityID + "_session");
			if(null == form) {
				form = new EntityFormHandler();
				request.getSession().setAttribute(entityID + "_session", form);
			}
			
			Vector<String> vError = new Vector<String>();
			
            vError.add(getErrorMsg(request , lockEntityResultM) );
            form.setFormErrors(vError);
			
			// The system-wide handler named by DF_ENTITY_LOCK_CLASS runs first, then the entity's
			// own handler. Each runs only if its class name is non-empty.
			ConstantSystemM constantEttLocked = (ConstantSystemM) ConstantSystem.constantList.get("DF_ENTITY_LOCK_CLASS");
			String defaultClassEttLocked = (constantEttLocked != null) ? constantEttLocked.getConStantValue() : null;
			
			if(defaultClassEttLocked != null && defaultClassEttLocked.equalsIgnoreCase("") == false) {
				ProcessAction processAction = com.master.util.MasterUtil.loadClassAction(defaultClassEttLocked);
				processAction.setRequest(request);
				processAction.setResponse(response);
				processAction.onEntityLocked(lockEntityResultM);
			}
			if (classActionEntity != null && !classActionEntity.equalsIgnoreCase("") ) {
				ProcessAction processAction = com.master.util.MasterUtil.loadClassAction(classActionEntity);
				processAction.setRequest(request);
				processAction.setResponse(response);
				processAction.onEntityLocked(lockEntityResultM);
			}
		}catch (Exception e) {
			logger.debug("", e);
		}
	}
	
	String getErrorMsg (HttpServletRequest request,LockEntityResultM lockEntityResultM ) {
		try {
			// Names the user holding the lock, or "" when the result carries no lock record.
			String userName = lockEntityResultM.getLockEntityM() != null ? lockEntityResultM.getLockEntityM().getLockBy() : "";
			String errorMsg = MessageResourceUtil.getTextDescription(request,"WORDING.ERROR_ENTITY_LOCKED");
			// Replaces the ${user} placeholder. A missing message text is returned as null.
			errorMsg = (errorMsg != null ) ? errorMsg.replace("${user}", userName): errorMsg;
			return errorMsg;
		}catch (Exception e) {
			logger.debug("", e);
		}
		return "";
	}
	
	public boolean isUseFeature() {
		return useFeature;
	}
}
