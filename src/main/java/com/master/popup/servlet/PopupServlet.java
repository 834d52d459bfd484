/*
 * Serves the lookup popup that a master form opens for one field. It reads the field and module
 * from the request, loads the popup definition and form state from the session, fills dependency
 * values from request parameters, asks the DAO for one page of matching rows and writes an HTML
 * page. Each row gets a generated selectitemN script that copies the chosen code and description
 * into the opener's form, runs the opener's hooks and closes the window. The page's own form posts
 * back here with hidden fields that repeat the same parameters, so searching and paging reopen the
 * same popup with fromPopup set to Y.
 */
package com.master.popup.servlet;

import com.quanelia.j2ee.pattern.util.DisplayFormatUtil;
import com.master.dao.MasterDAO;
import com.master.dao.MasterDAOFactory;
import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.model.DependencyFieldM;
import com.master.model.ModuleFieldM;
import com.master.model.PopupColNameM;
import com.master.model.PopupPropM;
import com.master.popup.Constants;
import com.master.popup.PageDispatcher;
import com.master.util.MasterUtil;
import com.master.util.ObjectCloner;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Vector;

import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class PopupServlet extends HttpServlet implements Servlet {
	
    private static final transient Logger logger = Logger
		.getLogger(PopupServlet.class);
    
  /**
   * Handles every HTTP method, so the first open and the popup's own post-backs go through the
   * same code.
   */
  public void service(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {
  	
	  logger.debug("popup prosilver Servlet>>>>>>>>>>>>>>");
		req.setCharacterEncoding("UTF-8");
		resp.setCharacterEncoding("UTF-8");
		resp.setContentType("text/html;charset=UTF-8");
		
		new PageDispatcher(this,req, resp);
		
	
		PrintWriter out = resp.getWriter();

		String objName = req.getParameter("objName") ; // element name that user click
		String value = req.getParameter("searchTxt") ;
		String norun1 = req.getParameter("NoRun1") ;
		String formName = req.getParameter("formName") ;
		String fieldID = req.getParameter("fieldID") ;
		String mfID = req.getParameter("mfID") ;
		String module = req.getParameter("modulename") ;
		String rowID = req.getParameter("rowID") ;
		String fromPopup=req.getParameter("fromPopup");
	
		// The description field is found by appending _DESC to the code field's name. Both opener
		// references use bracket access with a JS-escaped name, so names holding dots or brackets
		// still index masterForm.
		String objName_DESC = objName + "_DESC";
		String objRef = "window.opener.document.masterForm[" + jsString(objName) + "]";
		String objDescRef = "window.opener.document.masterForm[" + jsString(objName_DESC) + "]";
		
		//Y,N
		boolean isFromPopup=false;
		// Only a case-insensitive "Y" counts as a request posted back from this popup; a missing
		// or other value keeps it false.
		if("Y".equalsIgnoreCase(fromPopup)){
			isFromPopup=true;
		}
		
		//Grid Popup
		if(null != rowID && !"".equalsIgnoreCase(rowID)){
			objName = objName + "[" + rowID + "]";
			objName_DESC = objName_DESC + "[" + rowID + "]";
			objRef = objRef + "[" + jsString(rowID) + "]";
			objDescRef = objDescRef + "[" + jsString(rowID) + "]";
		}
		
		
		
		
		// The module's form handler is kept in the session under module + "_session"; a fresh
		// empty handler stands in when none is stored.
		MasterFormHandler form  = (MasterFormHandler) req.getSession().getAttribute(module+"_session");
		
		if(form ==null){
			form = new MasterFormHandler();
		}
		
		// The entity's form handler is created and stored in the session when missing. Its
		// template code later selects the stylesheet.
		String entityID =  (String) req.getSession().getAttribute("entityID");
		String entitySession = entityID+"_session";
		logger.debug("entitySession==>"+entitySession);
		EntityFormHandler entityForm  = (EntityFormHandler) req.getSession().getAttribute(entitySession);
		if(entityForm ==null){
			entityForm = new EntityFormHandler();
			req.getSession().setAttribute(entitySession, entityForm);
		}
		String templateCode = entityForm.getEntityM().getTemplateCode();
		
		// Defaults let a first open work without NoRun1 or searchTxt: the search text becomes
		// empty.
		if (norun1==null) norun1="norun1";
		if (value==null) value="";
		
		String strDependency="";
		
		// A missing PageNo means page 1. Paging links and the Search button set this value before
		// resubmitting.
		String pageNoS = req.getParameter("PageNo") ;
		int pageNo;
		if (pageNoS==null) {
			pageNo =1;
		} else {
			pageNo = Integer.parseInt(pageNoS);
		}
		
		int type =0;

		try{
			
			String schemaName = MasterUtil.getDynamicSchema(req);
			MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID,schemaName);
			
			 HashMap hAllObj = form.getHAllobjects(); // get all masterModel in the page
			// get popup object
			  HashMap hFieldProps = (HashMap) hAllObj.get("POP"); 

			  logger.debug(" hFieldProps "+hFieldProps);
				logger.debug(" mfID "+mfID);
			  
			  // The copy returned by ObjectCloner.deepCopy, not the session's definition, receives
			  // the dependency values and the rewritten SQL below.
			  PopupPropM popupPropM = (PopupPropM) ObjectCloner.deepCopy(hFieldProps.get(mfID));
			  logger.debug(" popupPropM "+popupPropM.getMfID());
			  Vector vPopColumns = popupPropM.getVPopupColMs();
			  // Style 1 fixes the page size at 10 rows.
			  int itemPerPage = Constants.getListPerPage(1);
			  
			  logger.debug("fieldID=====>"+fieldID);
			  logger.debug("form.getMasterModelHashMap()=====>"+form.getMasterModelHashMap());
			  // The field ID is upper-cased to match the keys of the master model map. The field's
			  // dependency list drives the loop below.
			  ModuleFieldM prmModuleFieldM  = (ModuleFieldM)form.getMasterModelHashMap().get(fieldID.toUpperCase());
			  // check whether dependency field exists
			  Vector vDependency = prmModuleFieldM.getVDependencyFields();// check is dependency field exists?
			  String conditionStr = popupPropM.getSqlCommand();
			  String strValue = "";
			  logger.debug("vDependency.size()=====>"+vDependency.size());
			  //Loop Dependency
			  for(int j=0; j<vDependency.size(); j++){
				   DependencyFieldM dependencyM = (DependencyFieldM) vDependency.get(j);//get dependency field
				   strValue = req.getParameter(dependencyM.getFieldID());
				   if(strValue ==null) strValue="";
				   logger.debug("strValue===>"+strValue);
				   
				    // the DAO binds the value as a parameter in place of &FIELD, whatever the database
		  			popupPropM.getHDependencyValues().put(dependencyM.getFieldID(), strValue);
				  
					  //HiddenField Store Field Value (Support dephendency onchange)
					  strDependency += "<input type=\"hidden\" name=\""+htmlAttr(dependencyM.getFieldID())+"\" value=\""+htmlAttr(strValue)+"\" >" ;
					  
				  }
			  // Removes the <@ and @> markers and keeps the text between them. For example "WHERE
			  // A=1 <@AND B=&F@>" becomes "WHERE A=1 AND B=&F". replaceAll takes a regex, but
			  // these characters are literal in one.
			  conditionStr = conditionStr.replaceAll("<@","");
			  conditionStr = conditionStr.replaceAll("@>","");

			  // assign new SQL statement to query
			  popupPropM.setSqlCommand(conditionStr);
			  
			  String jndiName = MasterUtil.getInstance().getJndiName(req);
			  // The DAO returns a map: "DATA" holds the page's rows, each a HashMap keyed by
			  // column name, and "ALL_VOLUME" holds the total match count as a string.
			  HashMap hmResult =dao.loadQueryPopupHM(popupPropM, value,pageNo,itemPerPage, isFromPopup,jndiName);
			  Vector vResult = (Vector) hmResult.get("DATA");
			  logger.debug("-- vResult.size() -> "+vResult.size());
			  
			  int totalRow = Integer.parseInt((String) hmResult.get("ALL_VOLUME")) ;
			  // Rounds the page count up. With 25 rows at 10 per page, 25/10 gives 2 and the
			  // remainder 5 adds a third page; 0 rows give 0 pages.
			  int totalPage = (int) totalRow/itemPerPage;

			  int checkTotalPage = totalRow % itemPerPage;
			  if (checkTotalPage>0){
				  logger.debug("increase++ to totalPage");
				  totalPage++;
			  }
			  
			  int startItemNo = (pageNo-1)*(vResult.size());

			  // draw table popup here
			  //javascript for integrate between web pages
			  out.println("<html><head><title></title>\n");
				// On load the popup calls the opener's checkPermission and brings itself to the
				// front.
				out.println("<script language=\"javascript\">\n//<!-- \n"+"window.opener.checkPermission();"+"window.focus();\n"+"//--> \n</script>\n");
				out.println("<body>\n");
				// The stylesheet path comes from the entity's template code, e.g.
				// theme/T1/T1_Style.css for code T1.
				out.println(" <link rel=\"StyleSheet\" href=\"theme/"+templateCode+"/"+templateCode+"_Style.css\" type=\"text/css\">\n ");
				out.println("<form name=\"form1\" method=\"post\" action=\""+req.getContextPath()+"/PopupServlet\">\n");
				
				out.println("<div id=\"popUpContentResult\">");
				
				out.println("    <table width=\"100%\" cellspacing=\"0\" cellpadding=\"0\" >\n");
				
				//Loop For TableHead
				out.println(" <tr class=\"title\"> ");
				PopupColNameM popupColNameM= null;
				// Header cells follow the configured popup columns in order; only the first is
				// fixed at 30% width.
				for(int i =0 ; i<vPopColumns.size();i++){
					popupColNameM = (PopupColNameM) vPopColumns.get(i);
					if (i==0){
						out.println("     <td align=\"center\" width =\"30%\" height=\"19\" >"+popupColNameM.getShowName()+"</td>\n");
					} else {
						out.println("     <td align=\"center\" >"+popupColNameM.getShowName()+"</td>\n");
					}
				}
				out.println(" </tr> ");
		//Loop For TableBody
				HashMap hResult;
				// Rows alternate between ROW and ROW_ALT by index, and hover swaps in ROW_HOVER
				// then restores the row's own class. Row index i, counted from 0 within the page,
				// names that row's selectitem function.
				for(int i =0 ; i<vResult.size();i++){
					hResult =(HashMap) vResult.get(i);
					if(i%2==0){
						out.println(" <tr class=\"ROW\" onmouseover=\"this.className='ROW_HOVER'\" onmouseout=\"this.className='ROW'\"> ");
					}else{
						out.println(" <tr class=\"ROW_ALT\" onmouseover=\"this.className='ROW_HOVER'\" onmouseout=\"this.className='ROW_ALT'\"> ");
					}
					PopupColNameM prmPopupColNameM ;
					for(int k =0 ; k<vPopColumns.size();k++){
						prmPopupColNameM = (PopupColNameM) vPopColumns.get(k);
						
						out.println("  <td >");
						
						// Only non-null cells become links; the value passes through displayHTML
						// and then forHTML. Null cells print a non-breaking space.
						if (hResult.get(prmPopupColNameM.getColName()) !=null) {
							out.println("<a href=\"Javascript:selectitem"+i+"();\">");
							out.println(DisplayFormatUtil.forHTML(DisplayFormatUtil.displayHTML((String) hResult.get(prmPopupColNameM.getColName()))));
							out.println("</a>");
						} else {
							out.println("&nbsp;");
						}
						out.println("</td>\n");
					}
					out.println(" </tr>\n");
					
					// The result map is keyed by bare upper-case column names, so any table prefix
					// before the first dot is dropped. For example "t.cust_id" becomes CUST_ID.
					String mapColumn  = popupPropM.getMapColumn();
					
					if(popupPropM.getMapColumn().indexOf(".") != -1){
						mapColumn = popupPropM.getMapColumn().substring(popupPropM.getMapColumn().indexOf(".")+1,popupPropM.getMapColumn().length());
					}
					
					mapColumn = mapColumn.toUpperCase();
					
					// function will run when it found only 1 record or when user select field
		out.println(	new StringBuilder()
		.append("<script language=\"javascript\">\n function selectitem")
		
		.append(i).append("() {")
		
		.append("\n ").append(objRef).append(".value = '")
		.append(DisplayFormatUtil.addSlashAtFrontOfSpecialChar(DisplayFormatUtil.displayHTML((String) hResult.get(mapColumn)))).append("';")
		
		.append("\n ").append(objDescRef).append(".value = \"")
		.append(DisplayFormatUtil.addSlashAtFrontOfSpecialChar(DisplayFormatUtil.displayHTML((String) hResult.get(popupPropM.getMapDescription().toUpperCase())))).append("\";")
				
		.append("\n if(!").append(objDescRef).append(".disabled){")
		.append("\n\t").append(objDescRef).append(".focus();")
		.append("\n }")
		.append("\n if(window.opener[").append(jsString(module + "dependencyaction" + fieldID)).append("]){")
		.append("\n\twindow.opener[").append(jsString(module + "dependencyaction" + fieldID)).append("]();")
		.append("\n }")
		//register manual onchange
		.append("\n try { ")
		.append("\n\twindow.opener[").append(jsString(module + "PopupManualJS")).append("](); ")
		.append("\n } catch(e) { } ")
		.append("\n try { ")
		.append("\n\twindow.opener[").append(jsString(objName + "PopupManualJS")).append("](); ")
		.append("\n } catch(e) { } ")
		.append("\n window.close(); \n } \n </script>").toString());
			
				}
			out.println("          </table><div class=\"hr\"><hr/></div> \n");
			
			// The search box shows the previous text only on post-backs; on a first open it starts
			// empty even though that value was used for the query.
			out.println(" <table border=\"0\" width=\"100%\" cellspacing=\"0\" cellpadding=\"0\" align=\"center\" bgcolor=\"#fff5e5\">"+
                    "           <tr> \t\t\t\t<td> &nbsp;Search "+
                    "                <input type=\"text\" name=\"searchTxt\" value=\"");
			if (isFromPopup) {
				out.println(DisplayFormatUtil.forHTML(DisplayFormatUtil.displayHTML(value)));
			}
			// The hidden inputs send back every parameter the servlet reads, with fromPopup fixed
			// to Y. PageNo starts at 1, so Search goes to page 1, and clickBPreviousNext
			// overwrites it for paging. htmlAttr turns a missing parameter into the text "null".
			out.println(
				new StringBuilder()
                    .append("\" size=\"10\">"+
                    "                <input type=\"button\" name=\"BGo\" value=\"Search\" onclick=\"clickBPreviousNext(window.form1,1)\" tabindex = 1>")
                    .append("                <input type=\"hidden\" name=\"NoRun1\" value=\"").append(htmlAttr(norun1)).append("\" >")
                    .append("                <input type=\"hidden\" name=\"PageNo\" value=\"1\" >")
                    .append("                <input type=\"hidden\" name=\"objName\" value=\"").append(htmlAttr(objName)).append("\" >")  //Element Name
                    .append("                <input type=\"hidden\" name=\"formName\" value=\"").append(htmlAttr(formName)).append("\" >")
                    .append("                <input type=\"hidden\" name=\"mfID\" value=\"").append(htmlAttr(mfID)).append("\" >")
                    .append("                <input type=\"hidden\" name=\"modulename\" value=\"").append(htmlAttr(module)).append("\" >")
                    .append("                <input type=\"hidden\" name=\"rowID\" value=\"").append(htmlAttr(rowID)).append("\" >")
                    .append("                <input type=\"hidden\" name=\"fromPopup\" value=\"").append("Y").append("\" >")
                    .append("                <input type=\"hidden\" name=\"fieldID\" value=\"").append(htmlAttr(fieldID)).append("\" >")
                    .append(strDependency.toString())
                    .append("\t\t\t\t</td>")
                    .append("\t\t\t\t<td align=\"right\">")
                    .append("\t\t\t\t\t<div style=\"padding-right: 10px;\" id=\"pagingDiv\"></div>")
                    .append("\t\t\t\t</td>")
                    .append("\t\t\t</tr></table>\n").toString());
			// With exactly one match, selectitem0 runs at once unless the popup's unclose flag is
			// set. An OK button, focused, lets the user pick that row by hand.
			if (totalRow==1){
				DisplayFormatUtil.addSlashAtFrontOfSpecialChar(value);
				
				if(!popupPropM.isUnCloseFlag()){
					out.println("<script language=\"javascript\">selectitem0();</script>");
				}
				out.println("<div class=\"hr\"><hr/></div> \n");
				out.println("          <div align=\"center\"><input type=\"button\" value=\" OK\" name=\"BOneRow\"onClick=\"selectitem0();\"></div> \n");
				out.println("	<script language=\"javascript\">window.form1.BOneRow.focus();</script>");
				
			} else if (totalRow==0){
				// With no matches, the opener's code and description fields are cleared. A focused
				// "Popup Not Found" button closes the window.
				out.println("<div class=\"hr\"><hr/></div> \n");
				out.println("          <div align=\"center\"><input type=\"button\" value=\"Popup Not Found  \" name=\"BZeroRow\"onClick=\"window.close();\"></div> \n");
				out.println("	<script language=\"javascript\">window.form1.BZeroRow.focus();</script>");
				out.println(
					new StringBuilder()
						.append("	<script language=\"javascript\">  ").append(objRef).append(".value = \"\";\n")
						.append(" ").append(objDescRef).append(".value = \"\";\n")
						.append(" if(!").append(objDescRef).append(".disabled){")
						.append(" }")
						.append("</script>").toString()

				);
			}
			out.println("</div>");
			//Paging Setting
			out.println("</form>");
			out.println("</body></html>\n");
			// Builds the pager shown in pagingDiv. Pages within period (2) of the current page are
			// linked, and the page just outside each side becomes "<" or ">". With pageNo 5 of 10
			// it reads "<< < Page 3 4 [5] 6 7 > >>". "<<" and ">>" jump to pages 1 and totalPage.
			String pagingString = " Page ";
			String linkPage = "#";
			int period = 2;
			for(int i=1;i<=totalPage;i++){
				linkPage = "#";
				if (i == pageNo){
					pagingString = pagingString + "<a href=\""+ linkPage +"\"> <b>"+ i +"</b> </a>";
				}else if( i >= pageNo-period && i <=pageNo+period){
					linkPage = "javascript: clickBPreviousNext(window.form1,"+i+")";
					pagingString = pagingString + " <a href=\""+ linkPage +"\"><u>"+ i +"</u></a>";
				} else if( i ==pageNo-period-1){
					linkPage = "javascript: clickBPreviousNext(window.form1,"+i+")";
					pagingString = " <a href=\""+ linkPage +"\"><u>" + "<" +"</u></a>" + pagingString;
				} else if( i ==pageNo+period+1){
					linkPage = "javascript: clickBPreviousNext(window.form1,"+i+")";
					pagingString = pagingString + " <a href=\""+ linkPage +"\"><u>" + ">" +"</u></a>";
				}
			}
			if ( pageNo > 1){
				linkPage = "javascript: clickBPreviousNext(window.form1,1)";
				pagingString = " <a href=\""+ linkPage +"\"><u>" + "<<" +"</u></a>" + pagingString;
			}
			if (pageNo < totalPage){
				linkPage = "javascript: clickBPreviousNext(window.form1,"+totalPage+")";
				pagingString = pagingString + " <a href=\""+ linkPage +"\"><u>" + ">>" +"</u></a>";
			}
            // The pager markup is put into pagingDiv through innerHTML inside a single-quoted JS
            // string.
            out.println(
				new StringBuilder()
				.append("<script language=\"javascript\">document.getElementById('pagingDiv').innerHTML = '")
				.append(pagingString).append("'").append("</script>").toString());
			// clickBPreviousNext stores the target page in PageNo and submits form1 back to this
			// servlet.
			out.println("<script language=\"javascript\"> \n"
			+ "function clickBPreviousNext(form,valPageNo) {\tform.PageNo.value = valPageNo;\tform.submit();}  \n</script>");
				out.flush();
		 } catch (Exception e) {
				e.printStackTrace();
		 }
		 out.close();
	}

	/**
	 * String.valueOf turns null into "null" before forHTML encodes it for an attribute value.
	 */
	private static String htmlAttr(String s) {
		return DisplayFormatUtil.forHTML(String.valueOf(s));
	}

	private static String jsString(String s) {
		String v = String.valueOf(s);
		StringBuilder sb = new StringBuilder(v.length() + 2).append('"');
		for (int i = 0; i < v.length(); i++) {
			char c = v.charAt(i);
			if (Character.isLetterOrDigit(c) || c == '_') {
				sb.append(c);
			} else {
				sb.append(String.format("\\u%04x", Integer.valueOf(c)));
			}
		}
		return sb.append('"').toString();
	}
}
