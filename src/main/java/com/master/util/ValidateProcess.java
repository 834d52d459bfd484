package com.master.util;

import com.master.dao.MasterDAO;
import com.master.dao.MasterDAOFactory;
import com.master.model.ModuleFieldM;

import java.math.BigDecimal;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Vector;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

/**
 * Field checks run by MasterFormHandler.validateForm. A field's rules come from its validate
 * codes (M_FIELD_VALIDATE, ModuleFieldM.getVValidateCodes()), its property (M_FIELD_PROPERTY:
 * JNUM and JMON are numbers, JINT whole numbers) and its type (DB is a date dd/MM/yyyy). The text
 * of each error is the ERROR_MESSAGE of the rule's code in M_VALIDATE_TYPE, or a default text when
 * the code has none; "{0}" in it stands for the field's name, otherwise the name goes in front.
 */
public class ValidateProcess {
	private static final transient Logger logger = Logger.getLogger(ValidateProcess.class);
	private static ValidateProcess me;

	/** Validate codes (M_VALIDATE_TYPE.VALIDATE_CODE) of the rules. */
	public static final String MANDATORY = "VC00001";
	public static final String NUMBER = "VC00002";
	public static final String INTEGER = "VC00003";
	public static final String EMAIL = "VC00004";
	public static final String DATE = "VC00005";
	public static final String DATE_FROM_TO = "VC00006";

	public static final String DATE_FORMAT = "dd/MM/yyyy";

	private static final Pattern EMAIL_PATTERN = Pattern
			.compile("^[A-Za-z0-9._%+\\-]+@[A-Za-z0-9\\-]+(\\.[A-Za-z0-9\\-]+)*\\.[A-Za-z]{2,}$");
	private static final Pattern INTEGER_PATTERN = Pattern.compile("^[+-]?[0-9]+$");

	private static final HashMap DEFAULT_MESSAGES = new HashMap();
	static {
		DEFAULT_MESSAGES.put(MANDATORY, "is required.");
		DEFAULT_MESSAGES.put(NUMBER, "must be a number.");
		DEFAULT_MESSAGES.put(INTEGER, "must be a whole number.");
		DEFAULT_MESSAGES.put(EMAIL, "must be an e-mail address.");
		DEFAULT_MESSAGES.put(DATE, "must be a date as dd/MM/yyyy.");
		DEFAULT_MESSAGES.put(DATE_FROM_TO, "must not be after the end of its range.");
	}

	public static ValidateProcess getInstance() {
		if (me == null) {
			me = new ValidateProcess();
		}
		return me;
	}

	/**
	 * Checks a value entered for insert or update. An empty value is only checked for being
	 * mandatory. Returns the error texts, empty when the value passes.
	 */
	public Vector checkLogic(ModuleFieldM moduleFieldM, String data) {
		Vector vErrors = new Vector();
		Vector vCodes = moduleFieldM.getVValidateCodes();
		boolean empty = (data == null || "".equals(data.trim()));
		if (empty) {
			if (hasCode(vCodes, MANDATORY)) {
				vErrors.add(errorText(MANDATORY, moduleFieldM));
			}
			return vErrors;
		}
		checkFormat(moduleFieldM, data.trim(), vCodes, vErrors);
		if ("DB".equalsIgnoreCase(moduleFieldM.getObjType()) || hasCode(vCodes, DATE)) {
			if (parseDate(data.trim()) == null) {
				vErrors.add(errorText(DATE, moduleFieldM));
			}
		}
		logger.debug("checkLogic " + moduleFieldM.getFieldID() + " [" + data + "] -> " + vErrors);
		return vErrors;
	}

	/**
	 * The error text when the from date is after the to date, "" otherwise (or when either is
	 * missing).
	 */
	public String checkDateFromTo(ModuleFieldM moduleFieldM, java.util.Date dateFrom, java.util.Date dateTo) {
		if (dateFrom == null || dateTo == null) {
			return "";
		}
		if (dateFrom.after(dateTo)) {
			return errorText(DATE_FROM_TO, moduleFieldM);
		}
		return "";
	}

