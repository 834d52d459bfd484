/*
 * Looks up a single popup value typed into a field and returns its code and description. It takes
 * the module's form from the session and the popup definition for mfID. It fills in dependency
 * values from the request, removes the <@ and @> markers from the popup SQL and runs the query
 * through the entity's DAO. Only when exactly one row comes back does it answer
 * "1_|_code_|_description". No rows, several rows or any exception give an empty string.
 */
package manual.eaf.popup;

import com.master.dao.MasterDAO;
import com.master.dao.MasterDAOFactory;
import com.master.form.MasterFormHandler;
import com.master.model.DependencyFieldM;
import com.master.model.ModuleFieldM;
import com.master.model.PopupPropM;
import com.master.util.ManualHelper;
import com.master.util.ManualInterface;
import com.master.util.MasterUtil;
import com.master.util.ObjectCloner;

import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class PopupOneRecordServlet extends ManualHelper implements ManualInterface
{

	private static final transient Logger logger = Logger.getLogger(PopupOneRecordServlet.class);

	public PopupOneRecordServlet()
	{
	}

	public String processManual()
	{

		String resultText = "";

		logger.debug("<==============PopupOneRecordServlet=============>");

		try
		{
			String mfID = request.getParameter("mfID");
			String module = request.getParameter("modulename");
			String value = request.getParameter("searchTxt");
			String fieldID = request.getParameter("fieldID");
			String entityID = (String) request.getSession().getAttribute("entityID");

			// The form for a module is stored in the session under the module name followed by
			// "_session".
			MasterFormHandler form = (MasterFormHandler) request.getSession().getAttribute(module + "_session");

			if (form == null)
			{
				form = new MasterFormHandler();
			}

			// The model map is looked up with the upper-cased field ID, so the fieldID parameter
			// may arrive in any case.
			ModuleFieldM prmModuleFieldM = (ModuleFieldM) form.getMasterModelHashMap().get(fieldID.toUpperCase());

			Vector vDependency = prmModuleFieldM.getVDependencyFields();

			MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID);

			HashMap hAllObj = form.getHAllobjects();
			HashMap hFieldProps = (HashMap) hAllObj.get("POP");

			PopupPropM popupPropM = (PopupPropM) ObjectCloner.deepCopy(hFieldProps.get(mfID));
			String conditionStr = popupPropM.getSqlCommand();

			for (int j = 0; j < vDependency.size(); j++)
			{
				DependencyFieldM dependencyM = (DependencyFieldM) vDependency.get(j);

				// A dependency field that is absent from the request is recorded as an empty
				// string, never as null.
				String strValue = request.getParameter(dependencyM.getFieldID());
				if (strValue == null)
					strValue = "";
				popupPropM.getHDependencyValues().put(dependencyM.getFieldID(), strValue);
			}

			// Neither marker holds a regex metacharacter, so replaceAll removes them literally: "A
			// = <@X@>" becomes "A = X@>" and then "A = X".
			conditionStr = conditionStr.replaceAll("<@", "");
			conditionStr = conditionStr.replaceAll("@>", "");

			popupPropM.setSqlCommand(conditionStr);

			MasterUtil.getInstance();
			String jndiName = MasterUtil.getJndiName(request);
			Vector vResult = dao.loadQueryPopup(popupPropM, value, jndiName);

			logger.debug("vResult.size()==>" + vResult.size());

			// A search that matches several rows is treated like one that matches none, since the
			// value is ambiguous.
			if (vResult.size() != 1)
				return "";

			HashMap resultHashMap = (HashMap) vResult.get(0);

			// A qualified column keeps only the text after its first dot and is then upper-cased,
			// so "t.emp_code" is looked up as "EMP_CODE". The description column is used exactly
			// as configured.
			String mapColumn = popupPropM.getMapColumn();
			if (popupPropM.getMapColumn().indexOf(".") != -1)
				mapColumn = popupPropM.getMapColumn().substring(popupPropM.getMapColumn().indexOf(".") + 1, popupPropM.getMapColumn().length());

			mapColumn = mapColumn.toUpperCase();

			logger.debug("mapColumn===>" + mapColumn);

			logger.debug("1_|_" + (String) resultHashMap.get(mapColumn) + "_|_" + (String) resultHashMap.get(popupPropM.getMapDescription()));
			return "1_|_" + (String) resultHashMap.get(mapColumn) + "_|_" + (String) resultHashMap.get(popupPropM.getMapDescription());

		}
		catch (Exception e)
		{
			logger.error("ERROR", e);
		}

		// Reached only when an exception was caught, so the empty string is returned.
		return resultText;

	}

}
