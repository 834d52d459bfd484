/*
 * Checks ThaiDate's conversion of dd/MM/yyyy text into Thai and English date text and its
 * validation of that format, along with SystemDate's formatting and its system dates.
 */
package com.syvaza.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Locale;

import org.junit.Test;

/**
 * ThaiDate and SystemDate on chosen dates.
 */
public class ThaiDateTest {

	@Test
	public void convertsToThaiAndEnglishText() {
		assertEquals("5 March 2020", ThaiDate.convertEng("05/03/2020"));
		HashSet months = new HashSet();
		for (int month = 1; month <= 12; month++) {
			String text = ThaiDate.convert("05/" + month + "/2020");
			// The Thai text shifts the year by 543, so 2020 becomes 2563.
			assertTrue(text, text.startsWith("5 ") && text.endsWith(" 2563"));
			months.add(text);
		}
		// Twelve distinct texts show that each month gets its own name.
		assertEquals(12, months.size());
		// convert does not check the month: 13 passes through as a number and 2024 becomes 2567.
		assertEquals("31 13 2567", ThaiDate.convert("31/13/2024"));
		// Text with the wrong separators gives "-", while convertEng gives "" for null.
		assertEquals("-", ThaiDate.convert("31-12-2024"));
		assertEquals("", ThaiDate.convertEng(null));
		// SystemDate gives the same Thai text, from text with a time and from a SQL date
		assertEquals(ThaiDate.convert("31/12/2024") + " 10:30", SystemDate.convertDateTime("31/12/2024 10:30"));
		assertEquals(ThaiDate.convert("31/12/2024"), SystemDate.convertDateTime(java.sql.Date.valueOf("2024-12-31")));
	}

	@Test
	public void validateRefusesInvalidDates() {
		// 2024 is a leap year, so 29 February is valid.
		assertTrue(ThaiDate.validate("29/02/2024"));
		assertFalse(ThaiDate.validate("32/01/2024"));
		assertFalse(ThaiDate.validate("01/13/2024"));
		// Day and month must be two digits each.
		assertFalse(ThaiDate.validate("1/01/2024"));
		assertFalse(ThaiDate.validate("01/01/20x4"));
		assertFalse(ThaiDate.validate("ab/01/2024"));
		assertFalse(ThaiDate.validate(null));
	}

	@Test
	public void systemDateFormats() {
		Calendar calendar = Calendar.getInstance(Locale.US);
		calendar.clear();
		calendar.set(2024, Calendar.MARCH, 5, 0, 10);
		// The format is dd/MM/yy HH:mm on a 24-hour clock.
		assertEquals("05/03/24 00:10", SystemDate.getDateTime(calendar.getTime()));
		calendar.setTime(SystemDate.getDateOfSystem());
		calendar.add(Calendar.DATE, 1);
		// getTomorrowDate must equal the system date plus one day, compared as a java.sql.Date.
		assertEquals(new java.sql.Date(calendar.getTimeInMillis()), SystemDate.getTomorrowDate());
		assertTrue(SystemDate.getCurrentDate().matches("\\d\\d/\\d\\d/\\d{4}"));
	}
}
