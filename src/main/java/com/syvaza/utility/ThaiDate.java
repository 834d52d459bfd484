/*
 * Turns a dd/mm/yyyy date string into a display string made of the day without a leading zero, a
 * month name and the year, and checks whether a string has that layout. The two converters parse
 * the same way: the text before the first slash is the day, the text before the next slash is the
 * month, and the rest is the year. They differ in the month names, the year offset and what they
 * return for missing input. Each method is static and keeps no state, and the converters never
 * call validate.
 */
package com.syvaza.utility;

import org.apache.log4j.Logger;

public class ThaiDate {

	/**
	 * Only validate writes to this: debug lines for an out-of-range day or month and for the
	 * parsed number, and an error line when the number check fails.
	 */
	private static final transient Logger logger = Logger.getLogger(ThaiDate.class);

	/**
	 * Returns "-" for null or for input with no slash; otherwise it joins the day, a month literal
	 * and the year plus 543 with single spaces, so "05/03/2020" gives 5, the month-3 literal and
	 * 2563. Input with only one slash makes the month substring throw
	 * StringIndexOutOfBoundsException, and a non-numeric year throws NumberFormatException;
	 * neither is caught here.
	 */
	public static String convert(String paramDate) {
		String dd = "";
		String mm = "";
		String yy = "";
		String tmp = "";
		int BuddhistEra = 0;
		String BuddhistDate = "";
		String tmpDate = paramDate; //dd/mm/yyyy Format

		if (tmpDate != null) {
			if (tmpDate.indexOf("/") == -1) {
				return "-";
			}
			dd = tmpDate.substring(0, tmpDate.indexOf("/"));
			// Only the exact two-character forms 01 to 09 lose their zero; "1", "10" or "31" pass
			// through unchanged.
			if (dd.equalsIgnoreCase("01")) {
				dd = "1";
			} else if (dd.equalsIgnoreCase("02")) {
				dd = "2";
			} else if (dd.equalsIgnoreCase("03")) {
				dd = "3";
			} else if (dd.equalsIgnoreCase("04")) {
				dd = "4";
			} else if (dd.equalsIgnoreCase("05")) {
				dd = "5";
			} else if (dd.equalsIgnoreCase("06")) {
				dd = "6";
			} else if (dd.equalsIgnoreCase("07")) {
				dd = "7";
			} else if (dd.equalsIgnoreCase("08")) {
				dd = "8";
			} else if (dd.equalsIgnoreCase("09")) {
				dd = "9";
			}

			tmp = tmpDate.substring(tmpDate.indexOf("/") + 1, tmpDate.length());//mm/yyyy

			// tmp must still hold a second slash, since indexOf otherwise returns -1 and
			// substring(0, -1) throws.
			mm = tmp.substring(0, tmp.indexOf("/")); //mm

			// Months 1 to 9 match padded or unpadded; a month outside 1 to 12 is kept as typed in
			// the output.
			if (mm.equalsIgnoreCase("01") || mm.equalsIgnoreCase("1")) {
				mm = "\u00e0\u00b8\u00a1\u00e0\u00b8?\u00e0\u00b8\u00a3\u00e0\u00b8\u00b2\u00e0\u00b8\u201e\u00e0\u00b8\u00a1";
			} else if (mm.equalsIgnoreCase("02") || mm.equalsIgnoreCase("2")) {
				mm = "\u00e0\u00b8?\u00e0\u00b8\u00b8\u00e0\u00b8\u00a1\u00e0\u00b8\u00a0\u00e0\u00b8\u00b2\u00e0\u00b8\u017e\u00e0\u00b8\u00b1\u00e0\u00b8\u2122\u00e0\u00b8\u02dc\u00e0\u00b9\u0152";
			} else if (mm.equalsIgnoreCase("03") || mm.equalsIgnoreCase("3")) {
				mm = "\u00e0\u00b8\u00a1\u00e0\u00b8\u00b5\u00e0\u00b8\u2122\u00e0\u00b8\u00b2\u00e0\u00b8\u201e\u00e0\u00b8\u00a1";
			} else if (mm.equalsIgnoreCase("04") || mm.equalsIgnoreCase("4")) {
				mm = "\u00e0\u00b9\u20ac\u00e0\u00b8\u00a1\u00e0\u00b8\u00a9\u00e0\u00b8\u00b2\u00e0\u00b8\u00a2\u00e0\u00b8\u2122";
			} else if (mm.equalsIgnoreCase("05") || mm.equalsIgnoreCase("5")) {
				mm = "\u00e0\u00b8\u017e\u00e0\u00b8\u00a4\u00e0\u00b8\u00a9\u00e0\u00b8\u00a0\u00e0\u00b8\u00b2\u00e0\u00b8\u201e\u00e0\u00b8\u00a1";
			} else if (mm.equalsIgnoreCase("06") || mm.equalsIgnoreCase("6")) {
				mm = "\u00e0\u00b8\u00a1\u00e0\u00b8\u00b4\u00e0\u00b8\u2013\u00e0\u00b8\u00b8\u00e0\u00b8\u2122\u00e0\u00b8\u00b2\u00e0\u00b8\u00a2\u00e0\u00b8\u2122";
			} else if (mm.equalsIgnoreCase("07") || mm.equalsIgnoreCase("7")) {
				mm = "\u00e0\u00b8?\u00e0\u00b8\u00a3\u00e0\u00b8?\u00e0\u00b8\u017d\u00e0\u00b8\u00b2\u00e0\u00b8\u201e\u00e0\u00b8\u00a1";
			} else if (mm.equalsIgnoreCase("08") || mm.equalsIgnoreCase("8")) {
				mm = "\u00e0\u00b8\u00aa\u00e0\u00b8\u00b4\u00e0\u00b8\u2021\u00e0\u00b8\u00ab\u00e0\u00b8\u00b2\u00e0\u00b8\u201e\u00e0\u00b8\u00a1";
			} else if (mm.equalsIgnoreCase("09") || mm.equalsIgnoreCase("9")) {
				mm = "\u00e0\u00b8?\u00e0\u00b8\u00b1\u00e0\u00b8\u2122\u00e0\u00b8\u00a2\u00e0\u00b8\u00b2\u00e0\u00b8\u00a2\u00e0\u00b8\u2122";
			} else if (mm.equalsIgnoreCase("10")) {
				mm = "\u00e0\u00b8\u2022\u00e0\u00b8\u00b8\u00e0\u00b8\u00a5\u00e0\u00b8\u00b2\u00e0\u00b8\u201e\u00e0\u00b8\u00a1";
			} else if (mm.equalsIgnoreCase("11")) {
				mm = "\u00e0\u00b8\u017e\u00e0\u00b8\u00a4\u00e0\u00b8\u00a8\u00e0\u00b8\u02c6\u00e0\u00b8\u00b4\u00e0\u00b8?\u00e0\u00b8\u00b2\u00e0\u00b8\u00a2\u00e0\u00b8\u2122";
			} else if (mm.equalsIgnoreCase("12")) {
				mm = "\u00e0\u00b8\u02dc\u00e0\u00b8\u00b1\u00e0\u00b8\u2122\u00e0\u00b8\u00a7\u00e0\u00b8\u00b2\u00e0\u00b8\u201e\u00e0\u00b8\u00a1";
			}

			// Everything after the second slash must be a plain integer, so any trailing text
			// makes parseInt throw.
			yy = tmp.substring(tmp.indexOf("/") + 1, tmp.length()); //yyyy
			BuddhistEra = Integer.parseInt(yy);
			// Shifts the parsed year by 543, e.g. 2020 becomes 2563.
			BuddhistEra = BuddhistEra + 543;
			BuddhistDate = dd + " " + mm + " " + BuddhistEra;//dd mm yyyy

		} else {
			return "-";
		}
		return BuddhistDate;
	}

