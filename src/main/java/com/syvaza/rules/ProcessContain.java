package com.syvaza.rules;

public class ProcessContain implements Processor{

	/**
	 * The value holds the rule value, e.g. "Road one" contains "one"; an empty rule value is held
	 * by every value.
	 */
	@Override
	public boolean run(RuleM ruleM, Object val) {
		return String.valueOf(val == null ? "" : val).contains(ruleM.getValue() == null ? "" : ruleM.getValue());
	}

}
