package com.master.webaction.entity;

import static com.quanelia.j2ee.pattern.control.FrontControllerIT.get;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The to-do list (loadToDoList) of the running app: entity TODOLIST (REQUIRE_WF, WF_WQ) searches
 * through the workflow stand-in, whose list stub-workqueue.txt gives the signed-in user's work items.
 */
public class ToDoListIT {

	@Test
	public void theToDoListShowsTheUsersWorkItemsEachOpeningItsRecord() throws Exception {
		String cookie = get("SignIn?user=admin", null)[2];
		String page = get("FrontController?action=loadToDoList", cookie)[1];
		assertTrue(page, page.contains("<iframe id=\"toDoList\" src=\"/eaf/FrontController?action=cancelToSearch\""));

		String list = get("FrontController?action=cancelToSearch", cookie)[1];
		String link = "/eaf/FrontController?action=loadUpdateEntity&amp;entityID=TODOLIST&amp;PROJECT_ID=P0001";
		assertTrue(list, list.contains("<a href=\"" + link + "\">WI0003</a></td>\n<td>Approve project</td>"));
		assertTrue(list.indexOf("class=\"row\"") == list.lastIndexOf("class=\"row\"") && !list.contains("WI0004"));

		String record = get(link.substring("/eaf/".length()).replace("&amp;", "&"), cookie)[1];
		assertTrue(record.contains("name =\"PROJECT_NAME\" size = \"40\" maxlength = \"100\" value = \"Harbour extension\""));
	}
}
