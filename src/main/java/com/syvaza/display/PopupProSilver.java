/*
 * Builds the HTML fragment for a lookup popup dialog. It reads the request parameters, takes the
 * popup and field definitions from the module's session form, queries one page of rows through the
 * DAO, and renders a result table, a search bar, pager links and generated JavaScript. Each row
 * gets a selectitemN function that copies the row's mapped value and description into the opener
 * form, runs optional hooks and closes the dialog. The generated clickBPreviousNext posts the
 * dialog's hidden fields back to ManualServlet with this class name, so every search or page
 * change runs processManual again and replaces the dialog contents. setRequest must be called
 * before processManual.
 */
package com.syvaza.display;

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
import com.master.util.ManualInterface;
import com.master.util.MasterUtil;
import com.master.util.ObjectCloner;

import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class PopupProSilver implements ManualInterface {

	/**
	 * Set through setRequest; processManual reads every parameter and the session from it.
	 */
	HttpServletRequest request;
	private static final transient Logger logger = Logger.getLogger(PopupProSilver.class);

	@Override
	public String processManual() {
		logger.debug("popup prosilver>>>>>>>>>>>>>>");
		StringBuffer result = new StringBuffer();

		String objName = request.getParameter("objName");
		String value = request.getParameter("searchTxt");
		String norun1 = request.getParameter("NoRun1");
		String formName = request.getParameter("formName");
		String fieldID = request.getParameter("fieldID");
		String mfID = request.getParameter("mfID");
		String module = request.getParameter("modulename");
		String rowID = request.getParameter("rowID");
		String fromPopup = request.getParameter("fromPopup");
		String moduleType = request.getParameter("moduleType");
		String masterFormJS = "masterForm";
		// For moduleType "MANY" the module is appended to the form name, e.g. module "ORD" gives
		// "masterFormORD".
		if (null != moduleType) {
			if (moduleType.equals("MANY"))
				masterFormJS += module;
		}
		String mfDialog = "'" + js("#" + module + "_" + fieldID + "_dialog") + "'";
		String objName_DESC = objName + "_DESC";
		// Form and element references use bracket notation with js()-escaped names, so names that
		// are not plain identifiers still work.
		String masterFormRef = "document['" + js(masterFormJS) + "']";
		String objRef = masterFormRef + "['" + js(objName) + "']";
		String descRef = masterFormRef + "['" + js(objName_DESC) + "']";
		boolean isFromPopup = false;
		if ("Y".equalsIgnoreCase(fromPopup)) {
			isFromPopup = true;
		}
		// With rowID "3", objName "CODE" becomes "CODE[3]" for the hidden field and pager div id,
		// while the JS references index the element collection with ['3'].
		if (null != rowID && !"".equalsIgnoreCase(rowID)) {
			objName += "[" + rowID + "]";
			objName_DESC += "[" + rowID + "]";
			objRef += "['" + js(rowID) + "']";
			descRef += "['" + js(rowID) + "']";
		}
		// The module's form handler is held in the session under module + "_session"; without one,
		// a new empty handler is used.
		MasterFormHandler form = (MasterFormHandler) request.getSession().getAttribute(module + "_session");
		if (form == null)
			form = new MasterFormHandler();

		String entityID = (String) request.getSession().getAttribute("entityID");

		String entitySession = entityID + "_session";

		logger.debug("entitySession==>" + entitySession);

		EntityFormHandler entityForm = (EntityFormHandler) request.getSession().getAttribute(entitySession);

		// An entity form is created and stored in the session when none exists for the current
		// entityID.
		if (entityForm == null) {
			entityForm = new EntityFormHandler();
			request.getSession().setAttribute(entitySession, entityForm);
		}

		@SuppressWarnings("unused")
		String templateCode = entityForm.getEntityM().getTemplateCode();

		if (norun1 == null) {
			norun1 = "norun1";
		}

		if (value == null) {
			value = "";
		}

		int pageNo = 0;
		String pageNoS = request.getParameter("PageNo");

		// PageNo defaults to 1; it is parsed outside the try block, so a non-numeric value
		// propagates a NumberFormatException to the caller.
		if (pageNoS == null) {
			pageNo = 1;
		} else {
			pageNo = Integer.parseInt(pageNoS);
		}
		@SuppressWarnings("unused")
		int type = 0;

		try {
			String schemaName = MasterUtil.getDynamicSchema(request);

			MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID, schemaName);
			@SuppressWarnings("unchecked")
			HashMap hAllObj = form.getHAllobjects();
			@SuppressWarnings("unchecked")
			HashMap hFieldProps = (HashMap) hAllObj.get("POP");

			logger.debug(" hFieldProps " + hFieldProps);
			logger.debug(" mfID " + mfID);
			// The definition is deep-copied because this request rewrites its SQL and dependency
			// values, and the copy keeps those changes out of the definition held in the session
			// form.
			PopupPropM popupPropM = (PopupPropM) ObjectCloner.deepCopy(hFieldProps.get(mfID));

			logger.debug(" popupPropM " + popupPropM.getMfID());
			Vector vPopColumns = popupPropM.getVPopupColMs();

			int itemPerPage = Constants.getListPerPage(1);
			Vector vResult;
			HashMap hmResult;

			logger.debug("fieldID=====>" + fieldID);
			logger.debug("form.getMasterModelHashMap()=====>" + form.getMasterModelHashMap());

			// Field definitions are keyed by the upper-cased fieldID.
			ModuleFieldM prmModuleFieldM = (ModuleFieldM) form.getMasterModelHashMap().get(fieldID.toUpperCase());
			Vector vDependency = prmModuleFieldM.getVDependencyFields();

			String conditionStr = popupPropM.getSqlCommand();
			// Substitute the dependency field values into the popup SQL
			String strDependency = "";
			String strDepenForSearch = "";

			logger.debug("vDependency.size()=====>" + vDependency.size());
			// For each dependency field, the request value (empty if absent) goes into the popup's
			// value map. A hidden input carries it into the search bar, and a generated JS line
			// adds it to the AJAX post, so paging and searching keep the same filter.
			for (int j = 0; j < vDependency.size(); j++) {

				DependencyFieldM dependencyM = (DependencyFieldM) vDependency.get(j);
				String strValue = request.getParameter(dependencyM.getFieldID());

				if (strValue == null) {
					strValue = "";
				}
				logger.debug("strValue===>" + strValue);
				// the DAO binds the value as a parameter in place of &FIELD, whatever the database
				popupPropM.getHDependencyValues().put(dependencyM.getFieldID(), strValue);
				strDependency += "<input type=\"hidden\" name=\"" + dependencyM.getFieldID() + "\" value=\"" + attr(strValue)
						+ "\" >";
				strDepenForSearch += "dataString += \"&" + dependencyM.getFieldID() + "=\"+encodeURIComponent(jQuery(" + mfDialog
						+ ").find('input[name=" + dependencyM.getFieldID() + "]').val());";
			}

			// Strips the <@ and @> markers from the SQL; replaceAll reads its argument as a regex,
			// and these characters have no special meaning there.
			conditionStr = conditionStr.replaceAll("<@", "");
			conditionStr = conditionStr.replaceAll("@>", "");
			popupPropM.setSqlCommand(conditionStr);
			String jndiName = MasterUtil.getInstance().getJndiName(request);
			// The query always runs unless isUnRsDefSearch is set and the search text is empty; in
			// that case a result with no rows and ALL_VOLUME "0" is built directly.
			if (!popupPropM.isUnRsDefSearch() || (popupPropM.isUnRsDefSearch() && !"".equals(value))) {
				hmResult = dao.loadQueryPopupHM(popupPropM, value, pageNo, itemPerPage, isFromPopup, jndiName);
			} else {
				hmResult = new HashMap();
				hmResult.put("DATA", new Vector());
				hmResult.put("ALL_VOLUME", "0");
			}

			vResult = (Vector) hmResult.get("DATA");

			logger.debug("-- vResult.size() -> " + vResult.size());
			// totalPage is a ceiling division: 25 rows at 10 per page give 2 plus a remainder of
			// 5, so 3 pages.
			int totalRow = Integer.parseInt((String) hmResult.get("ALL_VOLUME"));
			int totalPage = totalRow / itemPerPage;
			int checkTotalPage = totalRow % itemPerPage;

			if (checkTotalPage > 0) {
				logger.debug("increase++ to totalPage");
				totalPage++;
			}

			int startItemNo = (pageNo - 1) * vResult.size();

			result.append("<div id=\"popUpContentResult\">");
			result.append("    <table width=\"100%\" cellspacing=\"0\" cellpadding=\"0\" >\n");
			result.append(" <tr class=\"title\"> ");
			// Header row; the first column is fixed at 30% width and each class name combines mfID
			// with the column name.
			for (int i = 0; i < vPopColumns.size(); i++) {

				PopupColNameM popupColNameM = (PopupColNameM) vPopColumns.get(i);

				if (i == 0) {
					result.append("     <td align=\"center\" width =\"30%\" height=\"19\" class=\"" + attr(mfID) + "_"
							+ popupColNameM.getColName() + "PopupHead\">" + popupColNameM.getShowName() + "</td>\n");
				} else {
					result.append("     <td align=\"center\" class=\"" + attr(mfID) + "_" + popupColNameM.getColName()
							+ "PopupHead\">" + popupColNameM.getShowName() + "</td>\n");
				}
			}

			result.append(" </tr> ");

			for (int i = 0; i < vResult.size(); i++) {
				HashMap hResult = (HashMap) vResult.get(i);
				// Even and odd rows alternate the ROW and ROW_ALT classes, and hover swaps in
				// ROW_HOVER until the mouse leaves.
				if (i % 2 == 0) {
					result.append(
							" <tr class=\"ROW\" onmouseover=\"this.className='ROW_HOVER'\" onmouseout=\"this.className='ROW'\"> ");
				} else {
					result.append(
							" <tr class=\"ROW_ALT\" onmouseover=\"this.className='ROW_HOVER'\" onmouseout=\"this.className='ROW_ALT'\"> ");
				}

				logger.debug("vPopColumns:" + vPopColumns.size());

				for (int k = 0; k < vPopColumns.size(); k++) {
					PopupColNameM prmPopupColNameM = (PopupColNameM) vPopColumns.get(k);
					result.append("  <td align=\"center\" class=\"" + attr(mfID) + "_" + prmPopupColNameM.getColName()
							+ "PopupCol\">");
					// Only non-null cells link to selectitemN; null cells are rendered as &nbsp;.
					if (hResult.get(prmPopupColNameM.getColName()) != null) {
						result.append("<a href=\"Javascript:selectitem" + i + "();\">");
						result.append(DisplayFormatUtil
								.forHTML(DisplayFormatUtil.displayHTML((String) hResult.get(prmPopupColNameM.getColName()))));
						result.append("</a>");
					} else {
						result.append("&nbsp;");
					}
					result.append("</td>\n");
				}

				result.append(" </tr>\n");

				String mapColumn = popupPropM.getMapColumn();
				logger.debug("masterFormJS : " + masterFormJS);
				logger.debug("objName : " + objName);
				logger.debug("mapColumn : " + mapColumn);
				logger.debug("value : " + (String) hResult.get(mapColumn));
				logger.debug("popupPropM :" + popupPropM);
				logger.debug("popupPropM.getMapDescription() :" + popupPropM.getMapDescription());

				// A table-qualified map column such as "T.CODE" is cut to "CODE" and then
				// upper-cased to match the row's keys; the description column is only upper-cased.
				if (popupPropM.getMapColumn().indexOf(".") != -1) {
					mapColumn = popupPropM.getMapColumn().substring(popupPropM.getMapColumn().indexOf(".") + 1,
							popupPropM.getMapColumn().length());
				}

				mapColumn = mapColumn.toUpperCase();

				// The row index names the function, so row 0 is always selectitem0, which the
				// single-result branch calls.
				result.append("<script language=\"javascript\">\n function selectitem" + i + "() {");
				result.append("\n " + objRef + ".value = '" + DisplayFormatUtil.addSlashAtFrontOfSpecialChar(DisplayFormatUtil
								.displayHTML((String) hResult.get(mapColumn))) + "';");
				result.append("\n " + descRef + ".value = \""
						+ DisplayFormatUtil.addSlashAtFrontOfSpecialChar(DisplayFormatUtil
								.displayHTML((String) hResult.get(popupPropM.getMapDescription().toUpperCase()))) + "\";");
				// Focus moves to the description field only when it is enabled.
				result.append("\n if(!" + descRef + ".disabled){");
				result.append("\n\t" + descRef + ".focus();");
				result.append("\n }");
				// Each optional hook (the module's dependency action, the module's PopupManualJS
				// and the object's PopupManualJS) runs in its own try/catch, so an absent or
				// failing hook does not stop the dialog from closing.
				String dependencyFn = "window['" + js(module + "dependencyaction" + fieldID) + "']";
				result.append("\n try { ");
				result.append("\n if(" + dependencyFn + "){");
				result.append("\n\t" + dependencyFn + "();");
				result.append("\n }");
				result.append("\n } catch(e) { } ");
				result.append("\n try { ");
				result.append("\n\twindow['" + js(module + "PopupManualJS") + "'](); ");
				result.append("\n } catch(e) { } ");
				result.append("\n try { ");
				result.append("\n\twindow['" + js(objName + "PopupManualJS") + "'](); ");
				result.append("\n } catch(e) { } ");
				result.append("\n $(" + mfDialog + ").dialog('close'); \n } \n </script>");
			}

			result.append(
					"          </table><div class=\"hr\"><hr/></div> \n");
			result.append(
					" <table border=\"0\" width=\"100%\" cellspacing=\"0\" cellpadding=\"0\" align=\"center\" bgcolor=\"#fff5e5\">"
							+ "           <tr> " + "\t\t\t\t<td> &nbsp;Search"
							+ "                <input type=\"text\" name=\"searchTxt\" value=\"");

			// The search text is echoed only when the request came from the popup itself; the
			// hidden fromPopup field is always "Y", so only the first opening shows an empty box.
			if (isFromPopup) {
				result.append(DisplayFormatUtil.forHTML(DisplayFormatUtil.displayHTML(value)));
			}

			// The hidden fields carry this request's state into the dialog, where
			// clickBPreviousNext reads them back for the next post.
			result.append("\" size=\"10\">"
					+ "                <input type=\"button\" name=\"BGo\" value=\"Search\" onclick=\"clickBPreviousNext(window.form1,1)\" tabindex = 1>"
					+ "                <input type=\"hidden\" name=\"NoRun1\" value=\"" + attr(norun1) + "\" >"
					+ "                <input type=\"hidden\" name=\"PageNo\" value=\"1\" >"
					+ "                <input type=\"hidden\" name=\"objName\" value=\"" + attr(objName) + "\" >"
					+ "                <input type=\"hidden\" name=\"formName\" value=\"" + attr(formName) + "\" >"
					+ "                <input type=\"hidden\" name=\"mfID\" value=\"" + attr(mfID) + "\" >"
					+ "                <input type=\"hidden\" name=\"modulename\" value=\"" + attr(module) + "\" >"
					+ "                <input type=\"hidden\" name=\"rowID\" value=\"" + attr(rowID) + "\" >"
					+ "                <input type=\"hidden\" name=\"fromPopup\" value=\"Y\" >"
					+ "                <input type=\"hidden\" name=\"fieldID\" value=\"" + attr(fieldID) + "\" >"
					+ "                <input type=\"hidden\" name=\"moduleType\" value=\"" + attr(moduleType) + "\" >"
					+ strDependency.toString() + "\t\t\t\t</td>" + "\t\t\t\t<td align=\"right\">"
					+ "\t\t\t\t\t<div style=\"padding-right: 10px;\" id=\"" + attr(objName + "pagingDiv") + "\"></div>"
					+ "\t\t\t\t</td>" + "\t\t\t</tr></table>\n");

			// totalRow is the total match count, not the page size. With exactly one match, row 0
			// is selected at once unless the unclose flag is set, and an OK button is focused.
			// With none, a "Popup Not Found" button closes the dialog and the value and
			// description fields are cleared.
			if (totalRow == 1) {
				@SuppressWarnings("unused")
				String val = DisplayFormatUtil.addSlashAtFrontOfSpecialChar(value);
				if (!popupPropM.isUnCloseFlag()) {
					result.append("<script language=\"javascript\">selectitem0();</script>");
				}
				result.append(
						"<div class=\"hr\"><hr/></div> \n");
				result.append(
						"          <div align=\"center\"><input type=\"button\" value=\" OK\" name=\"BOneRow\"onClick=\"selectitem0();\"></div> \n");
				result.append("\t<script language=\"javascript\">$(" + mfDialog
						+ ").find('input[name=BOneRow]').focus();</script>");
			} else if (totalRow == 0) {
				result.append(
						"<div class=\"hr\"><hr/></div> \n");
				result.append("          <div align=\"center\"><input type=\"button\" value=\"Popup Not Found  \" name=\"BZeroRow\"onClick=\"$("
						+ mfDialog + ").dialog('close');\"></div> \n");
				result.append("\t<script language=\"javascript\">$(" + mfDialog
						+ ").find('input[name=BZeroRow]').focus();</script>");
				result.append("\t<script language=\"javascript\">  " + objRef + ".value = \"\";\n"
						+ " " + descRef + ".value = \"\";\n" + " if(!"
						+ descRef + ".disabled){" + " }" + "</script>");
			}

			result.append("</div>");
			String pagingString = " Page ";
			String linkPage = "#";
			// Pages within period (2) of the current page get links, and the pages just outside
			// become "<" and ">". For page 5 of 10 the pager reads "<< < Page 3 4 [5] 6 7 > >>",
			// where "<" goes to 2, ">" to 8, "<<" to 1 and ">>" to 10.
			int period = 2;
			for (int i = 1; i <= totalPage; i++) {
				linkPage = "#";
				if (i == pageNo) {
					pagingString += "<a href=\"#\"> <b>" + i + "</b> </a>";
				} else {
					if (i >= (pageNo - period) && i <= (pageNo + period)) {
						linkPage = "javascript: clickBPreviousNext(window.form1," + i + ")";
						pagingString += " <a href=\"" + linkPage + "\"><u>" + i + "</u></a>";

					} else {
						if (i == (pageNo - period - 1)) {
							linkPage = "javascript: clickBPreviousNext(window.form1," + i + ")";
							pagingString = " <a href=\"" + linkPage + "\"><u>" + "<" + "</u></a>" + pagingString;
						} else if (i == (pageNo + period + 1)) {
							linkPage = "javascript: clickBPreviousNext(window.form1," + i + ")";
							pagingString += " <a href=\"" + linkPage + "\"><u>" + ">" + "</u></a>";
						}

					}

				}
			}

			// "<<" and ">>" are added last, so they sit outside the "<" and ">" links.
			if (pageNo > 1) {
				linkPage = "javascript: clickBPreviousNext(window.form1,1)";
				pagingString = " <a href=\"" + linkPage + "\"><u>" + "<<" + "</u></a>" + pagingString;
			}

			if (pageNo < totalPage) {
				linkPage = "javascript: clickBPreviousNext(window.form1," + totalPage + ")";
				pagingString += " <a href=\"" + linkPage + "\"><u>" + ">>" + "</u></a>";
			}

			// The pager HTML is placed into the div through innerHTML inside a single-quoted JS
			// string.
			result.append("<script language=\"javascript\">" + "document.getElementById('" + js(objName
					+ "pagingDiv") + "').innerHTML = '" + pagingString + "'" + "</script>");
			// The generated function takes every value from the inputs inside the dialog rather
			// than from the form argument; only valPageNo comes from the caller.
			result.append("<script language=\"javascript\"> \n" + "function clickBPreviousNext(form," + "valPageNo"
					+ ") {");

			result.append("var dataString = \"BGo=\"+jQuery(" + mfDialog + ").find('input[name=BGo]').val();");
			result.append("dataString += \"&NoRun1=\"+jQuery(" + mfDialog + ").find('input[name=NoRun1]').val();");
			result.append("dataString += \"&objName=\"+jQuery(" + mfDialog + ").find('input[name=objName]').val();");
			result.append("dataString += \"&formName=\"+jQuery(" + mfDialog + ").find('input[name=formName]').val();");
			result.append("dataString += \"&mfID=\"+jQuery(" + mfDialog + ").find('input[name=mfID]').val();");
			result.append("dataString += \"&modulename=\"+jQuery(" + mfDialog + ").find('input[name=modulename]').val();");
			result.append("dataString += \"&rowID=\"+jQuery(" + mfDialog + ").find('input[name=rowID]').val();");
			result.append("dataString += \"&fromPopup=\"+jQuery(" + mfDialog + ").find('input[name=fromPopup]').val();");
			result.append("dataString += \"&fieldID=\"+jQuery(" + mfDialog + ").find('input[name=fieldID]').val();");
			result.append("dataString += \"&moduleType=\"+jQuery(" + mfDialog+ ").find('input[name=moduleType]').val();");
			result.append("dataString += \"&PageNo=\"+valPageNo;");
			result.append("dataString += \"&searchTxt=\"+encodeURI(jQuery(" + mfDialog + ").find('input[name=searchTxt]').val());");
			result.append(strDepenForSearch.toString());
			// The post goes to ManualServlet with this class name, so the server builds a new
			// fragment that replaces the dialog's HTML. The screen is blocked around the call, and
			// a 90-second timeout shows its own alert.
			result.append("var uri = \"" + request.getContextPath() + "/ManualServlet?className=com.syvaza.display.PopupProSilver\";");
			result.append("\nblockScreen();");
			result.append("jQuery.ajax({");
			result.append("   type: \"POST\",");
			result.append("   url: uri,");
			result.append("   data: dataString,");
			result.append("   async:   true, \t\t   ");
			result.append("\ntimeout: 90000, \t\t   ");
			result.append("   success: function(data){");
			result.append("\t$(" + mfDialog + ").html(data);");
			result.append("\nunblockScreen();");
			result.append("   },");
			result.append("\nerror: function(x, t, m) ");
			result.append("\n{");
			result.append("\nif(t===\"timeout\") ");
			result.append("\n{");
			result.append("\nalert(\"ERROR: Request timeout.\");");
			result.append("\n} ");
			result.append("\nelse ");
			result.append("\n{");
			result.append("\nalert('ERROR: ' +t);");
			result.append("\n}");
			result.append("\nunblockScreen();");
			result.append("\n}");
			result.append("});");

			result.append("}  \n</script>");

		} catch (Exception e) {
			e.printStackTrace();
		}
		logger.debug("---- End PopupProSilver v2.2 -----");

		return result.toString();
	}

	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}

	/**
	 * String.valueOf turns a null into the text "null" before HTML escaping.
	 */
	private static String attr(String value) {
		return DisplayFormatUtil.forHTML(String.valueOf(value));
	}

	private static String js(String value) {
		StringBuilder sb = new StringBuilder();
		for (char c : String.valueOf(value).toCharArray()) {
			if (Character.isLetterOrDigit(c) || c == '_') {
				sb.append(c);
			} else {
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
		return sb.toString();
	}

}
