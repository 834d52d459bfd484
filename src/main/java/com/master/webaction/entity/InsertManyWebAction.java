/*
 * Records one row of a multi-row module form in the session. In INSERT mode the form's current
 * store map is appended to the store action list as an INSERT entry, and its checkbox values are
 * appended alongside it. In UPDATE mode the entry at the form's row ID gets the new map and
 * checkbox values. requiredModelRequest returns false and toEvent returns null, so the action
 * needs no model request.
 */
package com.master.webaction.entity;

import com.quanelia.j2ee.pattern.control.event.Event;
import com.quanelia.j2ee.pattern.control.event.EventResponse;
import com.quanelia.j2ee.pattern.view.webaction.WebAction;
import com.quanelia.j2ee.pattern.view.webaction.WebActionHelper;
import com.master.form.MasterFormHandler;

import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class InsertManyWebAction extends WebActionHelper implements WebAction {
    private static final transient Logger logger = Logger.getLogger(InsertManyWebAction.class);

    public Event toEvent() {
        return null;
    }

    public boolean requiredModelRequest() {
        return false;
    }

    public boolean processEventResponse(EventResponse response) {
        return false;
    }

    public boolean preModelRequest() {
		try {
            // The session attribute "module" names the form stored under that name plus
            // "_session". A missing form is replaced by a new one and saved, so later calls find
            // it.
            String moduleName = (String)getRequest().getSession().getAttribute("module");
            String moduleSession = moduleName + "_session";
            logger.debug("moduleSession====>"+moduleSession);

           MasterFormHandler form = (MasterFormHandler)getRequest().getSession().getAttribute(moduleSession);

			logger.debug("form====>"+form);
			if (form == null) {
				form = new MasterFormHandler();
				getRequest().getSession().setAttribute(moduleSession, form);
			}
			
            HashMap storeHashMap = form.getStoreHashMap();
            Vector storeList = form.getStoreActionList();
			logger.debug("form.getProcessMode()==>"+ form.getProcessMode());
			logger.debug("storeList===>"+ storeList);
            if("INSERT".equalsIgnoreCase(form.getProcessMode())) {
                HashMap actionHashMap = new HashMap();
                actionHashMap.put("INSERT" , storeHashMap);
                storeList.add(actionHashMap);
logger.debug("form.getCheckBoxValues()===>"+form.getCheckBoxValues());
                form.getIndexCBOfmayRows().add(form.getCheckBoxValues());

            } else if("UPDATE".equalsIgnoreCase(form.getProcessMode())) {
                // UPDATE keeps the entry's existing action key and swaps only its map; for
                // example, an {INSERT -> old} entry at row 2 becomes {INSERT -> new}. A row ID
                // outside the list throws, and the method returns false.
                HashMap hProcess = (HashMap)form.getStoreActionList().get(form.getRowID());
                hProcess.put(hProcess.keySet().iterator().next(), form.getStoreHashMap());
logger.debug("hProcess===>"+hProcess);
logger.debug("(HashMap)form.getStoreActionList().get(form.getRowID())==>"+(HashMap)form.getStoreActionList().get(form.getRowID()));

                // Checkbox values are kept by index in step with the store action list and are
                // replaced only when that list has rows.
                if(form.getIndexCBOfmayRows().size() != 0) {
                    form.getIndexCBOfmayRows().set(form.getRowID(),form.getCheckBoxValues());
                }
logger.debug("update Process: form.getCheckBoxValues()===>"+form.getCheckBoxValues());
logger.debug("update Process: form.getIndexCBOfmayRows()===>"+form.getIndexCBOfmayRows());
            }
			return true;
        } catch(Exception e) {
            e.printStackTrace();
			return false;
        }
    }

    public int getNextActivityType() {
        return 0;
    }

    public Object getParameterObject() {
        return null;
    }

    public boolean preModelRequest(Object actionModule) {
        return false;
    }
}
