/*
 * Reads application settings once from EAF.properties on the classpath when the class is first
 * initialized, and serves them through two static lookups. Key-name constants and matching default
 * values are published for callers, but the lookups never apply those defaults themselves. A
 * missing file or read error is printed and leaves the table empty, so every later lookup gives
 * null or the caller's own default.
 */
package com.belrano.properties;

import java.io.InputStream;
import java.util.Properties;

public class EAFProperties {
    
    private static final String EAF_PROPERTY_FILE = "EAF.properties";
    public static final String SCHEDULER_WEB_CLASS_KEY = "SCHEDULER_WEB_CLASS";
    public static final String SCHEDULER_EJB_CLASS_KEY = "SCHEDULER_EJB_CLASS";
    public static final String EAF_DECRYPT_CLASS_KEY = "EAF_DECRYPT_CLASS";
    public static final String EAF_DATA_SOURCE = "EAF_DATA_SOURCE";    
    public static final String EAF_WF_DATA_SOURCE = "EAF_WF_DATA_SOURCE";
    public static final String EAF_WF_SCHEMA = "EAF_WF_SCHEMA";
    
    public static final String SCHEDULER_WEB_CLASS_VALUE = "com.syvaza.rms.dao.webcontainer.DefaultInitializeWebManagement";
    public static final String SCHEDULER_EJB_CLASS_VALUE = "com.syvaza.rms.dao.ejbcontainer.DefaultInitializeEjbManagement";
    public static final String EAF_DECRYPT_CLASS_VALUE = "com.ralraRix.security.EAFNoDecryption";
    public static final String EAF_DATA_SOURCE_DEFAULT = "jdbc/master";
    public static final String EAF_WF_DATA_SOURCE_DEFAULT = "jdbc/wf";
    public static final String EAF_WF_SCHEMA_DEFAULT = "EAF_WF";

    /**
     * Shared by all callers, filled only in the static block below and never reassigned.
     */
    private static final Properties eafProp;
    static {
        System.out.println("Start loading '"+EAF_PROPERTY_FILE+"'...");
        eafProp = new Properties();
        // If the resource is absent the stream is null and load throws; the catch reports this
        // instead of letting class initialization fail.
        try (InputStream fileStream = EAFProperties.class.getClassLoader().getResourceAsStream(EAF_PROPERTY_FILE)) {
        	eafProp.load(fileStream);
		} catch (Exception e) {
			System.out.println(">>>ERROR: Error loading '"+EAF_PROPERTY_FILE+"'.");
			e.printStackTrace();
		}
    }
    /**
     * The private constructor prevents instances, so only the static members are usable.
     */
    private EAFProperties() {
    }

    /**
     * A null or blank key returns null without consulting the table; for example, "  " gives null.
     */
    public static String getProperty(String key) {
        if(key == null || key.trim().length()== 0){
            return null;
        }
        return eafProp.getProperty(key);
    }
    
    /**
     * Same blank-key guard, but it returns defaultValue instead. getProperty(EAF_DATA_SOURCE,
     * EAF_DATA_SOURCE_DEFAULT) yields "jdbc/master" when the file lacks that key.
     */
    public static String getProperty(String key, String defaultValue) {
        if(key == null || key.trim().length()== 0){
            return defaultValue;
        }
        return eafProp.getProperty(key, defaultValue);
    }
    
}
