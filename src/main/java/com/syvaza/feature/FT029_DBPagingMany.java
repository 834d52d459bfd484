package com.syvaza.feature;

import org.apache.log4j.Logger;

/**
 * Feature FT029_DBPagingMany: an entity may save its MANY modules page by page
 * (M_ENTITY.SAVE_PAGING_MANY).
 * On when the constant FT029_DBPagingMany of M_METAB_CONSTANT is "Y".
 */
public class FT029_DBPagingMany {

	private static final transient Logger logger = Logger.getLogger(FT029_DBPagingMany.class);

	private static FT029_DBPagingMany me;

	public static FT029_DBPagingMany getInstance() {

		if (null == me) {
			me = new FT029_DBPagingMany();
		}

		return me;
	}

	FT029_DBPagingMany() {
	}

	/**
	 * Asks ExtendFeature on every call, so a refreshed flag takes effect at once.
	 */
	public boolean isFeatureUse() {
		return ExtendFeature.useFeature("FT029_DBPagingMany");
	}
}
