/*
 * Turns the current time into text in several fixed patterns and into java.sql.Date values, and
 * renders dd/MM/yyyy or yyyy-MM-dd dates as day, fixed month text and the year plus 543. Every
 * method is static and no state is shared; each call builds its own formatter or calendar from the
 * clock or from its argument. The text from getCurrentDate has the dd/MM/yyyy shape that
 * convertDateTime(String) reads, and a java.sql.Date such as getDateOfSystem returns prints as
 * yyyy-MM-dd, the shape convertDateTime(Date) parses. Text with no separator gives "-"; other
 * malformed input ends in runtime exceptions.
 */
package com.syvaza.utility;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Has no fields, so calls never depend on one another and may come in any order.
 */
public class SystemDate {
    /**
     * getCurrentTimestampFile() : get system date file name
     */
	public static String getCurrentTimestampFile(){
    	// A new formatter per call keeps this thread-safe, since SimpleDateFormat is not. "HH" is
    	// the 0-23 hour, so 09:15:00 and 21:15:00 on one day give different text, e.g.
    	// "05032024_091500" and "05032024_211500".
    	SimpleDateFormat formatter = new SimpleDateFormat ("ddMMyyyy_HHmmss");
    	Date currentTime = new Date();
    	// The result is always 15 characters of digits and one underscore, with no slash, colon or
    	// space, so it can go into a file name without escaping.
    	String dateString = formatter.format(currentTime);
    	return dateString;
    }

    /**
     * getCurrentDate() : get system date
     */
	public static String getCurrentDate(){
    	// Day and month are zero-padded, so 5 March gives "05/03/..." with a fixed 10-character
    	// length, which is what convertDateTime(String) relies on when it cuts the first 10
    	// characters.
    	SimpleDateFormat formatter = new SimpleDateFormat ("dd/MM/yyyy");
    	Date currentDate = new Date();
    	String dateString = formatter.format(currentDate);
    	return dateString;
    }

    /**
     * getDateOfSystem() : current system date as a SQL date
     */
    public static java.sql.Date getDateOfSystem() {
        // The constructor captures the current moment in the default time zone; only the day,
        // month and year are read from it, so the time of day is dropped.
        Calendar ca = new GregorianCalendar(Locale.US);
        java.sql.Date currentDate = null;
        String dd = String.valueOf(ca.get(Calendar.DATE));
        // Calendar.MONTH counts from 0, so March reads as 2 and needs the +1.
        String mm = String.valueOf(ca.get(Calendar.MONTH) + 1);
        String yy = String.valueOf(ca.get(Calendar.YEAR));
        // The parts are not zero-padded, so 5 March 2024 gives "2024-3-5"; java.sql.Date.valueOf
        // accepts one- or two-digit month and day.
        String strTime = yy + "-" + mm + "-" + dd;
        // valueOf builds that day at midnight local time, so two calls on the same day give equal
        // values.
        currentDate = java.sql.Date.valueOf(strTime);
        return currentDate;
    }

    /**
     * getDateChristianEraOfSystem() : current system date as a SQL date
     */
    public static java.sql.Date getDateChristianEraOfSystem() {
        // Follows the same steps as getDateOfSystem, so both return today's date at midnight local
        // time.
        Calendar ca = new GregorianCalendar(Locale.US);
        java.sql.Date currentDate = null;
        String dd = String.valueOf(ca.get(Calendar.DATE));
        String mm = String.valueOf(ca.get(Calendar.MONTH) + 1);
        String yy = String.valueOf(ca.get(Calendar.YEAR));
        String strTime = yy + "-" + mm + "-" + dd;
        currentDate = java.sql.Date.valueOf(strTime);

        return currentDate;
    }

