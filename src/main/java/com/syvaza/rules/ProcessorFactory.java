package com.syvaza.rules;

import java.math.BigDecimal;

import org.apache.log4j.Logger;

/**
 * Gives the Processor that evaluates a rule's operator.
 */
public class ProcessorFactory {

	private static final transient Logger logger = Logger.getLogger(ProcessorFactory.class);

	/**
	 * EQUAL -> ProcessEqual, IN -> ProcessIn, CONTAIN -> ProcessContain, LTHAN -> ProcessLThan,
	 * LTHAN_OR_EQUAL -> ProcessLThanOrEqual, MTHAN -> ProcessMThan, MTHAN_OR_EQUAL ->
	 * ProcessMThanOrEqual (see RuleM.Operator for the spellings).
	 * 
	 * @throws ConditionConfigExeption when the rule has no operator or an unknown one
	 */
	public static Processor getProcessor(RuleM ruleM) throws ConditionConfigExeption {
		if (ruleM == null || ruleM.getOperator() == null) {
			throw new ConditionConfigExeption("<OPERATOR is null> : " + ruleM);
		}
		switch (ruleM.getOperator().getType()) {
			case RuleM.Operator.EQUAL:
				return new ProcessEqual();
			case RuleM.Operator.IN:
				return new ProcessIn();
			case RuleM.Operator.CONTAIN:
				return new ProcessContain();
			case RuleM.Operator.LTHAN:
				return new ProcessLThan();
			case RuleM.Operator.LTHAN_OR_EQUAL:
				return new ProcessLThanOrEqual();
			case RuleM.Operator.MTHAN:
				return new ProcessMThan();
			case RuleM.Operator.MTHAN_OR_EQUAL:
				return new ProcessMThanOrEqual();
			default:
				logger.error("unknown operator '" + ruleM.getOperator().getOperator() + "' in condition group " + ruleM.getConditionGroupID());
				throw new ConditionConfigExeption("unknown OPERATOR '" + ruleM.getOperator().getOperator() + "' : " + ruleM);
		}
	}

	/**
	 * The order of the value against the rule value (below, equal to or above 0): as numbers when
	 * both are numbers ("9" &lt; "10"), else as text; null when the value is null or empty.
	 */
	static Integer compare(RuleM ruleM, Object val) {
		String value = (val == null) ? "" : String.valueOf(val).trim();
		String ruleValue = (ruleM.getValue() == null) ? "" : ruleM.getValue().trim();
		if ("".equals(value)) {
			return null;
		}
		try {
			return Integer.valueOf(new BigDecimal(value).compareTo(new BigDecimal(ruleValue)));
		}
		catch (NumberFormatException e) {
			return Integer.valueOf(value.compareTo(ruleValue));
		}
	}
}
