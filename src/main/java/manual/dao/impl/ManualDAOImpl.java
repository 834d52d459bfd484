package manual.dao.impl;

import com.master.connection.ConnectionService;
import com.quanelia.j2ee.pattern.util.DisplayFormatUtil;
import com.quanelia.j2ee.system.LoadXML;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import manual.dao.ManualDAO;

import org.apache.log4j.Logger;

/**
 * Reads the master database: M_FILE_SERVER, M_SCHEDULER_TASK and the job tables M_REPORT,
 * M_EMAIL, M_BATCH (ID and name). Each call opens, commits and closes its own connection.
 */
public class ManualDAOImpl extends ConnectionService implements ManualDAO {

	private static final transient Logger logger = Logger.getLogger(ManualDAOImpl.class);

	private String schemaName = LoadXML.getLoadXML("EAFCoreMaster").getSchemaPrefix();

	public boolean isServerExist(String serverID) throws Exception {
		return !"".equals(loadSelect("SELECT SERVER_ID, SERVER_ID FROM " + schemaName + "M_FILE_SERVER WHERE SERVER_ID = ?", serverID, null));
	}

	public boolean isSchExist(String schID) throws Exception {
		return !"".equals(loadSelect("SELECT SCHEDULER_ID, SCHEDULER_ID FROM " + schemaName + "M_SCHEDULER_TASK WHERE SCHEDULER_ID = ?", schID, null));
	}

	public String getReportDropdown(String currentValue) throws Exception {
		return getDropdown("SELECT REPORT_ID, REPORT_NAME FROM " + schemaName + "M_REPORT ORDER BY REPORT_ID", currentValue);
	}

	public String getEmailDropdown(String currentValue) throws Exception {
		return getDropdown("SELECT EMAIL_ID, EMAIL_NAME FROM " + schemaName + "M_EMAIL ORDER BY EMAIL_ID", currentValue);
	}

	public String getBatchDropdown(String currentValue) throws Exception {
		return getDropdown("SELECT BATCH_ID, BATCH_NAME FROM " + schemaName + "M_BATCH ORDER BY BATCH_ID", currentValue);
	}

	/**
	 * The select JOB_ID: an empty choice, then one option per row (ID, name) of the query.
	 */
	private String getDropdown(String sql, String currentValue) throws Exception {
		return "<select name ='JOB_ID'><option value='' >--Please Select--</option>" + loadSelect(sql, null, currentValue) + "</select>";
	}

	/**
	 * One option per row of the query (bound to the parameter when it is not null), the one of
	 * currentValue selected; "" when no row.
	 */
	private String loadSelect(String sql, String parameter, String currentValue) throws Exception {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer options = new StringBuffer();
		try {
			conn = getConnection(0);
			logger.debug("loadSelect : " + sql + " [" + parameter + "]");
			ps = conn.prepareStatement(sql);
			if (parameter != null) {
				ps.setString(1, parameter);
			}
			rs = ps.executeQuery();
			while (rs.next()) {
				String value = rs.getString(1);
				options.append("<option value='" + DisplayFormatUtil.forHTML(value) + "'");
				if (value != null && value.equals(currentValue)) {
					options.append(" selected");
				}
				options.append(" >" + DisplayFormatUtil.forHTML(rs.getString(2)) + "</option>");
			}
		} finally {
			try{ if(rs != null) rs.close(); rs = null; }catch(Exception e){}
			try{ if(ps != null) ps.close(); ps = null; }catch(Exception e){}
			try{ if(conn != null) conn.commit(); }catch(Exception e){}
			try{ if(conn != null) conn.close(); conn = null; }catch(Exception e){}
		}
		return options.toString();
	}
}