    /**
     * getTomorrowDate() : the day after the current system date as a SQL date
     */
    public static java.sql.Date getTomorrowDate() {
        Calendar ca = new GregorianCalendar(Locale.US);
        java.sql.Date currentDate = null;
        // The day is added before any field is read, and the add carries into month and year, so
        // 31 December 2024 becomes 2025-1-1.
        ca.add(Calendar.DATE, 1);
        String dd = String.valueOf(ca.get(Calendar.DATE));
        String mm = String.valueOf(ca.get(Calendar.MONTH)+1);
        String yy = String.valueOf(ca.get(Calendar.YEAR));
        String strTime = yy + "-" + mm + "-" + dd;
        currentDate = java.sql.Date.valueOf(strTime);
        return currentDate;
    }

    /**
     * getCurrentDateTime() : current date and time as text
     */
    public static String getCurrentDateTime() {
        // Locale.US fixes the month abbreviation and the AM/PM marker to English, and "hh" is the
        // 1-12 hour, so 21:15:00 on 5 March 2024 gives "05-Mar-24 09:15:00 PM".
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yy hh:mm:ss a", Locale.US);
        Date currentDate = new Date(System.currentTimeMillis());
        String dateString = formatter.format(currentDate);

        return dateString;
    }

    /**
     * getDateTime() : the given date and time as text
     */
    public static String getDateTime(Date tmpDate) {
        // "HH" is the 0-23 hour, so midnight prints as 00, e.g. "05/03/24 00:10".
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yy HH:mm", Locale.US);
        // The formatter works on a copy built from the millisecond value; a null tmpDate throws
        // NullPointerException here.
        Date currentDate = new Date(tmpDate.getTime());
        String strTime = formatter.format(currentDate);

        return strTime;
    }

    /**
     * convertDateTime() : converts the leading dd/MM/yyyy part and keeps the rest of the text
     */
    public static String convertDateTime(String paramDate){
        String convertDate = "";

        // Only the presence of a slash is checked; the text is then assumed to begin with a
        // 10-character dd/MM/yyyy date, and text shorter than 10 characters makes substring throw
        // StringIndexOutOfBoundsException.
        if ((paramDate != null) && (paramDate.indexOf("/") != -1)){
            convertDate = convert(paramDate.substring(0, 10));
            // Everything after the first 10 characters is kept as it is, so "05/03/2024 14:30"
            // becomes the converted date followed by " 14:30".
            convertDate += paramDate.substring(10, paramDate.length());
        }else{
            // Null or slash-free text, such as an empty field, is shown as "-".
            convertDate = "-";
        }

        return convertDate;
    }

