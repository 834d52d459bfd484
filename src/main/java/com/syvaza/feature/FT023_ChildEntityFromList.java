package com.syvaza.feature;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

/**
 * Feature FT023_ChildEntityFromList: rows of a child module picked from the list of another
 * entity. The list's add buttons ("add_selected" and "selectAll" in the list's result container)
 * are only offered while there are rows to pick and an entity to add them to.
 * On when the constant FT023_ChildEntityFromList of M_METAB_CONSTANT is "Y".
 */
public class FT023_ChildEntityFromList {

	private static final transient Logger logger = Logger.getLogger(FT023_ChildEntityFromList.class);

	private static FT023_ChildEntityFromList me;

	public static FT023_ChildEntityFromList getInstance() {

		if (null == me) {
			me = new FT023_ChildEntityFromList();
		}

		return me;
	}

	FT023_ChildEntityFromList() {
	}

	public boolean isFeatureUse() {
		return ExtendFeature.useFeature("FT023_ChildEntityFromList");
	}

	/**
	 * A script that shows the add buttons of the list of listEntityID when hasRows is true and
	 * an entity (parentEntityID) is open, and hides them otherwise. "" when the feature is off.
	 */
	public String scriptHideAddButton(boolean hasRows, String parentEntityID, String listEntityID,
			HttpServletRequest request) {
		if (!isFeatureUse()) {
			return "";
		}
		boolean show = hasRows && parentEntityID != null && !"".equals(parentEntityID);
		String container = "#" + listEntityID + "_resultSearchContainer";
		String method = show ? "show" : "hide";
		StringBuffer result = new StringBuffer();
		result.append("<script type=\"text/javascript\">");
		result.append("jQuery(document).ready(function() {");
		result.append("jQuery('" + container + "').find('[name=\"add_selected\"]')." + method + "();");
		result.append("jQuery('" + container + "').find('[name=\"selectAll\"]')." + method + "();");
		result.append("});");
		result.append("</script>");
		logger.debug("scriptHideAddButton " + listEntityID + " (parent " + parentEntityID + ") : " + method);
		return result.toString();
	}
}
