/*
 * Exercises the rules engine end to end: condition rows shaped like M_CONDITION_DETAIL records are
 * built into a tree by ConditionModelBuilder and evaluated by ConditionExecute against a fake
 * request. request() supplies that request, rows() turns compact pipe-separated strings into the
 * row maps, and isTrue() chains both steps for a parameter string. The tests check how brackets
 * nest rows into groups, that a malformed set of rows makes the builder return null, that rules
 * join strictly left to right, and what each operator processor from ProcessorFactory returns.
 */
package com.syvaza.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.junit.Test;

/**
 * The rules engine: condition rows (as M_CONDITION_DETAIL gives them) built into a tree by
 * ConditionModelBuilder and evaluated by ConditionExecute, its rules naming request parameters
 * (${REQUEST.name}) as the values they test.
 */
public class ConditionEngineTest {

	/** A request (its own session too) with the given parameters and session attributes. */
	public static HttpServletRequest request(final Map parameters, final Map attributes) {
		// One proxy implements both HttpServletRequest and HttpSession, so getSession returns the
		// proxy itself and the request and its session read and write the same attribute map.
		// Every other method answers null, so a method with a primitive return type would fail
		// with a NullPointerException if the engine called it.
		return (HttpServletRequest) Proxy.newProxyInstance(ConditionEngineTest.class.getClassLoader(), new Class[] {
				HttpServletRequest.class, HttpSession.class }, new InvocationHandler() {
			public Object invoke(Object proxy, Method method, Object[] args) {
				String name = method.getName();
				if ("getSession".equals(name)) {
					return proxy;
				} else if ("getParameter".equals(name)) {
					return parameters.get(args[0]);
				} else if ("getAttribute".equals(name)) {
					return attributes.get(args[0]);
				} else if ("setAttribute".equals(name)) {
					attributes.put(args[0], args[1]);
				}
				return null;
			}
		});
	}

	/** Rows "connector|bracket|parameter|operator|value|bracket_2", SEQ 1, 2 ... */
	static Vector<HashMap<String, String>> rows(String... rows) {
		Vector<HashMap<String, String>> v = new Vector<HashMap<String, String>>();
		for (int i = 0; i < rows.length; i++) {
			// The limit -1 keeps trailing empty fields, so "||A|=|1|" yields six entries with c[5]
			// empty; without it the trailing empties are dropped and c[5] throws
			// ArrayIndexOutOfBoundsException.
			String[] c = rows[i].split("\\|", -1);
			HashMap<String, String> h = new HashMap<String, String>();
			h.put(ConditionModelBuilder.CONDITION_GROUP_ID, "CG_TEST");
			// SEQ is the 1-based position in the argument list, so the rows reach the builder in
			// the order they are written.
			h.put(ConditionModelBuilder.SEQ, String.valueOf(i + 1));
			h.put(ConditionModelBuilder.CONNECTOR, c[0]);
			h.put(ConditionModelBuilder.BRACKET, c[1]);
			h.put(ConditionModelBuilder.MF_ID, "${REQUEST." + c[2] + "}");
			h.put(ConditionModelBuilder.OPERATOR, c[3]);
			h.put(ConditionModelBuilder.MF_VALUE, c[4]);
			h.put(ConditionModelBuilder.BRACKET_2, c[5]);
			v.add(h);
		}
		return v;
	}

	/** The condition of the rows on the parameters "A=1&B=..." */
	static boolean isTrue(String parameters, String... rows) {
		HashMap p = new HashMap();
		for (String pair : parameters.split("&")) {
			// Each pair needs an "=" and a non-empty value: "A=".split("=") yields only ["A"], so
			// index 1 would throw.
			p.put(pair.split("=")[0], pair.split("=")[1]);
		}
		ConditionM conditionM = new ConditionModelBuilder().buildModel(rows(rows));
		// A fresh, empty attribute map is used for every call, so nothing stored in the session
		// carries over from one evaluation to the next.
		return new ConditionExecute("T7", request(p, new HashMap())).isTrue(conditionM);
	}

	@Test
	public void bracketsNestGroupsInRowOrder() {
		// Trace: A sits at the root; "((" on B opens two nested groups; the ")" on C closes the
		// inner one and the ")" on D closes the outer one. The result is root [A, outer], outer
		// [inner, D] and inner [B, C], with C at SEQ 3.
		ConditionM root = new ConditionModelBuilder().buildModel(rows("||A|=|1|", "AND|((|B|IN|1,2|", "OR||C|<|5|)",
				"AND||D|>=|0|)"));
		assertEquals(2, root.getObjectList().size());
		ConditionM outer = (ConditionM) root.getObjectList().get(1);
		assertEquals(2, outer.getObjectList().size());
		ConditionM inner = (ConditionM) outer.getObjectList().get(0);
		assertEquals(2, inner.getObjectList().size());
		assertEquals(3, ((RuleM) inner.getObjectList().get(1)).getSeq());
		assertEquals("(${REQUEST.A} = '1' AND ((${REQUEST.B} IN '1,2' OR ${REQUEST.C} < '5') AND ${REQUEST.D} >= '0'))",
				root.toString());
	}

