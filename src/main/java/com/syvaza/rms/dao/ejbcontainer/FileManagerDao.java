package com.syvaza.rms.dao.ejbcontainer;

import com.syvaza.rms.model.FileServerM;
import com.syvaza.rms.model.ServiceJobM;
import com.syvaza.rms.model.ServicesInfoM;

/**
 * Delivers the output file of a finished job to a file server.
 */
public interface FileManagerDao {
	public void putResult(ServiceJobM serviceJobM, ServicesInfoM reportInfoM, FileServerM fileServerM, String reportOutputFile) throws Exception;
}
