package com.master.service;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Client of the IAM web service (system constants WS_IAM_URL, WS_IAM_USERNAME, WS_IAM_PASSWORD,
 * WS_IAM_AUTHEN). getObjectInRole POSTs to the URL, form-encoded,
 * <code>method=getObjectInRole&amp;role=&lt;id&gt;&amp;role=&lt;id&gt;...</code> and returns the
 * body of the answer: the XML of the objects the roles may use (&lt;object&gt; elements, read by
 * XMLToBeanGenerator).
 * <p>
 * Authentication by the authen argument (any case): empty, N, NO, NONE, FALSE or 0: none;
 * PARAM: the user and password sent as the parameters username and password; anything else (Y,
 * BASIC ...): HTTP basic authentication with the user and password.
 */
public class IAMServiceBeanProxy {

	private static final transient Logger logger = Logger.getLogger(IAMServiceBeanProxy.class);

	public static final String METHOD_GET_OBJECT_IN_ROLE = "getObjectInRole";
	public static final int CONNECT_TIMEOUT = 10000;
	public static final int READ_TIMEOUT = 30000;

	private String url;
	private String user;
	private String password;
	private String authen;

	public IAMServiceBeanProxy(String url, String user, String password, String authen) {
		this.url = url;
		this.user = user;
		this.password = password;
		this.authen = authen;
	}

	/**
	 * @param roles the role ids
	 * @return the XML the service answers
	 * @throws Exception when the URL is not set, the service cannot be reached, or it answers
	 *             with a status other than 2xx
	 */
	public String getObjectInRole(Vector roles) throws Exception {
		if (url == null || "".equals(url.trim())) {
			throw new Exception("IAM service URL (WS_IAM_URL) is not set");
		}
		StringBuffer body = new StringBuffer();
		body.append("method=").append(encode(METHOD_GET_OBJECT_IN_ROLE));
		if (roles != null) {
			for (int i = 0; i < roles.size(); i++) {
				if (roles.get(i) != null) {
					body.append("&role=").append(encode(String.valueOf(roles.get(i))));
				}
			}
		}
		String authType = getAuthType();
		if ("PARAM".equals(authType)) {
			body.append("&username=").append(encode(user)).append("&password=").append(encode(password));
		}
		logger.debug("IAM getObjectInRole " + url + " roles " + roles + " authen " + authType);

		HttpURLConnection conn = (HttpURLConnection)new URL(url.trim()).openConnection();
		try {
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			conn.setRequestProperty("Accept", "text/xml, application/xml");
			if ("BASIC".equals(authType)) {
				String credentials = (user == null ? "" : user) + ":" + (password == null ? "" : password);
				conn.setRequestProperty("Authorization", "Basic " + java.util.Base64.getEncoder().encodeToString(credentials.getBytes("UTF-8")));
			}
			byte[] data = body.toString().getBytes("UTF-8");
			conn.setFixedLengthStreamingMode(data.length);
			OutputStream out = conn.getOutputStream();
			try {
				out.write(data);
			}
			finally {
				out.close();
			}

			int status = conn.getResponseCode();
			if (status < 200 || status > 299) {
				String error = read(conn.getErrorStream(), getCharset(conn));
				throw new Exception("IAM service " + url + " answered " + status + " " + conn.getResponseMessage() + (error.length() > 0 ? ": " + error : ""));
			}
			String result = read(conn.getInputStream(), getCharset(conn));
			logger.debug("IAM answer length " + result.length());
			return result;
		}
		finally {
			conn.disconnect();
		}
	}

	/**
	 * NONE, PARAM or BASIC.
	 */
	private String getAuthType() {
		String a = (authen == null) ? "" : authen.trim().toUpperCase();
		if ("".equals(a) || "N".equals(a) || "NO".equals(a) || "NONE".equals(a) || "FALSE".equals(a) || "0".equals(a)) {
			return "NONE";
		}
		if ("PARAM".equals(a)) {
			return "PARAM";
		}
		return "BASIC";
	}

	private static String encode(String value) throws IOException {
		return URLEncoder.encode(value == null ? "" : value, "UTF-8");
	}

	private static String getCharset(HttpURLConnection conn) {
		String contentType = conn.getContentType();
		if (contentType != null) {
			String[] parts = contentType.split(";");
			for (int i = 1; i < parts.length; i++) {
				String part = parts[i].trim();
				if (part.toLowerCase().startsWith("charset=")) {
					return part.substring("charset=".length()).replace("\"", "").trim();
				}
			}
		}
		return "UTF-8";
	}

	private static String read(InputStream in, String charset) throws IOException {
		if (in == null) {
			return "";
		}
		try {
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			int n;
			while ((n = in.read(b)) != -1) {
				buffer.write(b, 0, n);
			}
			return new String(buffer.toByteArray(), charset);
		}
		finally {
			in.close();
		}
	}
}
