package com.syvaza.rules;

/**
 * A condition or rule set up wrongly in the metadata (M_CONDITION_DETAIL): a missing operator or
 * connector, an unknown operator, unbalanced brackets.
 */
public class ConditionConfigExeption extends Exception {

	public ConditionConfigExeption(String message) {
		super(message);
	}
}
