package com.master.event;

import com.quanelia.j2ee.pattern.control.event.Event;
import com.master.model.EntityM;

import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * The event a web action hands to MasterAction: the event type (4 = run the commands), the list
 * of process commands ({INSERT|UPDATE|DELETE|...: {table: {field: value}}}) and the entity they
 * belong to, with the entity process whose class action wraps the transaction, a manual object
 * for that class action and the data source and schema to write to.
 */
public class MasterEvent implements Event {
	private static final transient Logger logger = Logger.getLogger(MasterEvent.class);

	private int eventType;
	private Vector processCommand;
	private String entityID;
	private EntityM entityM;
	private String entityProcess;
	private Object objectManual;
	private String jndiName;
	private String schemaName;

	/**
	 * Commands of one entity with no entity process: the event carries an EntityM holding only
	 * the entity ID, so no entity class action runs, and the entity's own data source is used.
	 */
	public MasterEvent(int eventType, Vector processCommand, String entityID) {
		this.eventType = eventType;
		this.processCommand = processCommand;
		this.entityID = entityID;
		this.entityM = new EntityM();
		this.entityM.setEntityID(entityID);
		logger.debug("MasterEvent " + eventType + " of entity " + entityID);
	}

	public MasterEvent(int eventType, Vector processCommand, EntityM entityM, String entityProcess,
			Object objectManual, String jndiName, String schemaName) {
		this.eventType = eventType;
		this.processCommand = processCommand;
		this.entityM = entityM;
		this.entityID = (entityM == null) ? null : entityM.getEntityID();
		this.entityProcess = entityProcess;
		this.objectManual = objectManual;
		this.jndiName = jndiName;
		this.schemaName = schemaName;
		logger.debug("MasterEvent " + eventType + " of entity " + entityID + " process " + entityProcess);
	}

	public int getEventType() {
		return eventType;
	}

	public Vector getProcessCommand() {
		return processCommand;
	}

	public String getEntityID() {
		return entityID;
	}

	public EntityM getEntityM() {
		return entityM;
	}

	public String getEntityProcess() {
		return entityProcess;
	}

	public Object getObjectManual() {
		return objectManual;
	}

	public String getJndiName() {
		return jndiName;
	}

	public String getSchemaName() {
		return schemaName;
	}
}
