package manual.dao;

/**
 * Lookups of the scheduler and report screens: whether a file server or a scheduler task exists,
 * and the select of report, e-mail or batch jobs (name JOB_ID) with the current one chosen.
 */
public interface ManualDAO {
	public boolean isServerExist(String serverID) throws Exception;
	public boolean isSchExist(String schID) throws Exception;
	public String getReportDropdown(String currentValue) throws Exception;
	public String getEmailDropdown(String currentValue) throws Exception;
	public String getBatchDropdown(String currentValue) throws Exception;
}
