/*
 * STAND-IN for the host's sign-in service (not part of EAF): the host signs a user in and puts
 * "userName" and "MasterUserDetails" in the session, which the EAF code reads. This servlet does
 * only that, for the user named by ?user=, from the list stub-users.properties
 * (user = role, role, ...). No password is asked.
 */
package stubs.signin;

import com.profile.model.MasterRoleM;
import com.profile.model.MasterUserM;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Properties;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SignInServlet extends HttpServlet {

	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException,
			IOException {
		Properties users = new Properties();
		InputStream in = getClass().getClassLoader().getResourceAsStream("stub-users.properties");
		try {
			users.load(in);
		} finally {
			in.close();
		}
		String user = request.getParameter("user");
		if (user == null) {
			response.setContentType("text/html;charset=UTF-8");
			StringBuffer page = new StringBuffer("<html><body><h1>Sign in as</h1><ul>");
			for (Object name : users.keySet()) {
				page.append("<li><a href=\"SignIn?user=" + name + "\">" + name + "</a></li>");
			}
			response.getWriter().write(page.append("</ul></body></html>").toString());
			return;
		}
		if (!users.containsKey(user)) {
			response.sendError(HttpServletResponse.SC_FORBIDDEN, "unknown user " + user);
			return;
		}
		MasterUserM masterUserM = new MasterUserM();
		masterUserM.setUserID(user);
		ArrayList<MasterRoleM> roles = new ArrayList<MasterRoleM>();
		for (String roleID : users.getProperty(user).split(",")) {
			if (roleID.trim().length() > 0) {
				MasterRoleM role = new MasterRoleM();
				role.setRoleID(roleID.trim());
				roles.add(role);
			}
		}
		masterUserM.setRoles(roles);
		request.getSession(true).setAttribute("userName", user);
		request.getSession(true).setAttribute("MasterUserDetails", masterUserM);
		response.sendRedirect("index.jsp");
	}
}
