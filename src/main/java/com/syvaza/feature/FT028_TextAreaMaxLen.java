package com.syvaza.feature;

import org.apache.log4j.Logger;

/**
 * Feature FT028_TextAreaMaxLen: text areas take a maximum length
 * (M_TEXTAREA_PROP.MAX_LENGTH).
 * On when the constant FT028_TextAreaMaxLen of M_METAB_CONSTANT is "Y".
 */
public class FT028_TextAreaMaxLen {

	private static final transient Logger logger = Logger.getLogger(FT028_TextAreaMaxLen.class);

	private static FT028_TextAreaMaxLen me;

	public static FT028_TextAreaMaxLen getInstance() {

		if (null == me) {
			me = new FT028_TextAreaMaxLen();
		}

		return me;
	}

	FT028_TextAreaMaxLen() {
	}

	/**
	 * Asks ExtendFeature on every call, so a refreshed flag takes effect at once.
	 */
	public boolean isFeatureUse() {
		return ExtendFeature.useFeature("FT028_TextAreaMaxLen");
	}
}
