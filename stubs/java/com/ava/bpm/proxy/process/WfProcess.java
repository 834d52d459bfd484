/*
 * STAND-IN for the client of the host's workflow engine (not part of EAF): the engine gives the
 * work items waiting for the signed-in user, which SearchEntityWebAction keeps in the session as
 * "wfWorkQueueList" when an entity searches by work queue (REQUIRE_WF and WF_WQ). This class reads
 * the work items from the list stub-workqueue.txt, one a line:
 * user|entity ID|work item ID|activity|KEY=value,KEY=value...
 */
package com.ava.bpm.proxy.process;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class WfProcess {
	private static final transient Logger logger = Logger.getLogger(WfProcess.class);

	/**
	 * The work items of the session's user ("userName") on the session's entity ("entityID"), in
	 * the list's order: each a HashMap of WORK_ITEM_ID, ACTIVITY and the record's key fields.
	 */
	public ArrayList process(String mode, HttpServletRequest request) throws IOException {
		String userName = (String) request.getSession().getAttribute("userName");
		String entityID = (String) request.getSession().getAttribute("entityID");
		ArrayList workItems = new ArrayList();
		InputStream in = getClass().getClassLoader().getResourceAsStream("stub-workqueue.txt");
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
		try {
			for (String line = reader.readLine(); line != null; line = reader.readLine()) {
				String[] item = line.split("\\|");
				if (line.startsWith("#") || item.length < 4 || !item[0].equals(userName) || !item[1].equals(entityID)) {
					continue;
				}
				HashMap workItem = new HashMap();
				workItem.put("WORK_ITEM_ID", item[2]);
				workItem.put("ACTIVITY", item[3]);
				for (int i = 0; item.length > 4 && i < item[4].split(",").length; i++) {
					String[] field = item[4].split(",")[i].split("=", 2);
					workItem.put(field[0], field.length > 1 ? field[1] : "");
				}
				workItems.add(workItem);
			}
		} finally {
			reader.close();
		}
		logger.debug(mode + " work queue of " + userName + " on " + entityID + ": " + workItems);
		return workItems;
	}
}
