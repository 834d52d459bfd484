/*
 * Evaluates a ConditionM tree from left to right against session values that ValueEAF reads for
 * the given entity and request. Each RuleM is sent to the Processor that ProcessorFactory picks,
 * and the first element sets the result. Later elements join the result by connector type 1 (AND)
 * or 2 (OR); a nested ConditionM uses the connector of its first leaf, found by
 * findFirstConnector. Any exception makes the result false.
 */
package com.syvaza.rules;

import com.syvaza.feature.v2.FT024_AccessControl;
import com.syvaza.rules.j2ee.ValueEAF;

import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;

public class ConditionExecute {
	private String entityID;
	private HttpServletRequest request;
	
	@SuppressWarnings("unused")
	private ConditionExecute () {}
	
	public ConditionExecute(String entityID, HttpServletRequest request) {
		this.entityID = entityID;
		this.request = request;
		
	}
	
	/**
	 * Evaluates the condition tree against the session values of the entity.
	 */
	public boolean isTrue(ConditionM conditionM) {
		// Starting at true makes an empty object list evaluate to true.
		boolean result = true;
		try {
			ValueEAF valueEAF = new ValueEAF(this.entityID, this.request);
			int objSeq = 0;
			for (Object object : conditionM.getObjectList()) {
				objSeq ++;
				//ต้บมันเป็นอาร์เรย์ลิสของ 2 แบบ
				// 1 RuleM
				// 2 ConditionM
				if (object.getClass().getName().equals(RuleM.class.getName())) {
					Processor processor = ProcessorFactory.getProcessor((RuleM)object);
					if (objSeq == 1) {
						result = processor.run((RuleM)object, valueEAF.getSession(((RuleM)object).getModuleID(), ((RuleM)object).getFieldID(), ((RuleM)object).getMfID()));
						FT024_AccessControl.debug("First result "+result);
					}
					else {
						// connector type 1 = AND, 2 = OR
						if (((RuleM)object).getConnector().getType() == 1) {
							// && and || short-circuit, so the processor and the session lookup are
							// skipped once the result is already decided.
							result = result && processor.run((RuleM)object, valueEAF.getSession(((RuleM)object).getModuleID(), ((RuleM)object).getFieldID(), ((RuleM)object).getMfID()));
							FT024_AccessControl.debug("AND result "+result);
						}
						else if (((RuleM)object).getConnector().getType() == 2) {
							result = result || processor.run((RuleM)object, valueEAF.getSession(((RuleM)object).getModuleID(), ((RuleM)object).getFieldID(), ((RuleM)object).getMfID()));
							FT024_AccessControl.debug("OR result "+result);
						}
					}
						
				}
				else if (object.getClass().getName().equals(ConditionM.class.getName())) {
					int connector = findFirstConnector((ConditionM)object);
					if (objSeq == 1) {
						result = isTrue((ConditionM)object);
					}
					if (connector == 1) {
						result = result && isTrue((ConditionM)object);
					}
					else if (connector == 2) {
						result = result || isTrue((ConditionM)object);
					}
					
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			// Failures in the session lookup or a processor are printed and turn the whole
			// condition false.
			result = false;
		}
		return result;
	}
	
	/**
	 * Brothers Connector
	 */
	int findFirstConnector(ConditionM conditionM) {
		// Follows first elements down through nested groups to the first RuleM and returns its
		// connector type; for example, [[rule with connector 2, ...], ...] gives 2. An empty list
		// gives -1, which matches neither branch in isTrue.
		Iterator<?> iterator = conditionM.getObjectList().iterator();
		if (iterator.hasNext()) {
			Object object = iterator.next();
			if (object.getClass().getName().equals(RuleM.class.getName())) {
				return ((RuleM)object).getConnector().getType();
			}
			else {
				return findFirstConnector((ConditionM)object);
			}
		}
		return -1;
	}

}
