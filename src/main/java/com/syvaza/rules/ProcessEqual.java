/*
 * Checks that the session value equals the rule value as strings, with null on either side counted
 * as empty; a non-String value never matches.
 */
package com.syvaza.rules;

import com.syvaza.feature.v2.FT024_AccessControl;

public class ProcessEqual implements Processor{

	@Override
	public boolean run(RuleM ruleM, Object val) {

		String strValue = ruleM.getValue();
		if (val == null) {
			val = "";
		}
		if (strValue == null) {
			strValue = "";
		}

		FT024_AccessControl.debug(val+" = "+strValue+"=>"+strValue.equals(val));

		return strValue.equals(val);
	}

}
