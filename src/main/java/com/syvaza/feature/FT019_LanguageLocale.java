/*
 * Keeps per-entity language descriptions in the shared MasterCacheUtil.hLanguage table.
 * loadLanguage must run for an entity before data can find anything for it, because data reads
 * only the cache and returns "" when the entity is absent.
 */
package com.syvaza.feature;

import com.master.dao.MasterDAO;
import com.master.dao.MasterDAOFactory;
import com.master.dao.exception.MasterDAOException;
import com.master.util.MasterCacheUtil;
import com.master.util.MasterUtil;

import java.util.Hashtable;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class FT019_LanguageLocale {
	private static final transient Logger logger = Logger.getLogger(FT019_LanguageLocale.class);
	
	
	public static void loadLanguage(String entity, HttpServletRequest request) throws MasterDAOException{
		Hashtable languageCache = null;
		if(null == MasterCacheUtil.hLanguage){
			MasterCacheUtil.hLanguage = new Hashtable();
		}
		
		languageCache = MasterCacheUtil.hLanguage;
		if(!languageCache.containsKey(entity)){			
			// The schema is read from the request only on a cache miss, so the first request for
			// an entity decides which schema's data stays cached.
			String schemaName = MasterUtil.getDynamicSchema(request);
			MasterDAO dao = MasterDAOFactory.getMasterDAO(entity, schemaName);
			MasterCacheUtil.hLanguage.put(entity, dao.loadLangObj(entity));
			logger.debug("init language : "+MasterCacheUtil.hLanguage );
		}
	}
	
	public static String data(String entity, String mf_id, String locale) {			
		Hashtable languageCache = null;
		Object obj = null;
		String keyLang = null;
		String description = "";
		languageCache = MasterCacheUtil.hLanguage;
		if(null != languageCache && languageCache.containsKey(entity)){
			logger.debug("get show field by locale : "+languageCache );
			logger.debug("locale : "+locale );
			logger.debug("mf_id : "+mf_id );
			if(null == locale || "".equalsIgnoreCase(locale)){
				locale = "en_US";
			}
			// For example, mf_id "NAME" with locale "th_th" gives the key "NAME_TH_TH", and a null
			// or empty locale gives "NAME_EN_US".
			keyLang = mf_id+"_"+locale.toString().toUpperCase();	
			logger.debug("keyLang : "+keyLang );
			// Each entity's entry maps these keys to row maps, and a row's description is stored
			// under "LANG_DESC".
			obj = ((Map)languageCache.get(entity)).get(keyLang);
			if(null != obj){
				description = (String)((Map)obj).get("LANG_DESC");
			}			
		}
		
		return description;
	}
}
