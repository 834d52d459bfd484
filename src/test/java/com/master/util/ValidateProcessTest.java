/*
 * Runs the checks of the ValidateProcess singleton on fields built by field(). checkLogic and
 * checkSearchLogic return message lists, compared by their toString, so "[]" means the value
 * passed. checkDateFromTo returns one message, or "" when the range holds. The test database is
 * installed before each test, so the message texts resolve from its tables.
 */
package com.master.util;

import static org.junit.Assert.assertEquals;

import com.master.EafTestDatabase;
import com.master.model.ModuleFieldM;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

/**
 * The checks before a save: mandatory, formats by validate code, property and type, the date
 * range, and the search criteria; error texts from M_VALIDATE_TYPE or the default text.
 */
public class ValidateProcessTest {
	ValidateProcess validate = ValidateProcess.getInstance();

	@Before
	public void setUp() throws Exception {
		EafTestDatabase.install();
	}

	/**
	 * The field ID is the upper-cased name ("Amount" gives "AMOUNT"), which the FROM_TO___AMOUNT
	 * criteria key depends on. The shown name starts each message, and no codes give an empty code
	 * vector.
	 */
	static ModuleFieldM field(String name, String type, String property, String... codes) {
		ModuleFieldM field = new ModuleFieldM();
		field.setFieldID(name.toUpperCase());
		field.setShowFieldName(name);
		field.setObjType(type);
		field.setObjProperty(property);
		field.setVValidateCodes(new Vector(Arrays.asList(codes)));
		return field;
	}

	@Test
	public void anEmptyValueFailsOnlyWhenMandatoryAndAFilledOneIsCheckedForItsFormat() throws Exception {
		// A single space counts as empty for the mandatory code VC00001.
		assertEquals("[Name is required.]", validate.checkLogic(field("Name", "TB", null, "VC00001"), " ").toString());
		ModuleFieldM email = field("Mail", "TB", null, "VC00004");
		// An empty value passes a format-only code. Only the mandatory check fails on empty input.
		assertEquals("[]", validate.checkLogic(email, "").toString());
		assertEquals("[]", validate.checkLogic(email, "ann@example.co.th").toString());
		assertEquals("[Mail must be an e-mail address.]", validate.checkLogic(email, "ann@example").toString());
		// Type DB checks real calendar dates: 31/02 is rejected, and 29/02/2020 passes because
		// 2020 is a leap year.
		assertEquals("[Born must be a date as dd/MM/yyyy.]", validate.checkLogic(field("Born", "DB", null), "31/02/2020").toString());
		assertEquals("[]", validate.checkLogic(field("Born", "DB", null), "29/02/2020").toString());
	}

	@Test
	public void numbersFollowTheFieldsProperty() throws Exception {
		ModuleFieldM count = field("Count", "TB", "JINT");
		// JINT accepts a thousands comma but rejects a fraction. JMON accepts a comma and cents,
		// and JNUM rejects letters.
		assertEquals("[]", validate.checkLogic(count, "1,200").toString());
		assertEquals("[Count must be a whole number.]", validate.checkLogic(count, "12.5").toString());
		assertEquals("[]", validate.checkLogic(field("Amount", "TB", "JMON"), "1,200.50").toString());
		assertEquals("[Amount must be a number.]", validate.checkLogic(field("Amount", "TB", "JNUM"), "12a").toString());
	}

	@Test
	public void aRangeMayNotEndBeforeItStarts() throws Exception {
		ModuleFieldM start = field("Start", "DB", null);
		java.sql.Date may = java.sql.Date.valueOf("2020-05-01");
		java.sql.Date june = java.sql.Date.valueOf("2020-06-01");
		// The end is before the start, so the message is returned. Equal dates pass, and a null
		// end skips the check.
		assertEquals("Start must not be after the end of its range.", validate.checkDateFromTo(start, june, may));
		assertEquals("", validate.checkDateFromTo(start, may, may));
		assertEquals("", validate.checkDateFromTo(start, may, null));

		ModuleFieldM amount = field("Amount", "TB", "JNUM", "VC00001");
		amount.setSearchFromTo(true);
		HashMap criteria = new HashMap();
		criteria.put("FROM_TO___AMOUNT", new ArrayList(Arrays.asList("100", "20")));
		// "100" to "20" must fail, so the bounds are compared as numbers. As strings, "100" sorts
		// before "20".
		assertEquals("[Amount must not be after the end of its range.]", validate.checkSearchLogic(criteria, amount, null).toString());
		criteria.put("FROM_TO___AMOUNT", new ArrayList(Arrays.asList("20", "")));
		// An empty upper bound passes, and the filled lower bound meets the mandatory code.
		assertEquals("[]", validate.checkSearchLogic(criteria, amount, null).toString());
	}
}
