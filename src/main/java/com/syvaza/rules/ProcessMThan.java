package com.syvaza.rules;

public class ProcessMThan implements Processor{

	@Override
	public boolean run(RuleM ruleM, Object val) {
		// The value is more than the rule value (see ProcessorFactory.compare).
		Integer c = ProcessorFactory.compare(ruleM, val);
		return c != null && c.intValue() > 0;
	}

}
