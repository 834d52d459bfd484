package com.syvaza.feature;

import org.apache.log4j.Logger;

/**
 * Feature FT030_LoadTabDefault: a tab of an entity that loads tab by tab may still be
 * loaded with the entity (M_ENTITY_TAB.LOAD_TAB_DEFAULT).
 * On when the constant FT030_LoadTabDefault of M_METAB_CONSTANT is "Y".
 */
public class FT030_LoadTabDefault {

	private static final transient Logger logger = Logger.getLogger(FT030_LoadTabDefault.class);

	private static FT030_LoadTabDefault me;

	public static FT030_LoadTabDefault getInstance() {

		if (null == me) {
			me = new FT030_LoadTabDefault();
		}

		return me;
	}

	FT030_LoadTabDefault() {
	}

	/**
	 * Asks ExtendFeature on every call, so a refreshed flag takes effect at once.
	 */
	public boolean isFeatureUse() {
		return ExtendFeature.useFeature("FT030_LoadTabDefault");
	}
}
