package com.master.controlDB;

import com.master.model.EntityM;

import java.util.Vector;

/**
 * Writes a list of process commands of one entity in a single transaction.
 */
public interface ControlDatabaseManage {

	/**
	 * Runs every command of allProcess ({INSERT|UPDATE|DELETE|PROCEDURE|...: {table: {field:
	 * value}}}) for the entity, inside the class action the entity names for processControl, with
	 * objectManual handed to that class action. Any failure rolls the whole list back.
	 */
	public void processControl(Vector allProcess, EntityM entityM, String processControl, Object objectManual)
			throws Exception;
}
