/*
 * Checks ValidateProcessManualClass against an in-memory servlet session. Two dynamic proxies
 * stand in for the request and its session, and both are backed by plain maps of the test. The
 * @Before step installs the test database and runs LoadEntityWebAction for ENT_CUSTOMER, so the
 * session holds what that load stores. Each validate call then swaps in a fresh parameter map and
 * runs a new ValidateProcessManualClass over the same session map. Anything put in the session,
 * such as the custom error list, therefore affects every later call in the test.
 */
package com.master.manual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.master.EafTestDatabase;
import com.master.webaction.entity.LoadEntityWebAction;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.junit.Before;
import org.junit.Test;

/**
 * The check before an entity's save: with the entity ENT_CUSTOMER opened for a new record (as
 * LoadEntityWebAction opens it), ValidateProcessManualClass answers "Y" for a valid form and the
 * script that shows the module's errors otherwise.
 */
public class ValidateProcessManualClassTest {
	/**
	 * Backs every session proxy that request() makes, so the attributes stored by the entity load
	 * stay visible to each later validation.
	 */
	final HashMap session = new HashMap();
	/**
	 * Values are String arrays, as in a servlet parameter map. The request handler reads this
	 * field on each call, so a request built earlier still sees the map that validate() swapped
	 * in.
	 */
	HashMap parameters = new HashMap();

	/** A request of the session above carrying the parameters of the moment. */
	HttpServletRequest request() {
		// The session proxy answers five methods from the map. Any other method returns null, and
		// for a method with a primitive return type the proxy call then throws
		// NullPointerException.
		final HttpSession httpSession = (HttpSession) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { HttpSession.class }, new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) {
						String name = method.getName();
						if ("getAttribute".equals(name)) {
							return session.get(args[0]);
						} else if ("setAttribute".equals(name)) {
							session.put(args[0], args[1]);
						} else if ("removeAttribute".equals(name)) {
							session.remove(args[0]);
						} else if ("getAttributeNames".equals(name)) {
							return Collections.enumeration(session.keySet());
						} else if ("getId".equals(name)) {
							return "validate-test";
						}
						return null;
					}
				});
		return (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { HttpServletRequest.class }, new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) {
						String name = method.getName();
						if ("getSession".equals(name)) {
							return httpSession;
						} else if ("getParameter".equals(name)) {
							// Returns the first value of the stored array, or null for an absent
							// name.
							return parameters.containsKey(args[0]) ? ((String[]) parameters.get(args[0]))[0] : null;
						} else if ("getParameterValues".equals(name)) {
							return parameters.get(args[0]);
						} else if ("getParameterMap".equals(name)) {
							return parameters;
						} else if ("getContextPath".equals(name)) {
							return "/eaf";
						}
						return null;
					}
				});
	}

	/**
	 * Reads fields as name, value pairs: ("A", "1", "B", "2") gives A=[1] and B=[2]. An odd count
	 * throws on fields[i + 1].
	 */
	String validate(String... fields) {
		// The entityID put in by openTheEntity is not carried into the validation requests.
		parameters = new HashMap();
		for (int i = 0; i < fields.length; i += 2) {
			parameters.put(fields[i], new String[] { fields[i + 1] });
		}
		ValidateProcessManualClass validate = new ValidateProcessManualClass();
		validate.setRequest(request());
		return validate.processManual();
	}

	@Before
	public void openTheEntity() throws Exception {
		EafTestDatabase.install();
		// Must be set before request() is built so that the load finds the entity ID.
		parameters.put("entityID", new String[] { "ENT_CUSTOMER" });
		LoadEntityWebAction load = new LoadEntityWebAction();
		load.setRequest(request());
		assertTrue(load.preModelRequest());
	}

	@Test
	public void aValidFormAnswersYAndAFaultyOneTheScriptOfItsErrors() throws Exception {
		assertEquals("Y", validate("CUSTOMER_ID", "VT1", "CUSTOMER_NAME", "Val", "START_DATE", "01/05/2020", "END_DATE", "01/06/2020"));

		String empty = validate("CUSTOMER_ID", "VT1", "CUSTOMER_NAME", "", "START_DATE", "01/05/2020", "END_DATE", "01/06/2020");
		// The date pair is valid, so only the empty name yields a message.
		assertTrue(empty, empty.startsWith("\n jQuery(\"#CUSTOMERError\").html('<span class =\"TextWarningNormal\">*&nbsp;"));
		assertTrue(empty, empty.contains("Name is required.</span><br>');") && !empty.contains("Start date"));

		// The expected text escapes the quote as \' and the newline as \n, so that the message
		// fits inside the single-quoted script string.
		session.put("CUSTOMER_customError", new Vector(Collections.singletonList("Can't save\nnow")));
		String custom = validate("CUSTOMER_ID", "VT1", "CUSTOMER_NAME", "", "START_DATE", "01/05/2020", "END_DATE", "01/06/2020");
		assertTrue(custom, custom.contains("*&nbsp;Can\\'t save\\nnow</span><br>');"));

		// A start after the end yields the range message, and the filled name adds no error.
		String range = validate("CUSTOMER_ID", "VT1", "CUSTOMER_NAME", "Val", "START_DATE", "01/07/2020", "END_DATE", "01/06/2020");
		assertTrue(range, range.contains("Start date must not be after the end of its range.</span>") && !range.contains("Name"));
	}
}
