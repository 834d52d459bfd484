/*
 * Starts the front controller and captures, through an appender added to the version class's
 * logger, every message it renders while init runs. The test passes when the banner text is found
 * after some earlier output, since indexOf must be above zero.
 */
package com.belrano.core;

import static org.junit.Assert.assertTrue;

import com.master.EafTestDatabase;
import com.quanelia.j2ee.pattern.control.FrontControllerServlet;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.Test;

/**
 * The start of the program (the front controller's init) logs the version banner.
 */
public class EAFVersionTest {

	@Test
	public void startLogsTheBanner() throws Exception {
		// Installs the JNDI data source and the system constants before init runs.
		EafTestDatabase.install();
		final StringBuffer log = new StringBuffer();
		AppenderSkeleton appender = new AppenderSkeleton() {
			protected void append(LoggingEvent event) {
				log.append(event.getRenderedMessage());
			}
			public void close() {
			}
			public boolean requiresLayout() {
				return false;
			}
		};
		Logger.getLogger(EAFVersion.class).addAppender(appender);
		try {
			new FrontControllerServlet().init();
		} finally {
			// Removed in finally so the capturing appender does not stay on the shared logger
			// after the test.
			Logger.getLogger(EAFVersion.class).removeAppender(appender);
		}
		assertTrue(log.toString(), log.indexOf("Start up EAF Core version: 3.3.38\n* ID:0000000009\n* Built Date: 11/02/2015 13:17:41") > 0);
	}
}
