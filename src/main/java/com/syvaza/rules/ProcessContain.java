package com.syvaza.rules;

public class ProcessContain implements Processor{

	/**
	 * Returns false for every rule and value, so this rule never matches.
	 */
	@Override
	public boolean run(RuleM ruleM, Object val) {
		return false;
	}

}
