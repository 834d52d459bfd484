/*
 * Checks whether the session value is one of the rule value's pieces, split by the rule's
 * delimiter; the default is a comma.
 */
package com.syvaza.rules;

import com.syvaza.feature.v2.FT024_AccessControl;

import java.util.Arrays;

import org.apache.log4j.Logger;

public class ProcessIn implements Processor{
	
	private static final transient Logger logger = Logger.getLogger(ProcessIn.class);

	@Override
	public boolean run(RuleM ruleM, Object val) {
		if (ruleM.getDelimiter() == null || "".equals(ruleM.getDelimiter().trim())) {
			// The default is written into the rule itself, so later runs on the same RuleM also
			// see ",".
			ruleM.setDelimiter(",");
		}
		
		String strValue = ruleM.getValue();
		if (val == null) {
			val = "";
		}
		if (strValue == null) {
			strValue = "";
		}
		
		FT024_AccessControl.debug("val:"+Arrays.asList(strValue.split(ruleM.getDelimiter()))+" contains "+val+" :"+Arrays.asList(strValue.split(ruleM.getDelimiter())).contains(val));

		if ("".equals(val) && "".equals(strValue)) {
			return true;
		}
		// split takes a regular expression, and List.contains uses equals; "A,B,C" with value "B"
		// gives true.
		return Arrays.asList(strValue.split(ruleM.getDelimiter())).contains(val);
	}

}
