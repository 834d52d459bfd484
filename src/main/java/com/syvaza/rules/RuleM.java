package com.syvaza.rules;

import java.io.Serializable;

import org.apache.log4j.Logger;

/**
 * One row of a condition (M_CONDITION_DETAIL): "&lt;connector&gt; &lt;field or parameter&gt;
 * &lt;operator&gt; &lt;value&gt;". The connector joins the rule to what stands before it in its
 * group; the first rule of a condition has none.
 */
public class RuleM implements Serializable {

	private static final transient Logger logger = Logger.getLogger(RuleM.class);

	private String conditionGroupID;
	private Class clazz;
	private Connector connector;
	private Operator operator;
	private int seq;
	private int systemSeq;
	private String mfID;
	private String value;
	private String delimiter;
	private String moduleID;
	private String fieldID;

	/**
	 * AND or OR (any case; "&amp;&amp;" and "||" too). getType() gives 1 for AND, 2 for OR and -1
	 * for anything else, an empty connector included.
	 */
	public class Connector implements Serializable {
		public static final int AND = 1;
		public static final int OR = 2;
		public static final int UNKNOWN = -1;

		private String connector;
		private int type = UNKNOWN;

		public Connector(String connector) {
			this.connector = connector;
			if (connector != null) {
				String c = connector.trim().toUpperCase();
				if ("AND".equals(c) || "&&".equals(c)) {
					type = AND;
				}
				else if ("OR".equals(c) || "||".equals(c)) {
					type = OR;
				}
				else if (!"".equals(c)) {
					logger.warn("unknown connector '" + connector + "'");
				}
			}
		}

		public int getType() {
			return type;
		}

		public String getConnector() {
			return connector;
		}

		public String toString() {
			return (type == AND) ? "AND" : (type == OR) ? "OR" : "";
		}
	}

	/**
	 * The comparison of a rule, by symbol or by name (any case): "=" / "==" / EQUAL, IN,
	 * CONTAIN / CONTAINS / LIKE, "&lt;" / LT / LTHAN, "&lt;=" / LE / LTHANOREQUAL, "&gt;" / MT / GT /
	 * MTHAN, "&gt;=" / ME / GE / MTHANOREQUAL. getType() gives one of the constants below, -1 when
	 * the operator is unknown.
	 */
	public class Operator implements Serializable {
		public static final int EQUAL = 1;
		public static final int IN = 2;
		public static final int CONTAIN = 3;
		public static final int LTHAN = 4;
		public static final int LTHAN_OR_EQUAL = 5;
		public static final int MTHAN = 6;
		public static final int MTHAN_OR_EQUAL = 7;
		public static final int UNKNOWN = -1;

		private String operator;
		private int type = UNKNOWN;

		public Operator(String operator) {
			this.operator = operator;
			if (operator != null) {
				String o = operator.trim().toUpperCase().replaceAll("[\\s_]", "");
				if ("=".equals(o) || "==".equals(o) || "EQUAL".equals(o) || "EQ".equals(o)) {
					type = EQUAL;
				}
				else if ("IN".equals(o)) {
					type = IN;
				}
				else if ("CONTAIN".equals(o) || "CONTAINS".equals(o) || "LIKE".equals(o)) {
					type = CONTAIN;
				}
				else if ("<".equals(o) || "LT".equals(o) || "LTHAN".equals(o)) {
					type = LTHAN;
				}
				else if ("<=".equals(o) || "LE".equals(o) || "LTHANOREQUAL".equals(o)) {
					type = LTHAN_OR_EQUAL;
				}
				else if (">".equals(o) || "MT".equals(o) || "GT".equals(o) || "MTHAN".equals(o)) {
					type = MTHAN;
				}
				else if (">=".equals(o) || "ME".equals(o) || "GE".equals(o) || "MTHANOREQUAL".equals(o)) {
					type = MTHAN_OR_EQUAL;
				}
			}
		}

		public int getType() {
			return type;
		}

		public String getOperator() {
			return operator;
		}

		public String toString() {
			return operator;
		}
	}

	public String getConditionGroupID() {
		return conditionGroupID;
	}

	public void setConditionGroupID(String conditionGroupID) {
		this.conditionGroupID = conditionGroupID;
	}

	public Class getClazz() {
		return clazz;
	}

	public void setClazz(Class clazz) {
		this.clazz = clazz;
	}

	public Connector getConnector() {
		return connector;
	}

	public void setConnector(Connector connector) {
		this.connector = connector;
	}

	public Operator getOperator() {
		return operator;
	}

	public void setOperator(Operator operator) {
		this.operator = operator;
	}

	public int getSeq() {
		return seq;
	}

	public void setSeq(int seq) {
		this.seq = seq;
	}

	/**
	 * Position of the row in the list given to the builder, from 1.
	 */
	public int getSystemSeq() {
		return systemSeq;
	}

	public void setSystemSeq(int systemSeq) {
		this.systemSeq = systemSeq;
	}

	public String getMfID() {
		return mfID;
	}

	public void setMfID(String mfID) {
		this.mfID = mfID;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getDelimiter() {
		return delimiter;
	}

	public void setDelimiter(String delimiter) {
		this.delimiter = delimiter;
	}

	public String getModuleID() {
		return moduleID;
	}

	public void setModuleID(String moduleID) {
		this.moduleID = moduleID;
	}

	public String getFieldID() {
		return fieldID;
	}

	public void setFieldID(String fieldID) {
		this.fieldID = fieldID;
	}

	/**
	 * For example "AND MD01.STATUS(MF0001) IN 'A,B'".
	 */
	public String toString() {
		if (connector != null && connector.getType() != Connector.UNKNOWN) {
			return connector + " " + toExpression();
		}
		return toExpression();
	}

	/**
	 * The rule without its connector, e.g. "MD01.STATUS(MF0001) IN 'A,B'".
	 */
	String toExpression() {
		StringBuffer sb = new StringBuffer();
		if (fieldID != null) {
			sb.append(moduleID).append(".").append(fieldID).append("(").append(mfID).append(")");
		}
		else {
			sb.append(mfID);
		}
		sb.append(" ").append(operator).append(" '").append(value).append("'");
		return sb.toString();
	}
}