	@Test
	public void aWrongConditionIsRefused() {
		ConditionModelBuilder builder = new ConditionModelBuilder();
		// buildModel returns null rather than throwing for each malformed case below.
		assertNull("no operator", builder.buildModel(rows("||A||1|")));
		assertNull("no connector after the first row", builder.buildModel(rows("||A|=|1|", "||B|=|1|")));
		assertNull("not a bracket", builder.buildModel(rows("|(x|A|=|1|)")));
		assertNull("unclosed", builder.buildModel(rows("|((|A|=|1|", "AND||B|=|1|)")));
		assertNull("closed once more", builder.buildModel(rows("|(|A|=|1|))")));
		// The brackets are balanced in count here, but the close comes before the open, and that
		// order is refused.
		assertNull("closed before it opens", builder.buildModel(rows("||A|=|1|)", "AND|(|B|=|1|")));
		Vector<HashMap<String, String>> badSeq = rows("||A|=|1|", "AND||B|=|1|");
		badSeq.get(1).put(ConditionModelBuilder.SEQ, "two");
		assertNull("SEQ not a number", builder.buildModel(badSeq));
		// Building succeeds with an unknown operator, and the test expects evaluation to end as
		// false. Asking ProcessorFactory directly for such an operator throws instead, as shown
		// below.
		assertFalse("unknown operator", isTrue("A=1", "||A|LIKE2|1|"));
	}

	@Test
	public void rulesJoinLeftToRightAndGroupsByTheirFirstConnector() {
		assertTrue(isTrue("A=1&B=0", "||A|=|1|", "AND||B|=|0|"));
		assertFalse(isTrue("A=1&B=1", "||A|=|1|", "AND||B|=|0|"));
		assertTrue(isTrue("A=0&B=0", "||A|=|1|", "OR||B|=|0|"));
		// (A OR B) AND C: no precedence of AND
		assertFalse(isTrue("A=1&B=0&C=0", "||A|=|1|", "OR||B|=|1|", "AND||C|=|1|"));
		// A OR (B AND C)
		assertTrue(isTrue("A=1&B=0&C=0", "||A|=|1|", "OR|(|B|=|1|", "AND||C|=|1|)"));
		// A=0, and B AND C is 1 AND 0, so both sides of the OR are false.
		assertFalse(isTrue("A=0&B=1&C=0", "||A|=|1|", "OR|(|B|=|1|", "AND||C|=|1|)"));
		// a group first: (A OR B) AND C
		assertTrue(isTrue("A=0&B=1&C=1", "|(|A|=|1|", "OR||B|=|1|)", "AND||C|=|1|"));
		assertFalse(isTrue("A=0&B=1&C=0", "|(|A|=|1|", "OR||B|=|1|)", "AND||C|=|1|"));
	}

	@Test
	public void eachOperatorGivesItsResult() throws Exception {
		String[][] cases = {
				// operator, rule value, value, result
				{ "=", "GP014", "GP014", "true" }, { "=", "GP014", "GP013", "false" }, { "=", "", null, "true" },
				{ "IN", "A,B,C", "B", "true" }, { "IN", "A,B,C", "D", "false" }, { "IN", "A,B", "A,B", "false" },
				{ "CONTAIN", "one", "Road one", "true" }, { "CONTAIN", "two", "Road one", "false" },
				{ "<", "10", "9", "true" }, { "<", "10", "10", "false" }, { "<", "abd", "abc", "true" }, { "<", "10", "", "false" },
				{ "<=", "10", "10", "true" }, { "<=", "10", "10.5", "false" }, { "<=", "10", null, "false" },
				{ ">", "9", "10", "true" }, { ">", "10", "10", "false" }, { ">", "abc", "abd", "true" },
				{ ">=", "10", "10.0", "true" }, { ">=", "10", "-3", "false" } };
		for (String[] c : cases) {
			RuleM ruleM = new RuleM();
			ruleM.setOperator(ruleM.new Operator(c[0]));
			ruleM.setValue(c[1]);
			assertEquals(c[2] + " " + c[0] + " " + c[1], Boolean.valueOf(c[3]), Boolean.valueOf(ProcessorFactory.getProcessor(ruleM).run(ruleM, c[2])));
		}
		RuleM unknown = new RuleM();
		// "<>" has no processor, so getProcessor throws ConditionConfigExeption; reaching fail()
		// means the exception was not thrown.
		unknown.setOperator(unknown.new Operator("<>"));
		try {
			ProcessorFactory.getProcessor(unknown);
			fail("unknown operator");
		} catch (ConditionConfigExeption expected) {
		}
	}
}
