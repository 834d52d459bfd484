/*
 * Handles a master event by running its process commands through a ControlDatabaseManageBean built
 * for the event's JNDI name and schema, then wraps the outcome in a MasterEventResponse. Only
 * event type 4 does any work, and the USE_EJB system constant decides whether the commands run
 * here or are skipped.
 */
package com.master.action;

import com.quanelia.j2ee.pattern.control.action.Action;
import com.quanelia.j2ee.pattern.control.event.Event;
import com.quanelia.j2ee.pattern.control.event.EventResponse;
import com.master.constant.ConstantSystem;
import com.master.controlDB.ControlDatabaseManage;
import com.master.controlDB.ControlDatabaseManageBean;
import com.master.event.MasterEvent;
import com.master.event.MasterEventResponse;
import com.master.model.ConstantSystemM;
import com.master.model.EntityM;

import java.util.Vector;

import org.apache.log4j.Logger;

public class MasterAction implements Action {

    private static final transient Logger logger = Logger.getLogger(MasterAction.class);

    public EventResponse perform(Event ev) {

        String message = "";

        MasterEvent event = (MasterEvent) ev;

        int eventType = event.getEventType();
        event.getEntityID();
        EntityM entityM = event.getEntityM();
        String processControl = event.getEntityProcess();
        // Result starts at -1 and becomes 0 only when the type-4 branch finishes, so any other
        // event type returns -1 with an empty message.
        int result = -1;

        Object objManual = event.getObjectManual();

        try {

            ControlDatabaseManage controlDatabaseManager = this.getControlDatabaseManager(event.getJndiName(), event.getSchemaName());
            ConstantSystemM constantSystemM = (ConstantSystemM) ConstantSystem.constantList.get("USE_EJB");

            switch (eventType) {

                case 4: {

                    logger.debug("--- All process ---");

                    Vector processCommands = event.getProcessCommand();
                    logger.debug("--- Before condition ---");

                    // A value of Y, matched ignoring case, still ends with result 0.
                    if ("Y".equalsIgnoreCase(constantSystemM.getConStantValue())) {

                        // with USE_EJB set nothing is processed here
                        logger.debug("--- After condition ---");

                    } else {
                        // The commands, entity model, process-control name and manual object from
                        // the event are passed on unchanged to the manager.
                        controlDatabaseManager.processControl(processCommands, entityM, processControl, objManual);

                    }
                    result = 0;
                    break;

                }

                default:
                    break;
            }

        } catch (Exception e) {
            // Any exception from reading the constant or processing is logged, sets result -1, and
            // its message goes into the response.
            logger.error("ERROR", e);
            result = -1;
            message = e.getMessage();
        }

        return new MasterEventResponse(eventType, result, message);
    }

    /**
     * @param jndiName
     * @param schemaName
     * @return the bean, or null if it could not be created
     */
    public ControlDatabaseManageBean getControlDatabaseManager(String jndiName, String schemaName) {
        // A failure in the bean constructor is printed, not rethrown, and the method falls through
        // to return null.
        try {
            ControlDatabaseManageBean bean = new ControlDatabaseManageBean(jndiName, schemaName);
            return bean;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
