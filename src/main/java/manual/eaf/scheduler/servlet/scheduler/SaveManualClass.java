/*
 * Extends the save of a scheduler task with a second insert. modifyResult takes the SCHEDULER_ID
 * from the M_SCHEDULER_TASK insert in the first entry of the process result. It then appends an
 * INSERT into REPORT_JOB with an id from the REPORTJOB_IDSEQ sequence, status NEW, the current
 * date for both dates and job type SH. validateResult always accepts, and doSuccess and doFail
 * only log. The result list is also saved in the session under "resources".
 */
package manual.eaf.scheduler.servlet.scheduler;

import com.master.dao.MasterDAO;
import com.master.dao.MasterDAOFactory;
import com.master.util.MasterUtil;
import com.master.util.ProcessAction;
import com.master.util.ProcessHelper;

import java.sql.Date;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Vector;

import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

public class SaveManualClass extends ProcessHelper implements ProcessAction 
{
    private static final transient Logger logger = Logger.getLogger(SaveManualClass.class);
    Vector resources = null;
    HttpSession session = null;

    public SaveManualClass() {
    }

    /**
     * Adds a REPORT_JOB insert for the scheduler task being saved to the result for process.
     * @return edited vector
     */
    public Vector modifyResult()
    {
        // The session value read here is only logged, because getResultForProcess replaces it just
        // below.
        session = getRequest().getSession();
        resources = (Vector) session.getAttribute("resources");
        logger.debug("Resouces : "+resources);
        try 
        {
            resources = getResultForProcess();
            session = getRequest().getSession();
            session.setAttribute("resources", resources);
            logger.debug("Resources : "+session.getAttribute("resources"));
            
            // The first entry must map "INSERT" to a map of table name to column values. Otherwise
            // a NullPointerException lands in the catch before anything is appended.
            HashMap sourcesData = (HashMap) resources.get(0);
            logger.debug("Sources Data : "+sourcesData);
            
            HashMap sourceData = (HashMap)sourcesData.get("INSERT");
            logger.debug("Field Data : "+sourceData);
            
            HashMap tableM40Data = (HashMap)sourceData.get("M_SCHEDULER_TASK");
            logger.debug("Table Data : "+tableM40Data);
            
            // checkNull keeps a missing id as null rather than turning it into the text "null".
            String schedulerID = checkNull(tableM40Data.get("SCHEDULER_ID"));            
            
            // The current time is turned into a java.sql.Date, and that one value is used as both
            // the submit date and the schedule date.
            java.sql.Date sysDate = new java.sql.Date(Calendar.getInstance(Locale.US).getTime().getTime());
            
            String entityID = (String) getRequest().getSession().getAttribute("entityID");
			MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID);
			
			logger.debug("getResultForProcess()===>"+getResultForProcess());
			
			HashMap fieldData = new HashMap();
			HashMap tableData = new HashMap();
			HashMap processData = new HashMap();		
			
			MasterUtil.getInstance();
			String jndiName = MasterUtil.getJndiName(request);
			// The sequence number from getnextValue is stored as a string, like the other column
			// values.
			fieldData.put("REPORT_JOB_ID",Integer.toString(dao.getnextValue("REPORTJOB_IDSEQ",jndiName)));
			fieldData.put("REPORT_ID",schedulerID);
			fieldData.put("STATUS_CODE","NEW");
			fieldData.put("SUBMIT_DATE",sysDate);
			fieldData.put("SCHEDULE_DATE",sysDate);
			fieldData.put("JOB_TYPE","SH");
			fieldData.put("USERNAME","SYSTEM");
			fieldData.put("GEN_ENCODE","X");
			
			tableData.put("REPORT_JOB", fieldData);
			processData.put("INSERT", tableData);
			
			// The new entry is added to the end of the list, after the scheduler task insert.
			getResultForProcess().add(processData);
            
        } catch (Exception ex) {
            ex.printStackTrace();
            logger.error("!! ERROR : " + ex, ex);
        }

        // The list is returned whether or not the REPORT_JOB entry was appended.
        return getResultForProcess();
    }

    public boolean validateResult() {
        return true;
    }

    public void doSuccess() {
       logger.debug("SaveScheduler Manual class >> do success");
    }

    public void doFail() {
         logger.debug("SaveScheduler Manual class >> do fail");
    }
    
    /**
     * Returns data.toString(), or null when data is null.
     */
    public String checkNull(Object data)
	{
		if(data!=null)
		{
			return data.toString();
		}
		else
		{
			return null;
		}
	}
}
