/*
 * Answers existence checks for scheduler setup, with "Y" or "N" coming from ManualDAO. The action
 * parameter, matched case-insensitively, picks between the server check and the scheduler check.
 * An unknown or missing action, or a DAO exception, yields an empty string, so callers must treat
 * "" as distinct from "N".
 */
package manual.eaf.scheduler.servlet;

import com.master.util.ManualHelper;
import com.master.util.ManualInterface;

import javax.servlet.http.HttpServletRequest;

import manual.dao.ManualDAO;
import manual.dao.impl.ManualDAOImpl;

import org.apache.log4j.Logger;

public class SchedulerManualServlet extends ManualHelper implements ManualInterface
{

	private static final transient Logger logger = Logger.getLogger(SchedulerManualServlet.class);

	public SchedulerManualServlet()
	{
	}

	public String processManual()
	{

		String result = "";
		String action = request.getParameter("action");

		if("CHECK_EXIST_SERVER_ID".equalsIgnoreCase(action))
		{
			result = checkExistServerID(request);
		}
		else if("CHECK_EXIST_SCH_ID".equalsIgnoreCase(action))
		{
			result = checkExistSchID(request);
		}

		return result;
	}

	/**
	 * Reads serverID and asks a new ManualDAOImpl whether that server exists. The result stays ""
	 * if the DAO throws.
	 */
	public String checkExistServerID(HttpServletRequest request)
	{
		String result = "";
		try
		{
			String serverID = request.getParameter("serverID");
			logger.debug("Server ID >>> " + serverID);
			ManualDAO dao = new ManualDAOImpl();
			boolean isServerExist = dao.isServerExist(serverID);
			if(isServerExist)
			{
				result = "Y";
			}
			else
			{
				result = "N";
			}

		}
		catch (Exception e)
		{
			logger.error("ERROR - ", e);
		}

		return result;
	}
	
	/**
	 * Same pattern as the server check, using the schID parameter and isSchExist.
	 */
	public String checkExistSchID(HttpServletRequest request)
	{
		String result = "";
		try
		{
			String schID = request.getParameter("schID");
			logger.debug("Scheduler ID >>> " + schID);
			ManualDAO dao = new ManualDAOImpl();
			boolean isSchExist = dao.isSchExist(schID);
			if(isSchExist)
			{
				result = "Y";
			}
			else
			{
				result = "N";
			}

		}
		catch (Exception e)
		{
			logger.error("ERROR - ", e);
		}

		return result;
	}
}
