package com.quanelia.j2ee.pattern.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;

/**
 * The start (W1), against the app that the build runs in Jetty: the front controller runs a
 * mapped web action and its screen, and answers an error for an unmapped action id.
 */
public class FrontControllerIT {
	static final String BASE = System.getProperty("eaf.it.url", "http://127.0.0.1:18080/eaf/");

	/** The status, the body, the session cookie and the redirect of a GET sent with the cookie (null for none). */
	public static String[] get(String path, String cookie) throws Exception {
		return send(path, null, cookie);
	}

	/** As get, for a form POST of the body (a=b&c=d...) when it is not null. */
	public static String[] send(String path, String body, String cookie) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(BASE + path).openConnection();
		connection.setInstanceFollowRedirects(false);
		if (cookie != null) {
			connection.setRequestProperty("Cookie", cookie);
		}
		if (body != null) {
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			connection.getOutputStream().write(body.getBytes("UTF-8"));
		}
		int status = connection.getResponseCode();
		InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
		ByteArrayOutputStream answer = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; in != null && (n = in.read(buffer)) > 0;) {
			answer.write(buffer, 0, n);
		}
		String setCookie = connection.getHeaderField("Set-Cookie");
		return new String[] { String.valueOf(status), answer.toString("UTF-8"),
				setCookie == null ? cookie : setCookie.split(";")[0], connection.getHeaderField("Location") };
	}

	@Test
	public void switchToENSetsTheSessionLocaleAndShowsItsScreen() throws Exception {
		String[] first = get("index.jsp", null);
		assertTrue(first[1].contains("<p id=\"locale\">Locale: </p>"));
		String[] switched = get("FrontController?action=switchToEN", first[2]);
		assertEquals("200", switched[0]);
		assertTrue(switched[1], switched[1].contains("<p id=\"locale\">Locale: en_US</p>"));
		assertTrue(get("index.jsp", first[2])[1].contains("Locale: en_US"));
	}

	@Test
	public void anUnmappedActionGetsAnErrorAndTheAppGoesOn() throws Exception {
		String[] unmapped = get("FrontController?action=noSuchAction", null);
		assertEquals("404", unmapped[0]);
		assertTrue(unmapped[1].contains("noSuchAction"));
		assertEquals("200", get("FrontController?action=switchToEN", null)[0]);
	}
}
