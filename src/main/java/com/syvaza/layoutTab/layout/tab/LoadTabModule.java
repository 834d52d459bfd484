package com.syvaza.layoutTab.layout.tab;

import com.master.dao.MasterDAO;
import com.master.dao.MasterDAOFactory;
import com.master.model.EntityTabM;

import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Finds the page an entity's tab is drawn with when its tab names an HTML template
 * (M_TAB.HTML_TEMPLATE).
 */
public class LoadTabModule {
	private static final transient Logger logger = Logger.getLogger(LoadTabModule.class);

	/**
	 * The HTML template of the entity's first tab, in M_ENTITY_TAB.SEQ order, that names one; null
	 * when no tab does or the entity cannot be read. Read without a user: the tabs and modules open
	 * to every role.
	 */
	public String loadEntity(String entityID) {
		try {
			MasterDAO dao = MasterDAOFactory.getMasterDAO();
			Vector vEntityTab = dao.loadEntityM(entityID, null).getEntityTabs();
			for (int i = 0; vEntityTab != null && i < vEntityTab.size(); i++) {
				String tabID = ((EntityTabM) vEntityTab.get(i)).getTabID();
				String template = dao.loadTabM(tabID, entityID, null).getHtmlTemplate();
				if (template != null && !"".equals(template)) {
					logger.debug("template of " + entityID + " tab " + tabID + ": " + template);
					return template;
				}
			}
		} catch (Exception e) {
			logger.error("LoadTabModule " + entityID, e);
		}
		return null;
	}
}
