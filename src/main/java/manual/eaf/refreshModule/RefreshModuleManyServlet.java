/*
 * Reloads the child rows of one module shown inside an entity screen. It fetches the entity and
 * module form handlers from the session, each keyed by its id plus "_session", and records
 * moduleID under the session attribute "module". It then runs the module's show-list SQL through
 * MasterUtil.loadSearchManyResult with the form's parent key. The rows are stored both as the
 * module form's action list and in the entity form's result-to-DB map. It returns "SUCCESS", or
 * "ERROR" when anything throws.
 */
package manual.eaf.refreshModule;

import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.model.ModuleM;
import com.master.util.ManualHelper;
import com.master.util.ManualInterface;
import com.master.util.MasterUtil;

import java.util.Vector;

import org.apache.log4j.Logger;

public class RefreshModuleManyServlet extends ManualHelper implements ManualInterface
{
	private static final transient Logger logger = Logger.getLogger(RefreshModuleManyServlet.class);

	public RefreshModuleManyServlet()
	{
	}

	@SuppressWarnings("unchecked")
	public String processManual()
	{
		logger.debug("<==============RefreshModuleManyServlet=============>");

		try
		{
			String entityID = request.getParameter("entityID");
			String moduleID = request.getParameter("moduleID");

			EntityFormHandler entityform = (EntityFormHandler) request.getSession().getAttribute(entityID + "_session");
			MasterFormHandler moduleform = (MasterFormHandler) request.getSession().getAttribute(moduleID + "_session");

			logger.debug("entityform==>" + entityform);
			logger.debug("moduleform==>" + moduleform);

			// These null checks only log and execution continues, so a missing form surfaces as an
			// exception caught below.
			if (entityform == null)
			{
				logger.debug("entityform is null");
			}

			if (moduleform == null)
			{
				logger.debug("moduleform is null");
			}

			request.getSession().setAttribute("module", moduleID);
			ModuleM moduleM = moduleform.getModuleM();

			String orderBy = null;
			String orderByType = null;

			Vector vResult = MasterUtil.loadSearchManyResult(moduleform.getParentKeyValue(), moduleform.getVMasterModelMs(), moduleM.getSqlShowList(), moduleform.getVShowColumnsSearch(), moduleform.getModuleM().getModuleID(), entityID, moduleform,
					orderBy, orderByType, getRequest());

			logger.debug("vResultMany ===>" + vResult);
			moduleform.setStoreActionList(vResult);
			// The entity map is keyed by the id held in ModuleM, not by the moduleID request
			// parameter.
			entityform.getResultToDBHashMap().put(moduleM.getModuleID(), vResult);

			return "SUCCESS";
		}
		catch (Exception e)
		{
			logger.error("ERROR", e);
		}

		return "ERROR";
	}
}
