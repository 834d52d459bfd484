/*
 * Reads the framework configuration once, when the class is initialized, through EAFProperties. It
 * fills public static strings and four static maps, each holding one inner map under a fixed key:
 * EAF_DATABASE, XP_DATABASE, WebAppServer or InitParam. A decryption class named by a property is
 * loaded by reflection and used to turn both stored database passwords into clear text. Each map
 * section has its own try/catch, so one failing section leaves only its outer map empty while
 * later sections still fill. Other code reads the static fields directly.
 */
package com.ralraRix.propertires;

import com.belrano.properties.EAFProperties;
import com.ralraRix.security.EAFDecryption;

import java.util.HashMap;

public abstract class EAFSchedulerReadProperties {
	/**
	 * Each map is created in the static block before its section's try. The outer map is empty if
	 * that section fails, and readers then get null for its single key.
	 */
	public static HashMap EAFWebAppServerProperty = null;
	public static HashMap EAFInitParamSchedulerProperty = null ;
	public static HashMap EAFDatabaseServerProperty = null ;
	public static HashMap XPDatabaseServerProperty = null ;

	/**
	 * These "" values are replaced during initialization. The three data-source settings fall back
	 * to "jdbc/master", "jdbc/wf" and "EAF_WF" when the property is missing.
	 */
	public static String EAF_DATA_SOURCE = "";
	public static String EAF_JAVA_ENV = "";
	public static String EAF_WF_DATA_SOURCE = "";
	public static String EAF_WF_SCHEMA = "";
	
