/*
 * Returns the report name that SetReportIDServlet stored in the session. When the attribute is
 * absent or empty, an empty string is returned instead.
 */
package manual.eaf.scheduler.servlet.report;

import com.master.util.ManualHelper;
import com.master.util.ManualInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

public class GetReportNameServlet extends ManualHelper implements ManualInterface
{

	private static final transient Logger logger = Logger.getLogger(GetReportNameServlet.class);

	public GetReportNameServlet()
	{
	}

	public String processManual()
	{
		logger.debug("== Start Get Report servlet ==");
		HttpServletRequest request = getRequest();
		HttpSession session = request.getSession();

		String reportName = (String) session.getAttribute("reportName");
		String selection = "";
		try
		{
			// Both a null and an empty name give the empty selection, matching how
			// GetReportIDServlet treats the id.
			if(reportName != null && !"".equals(reportName))
			{
				return reportName;
			}
			else
			{
				return selection;
			}

		}
		catch (Exception ex)
		{
			logger.debug(ex.getMessage(), ex);
			ex.printStackTrace();
		}
		return selection;
	}

}
