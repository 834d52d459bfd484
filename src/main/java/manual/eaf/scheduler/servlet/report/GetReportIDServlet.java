/*
 * Returns the report id that SetReportIDServlet stored in the session. When the attribute is
 * absent or empty, an empty string is returned instead.
 */
package manual.eaf.scheduler.servlet.report;

import com.master.util.ManualHelper;
import com.master.util.ManualInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

public class GetReportIDServlet extends ManualHelper implements ManualInterface
{

	private static final transient Logger logger = Logger.getLogger(GetReportIDServlet.class);

	public GetReportIDServlet()
	{
	}

	public String processManual()
	{
		logger.debug("== Start Get Report servlet ==");
		HttpServletRequest request = getRequest();
		HttpSession session = request.getSession();

		String reportID = (String) session.getAttribute("reportID");
		String selection = "";
		try
		{
			// Both a null and an empty id fall through to the empty selection, so callers see a
			// single "nothing chosen" value.
			if(reportID != null && !"".equals(reportID))
			{
				return reportID;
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
