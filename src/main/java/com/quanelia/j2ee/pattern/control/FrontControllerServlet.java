/*
 * Handles GET and POST the same way. It keeps one ScreenFlowManager per session, optionally checks
 * a posted form, finds the WebAction for the "action" parameter and runs preModelRequest, then the
 * model when the action asks for it, then processEventResponse. The resulting flag picks what
 * comes next: false shows the current screen again, true either redirects back to this servlet
 * with the action's next parameters or forwards to the flow's next screen. While the lock feature
 * is on, locks are released after each successful action.
 */
package com.quanelia.j2ee.pattern.control;

import com.belrano.core.EAFVersion;
import com.master.constant.ConstantSystem;
import com.syvaza.feature.FT026_LockEntity;
import com.quanelia.j2ee.pattern.control.action.Action;
import com.quanelia.j2ee.pattern.control.event.EventResponse;
import com.quanelia.j2ee.pattern.util.ErrorUtil;
import com.quanelia.j2ee.pattern.view.form.FormHandleManager;
import com.quanelia.j2ee.pattern.view.webaction.WebAction;
import com.quanelia.j2ee.pattern.view.webaction.WebActionFinder;
import com.quanelia.j2ee.system.LoadXML;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

/**
 * The front controller: runs the WebAction that the config maps to the request's "action", hands
 * its event to the model, then shows the next screen or calls the next action.
 */
public class FrontControllerServlet extends HttpServlet {
	private static final transient Logger logger = Logger.getLogger(FrontControllerServlet.class);
	/**
	 * The context name handed to the constants, screen flow, action finder and XML config.
	 */
	public static final String CONTEXT = "EAFCoreMaster";
	public static final String URL = "FrontController";

	/**
	 * Logs the EAF version banner and loads the constants of system EAF from M_METAB_CONSTANT.
	 */
	public void init() throws ServletException {
		EAFVersion.printEAFVersion();
		// Constructing ConstantSystem fills its static constantList, which the actions read later,
		// e.g. the search's default page size.
		new ConstantSystem(ConstantSystem.SYSTEM_EAF, CONTEXT);
		logger.info("constants loaded from M_METAB_CONSTANT: " + ConstantSystem.constantList.keySet());
	}

	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException,
			IOException {
		doPost(request, response);
	}

	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException,
			IOException {
		String actionID = request.getParameter("action");
		HttpSession session = request.getSession(true);
		ScreenFlowManager screenFlowManager = (ScreenFlowManager) session.getAttribute("screenFlowManager");
		// One screen flow per session, made on its first request.
		if (screenFlowManager == null) {
			screenFlowManager = new ScreenFlowManager(CONTEXT);
			session.setAttribute("screenFlowManager", screenFlowManager);
		}
		logger.debug("action = " + actionID);
		try {
			// With handleForm=Y, the session's form manager checks the post first; a refusal shows
			// the current screen again without running the action.
			if ("Y".equals(request.getParameter("handleForm"))) {
				FormHandleManager formHandleManager = (FormHandleManager) session.getAttribute("formHandlerManager");
				if (formHandleManager != null && !formHandleManager.processForm(request)) {
					show(screenFlowManager.getCurrentScreen(), request, response);
					return;
				}
			}
			WebAction webAction = WebActionFinder.find(actionID, CONTEXT);
			if (webAction == null) {
				response.sendError(HttpServletResponse.SC_NOT_FOUND, ErrorUtil.getLongErrorMessage(request,
						"ACTION_NOT_FOUND") + " " + actionID);
				return;
			}
			webAction.setRequest(request);
			webAction.setResponse(response);
			boolean next = webAction.preModelRequest();
			if (next && webAction.requiredModelRequest()) {
				// The model class comes from the config, and a new instance serves each request;
				// processEventResponse's answer replaces next.
				Action model = (Action) Class.forName(LoadXML.getLoadXML(CONTEXT).getModelClassName()).newInstance();
				EventResponse eventResponse = model.perform(webAction.toEvent());
				next = webAction.processEventResponse(eventResponse);
			}
			if (next && FT026_LockEntity.getInstance().isUseFeature()) {
				// saveEntity, cancelEntity and loadSearchEntity release the user's entity locks
				FT026_LockEntity.getInstance().unlock(request);
			}
			// an action that cleared the session (MasterUtil.clearSession) keeps the screen flow
			session.setAttribute("screenFlowManager", screenFlowManager);
			// An action that already wrote or redirected the response gets nothing more.
			if (response.isCommitted()) {
				return;
			}
			if (!next) {
				String current = screenFlowManager.getCurrentScreen();
				// Without a current screen, the action's own screen is used.
				show(current != null ? current : screenFlowManager.getScreen(actionID), request, response);
			} else if (webAction.getNextActivityType() == 1) {
				// E.g. SaveEntityWebAction's "action=cancelToSearch" gives a redirect to
				// FrontController?action=cancelToSearch.
				response.sendRedirect(URL + "?" + webAction.getNextActionParameter());
			} else {
				show(screenFlowManager.forward(actionID), request, response);
			}
		} catch (Exception e) {
			logger.error("action " + actionID, e);
			// Errors after the response is committed are only logged.
			if (!response.isCommitted()) {
				response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, e.toString());
			}
		}
	}

	private void show(String screen, HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		// A flow with no screen for the action ends in a 404.
		if (screen == null) {
			response.sendError(HttpServletResponse.SC_NOT_FOUND, ErrorUtil.getLongErrorMessage(request,
					"SCREEN_NOT_FOUND"));
			return;
		}
		request.getRequestDispatcher(screen).forward(request, response);
	}
}
