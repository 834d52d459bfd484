package com.syvaza.rules;

public class ProcessMThanOrEqual implements Processor{

	@Override
	public boolean run(RuleM ruleM, Object val) {
		// The value is more than or equal to the rule value (see ProcessorFactory.compare).
		Integer c = ProcessorFactory.compare(ruleM, val);
		return c != null && c.intValue() >= 0;
	}

}
