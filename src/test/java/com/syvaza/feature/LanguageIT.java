package com.syvaza.feature;

import static com.quanelia.j2ee.pattern.control.FrontControllerIT.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Language (W8) on the seeded entity PROJECT (LOCALE_LANGUAGE on, M_LANG labels in th_TH for its
 * fields PROJECT_ID and PROJECT_NAME): SwitchLanguage through ManualServlet, switchToEN through
 * the front controller.
 */
public class LanguageIT {

	static String label(String field, String text) {
		return "MD113152839_" + field + "_LabelField\"   >" + text;
	}

	@Test
	public void thaiShowsTheMLangLabelsAndTheThaiBundleAndSwitchToENBringsEnglishBack() throws Exception {
		String cookie = get("SignIn?user=admin", null)[2];
		String english = get("FrontController?action=loadEntity&entityID=PROJECT", cookie)[1];
		assertTrue(english, english.contains(label("PROJECT_ID", "Project ID")));

		assertEquals("200", get("ManualServlet?className=com.syvaza.feature.SwitchLanguage&locale=th_TH", cookie)[0]);
		String thai = get("FrontController?action=loadEntity&entityID=PROJECT", cookie)[1];
		assertTrue(thai, thai.contains(label("PROJECT_ID", "\u0e23\u0e2b\u0e31\u0e2a\u0e42\u0e04\u0e23\u0e07\u0e01\u0e32\u0e23")));
		assertTrue(thai.contains(label("PROJECT_NAME", "\u0e0a\u0e37\u0e48\u0e2d\u0e42\u0e04\u0e23\u0e07\u0e01\u0e32\u0e23")));
		// a field without an M_LANG row keeps its show name; the list box takes the Thai bundle's words
		assertTrue(thai.contains(label("PROJECT_TYPE", "Project type")));
		assertTrue(thai.contains("--- \u0e01\u0e23\u0e38\u0e13\u0e32\u0e40\u0e25\u0e37\u0e2d\u0e01 ---"));
		assertFalse(thai.contains("Please select"));

		get("FrontController?action=switchToEN", cookie);
		String back = get("FrontController?action=loadEntity&entityID=PROJECT", cookie)[1];
		assertTrue(back.contains(label("PROJECT_NAME", "Project name")));
		assertTrue(back.contains("--- Please select ---"));
	}
}
