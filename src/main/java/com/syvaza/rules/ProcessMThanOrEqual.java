package com.syvaza.rules;

public class ProcessMThanOrEqual implements Processor{

	@Override
	public boolean run(RuleM ruleM, Object val) {
		// Returns false for every rule and value, so this rule never matches.
		return false;
	}

}
