package com.syvaza.rules;

import java.util.HashMap;
import java.util.Vector;

/**
 * Turns ordered condition rows into a ConditionM tree. Each '(' opens a nested group and each ')'
 * closes one.
 */
public class ConditionModelBuilder {

	public static final String CONDITION_GROUP_ID = "CONDITION_GROUP_ID";
	public static final String CONNECTOR = "CONNECTOR";
	public static final String BRACKET = "BRACKET";
	public static final String OPERATOR = "OPERATOR";
	public static final String MF_ID = "MF_ID";
	public static final String MF_VALUE = "MF_VALUE";
	public static final String DELIMITER = "DELIMITER";
	public static final String BRACKET_2 = "BRACKET_2";
	public static final String SEQ = "SEQ";
	public static final String MODULE_ID = "MODULE_ID";
	public static final String FIELD_ID = "FIELD_ID";
	
	/**
	 * Only membership in these strings is checked, so any number of '(' passes.
	 */
	public String FULL_BRACKET = "(((((((((((((((((((((((((((((((((((((((((((((((((((((((((((((((((";
	public String FULL_BRACKET_2 = ")))))))))))))))))))))))))))))))))))))))))))))))))))))))))))))))))";

	/**
	 * Returns null in five cases: a row lacks OPERATOR, a row after the first lacks CONNECTOR, a
	 * bracket field holds anything but its bracket and spaces, a ')' closes no open '(' or an
	 * open '(' stays unclosed, or a row's SEQ is not a number.
	 */
	public ConditionM buildModel(Vector<HashMap<String, String>> v) {		
		ConditionM returnConditionM = new ConditionM();
		
		WorkingTimeTracker workingTimeTracker = new WorkingTimeTracker();
		workingTimeTracker.printStart(this, "buildModel");
		
		int bracketCount = 0;
		int bracket_2Count = 0;
		try {
			
			// This is the stack of open groups. Its last element receives new rules and groups,
			// and the root always stays at the bottom.
			Vector<ConditionM> parrentConditionList = new Vector<ConditionM>();
			parrentConditionList.add(returnConditionM);
			
			int elementNumber = 0;
			for (HashMap<String,String> h : v) {
				elementNumber ++;
				
				if (h.get(OPERATOR) == null || "".equals(h.get(OPERATOR).trim())) {
					new ConditionConfigExeption("<OPERATOR is null> : "+h).printStackTrace();
					return null;
				}
				
				//if this isn't first element At least One element of Condition (that have more than 2 element)
				if ((h.get(CONNECTOR) == null || "".equals(h.get(CONNECTOR).trim())) && elementNumber > 1) {
					new ConditionConfigExeption("<CONNECTOR is null> : "+h).printStackTrace();
					return null;
				}
	
				
				String bracket = "";
				String bracket_2 = "";
				
				if (h.get(BRACKET) != null) {
					bracket = h.get(BRACKET).trim();
				}
				
				if (h.get(BRACKET_2) != null) {
					bracket_2 = h.get(BRACKET_2).trim();
				}
				
				//Bracket has at least one character
				if (!"".equals(bracket)) {
					//loop for brackets
					for (int i = 0 ; i < bracket.toCharArray().length ; i++) {
						char charI = bracket.charAt(i);
						//if space
						if ("".equals(String.valueOf(charI).trim())) {
							//ignore
						}
						//if not brackets
						else if ("".equals(charI) || FULL_BRACKET.indexOf(charI) == -1) {
							new ConditionConfigExeption("BRACKET: must be a set of '(' ").printStackTrace();							
							return null;
						}
						//is brackets ( ==> bracketCount++
						else {
							bracketCount++;
							
							//RECURSION =======================================================>
							ConditionM conditionM = new ConditionM();
							parrentConditionList.lastElement().getObjectList().add(conditionM);
							
							parrentConditionList.add(conditionM);
							//=================================================================
						}
					}
				}
				
				RuleM ruleM = new RuleM();
				
				ruleM.setConditionGroupID(h.get(CONDITION_GROUP_ID));
				ruleM.setClazz(String.class);
				ruleM.setConnector((new RuleM()).new Connector(h.get(CONNECTOR)));
				ruleM.setOperator((new RuleM()).new Operator(h.get(OPERATOR)));
				ruleM.setSeq(Integer.parseInt(h.get(SEQ)));
				ruleM.setMfID(h.get(MF_ID));
				ruleM.setValue(h.get(MF_VALUE));
				ruleM.setDelimiter(h.get(DELIMITER));
				ruleM.setModuleID(h.get(MODULE_ID));
				ruleM.setFieldID(h.get(FIELD_ID));
				ruleM.setSystemSeq(elementNumber);	
				
				//RECURSION =======================================================>
				//Array of arrays ConditionM circle
				parrentConditionList.lastElement().getObjectList().add(ruleM);
				//=================================================================
				
				//Bracket2 has at least one character
				if (!"".equals(bracket_2)) {
					//loop for brackets
					for (int i = 0 ; i < bracket_2.toCharArray().length ; i++) {
						char charI = bracket_2.charAt(i);
						//if space
						if ("".equals(String.valueOf(charI).trim())) {
							//ignore 
						}
						//if not brackets 
						else if ("".equals(charI) || FULL_BRACKET_2.indexOf(charI) == -1) {
							new ConditionConfigExeption("BRACKET_2: must be a set of ')' ").printStackTrace();
							return null;
						}
						//is brackets_2  ) ==> bracket_2Count++
						else {
							//RECURSION =======================================================>
							if (parrentConditionList.size() == 1) {
								new ConditionConfigExeption("error on token \")\", no open \"(\"").printStackTrace();
								return null;
							}
							parrentConditionList.remove(parrentConditionList.size()-1);
							//=================================================================
							
							bracket_2Count++;	
							
							
						}
					}
				}
				
			} //end for
			
			// A ")" with no open group was refused above, so only unclosed "(" remain to count.
			if (bracketCount > bracket_2Count) {
				new ConditionConfigExeption("error on token \"(\", invalid Expression").printStackTrace();
				System.out.println(returnConditionM);
				return null;
			}
			else if (bracketCount < bracket_2Count) {
				new ConditionConfigExeption("error on token \")\", invalid Expression").printStackTrace();
				System.out.println(returnConditionM);
				return null;
			}
			
		} 
		catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		
		workingTimeTracker.printEnd(this, "buildModel");
		
		return returnConditionM;
	}
	
}
