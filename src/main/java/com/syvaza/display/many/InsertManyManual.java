package com.syvaza.display.many;

import com.quanelia.j2ee.pattern.view.form.FormHandleManager;
import com.master.form.MasterFormHandler;
import com.master.util.EAFManualUtil;
import com.master.util.ManualHelper;
import com.master.util.ManualInterface;
import com.master.webaction.entity.InsertManyWebAction;

import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * The Save of a MANY module's add/edit dialog (ModuleManyDisplay.htmlCode posts its form here):
 * the module's form (session "module", loaded by LoadInsertManyManual or LoadUpdateManyManual)
 * takes and checks the values; a good row is staged by InsertManyWebAction (appended in INSERT,
 * put at the row ID in UPDATE) and handed to the entity by ProcessManyRowManual. Answers "Y", or
 * the form's errors for the dialog to show.
 */
public class InsertManyManual extends ManualHelper implements ManualInterface {
	private static final transient Logger logger = Logger.getLogger(InsertManyManual.class);

	public String processManual() {
		String module = (String) getRequest().getSession().getAttribute("module");
		MasterFormHandler form = EAFManualUtil.getModuleForm(getRequest(), module);
		form.setFormErrors(new Vector());
		FormHandleManager formHandleManager = (FormHandleManager) getRequest().getSession().getAttribute("formHandlerManager");
		if (formHandleManager == null) {
			formHandleManager = new FormHandleManager();
			getRequest().getSession().setAttribute("formHandlerManager", formHandleManager);
		}
		formHandleManager.setCurrentFormHandler(module + "_session");
		if (!formHandleManager.processForm(getRequest())) {
			StringBuffer errors = new StringBuffer();
			for (int i = 0; i < form.getFormErrors().size(); i++) {
				errors.append("<span class =\"TextWarningNormal\">*&nbsp;" + form.getFormErrors().get(i) + "</span><br>");
			}
			logger.debug("processManual " + module + " : " + form.getFormErrors());
			return errors.toString();
		}
		InsertManyWebAction insertMany = new InsertManyWebAction();
		insertMany.setRequest(getRequest());
		if (!insertMany.preModelRequest()) {
			return "<span class =\"TextWarningNormal\">*&nbsp;" + module + " : row " + form.getRowID() + " not found.</span><br>";
		}
		new ProcessManyRowManual().process(module, getRequest());
		return "Y";
	}
}