    // Formats a dd/MM/yyyy date with the year in the Buddhist Era
    static String convert(String paramDate){
        // get date
        String dd = "", mm = "", yy = "";
        String tmp = "";
        int BuddhistEra = 0;
        String BuddhistDate = "";
        String tmpDate = paramDate;

        // Null or text without a slash skips parsing and returns "-".
        if ((tmpDate != null) && (tmpDate.indexOf("/") != -1)){
            // The day is everything before the first slash; "01" to "09" lose the leading zero,
            // while values such as "15" or an already short "5" pass through unchanged.
            dd = tmpDate.substring(0, tmpDate.indexOf("/"));

            if (dd.equalsIgnoreCase("01")){
                dd = "1";
            } else if (dd.equalsIgnoreCase("02")){
                dd = "2";
            } else if (dd.equalsIgnoreCase("03")){
                dd = "3";
            } else if (dd.equalsIgnoreCase("04")){
                dd = "4";
            } else if (dd.equalsIgnoreCase("05")){
                dd = "5";
            } else if (dd.equalsIgnoreCase("06")){
                dd = "6";
            } else if (dd.equalsIgnoreCase("07")){
                dd = "7";
            } else if (dd.equalsIgnoreCase("08")){
                dd = "8";
            } else if (dd.equalsIgnoreCase("09")){
                dd = "9";
            }

            // tmp is the rest after the first slash, e.g. "03/2024" for "05/03/2024"; it must
            // still hold a slash, or the next substring gets an end index of -1 and throws
            // StringIndexOutOfBoundsException.
            tmp = tmpDate.substring(tmpDate.indexOf("/") + 1, tmpDate.length());
            mm  = tmp.substring(0, tmp.indexOf("/"));

            // Padded and unpadded month numbers map to the same fixed month text; a value outside
            // 1 to 12, such as "13", matches no branch and stays as its digits.
            if (mm.equalsIgnoreCase("01") || mm.equalsIgnoreCase("1")){
                mm = "\u00e0\u00b8\u00a1\u00e0\u00b8?\u00e0\u00b8\u00a3\u00e0\u00b8\u00b2\u00e0\u00b8\u201e\u00e0\u00b8\u00a1";
            } else if (mm.equalsIgnoreCase("02") || mm.equalsIgnoreCase("2")){
                mm = "\u00e0\u00b8?\u00e0\u00b8\u00b8\u00e0\u00b8\u00a1\u00e0\u00b8\u00a0\u00e0\u00b8\u00b2\u00e0\u00b8\u017e\u00e0\u00b8\u00b1\u00e0\u00b8\u2122\u00e0\u00b8\u02dc\u00e0\u00b9\u0152";
            } else if (mm.equalsIgnoreCase("03") || mm.equalsIgnoreCase("3")){
                mm = "\u00e0\u00b8\u00a1\u00e0\u00b8\u00b5\u00e0\u00b8\u2122\u00e0\u00b8\u00b2\u00e0\u00b8\u201e\u00e0\u00b8\u00a1";
            } else if (mm.equalsIgnoreCase("04") || mm.equalsIgnoreCase("4")){
                mm = "\u00e0\u00b9\u20ac\u00e0\u00b8\u00a1\u00e0\u00b8\u00a9\u00e0\u00b8\u00b2\u00e0\u00b8\u00a2\u00e0\u00b8\u2122";
            } else if (mm.equalsIgnoreCase("05") || mm.equalsIgnoreCase("5")){
                mm = "\u00e0\u00b8\u017e\u00e0\u00b8\u00a4\u00e0\u00b8\u00a9\u00e0\u00b8\u00a0\u00e0\u00b8\u00b2\u00e0\u00b8\u201e\u00e0\u00b8\u00a1";
            } else if (mm.equalsIgnoreCase("06") || mm.equalsIgnoreCase("6")){
                mm = "\u00e0\u00b8\u00a1\u00e0\u00b8\u00b4\u00e0\u00b8\u2013\u00e0\u00b8\u00b8\u00e0\u00b8\u2122\u00e0\u00b8\u00b2\u00e0\u00b8\u00a2\u00e0\u00b8\u2122";
            } else if (mm.equalsIgnoreCase("07") || mm.equalsIgnoreCase("7")){
                mm = "\u00e0\u00b8?\u00e0\u00b8\u00a3\u00e0\u00b8?\u00e0\u00b8\u017d\u00e0\u00b8\u00b2\u00e0\u00b8\u201e\u00e0\u00b8\u00a1";
            } else if (mm.equalsIgnoreCase("08") || mm.equalsIgnoreCase("8")){
                mm = "\u00e0\u00b8\u00aa\u00e0\u00b8\u00b4\u00e0\u00b8\u2021\u00e0\u00b8\u00ab\u00e0\u00b8\u00b2\u00e0\u00b8\u201e\u00e0\u00b8\u00a1";
            } else if (mm.equalsIgnoreCase("09") || mm.equalsIgnoreCase("9")){
                mm = "\u00e0\u00b8?\u00e0\u00b8\u00b1\u00e0\u00b8\u2122\u00e0\u00b8\u00a2\u00e0\u00b8\u00b2\u00e0\u00b8\u00a2\u00e0\u00b8\u2122";
            } else if (mm.equalsIgnoreCase("10")){
                mm = "\u00e0\u00b8\u2022\u00e0\u00b8\u00b8\u00e0\u00b8\u00a5\u00e0\u00b8\u00b2\u00e0\u00b8\u201e\u00e0\u00b8\u00a1";
            } else if (mm.equalsIgnoreCase("11")){
                mm = "\u00e0\u00b8\u017e\u00e0\u00b8\u00a4\u00e0\u00b8\u00a8\u00e0\u00b8\u02c6\u00e0\u00b8\u00b4\u00e0\u00b8?\u00e0\u00b8\u00b2\u00e0\u00b8\u00a2\u00e0\u00b8\u2122";
            } else if (mm.equalsIgnoreCase("12")){
                mm = "\u00e0\u00b8\u02dc\u00e0\u00b8\u00b1\u00e0\u00b8\u2122\u00e0\u00b8\u00a7\u00e0\u00b8\u00b2\u00e0\u00b8\u201e\u00e0\u00b8\u00a1";
            }

            // The year is everything after the second slash and must parse as an int, else
            // NumberFormatException; "2024" gives 2024 + 543 = 2567.
            yy = tmp.substring(tmp.indexOf("/") + 1, tmp.length());
            BuddhistEra = Integer.parseInt(yy) + 543;
            // Parts are joined with single spaces, so "05/03/2024" becomes "5", the month text for
            // 03, and "2567".
            BuddhistDate = dd + " " + mm + " " + BuddhistEra;
        }else{
            BuddhistDate = "-";
        }

        return BuddhistDate;
    }