	/**
	 * Parses like convert but uses English month names and keeps the year as parsed, so
	 * "05/03/2020" gives "5 March 2020". Null or slash-free input returns an empty string rather
	 * than "-", and the same exceptions escape for a single slash or a non-numeric year.
	 */
	public static String convertEng(String paramDate) {
		String dd = "";
		String mm = "";
		String yy = "";
		String tmp = "";
		int BuddhistEra = 0;
		String BuddhistDate = "";
		String tmpDate = paramDate; //dd/mm/yyyy Format

		if (tmpDate != null && tmpDate.indexOf("/") != -1) {
			dd = tmpDate.substring(0, tmpDate.indexOf("/"));
			if (dd.equalsIgnoreCase("01")) {
				dd = "1";
			} else if (dd.equalsIgnoreCase("02")) {
				dd = "2";
			} else if (dd.equalsIgnoreCase("03")) {
				dd = "3";
			} else if (dd.equalsIgnoreCase("04")) {
				dd = "4";
			} else if (dd.equalsIgnoreCase("05")) {
				dd = "5";
			} else if (dd.equalsIgnoreCase("06")) {
				dd = "6";
			} else if (dd.equalsIgnoreCase("07")) {
				dd = "7";
			} else if (dd.equalsIgnoreCase("08")) {
				dd = "8";
			} else if (dd.equalsIgnoreCase("09")) {
				dd = "9";
			}

			tmp = tmpDate.substring(tmpDate.indexOf("/") + 1, tmpDate.length());//mm/yyyy

			mm = tmp.substring(0, tmp.indexOf("/")); //mm

			if (mm.equalsIgnoreCase("01") || mm.equalsIgnoreCase("1")) {
				mm = "January";
			} else if (mm.equalsIgnoreCase("02") || mm.equalsIgnoreCase("2")) {
				mm = "February";
			} else if (mm.equalsIgnoreCase("03") || mm.equalsIgnoreCase("3")) {
				mm = "March";
			} else if (mm.equalsIgnoreCase("04") || mm.equalsIgnoreCase("4")) {
				mm = "April";
			} else if (mm.equalsIgnoreCase("05") || mm.equalsIgnoreCase("5")) {
				mm = "May";
			} else if (mm.equalsIgnoreCase("06") || mm.equalsIgnoreCase("6")) {
				mm = "June";
			} else if (mm.equalsIgnoreCase("07") || mm.equalsIgnoreCase("7")) {
				mm = "July";
			} else if (mm.equalsIgnoreCase("08") || mm.equalsIgnoreCase("8")) {
				mm = "August";
			} else if (mm.equalsIgnoreCase("09") || mm.equalsIgnoreCase("9")) {
				mm = "September";
			} else if (mm.equalsIgnoreCase("10")) {
				mm = "October";
			} else if (mm.equalsIgnoreCase("11")) {
				mm = "November";
			} else if (mm.equalsIgnoreCase("12")) {
				mm = "December";
			}

			yy = tmp.substring(tmp.indexOf("/") + 1, tmp.length()); //yyyy
			// No offset is added here; parsing only drops leading zeros or rejects non-digits,
			// e.g. "0999" prints as 999.
			BuddhistEra = Integer.parseInt(yy);
			BuddhistDate = dd + " " + mm + " " + BuddhistEra;//dd mm yyyy
		}
		return BuddhistDate;
	}

