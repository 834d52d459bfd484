/*
 * Runs form validation for the entity whose ID is in the HTTP session, lets an optional custom
 * action class confirm or report the result, and turns the errors of every module of every tab
 * into a script for the page. processManual drives the shared FormHandleManager, then walks each
 * tab loaded through MasterDAO and each module in it, reading that module's form handler and
 * custom-error list from session keys built from the module ID. A feature switch sends the errors
 * either into per-module jQuery calls or into one HTML message for an error console; escapeJs fits
 * each piece into a single-quoted JavaScript string.
 */
package com.master.manual;

import com.syvaza.feature.ExtendFeature;
import com.quanelia.j2ee.pattern.util.DisplayFormatUtil;
import com.quanelia.j2ee.pattern.util.MessageResourceUtil;
import com.quanelia.j2ee.pattern.view.form.FormHandleManager;
import com.master.dao.MasterDAO;
import com.master.dao.MasterDAOFactory;
import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.model.EntityM;
import com.master.model.EntityTabM;
import com.master.model.ModuleM;
import com.master.model.TabM;
import com.master.model.TabMouleM;
import com.master.util.ManualHelper;
import com.master.util.ManualInterface;
import com.master.util.MasterUtil;
import com.master.util.ProcessAction;
import com.profile.model.MasterUserM;

import java.util.Vector;

import org.apache.log4j.Logger;

public class ValidateProcessManualClass extends ManualHelper implements ManualInterface {

	private static final transient Logger logger = Logger.getLogger(ValidateProcessManualClass.class);