    /**
     * convertDateTime() : formats a yyyy-MM-dd date with the year in the Buddhist Era
     */
    public static String convertDateTime(Date paramDate){
        String dd = "", mm = "", yy = "";
        String tmp = "";
        int BuddhistEra = 0;
        String BuddhistDate = "";
        // toString runs before any check, so a null paramDate throws NullPointerException; a
        // java.sql.Date prints as yyyy-MM-dd, which is the shape parsed below.
        String tmpDate = paramDate.toString();

        if ((tmpDate != null) && (tmpDate.indexOf("-") != -1)){
            // The year is the text before the first dash, so "2024-03-05" gives 2024 and then
            // 2567.
            yy = tmpDate.substring(0, tmpDate.indexOf("-"));
            BuddhistEra = Integer.parseInt(yy) + 543;
            // tmp holds month and day, e.g. "03-05"; a second dash is needed, or the month
            // substring throws.
            tmp = tmpDate.substring(tmpDate.indexOf("-") + 1, tmpDate.length());
            mm  = tmp.substring(0, tmp.indexOf("-"));

            // Uses the same month mapping as convert, and an unmatched month also stays as its
            // digits.
            if (mm.equalsIgnoreCase("01") || mm.equalsIgnoreCase("1")){
                mm = "\u00e0\u00b8\u00a1\u00e0\u00b8?\u00e0\u00b8\u00a3\u00e0\u00b8\u00b2\u00e0\u00b8\u201e\u00e0\u00b8\u00a1";
            } else if (mm.equalsIgnoreCase("02") || mm.equalsIgnoreCase("2")){
                mm = "\u00e0\u00b8?\u00e0\u00b8\u00b8\u00e0\u00b8\u00a1\u00e0\u00b8\u00a0\u00e0\u00b8\u00b2\u00e0\u00b8\u017e\u00e0\u00b8\u00b1\u00e0\u00b8\u2122\u00e0\u00b8\u02dc\u00e0\u00b9\u0152";
            } else if (mm.equalsIgnoreCase("03") || mm.equalsIgnoreCase("3")){
                mm = "\u00e0\u00b8\u00a1\u00e0\u00b8\u00b5\u00e0\u00b8\u2122\u00e0\u00b8\u00b2\u00e0\u00b8\u201e\u00e0\u00b8\u00a1";
            } else if (mm.equalsIgnoreCase("04") || mm.equalsIgnoreCase("4")){
                mm = "\u00e0\u00b9\u20ac\u00e0\u00b8\u00a1\u00e0\u00b8\u00a9\u00e0\u00b8\u00b2\u00e0\u00b8\u00a2\u00e0\u00b8\u2122";
            } else if (mm.equalsIgnoreCase("05") || mm.equalsIgnoreCase("5")){
                mm = "\u00e0\u00b8\u017e\u00e0\u00b8\u00a4\u00e0\u00b8\u00a9\u00e0\u00b8\u00a0\u00e0\u00b8\u00b2\u00e0\u00b8\u201e\u00e0\u00b8\u00a1";
            } else if (mm.equalsIgnoreCase("06") || mm.equalsIgnoreCase("6")){
                mm = "\u00e0\u00b8\u00a1\u00e0\u00b8\u00b4\u00e0\u00b8\u2013\u00e0\u00b8\u00b8\u00e0\u00b8\u2122\u00e0\u00b8\u00b2\u00e0\u00b8\u00a2\u00e0\u00b8\u2122";
            } else if (mm.equalsIgnoreCase("07") || mm.equalsIgnoreCase("7")){
                mm = "\u00e0\u00b8?\u00e0\u00b8\u00a3\u00e0\u00b8?\u00e0\u00b8\u017d\u00e0\u00b8\u00b2\u00e0\u00b8\u201e\u00e0\u00b8\u00a1";
            } else if (mm.equalsIgnoreCase("08") || mm.equalsIgnoreCase("8")){
                mm = "\u00e0\u00b8\u00aa\u00e0\u00b8\u00b4\u00e0\u00b8\u2021\u00e0\u00b8\u00ab\u00e0\u00b8\u00b2\u00e0\u00b8\u201e\u00e0\u00b8\u00a1";
            } else if (mm.equalsIgnoreCase("09") || mm.equalsIgnoreCase("9")){
                mm = "\u00e0\u00b8?\u00e0\u00b8\u00b1\u00e0\u00b8\u2122\u00e0\u00b8\u00a2\u00e0\u00b8\u00b2\u00e0\u00b8\u00a2\u00e0\u00b8\u2122";
            } else if (mm.equalsIgnoreCase("10")){
                mm = "\u00e0\u00b8\u2022\u00e0\u00b8\u00b8\u00e0\u00b8\u00a5\u00e0\u00b8\u00b2\u00e0\u00b8\u201e\u00e0\u00b8\u00a1";
            } else if (mm.equalsIgnoreCase("11")){
                mm = "\u00e0\u00b8\u017e\u00e0\u00b8\u00a4\u00e0\u00b8\u00a8\u00e0\u00b8\u02c6\u00e0\u00b8\u00b4\u00e0\u00b8?\u00e0\u00b8\u00b2\u00e0\u00b8\u00a2\u00e0\u00b8\u2122";
            } else if (mm.equalsIgnoreCase("12")){
                mm = "\u00e0\u00b8\u02dc\u00e0\u00b8\u00b1\u00e0\u00b8\u2122\u00e0\u00b8\u00a7\u00e0\u00b8\u00b2\u00e0\u00b8\u201e\u00e0\u00b8\u00a1";
            }

            // The day is the text after the second dash, e.g. "05", which the branches below
            // shorten to "5".
            dd = tmp.substring(tmp.indexOf("-") + 1, tmp.length());

            if (dd.equalsIgnoreCase("01")){
                dd = "1";
            } else if (dd.equalsIgnoreCase("02")){
                dd = "2";
            } else if (dd.equalsIgnoreCase("03")){
                dd = "3";
            } else if (dd.equalsIgnoreCase("04")){
                dd = "4";
            } else if (dd.equalsIgnoreCase("05")){
                dd = "5";
            } else if (dd.equalsIgnoreCase("06")){
                dd = "6";
            } else if (dd.equalsIgnoreCase("07")){
                dd = "7";
            } else if (dd.equalsIgnoreCase("08")){
                dd = "8";
            } else if (dd.equalsIgnoreCase("09")){
                dd = "9";
            }

            // Output order matches convert, so "2024-03-05" here and "05/03/2024" in
            // convertDateTime(String) give the same text.
            BuddhistDate = dd + " " + mm + " " + BuddhistEra;
        }else{
            BuddhistDate = "-";
        }

        return BuddhistDate;
    }
}
