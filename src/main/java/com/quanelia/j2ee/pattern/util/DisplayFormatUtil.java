package com.quanelia.j2ee.pattern.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formatting helpers for the HTML that the display classes generate.
 */
public class DisplayFormatUtil {

	/**
	 * The date in the pattern, in the US locale (Gregorian years); null gives "".
	 */
	public static String DateToString(Date date, String pattern) {
		return DateToString(date, pattern, Locale.US);
	}

	public static String DateToString(Date date, String pattern, Locale locale) {
		if (date == null) {
			return "";
		}
		return new SimpleDateFormat(pattern, locale).format(date);
	}

	/**
	 * A field's value as its form shows it: a date as dd/MM/yyyy, null as "".
	 */
	public static String valueText(Object value) {
		return value instanceof Date ? DateToString((Date) value, "dd/MM/yyyy") : displayHTML(value);
	}

	/**
	 * A value written as it is into the page: null gives "".
	 */
	public static String displayHTML(Object value) {
		return value == null ? "" : value.toString();
	}

	/**
	 * Escapes the characters that would end an HTML attribute or start a tag.
	 */
	public static String forHTML(String value) {
		if (value == null) {
			return "";
		}
		StringBuffer result = new StringBuffer();
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			case '<': result.append("&lt;"); break;
			case '>': result.append("&gt;"); break;
			case '&': result.append("&amp;"); break;
			case '"': result.append("&quot;"); break;
			case '\'': result.append("&#39;"); break;
			default: result.append(c);
			}
		}
		return result.toString();
	}

	/**
	 * Writes quotes, backslashes, markup characters and line breaks as unicode escapes, for a value
	 * inside a JavaScript string of an inline script; null gives "null".
	 */
	public static String forJavaScript(String value) {
		String t = String.valueOf(value);
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < t.length(); i++) {
			char c = t.charAt(i);
			if (c == '\\' || c == '"' || c == '\'' || c == '<' || c == '>' || c == '&' || c < 0x20 || c == 0x2028 || c == 0x2029) {
				sb.append(String.format("\\u%04X", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Puts a backslash before quotes and backslashes, for a value inside a JavaScript string.
	 */
	public static String addSlashAtFrontOfSpecialChar(String value) {
		if (value == null) {
			return "";
		}
		StringBuffer result = new StringBuffer();
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (c == '\'' || c == '"' || c == '\\') {
				result.append('\\');
			}
			result.append(c);
		}
		return result.toString();
	}

	/**
	 * Doubles each single quote, for a value inside an SQL string literal.
	 */
	public static String parseQuoteDelimiterOracle(String value) {
		if (value == null) {
			return "";
		}
		return value.replaceAll("'", "''");
	}
}
