/*
 * Reads the shipped properties through both readers: a present key, an absent key with and without
 * a default, a blank or null key, and then the scheduler reader's data-source constants and its
 * maps of database and init-param settings.
 */
package com.belrano.properties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ralraRix.propertires.EAFSchedulerReadProperties;

import java.util.Map;

import org.junit.Test;

/**
 * EAFProperties and EAFSchedulerReadProperties over the EAF.properties the app ships.
 */
public class EAFPropertiesTest {

	@Test
	public void readsKeysWithTheirDefaults() {
		assertEquals("MYSQL", EAFProperties.getProperty("EAF_DBMS_TYPE"));
		// EAF_WF_DATA_SOURCE is not in the file; a blank key is not looked up
		assertEquals("jdbc/wf", EAFProperties.getProperty(EAFProperties.EAF_WF_DATA_SOURCE, EAFProperties.EAF_WF_DATA_SOURCE_DEFAULT));
		// A key missing from the file gives null without a default; a blank key gives null and a
		// null key gives the default it is passed.
		assertNull(EAFProperties.getProperty(EAFProperties.EAF_WF_DATA_SOURCE));
		assertNull(EAFProperties.getProperty(" "));
		assertEquals("d", EAFProperties.getProperty(null, "d"));

		assertEquals("jdbc/master", EAFSchedulerReadProperties.EAF_DATA_SOURCE);
		assertEquals("java:comp/env/", EAFSchedulerReadProperties.EAF_JAVA_ENV);
		assertEquals("jdbc/wf", EAFSchedulerReadProperties.EAF_WF_DATA_SOURCE);
		assertEquals("EAF_WF", EAFSchedulerReadProperties.EAF_WF_SCHEMA);
		Map database = (Map) EAFSchedulerReadProperties.EAFDatabaseServerProperty.get("EAF_DATABASE");
		assertEquals("127.0.0.1", database.get("EAF_Hostname"));
		// An empty password is read as an empty string, not as null.
		assertEquals("", database.get("EAF_Password"));
		assertEquals("/upload", ((Map) EAFSchedulerReadProperties.EAFInitParamSchedulerProperty.get("InitParam")).get("UPLOAD_PATH"));
	}
}
