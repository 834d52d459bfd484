/*
 * Copies the reportID and reportName request parameters into the session, where GetReportIDServlet
 * and GetReportNameServlet read them back. It then echoes the id. A missing parameter is stored as
 * null, for which those getters return "".
 */
package manual.eaf.scheduler.servlet.report;

import com.master.util.ManualHelper;
import com.master.util.ManualInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

public class SetReportIDServlet extends ManualHelper implements ManualInterface
{

	private static final transient Logger logger = Logger.getLogger(SetReportIDServlet.class);

	public SetReportIDServlet()
	{
	}

	public String processManual()
	{
		logger.debug("== Start Set Report servlet ==");
		HttpServletRequest request = getRequest();
		HttpSession session = request.getSession();

		String reportID = request.getParameter("reportID");
		String reportName = request.getParameter("reportName");

		try
		{
			session.setAttribute("reportID", reportID);
			session.setAttribute("reportName", reportName);
			// Only the id is returned; the name is only kept in the session.
			return reportID;
		}
		catch (Exception ex)
		{
			logger.debug(ex.getMessage(), ex);
			ex.printStackTrace();
		}
		return "";
	}

}
