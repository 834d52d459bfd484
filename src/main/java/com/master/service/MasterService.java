/*
 * Hands out JDBC connections found through JNDI, chosen by an integer database type. getInstance
 * lazily creates and returns one shared instance. getConnection builds the JNDI name by prefixing
 * the data-source name with an environment prefix, which is read once from the EAFCoreMaster XML
 * configuration when the class loads.
 */
package com.master.service;

import com.quanelia.j2ee.system.LoadXML;
import com.ralraRix.propertires.EAFSchedulerReadProperties;

import java.sql.Connection;
import java.util.Locale;

import javax.naming.InitialContext;
import javax.rmi.PortableRemoteObject;
import javax.sql.DataSource;

public class MasterService {
	public static MasterService serviceLocator;
	public static final int MASTER_DB = 1;
	private static final String JAVA_ENV = LoadXML.getLoadXML("EAFCoreMaster")
			.getJavaENV();	
	
	public static final String MASTER_DATA_SOURCE = EAFSchedulerReadProperties.EAF_DATA_SOURCE;
	public static MasterService getInstance(){
		if(serviceLocator == null){
			serviceLocator = new MasterService();
		}
		return serviceLocator;
	}
	public Connection getConnection(int dbType) throws Exception{		
		InitialContext ctx = null;
		try{
			// Set default locale country to US, keeping the current language
			Locale.setDefault(new Locale(Locale.getDefault().getLanguage(),Locale.US.getCountry()));
			ctx = new InitialContext();
			Object obj = null;
			switch (dbType)
	        {
				case MASTER_DB:
					obj = ctx.lookup(JAVA_ENV + MASTER_DATA_SOURCE);
					break;
				default:   //default blank
					// For any type other than MASTER_DB nothing is looked up, and the method ends
					// by throwing an Exception from the catch block.
					obj    = null;
					break;
	        }
			DataSource dataSrc  = (DataSource) PortableRemoteObject.narrow(obj,DataSource.class);
			return dataSrc.getConnection();

		}
		catch(Exception e){
			// Print Error on Console
			e.printStackTrace();
			// Create Exception Object
			throw new Exception(e.toString());
		}finally{
			// The context is closed on success and on failure; the returned Connection stays open
			// and the caller must close it.
			if(ctx != null){
				ctx.close();
			}
		}
	}
	
}
