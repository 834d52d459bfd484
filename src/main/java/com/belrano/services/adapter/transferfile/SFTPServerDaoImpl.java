/*
 * Delivers a finished report file over SFTP by handing the job, report, server and file to
 * ServiceSFTPConnector. It then logs the numeric result along with the service ID and user.
 * Failures are logged and rethrown as a plain Exception carrying only the message.
 */
package com.belrano.services.adapter.transferfile;

import com.syvaza.rms.dao.ejbcontainer.FileManagerDao;
import com.syvaza.rms.model.FileServerM;
import com.syvaza.rms.model.ServiceJobM;
import com.syvaza.rms.model.ServicesInfoM;
import com.syvaza.rms.utility.ServiceSFTPConnector;

import org.apache.log4j.Logger;

public class SFTPServerDaoImpl implements FileManagerDao {    
   
    private static final transient Logger logger = Logger.getLogger("com.tiscogroup.lis");
    
    public void putResult(ServiceJobM serviceJobM, ServicesInfoM reportInfoM, FileServerM fileServerM,String reportOutputFile) throws Exception{
        try{		     
		     ServiceSFTPConnector sftpConn = new ServiceSFTPConnector();
		     // A new connector is made for each call. The returned code is only logged, so this
		     // method raises an error only when the connector throws.
		     int sftpResult = sftpConn.connectSFTP(serviceJobM,reportInfoM,fileServerM,reportOutputFile);
			 logger.info((new StringBuilder()).append("RPID = ").append(serviceJobM.getServiceID()).append(", UserId = ").append(serviceJobM.getUsername()).append(", SFTP Result = ").append(sftpResult).toString());
			   
        }catch (Exception e){
            logger.error("Error message : ",e);    
            throw new Exception(e.getMessage());
        }
        
    }
}
