/*
 * Turns the system constants in ConstantSystem.constantList into a static map from each constant's
 * name to its value, and answers feature lookups from that map. The map is built on first use when
 * it is still null, or again whenever refreshFeature is called. useFeature reads an entry as an
 * on/off switch, and getFrontProperty returns the entry's raw text.
 */
package com.syvaza.feature;

import com.master.constant.ConstantSystem;
import com.master.model.ConstantSystemM;

import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class ExtendFeature {
	private static final transient Logger logger = Logger.getLogger(ExtendFeature.class);
	private static ExtendFeature me;
	public static volatile HashMap<String, Object> featureHashMap;	
	
	public static ExtendFeature getInstance() {		
		if (null == me) {
			me = new ExtendFeature();
		}
	return me;
	}
	
	public static boolean useFeature(String featureName){
		boolean result = false;
		if(null == featureHashMap){
			refreshFeature();
		}
		String featureUse = (String) featureHashMap.get(featureName);
		if(null != featureUse && !"".equalsIgnoreCase(featureUse)){
			// The match is case-sensitive: only "Y" turns a feature on, so "y", "yes" or a missing
			// entry all give false.
			if("Y".equals(featureUse)){
				result = true;
			}
		}
		
		return result;
	}
	
	public static void refreshFeature(){		
		HashMap<String, Object> newMap = new HashMap<String, Object>();
		
        Vector<String> keyVector = null;
        ConstantSystemM  constantSystemM = null;
        if(ConstantSystem.constantList != null){
	        // The keys are copied into a Vector, and the loop walks that copy rather than the live
	        // key set.
	        keyVector = new Vector<String> (ConstantSystem.constantList.keySet());
	        for (String constantKey : keyVector) {
	        	constantSystemM = (ConstantSystemM) ConstantSystem.constantList.get(constantKey);
	        	// The new map is keyed by each model's constant name, not by its key in
	        	// constantList, so two constants with the same name leave only one of them.
	        	newMap.put(constantSystemM.getConStantName(), constantSystemM.getConStantValue());
	        }
        }
        // The shared reference is replaced only after the new map is filled, so callers see either
        // the whole old map or the whole new one.
        featureHashMap = newMap;
	}
	
	public static void main(String[] args) {
		refreshFeature();
		System.out.println(featureHashMap);
	}

	public static String getFrontProperty(String featureName){		
		String result = "";
		if(null == featureHashMap){
			refreshFeature();
		}
		logger.debug("featureName :"+featureName);
		String featureUse = (String) featureHashMap.get(featureName);		
		logger.debug("featureUse :"+featureUse);
		// A missing key and an empty value both give the default "".
		if(null != featureUse && !"".equalsIgnoreCase(featureUse)){
			result = featureUse;
		}
		logger.debug("result :"+result);
		return result;
	}
}
