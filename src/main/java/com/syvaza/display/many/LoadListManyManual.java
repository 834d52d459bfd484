package com.syvaza.display.many;

import com.quanelia.j2ee.pattern.view.form.FormHandleManager;
import com.master.form.EntityFormHandler;
import com.master.util.ManualHelper;
import com.master.util.ManualInterface;
import com.master.webaction.entity.LoadSearchEntityWebAction;
import com.master.webaction.entity.SearchEntityWebAction;

import javax.servlet.http.HttpServletRequestWrapper;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

/**
 * The pick-from-list dialog of a MANY module: the records of another entity (entityIDForList) that
 * may become rows of the module (moduleIDForAction). On opening, the list entity's search is loaded
 * (LoadSearchEntityWebAction, with the open entity as its parent so its forms stay); a post of the
 * list's form (handleForm=Y) takes its criteria, page and order. Then the list entity is searched
 * (SearchEntityWebAction) and shown (ModuleManyDisplay.htmlListCode). Session "entityID" is the
 * list entity only meanwhile.
 */
public class LoadListManyManual extends ManualHelper implements ManualInterface {
	private static final transient Logger logger = Logger.getLogger(LoadListManyManual.class);

	public String processManual() {
		HttpSession session = getRequest().getSession();
		final String entityID = (String) session.getAttribute("entityID");
		final String listEntityID = getRequest().getParameter("entityIDForList");
		session.setAttribute("entityIDForList", listEntityID);
		session.setAttribute("moduleIDForAction", getRequest().getParameter("moduleIDForAction"));
		try {
			if ("Y".equals(getRequest().getParameter("handleForm"))) {
				session.setAttribute("entityID", listEntityID);
				EntityFormHandler listForm = (EntityFormHandler) session.getAttribute(listEntityID + "_session");
				FormHandleManager formHandleManager = (FormHandleManager) session.getAttribute("formHandlerManager");
				formHandleManager.setCurrentFormHandler(listForm.getMainModuleID() + "_session");
				formHandleManager.processForm(getRequest());
			} else {
				LoadSearchEntityWebAction loadSearch = new LoadSearchEntityWebAction();
				loadSearch.setRequest(new HttpServletRequestWrapper(getRequest()) {
					public String getParameter(String name) {
						if ("entityID".equals(name)) {
							return listEntityID;
						}
						return "parentEntityID".equals(name) ? entityID : super.getParameter(name);
					}
				});
				loadSearch.preModelRequest();
			}
			SearchEntityWebAction search = new SearchEntityWebAction();
			search.setRequest(getRequest());
			search.preModelRequest();
		} finally {
			session.setAttribute("entityID", entityID);
		}
		logger.debug("processManual " + listEntityID + " for " + getRequest().getParameter("moduleIDForAction"));
		return new ModuleManyDisplay().htmlListCode(getRequest());
	}
}
