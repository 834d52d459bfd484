package com.syvaza.layoutTab.layout.tab;

import com.master.connection.ConnectionService;
import com.quanelia.j2ee.system.LoadXML;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.apache.log4j.Logger;

/**
 * Finds the page an entity's tab is drawn with when its tab names an HTML template
 * (M_TAB.HTML_TEMPLATE).
 */
public class LoadTabModule extends ConnectionService {
	private static final transient Logger logger = Logger.getLogger(LoadTabModule.class);

	/**
	 * The HTML template of the entity's first tab, in M_ENTITY_TAB.SEQ order, that names one; null
	 * when no tab does or the metadata cannot be read. Layout metadata: read whatever the roles.
	 */
	public String loadEntity(String entityID) {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String schemaName = LoadXML.getLoadXML("EAFCoreMaster").getSchemaPrefix();
		try {
			conn = getConnection(0);
			ps = conn.prepareStatement("SELECT MT.HTML_TEMPLATE FROM " + schemaName + "M_ENTITY_TAB ET, " + schemaName
					+ "M_TAB MT WHERE ET.TAB_ID = MT.TAB_ID AND ET.ENTITY_ID = ? ORDER BY ET.SEQ");
			ps.setString(1, entityID);
			rs = ps.executeQuery();
			while (rs.next()) {
				String template = rs.getString(1);
				if (template != null && !"".equals(template)) {
					logger.debug("template of " + entityID + ": " + template);
					return template;
				}
			}
		} catch (Exception e) {
			logger.error("LoadTabModule " + entityID, e);
		} finally {
			try { if (rs != null) rs.close(); } catch (Exception e) {}
			try { if (ps != null) ps.close(); } catch (Exception e) {}
			try { if (conn != null) conn.close(); } catch (Exception e) {}
		}
		return null;
	}
}
