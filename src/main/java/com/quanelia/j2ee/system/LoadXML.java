package com.quanelia.j2ee.system;

import java.io.InputStream;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads the framework's config file &lt;name&gt;.xml from the class path once per name: the
 * metadata schema name, the JNDI prefix, the model class, the page sizes and, for each action id, its WebAction
 * class and its screen.
 */
public class LoadXML {
	private static final transient Logger logger = Logger.getLogger(LoadXML.class);
	private static HashMap loadXMLs = new HashMap();

	private String schemaName = "";
	private String javaENV = "";
	private String modelClassName;
	private HashMap itemPerPageMap = new HashMap();
	private HashMap actionClassName = new HashMap();
	private HashMap actionScreen = new HashMap();

	/**
	 * The config of that name, read on the first call; a missing or broken file gives an empty
	 * config rather than null.
	 */
	public static synchronized LoadXML getLoadXML(String name) {
		LoadXML loadXML = (LoadXML) loadXMLs.get(name);
		if (loadXML == null) {
			loadXML = new LoadXML(name);
			loadXMLs.put(name, loadXML);
		}
		return loadXML;
	}

	private LoadXML(String name) {
		InputStream in = LoadXML.class.getClassLoader().getResourceAsStream(name + ".xml");
		if (in == null) {
			logger.error("config " + name + ".xml not found on the class path");
			return;
		}
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
			schemaName = text(doc, "schema-name");
			javaENV = text(doc, "java-env");
			modelClassName = text(doc, "model-class");
			NodeList items = doc.getElementsByTagName("item");
			for (int i = 0; i < items.getLength(); i++) {
				Element item = (Element) items.item(i);
				itemPerPageMap.put(item.getAttribute("id"), item.getAttribute("value"));
			}
			NodeList actions = doc.getElementsByTagName("action");
			for (int i = 0; i < actions.getLength(); i++) {
				Element action = (Element) actions.item(i);
				if (action.hasAttribute("class")) {
					actionClassName.put(action.getAttribute("id"), action.getAttribute("class"));
				}
				if (action.hasAttribute("screen")) {
					actionScreen.put(action.getAttribute("id"), action.getAttribute("screen"));
				}
			}
			logger.info("config " + name + ": " + actionClassName.size() + " actions");
		} catch (Exception e) {
			logger.error("reading " + name + ".xml", e);
		} finally {
			try { in.close(); } catch (Exception e) {}
		}
	}

	private static String text(Document doc, String tag) {
		NodeList nodes = doc.getElementsByTagName(tag);
		return nodes.getLength() == 0 ? "" : nodes.item(0).getTextContent().trim();
	}

	public String getSchemaName() {
		return schemaName;
	}

	/**
	 * The metadata schema as a prefix of table names ("SCHEMA."), or "" when none is set.
	 */
	public String getSchemaPrefix() {
		return "".equals(schemaName) ? "" : schemaName + ".";
	}

	public String getJavaENV() {
		return javaENV;
	}

	/**
	 * The Action class that performs the events of the web actions.
	 */
	public String getModelClassName() {
		return modelClassName;
	}

	public HashMap getItemPerPageMap() {
		return itemPerPageMap;
	}

	public HashMap getActionClassName() {
		return actionClassName;
	}

	public HashMap getActionScreen() {
		return actionScreen;
	}
}
