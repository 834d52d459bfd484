package com.master.model;

import java.util.HashMap;

/**
 * Same properties as DynaListValueM. Callers of this class set the alternate values through
 * sethAltValue, so that spelling is kept as an alias of setHAltValue.
 */
public class MultiSelListValueM extends DynaListValueM {

	public void sethAltValue(HashMap hAltValue) {
		setHAltValue(hAltValue);
	}
}