	/**
	 * Validates the current entity and builds the script that shows the errors of each module.
	 * Returns "Y" when there are no errors.
	 */
	public String processManual() {
		logger.debug("-- start ValidateProcessManualClass --");

		String result = "";
		try {
			// Every session key below is built from this ID; a missing ID concatenates to the key
			// "null_session".
			String entityID = (String) getRequest().getSession().getAttribute("entityID");
			String entitySession = entityID + "_session";
			logger.debug("Switch process entitySession ==>" + entitySession);

			// The manager lives in the session and is created and stored on first use, so later
			// requests reuse the same instance and its handlers.
			FormHandleManager formHandleManager = (FormHandleManager) getRequest().getSession(true).getAttribute("formHandlerManager");
			if (formHandleManager == null) {
				formHandleManager = new FormHandleManager();
				getRequest().getSession(true).setAttribute("formHandlerManager", formHandleManager);
			}

			// Must come before processForm so the request is checked against the handler stored
			// under entitySession; the boolean processForm returns is taken as "no form errors".
			formHandleManager.setCurrentFormHandler(entitySession);
			logger.debug("formHandleManager -> " + formHandleManager);

			boolean hasNoFormErrors = false;
			if (formHandleManager != null) {
				logger.debug("-- do validate");
				hasNoFormErrors = formHandleManager.processForm(getRequest());
			} else {
				logger.debug("-- skip validate");
				hasNoFormErrors = true;
			}
			logger.debug("hasNoFormErrors -> " + hasNoFormErrors);

			// execute Custom class
			EntityFormHandler entityForm = (EntityFormHandler) getRequest().getSession().getAttribute(entitySession);
			// The custom class is picked from the entity's actions by the current mode; an empty
			// name means no custom step runs.
			String classAction = MasterUtil.getClassActionFromModuleActions(entityForm.getEntityM().getEntityActions(), entityForm.getCurrentMode());
			logger.debug("classAction -> " + classAction);
			if (!MasterUtil.empty(classAction)) {
				ProcessAction processAction = MasterUtil.loadClassAction(classAction);
				processAction.setRequest(request);

				// A custom class can only turn a passing form into a failure when validateEntity
				// returns false; after a failed form it just gets validateResult and the outcome
				// stays false.
				if (hasNoFormErrors) {
					hasNoFormErrors = processAction.validateEntity();
				} else {
					processAction.validateResult();
				}
				logger.debug("after custom validate :: hasNoFormErrors :: " + hasNoFormErrors);
			}
			// errorBuffer collects the script returned to the page; proSilverMsg collects HTML for
			// the error console and is read only when ONEWEB_ERROR_CONSOLE is on.
			StringBuffer errorBuffer = new StringBuffer();
			StringBuffer proSilverMsg = new StringBuffer();

			EntityM entityM = entityForm.getEntityM();
			MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID);
			ExtendFeature.getInstance();
			boolean proSilverErrorMsg = ExtendFeature.useFeature("ONEWEB_ERROR_CONSOLE");
			// ################## loop all tab_in_enity
			for (int i = 0; i < entityM.getEntityTabs().size(); i++) {
				EntityTabM entityTab = (EntityTabM) entityM.getEntityTabs().get(i);
				// The user details are read again on each tab pass and given to loadTabM together
				// with the tab and entity IDs.
				MasterUserM masterUserM = (MasterUserM) getRequest().getSession().getAttribute("MasterUserDetails");
				TabM tabM = dao.loadTabM(entityTab.getTabID(), entityID, masterUserM);
				Vector vtabModuleMs = tabM.getTabModuleMs();

				// ################## loop module_in_tab
				for (int j = 0; j < vtabModuleMs.size(); j++) {
					TabMouleM tabMouleM = (TabMouleM) vtabModuleMs.get(j);
					ModuleM moduleM = dao.loadDatafromModule(tabMouleM.getModuleID());
					// Each module's handler and custom errors sit under "<moduleID>_session" and
					// "<moduleID>_customError"; a module with no handler adds nothing to either
					// buffer.
					MasterFormHandler masterForm = (MasterFormHandler) getRequest().getSession().getAttribute(moduleM.getModuleID() + "_session");
					Vector vCustomError = (Vector) request.getSession().getAttribute(tabMouleM.getModuleID() + "_customError");

					logger.debug("masterForm -> " + masterForm);
					if (null != masterForm) {
						if (masterForm.hasErrors() || (vCustomError != null && vCustomError.size() > 0)) {
							// A module fails if its handler has errors or its custom-error list is
							// non-empty; this heading with tab and module name is built even in
							// script mode, where proSilverMsg is never read.
							proSilverMsg
									.append("<span class =\"TextWarningNormal\">"
											+ MessageResourceUtil
													.getTextDescription(request, "WORDING.TAB") + "&nbsp;"
											+ tabM.getTabName() + " - " + moduleM.getModuleName()
											+ "</span><br>");
							Vector vFormErrors = masterForm.getFormErrors();
							logger.debug("vFormErrors.size -> " + vFormErrors.size());

							// Console mode adds messages unescaped here because the whole HTML is
							// escaped once at the end; form errors get the localized
							// WORDING.ERROR_PREFIX, custom errors do not.
							if (proSilverErrorMsg) {
								if (null != vFormErrors) {
									for (int k = 0; k < vFormErrors.size(); k++) {
										logger.debug("Form error[" + k + "] -> " + vFormErrors.elementAt(k));
										proSilverMsg
												.append("<span class =\"TextWarningNormal\">"
														+ "*&nbsp;"
														+ MessageResourceUtil
																.getTextDescription(request, "WORDING.ERROR_PREFIX")
														+ "&nbsp;"
														+ vFormErrors.elementAt(k)
														+ "</span><br>");
									}
								}
								if (null != vCustomError) {
									for (int k = 0; k < vCustomError.size(); k++) {
										logger.debug("Custom error[" + k + "] -> " + vCustomError.elementAt(k));
										proSilverMsg
												.append("<span class =\"TextWarningNormal\">"
														+ "*&nbsp;" + vCustomError.elementAt(k)
														+ "</span><br>");
									}
								}
							} else {
								logger.debug("---");
								// Script mode, for module ID "M1": jQuery("#M1Error").html('...'),
								// then hide it, then setTimeout fades it in after 200 ms, so the
								// box appears afresh on each validation.
								errorBuffer.append("\n jQuery(\"#"
										+ moduleM.getModuleID() + "Error\").html('");
								if (null != vFormErrors) {

									for (int k = 0; k < vFormErrors.size(); k++) {
										logger.debug("Form error[" + k + "] -> " + vFormErrors.elementAt(k));
										errorBuffer.append("<span class =\"TextWarningNormal\">"
												+ "*&nbsp;"
												+ MessageResourceUtil
														.getTextDescription(request, "WORDING.ERROR_PREFIX")
												+ "&nbsp;"
												+ escapeJs(vFormErrors.elementAt(k))
												+ "</span><br>");
									}
								}
								if (null != vCustomError) {
									for (int k = 0; k < vCustomError.size(); k++) {
										logger.debug("Custom error[" + k + "] -> " + vCustomError.elementAt(k));
										errorBuffer.append("<span class =\"TextWarningNormal\">"
												+ "*&nbsp;"
												+ escapeJs(vCustomError.elementAt(k))
												+ "</span><br>");
									}
								}

								errorBuffer.append("');");
								errorBuffer.append("jQuery(\"#" + moduleM.getModuleID() + "Error\").hide();");
								errorBuffer.append("setTimeout(\"jQuery(\\\"#" + moduleM.getModuleID() + "Error\\\").fadeIn(\\\"fast\\\")\", 200);");
								logger.debug("---");
							}
						} else {
							// A module without errors gets its error box emptied, and hidden too
							// when FT003_DivTmObj is on, so messages from an earlier validation
							// disappear.
							errorBuffer.append("\n jQuery(\"#"
									+ moduleM.getModuleID() + "Error\").html('');");
							ExtendFeature.getInstance();
							boolean divTheme = ExtendFeature.useFeature("FT003_DivTmObj");
							if (divTheme)
								errorBuffer
										.append("\n jQuery(\"#"	+ moduleM.getModuleID() + "Error\").hide();");
						}
					}
					
					//clear customError
					request.getSession().removeAttribute(tabMouleM.getModuleID() + "_customError");
				}

			}
			// In console mode the collected HTML is escaped into the JavaScript variable msg and
			// passed to showErrorProsilver.
			if (proSilverErrorMsg) {
				errorBuffer.append("var msg = '" + escapeJs(proSilverMsg.toString()) + "';");
				errorBuffer.append("showErrorProsilver(msg);");
			}

			// The script is returned only on failure; on success it is built but dropped and "Y"
			// is returned. If any earlier step throws, the error is logged and the empty initial
			// result comes back.
			if (hasNoFormErrors) {
				result = "Y";
			} else {
				result = errorBuffer.toString();

			}

			logger.debug("result -> " + result);
		} catch (Exception e) {
			logger.error("Error - ", e);
		}
		return result;
	}

	/**
	 * Turns any value into text for a single-quoted JavaScript literal: null becomes "null",
	 * addSlashAtFrontOfSpecialChar handles special characters, then each CR or LF becomes the two
	 * characters \r or \n so the literal stays on one line; "a", LF, "b" comes out as a\nb.
	 */
	private static String escapeJs(Object value) {
		return DisplayFormatUtil.addSlashAtFrontOfSpecialChar(String.valueOf(value)).replace("\r", "\\r").replace("\n", "\\n");
	}
}