	static {
		// These reads are outside any try, so an exception here aborts class initialization
		// instead of being printed.
		EAF_DATA_SOURCE =EAFProperties.getProperty("EAF_DATA_SOURCE","jdbc/master");
		EAF_WF_DATA_SOURCE =EAFProperties.getProperty("EAF_WF_DATA_SOURCE","jdbc/wf");
		EAF_WF_SCHEMA = EAFProperties.getProperty("EAF_WF_SCHEMA", "EAF_WF");
		
		System.out.println("EAF_Java_env >>>>>>>>>>>"+EAFProperties.getProperty("EAF_Java_env"));
	    // No default is given, so EAF_JAVA_ENV is null when the property is absent.
	    EAF_JAVA_ENV = EAFProperties.getProperty("EAF_Java_env");
	    
	    /*###############################*
	     *                               *
	     *      Decryption Class         *
	     *                               *
	     *###############################*/
	    HashMap paramValue = null;
	    // When EAF_DECRYPT_CLASS is not set, the class name defaults to
	    // com.ralraRix.security.EAFNoDecryption.
	    String decryptionClass = EAFProperties.getProperty("EAF_DECRYPT_CLASS","com.ralraRix.security.EAFNoDecryption");
	    EAFDecryption decryption = null;
	    String fileKeyPath = "";
	    
	    try {
	    	// The named class needs a public no-argument constructor and must implement
	    	// EAFDecryption. Any failure, including a ClassCastException, is caught and leaves
	    	// decryption null.
	    	decryption = (EAFDecryption)Class.forName(decryptionClass).newInstance();
	    } catch (Exception de) {
	    	System.out.println(">>>ERROR: Error loading EAF decryption class: "+decryptionClass);
	    	de.printStackTrace();
	    }
	    
	    /*****************************
	     *                           *	
	     *      Database Server      *
	     *                           *	
	     *****************************/
	    EAFDatabaseServerProperty = new HashMap();
		try{
			System.out.println("<<<<<<<<<< DatabaseServer >>>>>>>>>>>");
			System.out.println("<<<<<<<<<< START DatabaseServer EAF >>>>>>>>>>>");
			
		    // With no decryption object the key path is "", and it is only passed to
		    // decryptString.
		    fileKeyPath = (decryption!=null)?decryption.getFileKeyPath():"";
	        System.out.println("<<<<<<<<<< File fileKeyPath >>>>>>>>>>>"+fileKeyPath);
	        
			
	        paramValue = new HashMap();
			// getProperty is called without defaults here, so any missing key becomes a null value
			// in the inner map.
			paramValue.put("EAF_DBMS_TYPE",EAFProperties.getProperty("EAF_DBMS_TYPE"));
			System.out.println("<<<<<<<<<< Database EAF_DBMS_TYPE >>>>>>>>>>>"+EAFProperties.getProperty("EAF_DBMS_TYPE"));
			paramValue.put("EAF_SCHEMA",EAFProperties.getProperty("EAF_SCHEMA"));
			System.out.println("<<<<<<<<<< Database EAF_SCHEMA >>>>>>>>>>>"+EAFProperties.getProperty("EAF_SCHEMA"));
			paramValue.put("EAF_Database",EAFProperties.getProperty("EAF_Database"));
			System.out.println("<<<<<<<<<< Database EAF_Database >>>>>>>>>>>"+EAFProperties.getProperty("EAF_Database"));
			paramValue.put("EAF_Hostname",EAFProperties.getProperty("EAF_Hostname"));
			System.out.println("<<<<<<<<<< Database EAF_Hostname >>>>>>>>>>>"+EAFProperties.getProperty("EAF_Hostname"));
			paramValue.put("EAF_User",EAFProperties.getProperty("EAF_User"));
			System.out.println("<<<<<<<<<< Database EAF_User >>>>>>>>>>>"+EAFProperties.getProperty("EAF_User"));
			
			// without a decryption class the stored password is used as is
            String pass = EAFProperties.getProperty("EAF_Password");
            // With decryption == null, clearPass is the raw stored value, e.g. a stored "abc"
            // reaches the map as "abc".
            String clearPass = (decryption!=null)?decryption.decryptString(pass,fileKeyPath):pass;
            
			// The clear password is masked in the console output, while the real value goes into
			// the map.
			System.out.println("<<<<<<<<<< Database EAF_Password >>>>>>>>>>>>"+"********");
			paramValue.put("EAF_Password",clearPass);
			
			paramValue.put("EAF_Port",EAFProperties.getProperty("EAF_Port"));
			System.out.println("<<<<<<<<<< Database EAF_Port >>>>>>>>>>>"+EAFProperties.getProperty("EAF_Port"));
			
			// This put is the last step, so an exception anywhere above leaves
			// EAFDatabaseServerProperty empty.
			EAFDatabaseServerProperty.put("EAF_DATABASE", paramValue);
			System.out.println("<<<<<<<<<< FINISH DatabaseServer EAF >>>>>>>>>>>");
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		XPDatabaseServerProperty = new HashMap();
		try{
			System.out.println("<<<<<<<<<< XP DatabaseServer >>>>>>>>>>>");
		    // The key path is read again from the same decryption object, so both passwords are
		    // decrypted against the same key source.
		    fileKeyPath = (decryption!=null)?decryption.getFileKeyPath():"";
			
	        paramValue = new HashMap();
			paramValue.put("XP_DBMS_TYPE",EAFProperties.getProperty("XP_DBMS_TYPE"));
			paramValue.put("XP_SCHEMA",EAFProperties.getProperty("XP_SCHEMA"));
			paramValue.put("XP_Database",EAFProperties.getProperty("XP_Database"));
			paramValue.put("XP_Hostname",EAFProperties.getProperty("XP_Hostname"));
			paramValue.put("XP_User",EAFProperties.getProperty("XP_User"));
			
			// without a decryption class the stored password is used as is
            String xppass = EAFProperties.getProperty("XP_Password");
            // The same fallback applies: without a decryption object, XP_Password is stored
            // exactly as read.
            String xpclearPass = (decryption!=null)?decryption.decryptString(xppass,fileKeyPath):xppass;
			
			paramValue.put("XP_Password",xpclearPass);
			paramValue.put("XP_Port",EAFProperties.getProperty("XP_Port"));
			// An exception before this line leaves XPDatabaseServerProperty empty, independent of
			// the EAF section.
			XPDatabaseServerProperty.put("XP_DATABASE", paramValue);
			
		} catch(Exception e){
			e.printStackTrace();
		}
		/*****************************
	     *                           *	
	     *      WEB APP Server       *
	     *                           *	
	     *****************************/
		EAFWebAppServerProperty = new HashMap();
		// A fresh map is assigned so the inner maps already stored for the database sections are
		// not touched by these puts.
		paramValue = new HashMap();
		try{
				// All web app and MQ values are stored as raw strings with no defaults, and
				// numeric-looking ones such as MQ_PORT are not parsed here.
				paramValue.put("WS_INITIAL_CONTEXT", EAFProperties.getProperty("WS_INITIAL_CONTEXT"));
				paramValue.put("PROVIDER_URL", EAFProperties.getProperty("PROVIDER_URL"));				
				paramValue.put("LOOK_UP_PATH", EAFProperties.getProperty("LOOK_UP_PATH"));				
				paramValue.put("LOG4J", EAFProperties.getProperty("LOG4J"));
				
				paramValue.put("MQ_FACTORY", EAFProperties.getProperty("MQ_FACTORY"));
				paramValue.put("SYSTEM_NAME", EAFProperties.getProperty("SYSTEM_NAME"));
				paramValue.put("MQ_API", EAFProperties.getProperty("MQ_API"));
				paramValue.put("MQ_TYPE", EAFProperties.getProperty("MQ_TYPE"));
				paramValue.put("MQ_HOST_NAME", EAFProperties.getProperty("MQ_HOST_NAME"));
				paramValue.put("MQ_MANAGER", EAFProperties.getProperty("MQ_MANAGER"));
				paramValue.put("MQ_PORT", EAFProperties.getProperty("MQ_PORT"));
				paramValue.put("MQ_CHANNEL", EAFProperties.getProperty("MQ_CHANNEL"));
				paramValue.put("MQ_CCSID", EAFProperties.getProperty("MQ_CCSID"));
				
				paramValue.put("MQ_CUS_HP_IN", EAFProperties.getProperty("MQ_CUS_HP_IN"));
				paramValue.put("MQ_CUS_HP_OUT", EAFProperties.getProperty("MQ_CUS_HP_OUT"));				
				paramValue.put("MQ_CUS_RM_IN", EAFProperties.getProperty("MQ_CUS_RM_IN"));				
				paramValue.put("MQ_CUS_RM_OUT", EAFProperties.getProperty("MQ_CUS_RM_OUT"));
				paramValue.put("MQ_CASH_HP_IN", EAFProperties.getProperty("MQ_CASH_HP_IN"));				
				paramValue.put("MQ_CASH_HP_OUT", EAFProperties.getProperty("MQ_CASH_HP_OUT"));				
				paramValue.put("MQ_CASH_HP_CC_IN", EAFProperties.getProperty("MQ_CASH_HP_CC_IN"));				
				paramValue.put("MQ_CASH_HP_CC_OUT", EAFProperties.getProperty("MQ_CASH_HP_CC_OUT"));
				paramValue.put("MQ_CASH_RM_IN", EAFProperties.getProperty("MQ_CASH_RM_IN"));				
				paramValue.put("MQ_CASH_RM_OUT", EAFProperties.getProperty("MQ_CASH_RM_OUT"));				
				paramValue.put("MQ_CASH_RM_CC_IN", EAFProperties.getProperty("MQ_CASH_RM_CC_IN"));				
				paramValue.put("MQ_CASH_RM_CC_OUT", EAFProperties.getProperty("MQ_CASH_RM_CC_OUT"));
				paramValue.put("MQ_INTERVAL_TIME", EAFProperties.getProperty("MQ_INTERVAL_TIME"));
				
			// The inner map is published under "WebAppServer" only after every put succeeds.
			EAFWebAppServerProperty.put("WebAppServer", paramValue);
		} catch(Exception e){
			e.printStackTrace();
		}
		/*********************************
	     *                               *	
	     *     EAF InitParam Scheduler   *
	     *                               *	
	     *********************************/
		EAFInitParamSchedulerProperty = new HashMap();
		// The inner map is replaced again so the WebAppServer map stays separate from the
		// scheduler settings.
		paramValue = new HashMap();
		try {
			{	
				// Thread counts, repeat times and lifetimes are kept as strings, and any parsing
				// is left to the readers of InitParam.
				paramValue.put("TOTAL_THREAD",EAFProperties.getProperty("TOTAL_THREAD"));
				paramValue.put("THREAD_REPEATTIME",EAFProperties.getProperty("THREAD_REPEATTIME"));
				paramValue.put("SCHED_REPEATTIME",EAFProperties.getProperty("SCHED_REPEATTIME"));
				
				paramValue.put("SH_PROCESS_LIFETIME",EAFProperties.getProperty("SH_PROCESS_LIFETIME"));
				paramValue.put("SH_OPEN_PROCESS",EAFProperties.getProperty("SH_OPEN_PROCESS"));				
				paramValue.put("BP_PROCESS_LIFETIME",EAFProperties.getProperty("BP_PROCESS_LIFETIME"));
				paramValue.put("BP_OPEN_PROCESS",EAFProperties.getProperty("BP_OPEN_PROCESS"));
				paramValue.put("RP_PROCESS_LIFETIME",EAFProperties.getProperty("RP_PROCESS_LIFETIME"));
				paramValue.put("RP_OPEN_PROCESS",EAFProperties.getProperty("RP_OPEN_PROCESS"));
				paramValue.put("MAIL_PROCESS_LIFETIME",EAFProperties.getProperty("MAIL_PROCESS_LIFETIME"));
				paramValue.put("MAIL_OPEN_PROCESS",EAFProperties.getProperty("MAIL_OPEN_PROCESS"));				
				paramValue.put("SMS_PROCESS_LIFETIME",EAFProperties.getProperty("SMS_PROCESS_LIFETIME"));
				paramValue.put("SMS_OPEN_PROCESS",EAFProperties.getProperty("SMS_OPEN_PROCESS"));				
				// A leading "/" is added, so a property value "upload" becomes "/upload". A
				// missing property becomes "/null" through string concatenation.
				paramValue.put("UPLOAD_PATH","/"+EAFProperties.getProperty("UPLOAD_PATH"));
				paramValue.put("ERROR_SHOW_DAY",EAFProperties.getProperty("ERROR_SHOW_DAY"));
			}
			// The scheduler settings are available under the single key "InitParam".
			EAFInitParamSchedulerProperty.put("InitParam", paramValue);
			
		} catch(Exception e){
			// Exceptions are printed rather than rethrown, so class initialization still completes
			// with this map left empty.
			e.printStackTrace();
		}
	}
}