	/**
	 * Checks a search criterion: the format of a value entered, and for a from-to criterion
	 * (FROM_TO___<field> in the criteria, a list of from and to) that from is not after to.
	 * Nothing is mandatory in a search. Returns the error texts.
	 */
	public Vector checkSearchLogic(HashMap hSearchData, ModuleFieldM moduleFieldM, String data) {
		Vector vErrors = new Vector();
		Vector vCodes = moduleFieldM.getVValidateCodes();
		if (moduleFieldM.isSearchFromTo()) {
			Object fromTo = (hSearchData == null) ? null : hSearchData.get("FROM_TO___" + moduleFieldM.getFieldID());
			if (fromTo instanceof ArrayList && ((ArrayList) fromTo).size() == 2) {
				Object from = ((ArrayList) fromTo).get(0);
				Object to = ((ArrayList) fromTo).get(1);
				if (from instanceof java.util.Date && to instanceof java.util.Date) {
					String error = checkDateFromTo(moduleFieldM, (java.util.Date) from, (java.util.Date) to);
					if (!"".equals(error)) {
						vErrors.add(error);
					}
				} else if (from instanceof String && to instanceof String) {
					int before = vErrors.size();
					checkFormat(moduleFieldM, ((String) from).trim(), vCodes, vErrors);
					checkFormat(moduleFieldM, ((String) to).trim(), vCodes, vErrors);
					if (vErrors.size() == before && isNumberField(moduleFieldM, vCodes)) {
						BigDecimal nFrom = toNumber((String) from);
						BigDecimal nTo = toNumber((String) to);
						if (nFrom != null && nTo != null && nFrom.compareTo(nTo) > 0) {
							vErrors.add(errorText(DATE_FROM_TO, moduleFieldM));
						}
					}
				}
			}
		} else if (data != null && !"".equals(data.trim()) && !"DB".equalsIgnoreCase(moduleFieldM.getObjType())) {
			checkFormat(moduleFieldM, data.trim(), vCodes, vErrors);
		}
		logger.debug("checkSearchLogic " + moduleFieldM.getFieldID() + " -> " + vErrors);
		return vErrors;
	}

	/**
	 * Number, whole number and e-mail checks of a non-empty value.
	 */
	private void checkFormat(ModuleFieldM moduleFieldM, String data, Vector vCodes, Vector vErrors) {
		if ("".equals(data)) {
			return;
		}
		String property = moduleFieldM.getObjProperty();
		if ("JINT".equalsIgnoreCase(property) || hasCode(vCodes, INTEGER)) {
			if (!INTEGER_PATTERN.matcher(data.replaceAll(",", "")).matches()) {
				vErrors.add(errorText(INTEGER, moduleFieldM));
			}
		} else if ("JNUM".equalsIgnoreCase(property) || "JMON".equalsIgnoreCase(property) || hasCode(vCodes, NUMBER)) {
			if (toNumber(data) == null) {
				vErrors.add(errorText(NUMBER, moduleFieldM));
			}
		}
		if (hasCode(vCodes, EMAIL) && !EMAIL_PATTERN.matcher(data).matches()) {
			vErrors.add(errorText(EMAIL, moduleFieldM));
		}
	}

	private boolean isNumberField(ModuleFieldM moduleFieldM, Vector vCodes) {
		String property = moduleFieldM.getObjProperty();
		return "JINT".equalsIgnoreCase(property) || "JNUM".equalsIgnoreCase(property) || "JMON".equalsIgnoreCase(property)
				|| hasCode(vCodes, NUMBER) || hasCode(vCodes, INTEGER);
	}

	/**
	 * The value as a number, grouping commas ignored; null when it is not one.
	 */
	private BigDecimal toNumber(String data) {
		try {
			return new BigDecimal(data.trim().replaceAll(",", ""));
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * The value as a date dd/MM/yyyy, read strictly (31/02/2020 is no date); null when it is not
	 * one.
	 */
	private java.util.Date parseDate(String data) {
		SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT, Locale.US);
		dateFormat.setLenient(false);
		ParsePosition position = new ParsePosition(0);
		java.util.Date date = dateFormat.parse(data, position);
		if (date == null || position.getIndex() != data.length()) {
			return null;
		}
		return date;
	}

	private boolean hasCode(Vector vCodes, String code) {
		if (vCodes == null) {
			return false;
		}
		for (int i = 0; i < vCodes.size(); i++) {
			if (code.equalsIgnoreCase((String) vCodes.get(i))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The error text of a rule for a field.
	 */
	private String errorText(String code, ModuleFieldM moduleFieldM) {
		String message = getErrorMessage(code);
		if (message == null || "".equals(message)) {
			message = (String) DEFAULT_MESSAGES.get(code);
		}
		String fieldName = moduleFieldM.getShowFieldName();
		if (fieldName == null || "".equals(fieldName)) {
			fieldName = moduleFieldM.getFieldID();
		}
		if (message.indexOf("{0}") >= 0) {
			return message.replace("{0}", fieldName);
		}
		return fieldName + " " + message;
	}

	/**
	 * ERROR_MESSAGE of the code in M_VALIDATE_TYPE, kept in MasterCacheUtil.hErrorMessage ("" when
	 * the code has none).
	 */
	private String getErrorMessage(String code) {
		Object cached = MasterCacheUtil.hErrorMessage.get(code);
		if (cached != null) {
			return (String) cached;
		}
		String message = "";
		try {
			MasterDAO dao = MasterDAOFactory.getMasterDAO();
			message = dao.getErrorMessage(code);
			if (message == null) {
				message = "";
			}
			if (MasterCacheUtil.hErrorMessage.size() <= MasterCacheUtil.ERRORMESSAGE_LIMIT_SIZE) {
				MasterCacheUtil.hErrorMessage.put(code, message);
			}
		} catch (Exception e) {
			logger.error("getErrorMessage " + code, e);
		}
		return message;
	}
}
