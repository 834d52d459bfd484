package com.master.webaction.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.master.form.MasterFormHandler;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.junit.Before;
import org.junit.Test;

/**
 * The staging of a MANY module's row (InsertManyWebAction, run by InsertManyManual after the
 * dialog's form is checked): a row of an INSERT form is appended to the store action list with its
 * check box values at the same index of indexCBOfmayRows; a row of an UPDATE form replaces the row
 * at the form's row ID, keeping that row's process, and its check box values.
 */
public class InsertManyWebActionTest {
	final HashMap session = new HashMap();
	final MasterFormHandler form = new MasterFormHandler();

	@Before
	public void openTheModule() {
		session.put("module", "MD_T");
		session.put("MD_T_session", form);
	}

	/** The action run on the session above; false when it failed. */
	boolean stage(String mode, String conditionID, String checked) {
		form.setProcessMode(mode);
		form.setStoreHashMap(table(conditionID));
		form.setCheckBoxValues(new ArrayList(Arrays.asList(new String[] { checked })));
		final HttpSession httpSession = (HttpSession) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { HttpSession.class }, new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) {
						return "getAttribute".equals(method.getName()) ? session.get(args[0]) : null;
					}
				});
		InsertManyWebAction action = new InsertManyWebAction();
		action.setRequest((HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { HttpServletRequest.class }, new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) {
						return "getSession".equals(method.getName()) ? httpSession : null;
					}
				}));
		return action.preModelRequest();
	}

	static HashMap table(String conditionID) {
		HashMap row = new HashMap();
		row.put("CONDITION_ID", conditionID);
		HashMap table = new HashMap();
		table.put("PROJECT_CONDITION", row);
		return table;
	}

	/** A row read from the table, as the entity's load keeps it. */
	void load(String conditionID) {
		HashMap loaded = new HashMap();
		loaded.put("UPDATE", table(conditionID));
		form.getStoreActionList().add(loaded);
	}

	/** "process:CONDITION_ID" of each staged row. */
	String rows() {
		StringBuffer result = new StringBuffer();
		for (int i = 0; i < form.getStoreActionList().size(); i++) {
			HashMap command = (HashMap) form.getStoreActionList().get(i);
			String process = (String) command.keySet().iterator().next();
			HashMap row = (HashMap) ((HashMap) command.get(process)).get("PROJECT_CONDITION");
			result.append(process + ":" + row.get("CONDITION_ID") + ";");
		}
		return result.toString();
	}

	@Test
	public void insertsAppendTheRowAndItsCheckBoxesAtTheSameIndex() {
		assertTrue(stage("INSERT", "C1", "a"));
		assertTrue(stage("INSERT", "C2", "b"));
		assertEquals("INSERT:C1;INSERT:C2;", rows());
		assertEquals("[[a], [b]]", form.getIndexCBOfmayRows().toString());
		assertSame(form.getStoreHashMap(), ((HashMap) form.getStoreActionList().get(1)).get("INSERT"));
	}

	@Test
	public void anUpdateReplacesTheRowAtItsIDAndKeepsItsProcess() {
		stage("INSERT", "C1", "a");
		stage("INSERT", "C2", "b");
		load("C3");
		form.getIndexCBOfmayRows().add(new ArrayList());

		form.setRowID(1);
		assertTrue(stage("UPDATE", "C2X", "x"));
		form.setRowID(2);
		assertTrue(stage("UPDATE", "C3X", "y"));
		assertEquals("INSERT:C1;INSERT:C2X;UPDATE:C3X;", rows());
		assertEquals("[[a], [x], [y]]", form.getIndexCBOfmayRows().toString());
	}

	@Test
	public void anUpdateOfARowNotStagedFailsAndChangesNothing() {
		stage("INSERT", "C1", "a");
		form.setRowID(1);
		assertFalse(stage("UPDATE", "C9", "z"));
		assertEquals("INSERT:C1;", rows());
		assertEquals("[[a]]", form.getIndexCBOfmayRows().toString());
	}

	@Test
	public void anUpdateWithoutCheckBoxRowsLeavesThemEmpty() {
		load("C1");
		form.setRowID(0);
		assertTrue(stage("UPDATE", "C1X", "x"));
		assertEquals("UPDATE:C1X;", rows());
		assertEquals(0, form.getIndexCBOfmayRows().size());
	}
}
