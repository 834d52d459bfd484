/*
 * Caches, for each entity, a map from composite id to the Vector of ModuleFieldM entries in that
 * composite, and finds which composite a module belongs to. The static loader and lookup share
 * MasterCacheUtil.hCompositeModule, and loadCompositeModule must run before getCompositeId can
 * match anything. Each instance separately records which composite ids it has already displayed.
 */
package com.syvaza.feature;

import com.master.dao.MasterDAO;
import com.master.dao.MasterDAOFactory;
import com.master.dao.exception.MasterDAOException;
import com.master.model.ModuleFieldM;
import com.master.util.MasterCacheUtil;
import com.master.util.MasterUtil;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class FT020_CompositeModule {
	private static final transient Logger logger = Logger.getLogger(FT020_CompositeModule.class);	
	// for manage displayed Composite
	private HashMap comIdDisplayed = new HashMap();
	
	public static void loadCompositeModule(String entity, HttpServletRequest request) throws MasterDAOException{		
		if(null == MasterCacheUtil.hCompositeModule){
			MasterCacheUtil.hCompositeModule = new Hashtable();
		}
		Hashtable compositeModuleCache = MasterCacheUtil.hCompositeModule;
		if(!compositeModuleCache.containsKey(entity)){			
			String schemaName = MasterUtil.getDynamicSchema(request);
			MasterDAO dao = MasterDAOFactory.getMasterDAO(entity, schemaName);
			// The DAO result is stored as is, and getCompositeId later casts it to a HashMap of
			// composite id to Vector.
			MasterCacheUtil.hCompositeModule.put(entity, dao.loadCompositeModule(entity));
			logger.debug("init hCompositeModule : "+MasterCacheUtil.hCompositeModule);			
		}
	}
	
	public static String getCompositeId(String entity, String moduleId){
		String result = null;
		if(null != MasterCacheUtil.hCompositeModule && MasterCacheUtil.hCompositeModule.containsKey(entity)){
			boolean found = false;
			HashMap hCom = (HashMap) MasterCacheUtil.hCompositeModule.get(entity);
			// A HashMap has no defined key order, so if a module appears in more than one
			// composite, which id is returned is not fixed.
			Iterator comIdIterator = hCom.keySet().iterator();
			Object comId = null;
			Vector vModuleField = null;
			while(comIdIterator.hasNext()){
	    		comId = comIdIterator.next();
	    		vModuleField = (Vector) hCom.get(comId);
	    		if(null != vModuleField){
	    			for (int i=0; i < vModuleField.size(); i++) {
	    				ModuleFieldM mf = (ModuleFieldM) vModuleField.get(i);
	    				if(mf.getModuleID().equals(moduleId)){
		    				result = (String) comId;
		    				// The flag lets the outer loop stop too, since the break only leaves
		    				// the inner for loop.
		    				found = true;
		    				break;
		    			}
					}
	    		}
	    		if(found){
	    			break;
	    		}
	    	}			
		}
		
		// The result stays null when the entity is not cached or when no field matches the module
		// id.
		logger.debug("comId : "+result);
		return result;
		
	}
	
	/**
	 * The map is used as a set whose value is the key itself, so storing the same id twice changes
	 * nothing.
	 */
	public void setDisplayedComId(String comId){
		// set Composite is displayed
		this.comIdDisplayed.put(comId, comId);
	}
	
	/**
	 * The record belongs to this instance, so a new instance reports no composite as displayed.
	 */
	public boolean isCompositeModuleDisplayed(String comId){		
		return this.comIdDisplayed.containsKey(comId);		
	}
}
