/*
 * STAND-IN for the host's IAM web service (not part of EAF). It answers the request of
 * com.master.service.IAMServiceBeanProxy (a form POST method=getObjectInRole&role=...&role=...)
 * with the XML of the objects the roles may use (<objects><object><objectType>..</objectType>
 * <objectName>..</objectName></object>...</objects>), from the list stub-iam-objects.properties
 * (IAM role = type:name, ...). The web app starts it (load-on-startup, after the front controller
 * has read the constants): a JDK HTTP server on the host, port and path of the constant WS_IAM_URL,
 * when that URL names this machine.
 */
package stubs.iam;

import com.master.constant.ConstantSystem;
import com.master.model.ConstantSystemM;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Properties;

import javax.servlet.http.HttpServlet;

import org.apache.log4j.Logger;

public class IAMWebService extends HttpServlet implements HttpHandler {
	private static final transient Logger logger = Logger.getLogger(IAMWebService.class);
	private HttpServer server;

	public void init() {
		ConstantSystemM constant = (ConstantSystemM) ConstantSystem.constantList.get("WS_IAM_URL");
		try {
			URL url = new URL(constant.getConStantValue());
			if (!"127.0.0.1".equals(url.getHost()) && !"localhost".equals(url.getHost())) {
				return;
			}
			server = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
			server.createContext(url.getPath(), this);
			server.start();
			logger.info("IAM web service stand-in at " + url);
		} catch (Exception e) {
			logger.error("IAM web service stand-in not started (WS_IAM_URL " + (constant == null ? null : constant.getConStantValue()) + ")", e);
		}
	}

	public void destroy() {
		if (server != null) {
			server.stop(0);
		}
	}

	public void handle(HttpExchange exchange) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		InputStream in = exchange.getRequestBody();
		byte[] b = new byte[4096];
		for (int n; (n = in.read(b)) != -1;) {
			body.write(b, 0, n);
		}
		Properties objects = new Properties();
		InputStream list = getClass().getClassLoader().getResourceAsStream("stub-iam-objects.properties");
		try {
			objects.load(list);
		} finally {
			list.close();
		}
		String method = null;
		StringBuffer xml = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\"?><objects>");
		for (String pair : body.toString("UTF-8").split("&")) {
			String[] nameValue = pair.split("=", 2);
			String value = nameValue.length > 1 ? URLDecoder.decode(nameValue[1], "UTF-8") : "";
			if ("method".equals(nameValue[0])) {
				method = value;
			} else if ("role".equals(nameValue[0]) && objects.getProperty(value) != null) {
				for (String object : objects.getProperty(value).split(",")) {
					String[] typeName = object.trim().split(":", 2);
					xml.append("<object><objectType>" + typeName[0] + "</objectType><objectName>" + typeName[1]
							+ "</objectName></object>");
				}
			}
		}
		byte[] answer = ("getObjectInRole".equals(method) ? xml.append("</objects>").toString() : "unknown method " + method)
				.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
		exchange.sendResponseHeaders("getObjectInRole".equals(method) ? 200 : 400, answer.length);
		OutputStream out = exchange.getResponseBody();
		out.write(answer);
		out.close();
	}
}
