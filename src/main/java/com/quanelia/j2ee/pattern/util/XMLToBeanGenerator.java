package com.quanelia.j2ee.pattern.util;

import com.ge.iam.model.ObjectM;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Turns the IAM service's XML of objects (&lt;object&gt; elements whose child elements name
 * ObjectM properties, e.g. &lt;objectName&gt;) into ObjectM beans.
 */
public class XMLToBeanGenerator {
	private static final transient Logger logger = Logger.getLogger(XMLToBeanGenerator.class);
	private String xml;

	public XMLToBeanGenerator(String xml) {
		this.xml = xml;
	}

	/**
	 * A Vector of ObjectM, one per &lt;object&gt; element; String properties only. An empty or
	 * unreadable answer gives an empty Vector (the error is logged).
	 */
	public Object generateObj() {
		Vector result = new Vector();
		if (xml == null || "".equals(xml.trim())) {
			return result;
		}
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
			NodeList objects = doc.getElementsByTagName("object");
			for (int i = 0; i < objects.getLength(); i++) {
				ObjectM objectM = new ObjectM();
				NodeList properties = objects.item(i).getChildNodes();
				for (int j = 0; j < properties.getLength(); j++) {
					Node property = properties.item(j);
					if (property instanceof Element) {
						String name = property.getNodeName();
						try {
							Method setter = ObjectM.class.getMethod("set" + Character.toUpperCase(name.charAt(0))
									+ name.substring(1), new Class[] { String.class });
							setter.invoke(objectM, new Object[] { property.getTextContent().trim() });
						} catch (NoSuchMethodException e) {
							logger.debug("no String property " + name + " in ObjectM");
						}
					}
				}
				result.add(objectM);
			}
		} catch (Exception e) {
			logger.error("cannot read the objects XML", e);
		}
		return result;
	}
}
