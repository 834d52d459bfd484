package com.quanelia.j2ee.pattern.util;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

/**
 * Texts of the message bundle MessageResource, in the locale of the session attribute LOCALE
 * (en_US when the session has none).
 */
public class MessageResourceUtil {
	private static final transient Logger logger = Logger.getLogger(MessageResourceUtil.class);
	public static final String BUNDLE = "MessageResource";

	/**
	 * The text of the key, or "" when the bundle has no such key.
	 */
	public static String getTextDescription(HttpServletRequest request, String key) {
		Locale locale = null;
		if (request != null && request.getSession(false) != null) {
			locale = (Locale) request.getSession(false).getAttribute("LOCALE");
		}
		if (locale == null) {
			locale = Locale.US;
		}
		try {
			return ResourceBundle.getBundle(BUNDLE, locale).getString(key);
		} catch (MissingResourceException e) {
			logger.debug("no text for " + key + " in " + locale);
			return "";
		}
	}

	/**
	 * The text of the key with each placeholder replaced by the replacement.
	 */
	public static String getTextDescription(HttpServletRequest request, String key, String placeholder,
			String replacement) {
		String text = getTextDescription(request, key);
		if (placeholder == null || replacement == null) {
			return text;
		}
		return text.replace(placeholder, replacement);
	}
}
