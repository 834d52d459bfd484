package com.syvaza.utility;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.apache.log4j.Logger;

/**
 * Encodes a value (a file location) for a URL parameter, such as download.jsp?a=..., and reads it
 * back: the UTF-8 bytes in URL-safe Base64 without padding. It hides the value from plain sight
 * only; it is no protection.
 */
public class EncryptUtil {
	private static final transient Logger logger = Logger.getLogger(EncryptUtil.class);

	public EncryptUtil() {
	}

	/**
	 * The encoded value; null gives null.
	 */
	public String enCrypt(String value) {
		if (value == null) {
			return null;
		}
		return Base64.getUrlEncoder().withoutPadding().encodeToString(value.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * The value enCrypt encoded; null when the text is null or no such encoding.
	 */
	public String deCrypt(String encoded) {
		if (encoded == null) {
			return null;
		}
		try {
			return new String(Base64.getUrlDecoder().decode(encoded.trim()), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			logger.warn("deCrypt : not an encoded value [" + encoded + "]");
			return null;
		}
	}
}
