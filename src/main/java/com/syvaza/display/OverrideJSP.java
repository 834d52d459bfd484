/*
 * Looks up a page file name for a theme, reading each theme's overrideTheme.properties from the
 * classpath once and caching it in the shared static themeHashMap. getFilePath fills the cache on
 * demand and falls back to the default theme's entry when the theme has none or an empty one.
 * refreshJSP clears the cache, so the next lookup reloads every file.
 */
package com.syvaza.display;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;

public class OverrideJSP {

	private static OverrideJSP me;

	public static HashMap<String, HashMap<String, Object>> themeHashMap;
	private static String DEFAULT = "Default";

	public static OverrideJSP getInstance() {
		if (null == me)
			me = new OverrideJSP();

		return me;
	}

	/**
	 * Example: if theme "X" has no value for "list", the null from X's map falls through to the
	 * default map's value; if that map also lacks it, null is returned. This method and refreshJSP
	 * share one lock, so the cache cannot be cleared while it is being filled.
	 */
	public static synchronized String getFilePath(String themeCode, String fileName) {
		String result = "";
		if (null == themeHashMap) {
			themeHashMap = new HashMap<String, HashMap<String, Object>>();
			themeHashMap.put(DEFAULT, loadProperties("com/master/util/display"));
		}
		if (!themeHashMap.containsKey(themeCode)) {
			HashMap<String, Object> filePathHash = loadProperties("com/syvaza/display/" + themeCode);
			themeHashMap.put(themeCode, filePathHash);
		}

		result = (String) themeHashMap.get(themeCode).get(fileName);
		if (null == result || "".equalsIgnoreCase(result)) {
			result = (String) themeHashMap.get(DEFAULT).get(fileName);
		}

		return result;
	}

	@SuppressWarnings({ "rawtypes" })
	public static HashMap<String, Object> loadProperties(String themePath) {

		// A missing file leaves the map empty, and that empty map is still cached, so every lookup
		// for that theme falls back to the default until refreshJSP runs.
		HashMap<String, Object> result = new HashMap<String, Object>();
		Properties p = new Properties();

		try (InputStream input = Thread.currentThread().getContextClassLoader()
				.getResourceAsStream(themePath + "/overrideTheme.properties")) {
			// a theme without a properties file of its own takes the default pages
			if (input != null) {
				p.load(input);
			}
			Iterator it = p.keySet().iterator();

			while (it.hasNext()) {

				String key = (String) it.next();
				result.put(key, p.get(key));
			}

		} catch (IOException e) {
			e.printStackTrace();
		}

		return result;
	}

	public static synchronized void refreshJSP() {
		// the next getFilePath loads the default pages again
		themeHashMap = null;
	}
}
