/*
 * Delivers a finished report file by moving it into a directory on a file server. The path is
 * built from the server's host name and output root plus the report's own output path. That path
 * is resolved per user and system by RMSUtil.getIdenticalPath before the move. Any failure is
 * logged with its stack trace and rethrown as a plain Exception carrying only the message.
 */
package com.belrano.services.adapter.transferfile;

import com.syvaza.rms.dao.ejbcontainer.FileManagerDao;
import com.syvaza.rms.model.FileServerM;
import com.syvaza.rms.model.ServiceJobM;
import com.syvaza.rms.model.ServicesInfoM;
import com.syvaza.rms.utility.RMSUtil;

import org.apache.log4j.Logger;

public class AIXServerDaoImpl implements FileManagerDao {    
   
    private static final transient Logger logger = Logger.getLogger("com.tiscogroup.lis");
    
    public void putResult(ServiceJobM serviceJobM, ServicesInfoM reportInfoM, FileServerM fileServerM,String reportOutputFile) throws Exception{
        try{		     
		     String extendPath = "";
		     // An empty output path adds nothing; otherwise it is joined with a leading slash, so
		     // "daily" becomes "/daily".
		     if(!"".equals(reportInfoM.getOutputPath()))extendPath="/"+reportInfoM.getOutputPath();
		     
		     
			 // Example: host "srv", root "/out" and extra "/daily" give "//srv/out/daily", which
			 // is passed along with the user name and system ID.
			 String outputPath = RMSUtil.getIdenticalPath("//"+fileServerM.getHostName()+fileServerM.getOutputRootPath()+extendPath,
			                                            serviceJobM.getUsername(),
		     		                                    reportInfoM.getSystemID());
		                                          
		    
             
             logger.info("Source File >>>>>>>>>>>>"+reportOutputFile);
             logger.info("outputPath >>>>>>>>>>>>"+outputPath);        	     
	
		    
		     RMSUtil.moveFilesToDirectory(reportOutputFile,outputPath);
        }catch (Exception e){
            logger.error("Error message : ",e);    
            // Only the message is rethrown, so the original stack trace survives only in the log
            // entry above.
            throw new Exception(e.getMessage());
        }
        
    }
}
