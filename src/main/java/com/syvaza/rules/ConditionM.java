package com.syvaza.rules;

import java.io.Serializable;
import java.util.Vector;

/**
 * A group of a condition: its elements, in order, are RuleM (one condition row) and ConditionM
 * (a bracketed sub-group). The root group holds the whole condition.
 */
public class ConditionM implements Serializable {

	private Vector objectList = new Vector();

	public Vector getObjectList() {
		return objectList;
	}

	public void setObjectList(Vector objectList) {
		this.objectList = objectList;
	}

	/**
	 * The expression as the executor reads it, e.g. "(A = '1' AND (B = '2' OR C = '3'))".
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer("(");
		for (int i = 0; i < objectList.size(); i++) {
			Object object = objectList.get(i);
			if (i > 0) {
				sb.append(" ").append(firstConnector(object)).append(" ");
			}
			sb.append((object instanceof RuleM) ? ((RuleM)object).toExpression() : String.valueOf(object));
		}
		sb.append(")");
		return sb.toString();
	}

	private String firstConnector(Object object) {
		if (object instanceof RuleM) {
			return String.valueOf(((RuleM)object).getConnector());
		}
		if (object instanceof ConditionM && !((ConditionM)object).getObjectList().isEmpty()) {
			return firstConnector(((ConditionM)object).getObjectList().get(0));
		}
		return "";
	}
}
