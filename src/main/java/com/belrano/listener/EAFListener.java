/*
 * Logs each HTTP session that the servlet container destroys; session creation does nothing.
 */
package com.belrano.listener;

import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

import org.apache.log4j.Logger;

public class EAFListener implements HttpSessionListener {
	
	private static final transient Logger logger = Logger.getLogger(EAFListener.class);
	
	public EAFListener() {

	}
	
	/**
	 * Left empty, so a new session produces no log entry and no other effect.
	 */
	public void sessionCreated(HttpSessionEvent e) {

	}

	public void sessionDestroyed(HttpSessionEvent e)  { 
		logger.info("***** Session has been destroyed *****");
		try{
			logger.debug("Reload Menu");
			String logonID = "";
		}catch(Exception ex){
			logger.error(ex.getMessage());
		}
	}
}
