/*
 * Checks that the two lookup helpers return beans from the naming service chosen through the
 * initial-context-factory property, and that the proxy lookup gives null once its name is unbound.
 * The before and after methods set and clear that property around each test, so other tests keep
 * the default naming.
 */
package com.a2m.ejb.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.naming.Context;
import javax.naming.InitialContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * A2MEJBService and A2MProxy look the remote IAM beans up in the stand-in's naming service
 * (stubs.iam.IAMContextFactory, list stub-iam.properties).
 */
public class A2MLookupTest {

	private static final String PROXY_NAME = "ejb/A2M/A2MEJB.jar/ServiceProxyManagerBean#com.a2m.service.proxy.ServiceProxyManager";

	@Before
	public void selectStandIn() {
		System.setProperty(Context.INITIAL_CONTEXT_FACTORY, "stubs.iam.IAMContextFactory");
	}

	@After
	public void clearStandIn() {
		System.clearProperty(Context.INITIAL_CONTEXT_FACTORY);
	}

	@Test
	public void lookupsReturnTheBoundBeansAndNullWhenUnbound() throws Exception {
		assertEquals("Admin", A2MEJBService.getUserDetailManager().getFirstNameEJB("admin"));
		assertEquals(2, A2MProxy.getServiceProxyManager().getSizeOfRole("admin"));
		assertTrue(A2MEJBService.getUserDetailManager().checkAuthentication("admin", "admin"));
		Context context = new InitialContext();
		// The bean bound under the proxy name is kept here and bound again in finally, so a
		// failing assertion does not leave the name unbound for later lookups in the same JVM.
		Object bound = context.lookup(PROXY_NAME);
		context.unbind(PROXY_NAME);
		try {
			assertNull(A2MProxy.getServiceProxyManager());
		} finally {
			context.bind(PROXY_NAME, bound);
		}
	}
}
