/*
 * Builds the HTML select for JOB_ID on the scheduler form. The job parameter chooses the list:
 * "RP" reports, "ML" emails and "BP" batches, each produced by ManualDAO. In UPDATE mode, the
 * JOB_ID of the row being edited is read from the SB_SCHEDULER_MD003 form's stored action list and
 * handed to the DAO. A null or unknown job, or any exception, returns a select with only the
 * "--Please Select--" option.
 */
package manual.eaf.scheduler.servlet.scheduler;

import com.master.form.MasterFormHandler;
import com.master.util.ManualHelper;
import com.master.util.ManualInterface;

import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import manual.dao.ManualDAO;
import manual.dao.impl.ManualDAOImpl;

import org.apache.log4j.Logger;

public class GetJobDropDownServlet extends ManualHelper implements ManualInterface
{

	private static final transient Logger logger = Logger.getLogger(GetJobDropDownServlet.class);

	public GetJobDropDownServlet()
	{
	}

	public String processManual()
	{
		logger.debug("== Start Batch Dropdown servlet ==");
		HttpServletRequest request = getRequest();
		String jobType = request.getParameter("job");
		// Default answer, kept when no branch below replaces it.
		String result = "<select name ='JOB_ID'><option value='' >--Please Select--</option></select>";
		try
		{
			String currentSelecedValue = "";
			
			 MasterFormHandler masterForm = 
		                (MasterFormHandler)getRequest().getSession().getAttribute("SB_SCHEDULER_MD003_session");
			 
			 // The stored row at rowID is a map, and the first of its values is taken. That value
			 // maps the module's table name to a column map, from which JOB_ID is read.
			 if("UPDATE".equalsIgnoreCase(masterForm.getProcessMode()))
			 {
				 @SuppressWarnings("rawtypes")
				int currentRowID = masterForm.getRowID();
		         @SuppressWarnings("unchecked")
				 HashMap hProcess =(HashMap)masterForm.getStoreActionList().get(currentRowID);
		         @SuppressWarnings({ "rawtypes", "unchecked" })
				Vector values = new Vector(hProcess.values());
		         @SuppressWarnings({ "unchecked", "rawtypes" })
				 HashMap storeHashMap = (HashMap)values.get(0);
		         @SuppressWarnings({ "unchecked", "rawtypes" })
				 HashMap dataHashMap =(HashMap)storeHashMap.get(masterForm.getModuleM().getTableName());
		         logger.debug("-- dataHashMap "+dataHashMap);
		         
		         currentSelecedValue = (String)dataHashMap.get("JOB_ID");
			 }
			 
			 logger.debug("Current selected value >>>> " + currentSelecedValue);
			
			ManualDAO dao = new ManualDAOImpl();
			logger.debug("Job Type >>" + jobType);
			// The job code is compared case-sensitively, unlike the process mode above.
			if(jobType != null)
			{
				logger.debug("Job Type >>" + jobType);
				if(jobType.equals("RP"))
				{
					result = dao.getReportDropdown(currentSelecedValue);
				}
				else if(jobType.equals("ML"))
				{
					result = dao.getEmailDropdown(currentSelecedValue);
				}
				else if(jobType.equals("BP"))
				{
					result = dao.getBatchDropdown(currentSelecedValue);
				}
			}
		}
		catch (Exception ex)
		{
			logger.debug(ex.getMessage(), ex);
			ex.printStackTrace();
			return result;
		}
		logger.debug("DropDown Result : " + result);
		return result;
	}
}
