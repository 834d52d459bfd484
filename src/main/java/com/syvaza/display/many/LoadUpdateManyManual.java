package com.syvaza.display.many;

import com.syvaza.feature.v2.FT024_AccessControl;
import com.quanelia.j2ee.pattern.util.DisplayFormatUtil;
import com.master.form.MasterFormHandler;
import com.master.util.EAFManualUtil;
import com.master.util.ManualHelper;
import com.master.util.ManualInterface;
import com.master.util.ObjectCloner;
import com.master.webaction.entity.LoadInsertManyWebAction;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 * Opens a row of a MANY module (moduleName, rowID: its index in the module's rows) in the module's
 * dialog: the form is loaded as for an insert (LoadInsertManyWebAction), then put in UPDATE mode on
 * a copy of the row, so the row itself changes only when InsertManyManual stages the checked
 * values. Answers the dialog's markup (ModuleManyDisplay.htmlCode), or the failure's message.
 */
public class LoadUpdateManyManual extends ManualHelper implements ManualInterface {
	private static final transient Logger logger = Logger.getLogger(LoadUpdateManyManual.class);

	public String processManual() {
		try {
			LoadInsertManyWebAction loadInsertMany = new LoadInsertManyWebAction();
			loadInsertMany.setRequest(getRequest());
			if (!loadInsertMany.preModelRequest()) {
				throw new Exception(DisplayFormatUtil.forHTML(getRequest().getParameter("moduleName")) + " : module not loaded.");
			}
			String module = (String) getRequest().getSession().getAttribute("module");
			MasterFormHandler form = EAFManualUtil.getModuleForm(getRequest(), module);
			int rowID = Integer.parseInt(getRequest().getParameter("rowID"));
			HashMap command = (HashMap) form.getStoreActionList().get(rowID);
			form.setProcessMode("UPDATE");
			form.setRowID(rowID);
			form.setStoreHashMap((HashMap) ObjectCloner.deepCopy(command.values().iterator().next()));
			if (rowID < form.getIndexCBOfmayRows().size()) {
				form.setCheckBoxValues((ArrayList) ObjectCloner.deepCopy(form.getIndexCBOfmayRows().get(rowID)));
			}
			FT024_AccessControl.getInstance().processModule((String) getRequest().getSession().getAttribute("entityID"),
					EAFManualUtil.getEntityForm(getRequest()).getCurrentMode(), module, getRequest());
			return new ModuleManyDisplay().htmlCode(getRequest());
		} catch (Exception e) {
			logger.error("LoadUpdateManyManual", e);
			return e.getMessage();
		}
	}
}
