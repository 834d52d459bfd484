package com.syvaza.display.many;

import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.util.EAFManualUtil;
import com.master.util.MasterUtil;
import com.master.util.ProcessAction;

import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

/**
 * Takes the rows of a MANY module after one was added or changed in its session form: the entity's
 * class action for the current mode may change them (modifyProcessManyRow), and they become the
 * module's entry in the entity form's resultToDBHashMap, so the entity is saved with them.
 */
public class ProcessManyRowManual {
	private static final transient Logger logger = Logger.getLogger(ProcessManyRowManual.class);

	public ProcessManyRowManual() {
	}

	public void process(String moduleID, HttpServletRequest request) {
		try {
			MasterFormHandler form = EAFManualUtil.getModuleForm(request, moduleID);
			if (form == null) {
				logger.debug("process : no form for module " + moduleID);
				return;
			}
			Vector rows = form.getStoreActionList();
			if (rows == null) {
				rows = new Vector();
				form.setStoreActionList(rows);
			}
			EntityFormHandler entityForm = EAFManualUtil.getEntityForm(request);
			if (entityForm == null) {
				logger.debug("process : no entity form in session");
				return;
			}
			if (entityForm.getEntityM() != null) {
				String classAction = MasterUtil.getClassActionFromModuleActions(entityForm.getEntityM().getEntityActions(),
						entityForm.getCurrentMode());
				if (!MasterUtil.empty(classAction)) {
					ProcessAction processAction = MasterUtil.loadClassAction(classAction);
					if (processAction != null) {
						processAction.setRequest(request);
						Vector modifiedRows = processAction.modifyProcessManyRow(rows);
						if (modifiedRows != null && modifiedRows != rows) {
							form.setStoreActionList(modifiedRows);
						}
					}
				}
			}
			String resultModuleID = (form.getModuleM() != null && form.getModuleM().getModuleID() != null) ? form
					.getModuleM().getModuleID() : moduleID;
			entityForm.getResultToDBHashMap().put(resultModuleID, form.getStoreActionList());
			logger.debug("process " + resultModuleID + " : " + form.getStoreActionList().size() + " rows");
		} catch (Exception e) {
			logger.error("process", e);
		}
	}
}