	/**
	 * Returns true only for a non-null 10-character string with slashes at indexes 2 and 5, a day
	 * below 32, a month below 13 and a remainder that parses as a number; every failure returns
	 * false instead of throwing.
	 */
	public static boolean validate(String paramDate) {
		//	dd/mm/yyyy Format and Number  Format
		if (paramDate != null) {
			// Fixes the layout to day in 0-1, month in 3-4 and year in 6-9, so "1/02/2020" fails
			// here.
			if (paramDate.indexOf("/") != 2 || paramDate.lastIndexOf("/") != 5 || paramDate.length() != 10) {
				return false;
			} else {
				String tmp = "";
				//				dd/mm/yyyy Format
				tmp = paramDate;
				try {
				// Only upper bounds are checked, so a day or month of 00 passes; a non-integer
				// field throws NumberFormatException, which the outer catch turns into false.
				if (Integer.parseInt(tmp.substring(0, 2)) >= 32) {
					logger.debug("Date  : " + Integer.parseInt(tmp.substring(0, 2)) + " day must less than 32 ");
					return false;
				} else if (Integer.parseInt(tmp.substring(3, 5)) >= 13) {

					logger.debug("Date  : " + Integer.parseInt(tmp.substring(3, 5)) + " month must less than  13");
					return false;
				} else {
					//					Number format
					tmp = paramDate;
					try {
						// Replacing each slash with 0 turns the string into one number, e.g.
						// "12/05/2021" becomes 1200502021, so any character Double cannot read
						// makes the check fail; the value is parsed twice, once just for the log.
						logger.debug(Double.valueOf(Double.parseDouble(tmp.replace('/', '0'))));
						Double.parseDouble(tmp.replace('/', '0'));
						return true;
					} catch (Exception e) {
						e.printStackTrace();
						logger.error(tmp + " : Value must be dd/mm/yyyy  in Number Format");
						return false;
					}
				}
				} catch (NumberFormatException e) {
					// Reached when the day or month field is not an integer, e.g. "ab/05/2021".
					return false;
				}
			}

		} else {
			return false;
		}
	}
}
