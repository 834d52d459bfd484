package com.syvaza.rules;

/**
 * Evaluates one rule against the value found for its field or parameter.
 */
public interface Processor {

	/**
	 * @param ruleM the rule, with its operator, value and delimiter
	 * @param val the value of the rule's field in the session data, or of its parameter (may be
	 *            null)
	 * @return true when the value satisfies the rule
	 */
	public boolean run(RuleM ruleM, Object val);
}
