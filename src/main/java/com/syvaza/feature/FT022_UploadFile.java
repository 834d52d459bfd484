/*
 * Renders the HTML and script for file-upload form fields, builds links and preview buttons for
 * stored files, checks uploads against configured size and extension limits, and streams files
 * back as downloads. The constructor reads a feature switch and the upload URL and repository from
 * the shared ConstantSystem.constantList map. generateTag, generateInitTag, getVFileName and
 * checkGeneratePreviewButtonForMany return empty or unchanged output when the switch is off. The
 * page needs the block from generateInitTag for an entityID, because the buttons from generateTag
 * with that entityID call script functions whose names start with it. Uploads and deletes go
 * through ManualServlet, and its JSON reply drives the script's updates of the field's visible box
 * and hidden inputs.
 */
package com.syvaza.feature;

import com.syvaza.utility.EncryptUtil;
import com.syvaza.utility.upload.MultipartRequestNew;
import com.quanelia.j2ee.pattern.util.DisplayFormatUtil;
import com.quanelia.j2ee.pattern.util.MessageResourceUtil;
import com.master.constant.ConstantSystem;
import com.master.dao.MasterDAO;
import com.master.dao.MasterDAOFactory;
import com.master.form.MasterFormHandler;
import com.master.model.ConstantSystemM;
import com.master.model.ModuleFieldM;
import com.master.model.UploadPropM;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class FT022_UploadFile {

	private static final transient Logger logger = Logger.getLogger(FT022_UploadFile.class);

	/**
	 * Set once in the constructor and never changed. generateLinkToFile, isVelidUploadFile,
	 * getVAllowFileExtension and downloadFile do not consult it.
	 */
	boolean useFeature;
	
	/**
	 * Template with the placeholders {link} and {file_name}. generateLinkToFile fills it in Java,
	 * and generateInitTag embeds it in script so uploadComplete can fill it in the browser.
	 */
	String linkFileTag = "<a href=\"javascript:window.open('{link}')\">{file_name}</a>";
	
	/**
	 * Null unless the feature is on and UPLOAD_URL holds a non-empty value. It is the base of
	 * every href built in generateLinkToFile and checkGeneratePreviewButtonForMany.
	 */
	String uploadURL = null;
	/**
	 * Null unless the feature is on and UPLOAD_REPOSITORY holds a non-empty value.
	 */
	String uploadRepository = null;

	
	public String getUploadURL() {
		return uploadURL;
	}

	public String getUploadRepository() {
		return uploadRepository;
	}

	public FT022_UploadFile() {
		ExtendFeature.getInstance();
		useFeature = ExtendFeature.useFeature("UPLOAD_FIELD");
		// With the feature off the constructor stops here, so both configured paths stay null.
		if (!useFeature) {
			logger.info("com.syvaza.feature.ExtendFeature.getInstance().useFeature(\"UPLOAD_FIELD\") = false");
			return;
		}
		
		// Get the system config
		HashMap hSystemConfig = ConstantSystem.constantList;
		ConstantSystemM UPLOAD_URL = (ConstantSystemM) hSystemConfig.get("UPLOAD_URL");
		ConstantSystemM UPLOAD_REPOSITORY = (ConstantSystemM) hSystemConfig.get("UPLOAD_REPOSITORY");
		
		// Comparing against "" with equalsIgnoreCase is the same as an emptiness test, so an empty
		// setting leaves the field null rather than storing "".
		if(UPLOAD_URL.getConStantValue() != null && !"".equalsIgnoreCase(UPLOAD_URL.getConStantValue()))	{
			this.uploadURL = UPLOAD_URL.getConStantValue();
		}

		if(UPLOAD_REPOSITORY.getConStantValue() != null && !"".equalsIgnoreCase(UPLOAD_REPOSITORY.getConStantValue()))	{
			this.uploadRepository = UPLOAD_REPOSITORY.getConStantValue();
		}
	}

	/**
	 * Output depends on processMode. SEARCH gives one plain text box. Any other mode gives a
	 * read-only display box, optional Upload and Delete buttons, and two hidden inputs carrying
	 * the display name and the stored path.
	 */
	public String generateTag(String objName, String objectNameFileSystem, String value, String valueFileSystem,
			boolean viewModeFlag, String moduleType, String entityID, String moduleID, String mfID, String fieldID,
			int size, String sourceTag, MasterFormHandler masterForm, String processMode) {
		if (!useFeature) {
			return "";
		}

		StringBuffer strResult = new StringBuffer();
		String textBoxValue = value;

		// sourceTag is appended as raw extra attributes and tested with contains, so null is
		// turned into "" before either use.
		if (sourceTag == null) {
			sourceTag = "";
		}
		try {
			// Search mode returns a single editable box named objName, with no buttons and no
			// hidden inputs, whatever viewModeFlag says.
			if ("SEARCH".equals(processMode)) {
				strResult.append(" <input type =\"text\" name =\"" + objName + "\"");
				strResult.append(" size = \"" + size + "\"");
				strResult.append(" value = \"" + DisplayFormatUtil.forHTML(textBoxValue) + "\"");
				strResult.append(" " + DisplayFormatUtil.displayHTML(sourceTag) + " ");
				// The test is a plain substring match. A sourceTag such as onclick="myclass()"
				// also counts as having a class and suppresses the default one.
				if (!sourceTag.contains("class")) {
					strResult.append(" class=\"textinbox-boxbold\" ");
				}
				strResult.append(" >");
				return strResult.toString();
			}

			strResult.append("<span style=\"white-space:nowrap;\">");
			// The visible box gets the suffix _upload_button__desc_SP. uploadComplete and
			// deleteFile look it up as '#'+fieldID+ that suffix, so they reach it only when
			// objName equals the fieldID passed to the buttons.
			strResult.append(" <input type =\"text\" name =\"" + objName
					+ "_upload_button__desc_SP\"\" id=\"" + objName + "_upload_button__desc_SP\" ");
			strResult.append(" size = \"" + size + "\"");

			strResult.append(" value = \"" + DisplayFormatUtil.forHTML(textBoxValue) + "\"");

			strResult.append(" " + DisplayFormatUtil.displayHTML(sourceTag) + " ");
			if (!sourceTag.contains("class")) {
				strResult.append(" class=\"upload_box\" ");
			}
			// The box is read-only, so its value changes only through the upload and delete
			// scripts.
			strResult.append(" readonly=\"readonly\" ");
			strResult.append(" >");

			// In view mode no buttons are rendered, leaving only the read-only box and the hidden
			// inputs.
			if (!viewModeFlag) {
				strResult.append("&nbsp;&nbsp;<input type=\"button\" ");
				strResult.append("id=\"" + mfID + "_upload_button\" ");
				strResult.append("value=\"Upload\" ");
				// The handler name is entityID + openUploadDialog, which matches the function
				// generateInitTag defines for the same entityID. The last argument tells the
				// dialog which hidden input holds the stored path.
				strResult.append("onclick=\"" + entityID + "openUploadDialog('" + entityID + "', '" + moduleID + "', '" + mfID
						+ "', '" + fieldID + "', '" + objectNameFileSystem + "')\" ");
				strResult.append("class=\"upload_button_style\" > ");

				strResult.append("<input type=\"button\" ");
				strResult.append("id=\"" + mfID + "_delete_button\" ");
				strResult.append("value=\"Delete\" ");
				// The path to delete is read from the hidden objectNameFileSystem input when the
				// button is clicked, not taken from valueFileSystem here. After an upload it
				// therefore targets the path uploadComplete last stored.
				strResult.append("onclick=\"" + entityID + "deleteFile('" + entityID + "', '" + moduleID + "', '" + mfID + "', '" + fieldID + "', '" + objectNameFileSystem + "', $('[name="+objectNameFileSystem+"]').val())\" ");
				strResult.append("class=\"upload_button_style\" ");
				// With no current value the Delete button starts hidden. Both the inline style and
				// the script below hide it. uploadComplete shows it by its id mfID +
				// _delete_button.
				if (value == null || "".equals(value)) {
					strResult.append("style='display:none !important' ");
				}
				strResult.append("> ");
				
				if (value == null || "".equals(value)){
					strResult.append("<script>$(\"#" + mfID + "_delete_button\").hide();</script> ");
				}
			}
			strResult.append("</span>");

			// These hidden inputs hold the values that are submitted. uploadComplete writes the
			// original file name into the objName input and the stored path into the
			// objectNameFileSystem input.
			strResult.append(" <input type =\"hidden\" name =\"" + objName + "\"");
			strResult.append(" value = \"" + DisplayFormatUtil.forHTML(textBoxValue) + "\"");
			strResult.append(" >");

			strResult.append(" <input type =\"hidden\" name =\"" + objectNameFileSystem + "\"");
			strResult.append(" value = \"" + DisplayFormatUtil.forHTML(valueFileSystem) + "\"");
			strResult.append(" >");

		} catch (Exception e) {
			logger.error("", e);
		}

		return strResult.toString();
	}

	/**
	 * Emits one hidden dialog with its upload form, plus all the script that generateTag's buttons
	 * call, every name prefixed with entityID. Message text is resolved through the request's
	 * resources.
	 */
	public String generateInitTag(String entityID, HttpServletRequest request) {
		if (!useFeature) {
			return "";
		}

		StringBuffer result = new StringBuffer();
		try {
			result.append("<div id=\"" + entityID
					+ "uploadFormDIV_dialog\" class=\"ui-dialog-content ui-widget-content\" scrolltop=\"0\" scrollleft=\"0\"> ");
			// This action is only the initial one. openUploadDialog rewrites it on each open to
			// add moduleID and mfID.
			result.append("\t<form id=\"" + entityID
					+ "uploadForm\" action=\"ManualServlet?className=com.syvaza.utility.upload.FT022_UploadManual&action=upload\" method=\"post\">  ");
			// These hidden fields are filled by openUploadDialog and read back by the success
			// callback, which passes them to uploadComplete. The reply handler thereby learns
			// which field the upload belongs to.
			result.append("\t\t<input type=\"hidden\" id=\"" + entityID + "uploadForm_entityID\" name=\"" + entityID
					+ "uploadForm_entityID\" > ");
			result.append("\t\t<input type=\"hidden\" id=\"" + entityID + "uploadForm_moduleID\" name=\"" + entityID
					+ "uploadForm_moduleID\" > ");
			result.append("\t\t<input type=\"hidden\" id=\"" + entityID + "uploadForm_mfID\" name=\"" + entityID
					+ "uploadForm_mfID\" > ");
			result.append("\t\t<input type=\"hidden\" id=\"" + entityID + "uploadForm_fieldID\" name=\"" + entityID
					+ "uploadForm_fieldID\" > ");
			result.append("\t\t<input type=\"hidden\" id=\"" + entityID + "uploadForm_fieldIDFileSystem\" name=\""
					+ entityID + "uploadForm_fieldIDFileSystem\"> ");
			result.append("\t\t<input type=\"hidden\" id=\"" + entityID + "uploadForm_OldFile\" name=\""
					+ entityID + "uploadForm_OldFile\"> ");	
			result.append("\t    \t\t<div class=\"uploadDialog1\">");
			result.append("\t    \t\t\t<label for=\"fileName\" class=componentNameDivPop >Select a File to Upload</label><br />");
			// Picking a file runs the extension check at once, and a rejected file clears the form
			// before it can be sent.
			result.append("\t\t\t\t\t<input type=\"file\" name=\"fileName\" id=\"fileName\" class=\"textinbox-boxbold\"  onchange=\"" + entityID + "checkFileUploadFormat()\" > ");
			result.append("\t\t\t    </div> ");
			result.append("\t\t\t    <div class=\"uploadDialog2\">");
			result.append("\t    \t\t\t<input type=\"button\" id=\"uploadButton\" onclick=\"javascript:$('#"
					+ entityID + "uploadForm').submit()\" value=\"Upload\" class=button_style /> ");
			result.append("\t\t\t    </div> ");
			result.append("\t    \t\t<div id=\"upload_progress\"> ");
			result.append("\t        \t\t<div id=\"upload_progress_bar\"></div> ");
			result.append("\t        \t\t<div id=\"upload_progress_percent\">0%</div> ");
			result.append("\t        \t</div> ");
			result.append("\t        \t<div id=\"message\"></div> ");
			result.append("        \t ");
			result.append("\t</form> ");
			result.append("</div> ");
			result.append("  ");
			result.append("<script>  ");
			// Options object later handed to ajaxForm. Its callbacks reset, advance and finish the
			// progress bar, then dispatch the JSON reply to uploadComplete.
			result.append("var " + entityID + "options = {  ");
			result.append("\tdataType: 'json', ");
			result.append("    beforeSend: function()  ");
			result.append("    { ");
			// The inner ids such as upload_progress and message are not prefixed. Each lookup is
			// therefore scoped with find inside this entity's dialog div.
			result.append("    \t$(\"#" + entityID
					+ "uploadFormDIV_dialog\").find(\"#upload_progress\").show(); ");
			result.append("    \t$(\"#" + entityID
					+ "uploadFormDIV_dialog\").find(\"#upload_progress_bar\").width('0%'); ");
			result.append("    \t$(\"#" + entityID
					+ "uploadFormDIV_dialog\").find(\"#message\").html(\"\"); ");
			result.append("\t\t$(\"#" + entityID
					+ "uploadFormDIV_dialog\").find(\"#upload_progress_percent\").html(\"0%\"); ");
			result.append("    }, ");
			// percentComplete is supplied by the ajaxForm plugin and copied into both the bar
			// width and the percentage text.
			result.append("    uploadProgress: function(event, position, total, percentComplete)  ");
			result.append("    { ");
			result.append("    \t$(\"#" + entityID
					+ "uploadFormDIV_dialog\").find(\"#upload_progress_bar\").width(percentComplete+'%'); ");
			result.append("    \t$(\"#" + entityID
					+ "uploadFormDIV_dialog\").find(\"#upload_progress_percent\").html(percentComplete+'%'); ");
			result.append("    }, ");
			result.append("    success: function(data)  ");
			result.append("    { ");
			result.append("        $(\"#" + entityID
					+ "uploadFormDIV_dialog\").find(\"#upload_progress_bar\").width('100%'); ");
			result.append("    \t$(\"#" + entityID
					+ "uploadFormDIV_dialog\").find(\"#upload_progress_percent\").html('100%'); ");
			result.append("    \t ");
			result.append("    \t" + entityID + "uploadComplete( ");
			result.append("    \t\t\t\t  $('#" + entityID
					+ "uploadForm').find('#" + entityID + "uploadForm_entityID').val() ");
			result.append("    \t\t\t\t, $('#" + entityID
					+ "uploadForm').find('#" + entityID + "uploadForm_moduleID').val() ");
			result.append("    \t\t\t\t, $('#" + entityID
					+ "uploadForm').find('#" + entityID + "uploadForm_mfID').val() ");
			result.append("    \t\t\t\t, $('#" + entityID
					+ "uploadForm').find('#" + entityID + "uploadForm_fieldID').val() ");
			result.append("    \t\t\t\t, $('#" + entityID
					+ "uploadForm').find('#" + entityID + "uploadForm_fieldIDFileSystem').val() ");
			result.append("    \t\t\t\t, data ");
			result.append("    \t\t\t\t); ");
			result.append("    }, ");
			result.append("\terror: function() ");
			result.append("\t{ ");
			result.append("\t\t$(\"#" + entityID
					+ "uploadFormDIV_dialog>#message\").html(\"<font color='red'> ERROR: unable to upload files</font>\"); ");
			result.append("\t} ");
			result.append("};  ");
			result.append(" ");
			result.append("$(document).ready(function() {  ");
			result.append("    try { ");
			// ajaxForm turns the form's submit into an asynchronous request. The dialog is created
			// with autoOpen false, so it appears only when openUploadDialog opens it.
			result.append("    \t$('#" + entityID + "uploadForm').ajaxForm(" + entityID + "options);  ");
			result.append("    \t$('#" + entityID + "uploadFormDIV_dialog').dialog({ ");
			result.append("\t\t\tautoOpen: false, ");
			result.append("\t\t\theight: 300, ");
			result.append("\t\t\twidth: 450, ");
			result.append("\t\t\tmodal: true, ");
			result.append("\t\t\ttitle: 'Upload' ");
			result.append("\t\t});  ");
			// A failure while binding the form or building the dialog is shown in the dialog's
			// message area instead of stopping the page script.
			result.append("    } catch (e) { ");
			result.append("\t\t$(\"#" + entityID
					+ "uploadFormDIV_dialog>#message\").html(\"<font color='red'> ERROR: System does not support: \"+e.description+\"</font>\"); ");
			result.append("\t} ");
			result.append("});  ");
			// Resets the form, points its action at the given module and field, copies the
			// identifiers into the hidden fields, and clears the progress display before opening.
			result.append("function " + entityID + "openUploadDialog(entityID, moduleID, mfID, fieldID, fieldIDFieSystem)  ");
			result.append("{ ");
			result.append("\tdocument.getElementById('" + entityID + "uploadForm').reset(); ");
			// moduleID and mfID travel both as query parameters and as hidden fields.
			result.append("\t$('#" + entityID
					+ "uploadForm').attr('action', 'ManualServlet?className=com.syvaza.utility.upload.FT022_UploadManual&action=upload&moduleID=' + moduleID + '&mfID=' + mfID); ");
			result.append("\t$('#" + entityID
					+ "uploadForm').find('#" + entityID + "uploadForm_entityID').val(entityID); ");
			result.append("\t$('#" + entityID
					+ "uploadForm').find('#" + entityID + "uploadForm_moduleID').val(moduleID); ");
			result.append(" $('#" + entityID
					+ "uploadForm').find('#" + entityID + "uploadForm_mfID').val(mfID); ");
			result.append(" $('#" + entityID
					+ "uploadForm').find('#" + entityID + "uploadForm_fieldID').val(fieldID); ");
			result.append(" $('#" + entityID
					+ "uploadForm').find('#" + entityID + "uploadForm_fieldIDFileSystem').val(fieldIDFieSystem); ");
			// The current stored path, read from the input named by fieldIDFieSystem, is sent as
			// the old file so the handler can tell what the upload replaces.
			result.append(" $('#" + entityID
					+ "uploadForm').find('#" + entityID + "uploadForm_OldFile').val($('[name='+fieldIDFieSystem+']').val()); ");
			result.append("\t ");
			// This selector is not scoped to the dialog, so it hides every element with that id on
			// the page.
			result.append("\t$(\"#upload_progress\").hide(); ");
			result.append("    $(\"#" + entityID
					+ "uploadFormDIV_dialog\").find(\"#upload_progress_bar\").width('0%'); ");
			result.append("    $(\"#" + entityID
					+ "uploadFormDIV_dialog\").find(\"#message\").html(\"\"); ");
			result.append("\t$(\"#" + entityID
					+ "uploadFormDIV_dialog\").find(\"#upload_progress_percent\").html(\"0%\"); ");
			result.append("\t$('#" + entityID + "uploadFormDIV_dialog').dialog('open'); ");
			result.append("} ");
			// Expects a JSON reply with uploadResult, successFilePath, originalFileName, uploadURL
			// and returnMessage. Only uploadResult 'SUCCESS' updates the field; anything else
			// shows returnMessage in the dialog.
			result.append("function " + entityID + "uploadComplete(entityID, moduleID, mfID, fieldID, fieldIDFieSystem, data) { ");
			// This runs before the result is checked, so the display box takes successFilePath
			// even on a failed upload.
			result.append("\t$('#'+fieldID+'_upload_button__desc_SP').val(data.successFilePath); ");
			result.append("     ");
			result.append("    if(data.uploadResult == 'SUCCESS') ");
			result.append("    { ");
			// The template is escaped with addSlashAtFrontOfSpecialChar before it goes inside a
			// single-quoted script literal.
			result.append("    var linkToFile = '" + DisplayFormatUtil.addSlashAtFrontOfSpecialChar(linkFileTag) + "'; ");
			result.append("    linkToFile = linkToFile.replace('{file_name}', data.originalFileName); ");
			result.append("    linkToFile = linkToFile.replace('{link}', data.uploadURL); ");
			result.append("    \t$('#'+fieldID+'_upload_button__desc_SP').val(data.successFilePath); ");
			result.append("    \t$('[name='+fieldID+']').val(data.originalFileName); ");
			result.append("    \t$('[name='+fieldIDFieSystem+']').val(data.successFilePath); ");
			result.append("    \t$('#'+mfID+'_delete_button').show(); ");
			result.append("    \t$('#'+mfID+'_view_button').show(); ");
			// The 500 ms delay lets the bar show 100% before the dialog closes.
			result.append("\t\tsetTimeout(function() {$('#" + entityID
					+ "uploadFormDIV_dialog').dialog('close'); }, 500); ");
			result.append("    }  ");
			result.append("    else  ");
			result.append("    { ");
			result.append("    \t$(\"#" + entityID
					+ "uploadFormDIV_dialog\").find(\"#message\").html(\"<font color='red'> ERROR: \"+data.returnMessage+\"</font>\"); ");
			result.append("    } ");
			result.append("} ");
			// An empty path does nothing. Otherwise it posts the path synchronously, so the code
			// after the call waits for the reply. blockScreen, unblockScreen and getcontextPath
			// must come from elsewhere on the page.
			result.append("function " + entityID + "deleteFile(entityID, moduleID, mfID, fieldID, fieldIDFieSystem, fileSystemPath) ");
			result.append("{ ");
			result.append("\tif(fileSystemPath != '') ");
			result.append("\t{ ");
			result.append("\t\tblockScreen(); ");
			result.append("\t\tvar dataString ='filepath='+encodeURIComponent(fileSystemPath); ");
			result.append(" \t\tvar uri = getcontextPath()+\"/ManualServlet?className=com.syvaza.utility.upload.FT022_UploadManual&action=delete\"; ");
			result.append("\t\tjQuery.ajax({ ");
			result.append("\t\t\tdataType: \"json\", ");
			result.append("\t\t\ttype: \"POST\", ");
			result.append("\t\t\turl: uri, ");
			result.append("\t\t\tdata: dataString, ");
			result.append("\t\t\tasync:   false, ");
			result.append("\t\t\tsuccess: function(data){ ");
			result.append("\t\t\t\tsetTimeout(function() { unblockScreen(); }, 500);");
			// On success the display box and both hidden inputs are cleared and the buttons
			// hidden, which matches a field with no file. On failure only an alert is shown.
			result.append("\t\t\t\tif(data.uploadResult == 'SUCCESS') ");
			result.append("\t\t\t\t{ ");
			result.append("\t\t\t\t\t$('#'+fieldID+'_upload_button__desc_SP').val(''); ");
			result.append("\t\t\t\t\t$('[name='+fieldID+']').val(''); ");
			result.append("\t\t\t\t\t$('[name='+fieldIDFieSystem+']').val(''); ");
			result.append("\t\t\t\t\t$('#'+mfID+'_delete_button').hide(); ");
			result.append("\t\t\t\t\t$('#'+mfID+'_view_button').hide(); ");
			result.append("\t\t\t\t} ");
			result.append("\t\t\t\telse ");
			result.append("\t\t\t\t{ ");
			result.append("\t\t\t\t\talert(data.returnMessage); ");
			result.append("\t\t\t\t} ");
			result.append("\t\t\t} ");
			result.append("\t\t}); ");
			result.append("\t} ");
			result.append("} ");
			// allowFileExtension is a global array without the entityID prefix. A second init
			// block on the same page reassigns its entries.
			result.append("var allowFileExtension = new Array(); ");
			Vector vAllowFileExtension =  getVAllowFileExtension();
			String strFileAllowed = "";
			// strFileAllowed is built here in Java for the error message. For example, a
			// configured value "pdf, jpg" gives entries 'pdf' and 'jpg' and the text "pdf, jpg".
			for(int i=0; i<vAllowFileExtension.size(); i++)
			{
				String extension = (String)vAllowFileExtension.get(i);
				strFileAllowed += (i == 0 ? (String)vAllowFileExtension.get(i) : ", " +(String)vAllowFileExtension.get(i));
				result.append("allowFileExtension['"+i+"'] = '"+DisplayFormatUtil.addSlashAtFrontOfSpecialChar(extension)+"';");
			}
			// The check runs only when a file is chosen and at least one extension is configured.
			// With no UPLOAD_EXTENSION setting the array is empty and any file passes.
			result.append("function " + entityID + "checkFileUploadFormat(){ ");
			result.append("\tvar form= document.getElementById('"+entityID+"uploadForm');");
			result.append("\tvar vfileName=form.fileName.value;");
			result.append("\tif(vfileName!='' && allowFileExtension.length > 0){");
			// The extension is the text after the last dot, so "a.tar.GZ" yields "GZ", and
			// matching ignores case. A name with no dot yields the whole name, because lastIndexOf
			// gives -1 and the substring starts at 0.
			result.append("\t\tvar extension=vfileName.substring(vfileName.lastIndexOf('.')+1,vfileName.length);");
			result.append("\t\tvar match = false;");
			result.append("\t\tvar strFileAllowed = '';");
			result.append("\t\tfor(var i=0; i<allowFileExtension.length; i++) {");
			result.append("\t\t\tstrFileAllowed += (i>0 ? ', ' : '') + allowFileExtension[i];");
			result.append("\t\t\tif(extension!='' && extension.toLowerCase()== allowFileExtension[i].toLowerCase()) {");
			result.append("\t\t\t\tmatch = true;");
			result.append("\t\t\t}");
			result.append("\t\t}");
			result.append("\t\tif(!match) {");
			// The message key is looked up with its ${file_types} placeholder replaced by the
			// Java-built list, then escaped for the single-quoted alert.
			result.append("\t\t\talert('" + DisplayFormatUtil.addSlashAtFrontOfSpecialChar(
					MessageResourceUtil.getTextDescription(request, "WORDING.ERROR_INVALID_UPLOAD_FILE_TYPE", "${file_types}", strFileAllowed)
					) + "');");
			result.append("\t\t\tform.reset();");
			result.append("\t\t} ");
			result.append("\t} ");
			// An optional per-entity extra check is called last. Errors, including its absence,
			// are swallowed.
			result.append("\ttry { " + entityID + "manualCheckFileUploadFormat() } catch(e) {} ");
			result.append("}\t");
			result.append("</script>  ");

		} catch (Exception e) {
			logger.error("", e);
		}

		return result.toString();
	}

	/**
	 * Builds an anchor from linkFileTag for a stored path. It takes the configured upload path of
	 * field mfID from the form's "UL" property map, and returns "" for a null or empty path.
	 */
	public String generateLinkToFile(String filePath, MasterFormHandler masterForm, String mfID) {
		HashMap hAllObj = masterForm.getHAllobjects();
		logger.debug("# hAllObj -> " + hAllObj);
		HashMap hFieldProps = (HashMap) hAllObj.get("UL");
		UploadPropM uploadPropM = (UploadPropM) hFieldProps.get(mfID);

		String fileNameDisplay  = "";
		if(filePath != null && !"".equals(filePath)) {
			// When a '/' is present only the part after the last '/' is kept, even if backslashes
			// follow. "a/b\c.pdf" gives "b\c.pdf".
			if (filePath.indexOf("/") != -1){
				fileNameDisplay = filePath.substring(filePath.lastIndexOf("/") + 1);
			} else if(filePath.indexOf("\\") != -1){
				fileNameDisplay = (filePath.substring(filePath.lastIndexOf("\\") + 1));
			} else {
				fileNameDisplay = filePath;
			}
			
			StringBuffer href = new StringBuffer();
			// The href is uploadURL, the field's upload path and the file name, with
			// File.separator inserted wherever a part does not already end in either slash. On a
			// Unix-style platform, "files" + "docs" + "report.pdf" becomes
			// "files/docs/report.pdf". On a platform whose separator is '\', backslashes are
			// inserted instead.
			href.append(uploadURL);
			if(!href.toString().endsWith("/") && !href.toString().endsWith("\\")) {
				href.append(File.separator);
			}
			href.append(uploadPropM.getUpLoadPath());
			if(!href.toString().endsWith("/") && !href.toString().endsWith("\\")) {
				href.append(File.separator);
			}
			href.append(fileNameDisplay);
			
			fileNameDisplay = linkFileTag.replace("{file_name}", fileNameDisplay);
			// The href is escaped with addSlashAtFrontOfSpecialChar because it lands inside the
			// single-quoted window.open argument of the template.
			fileNameDisplay = fileNameDisplay.replace("{link}", DisplayFormatUtil.addSlashAtFrontOfSpecialChar(href.toString()));
		}
		return fileNameDisplay;
	}

	// Checks the uploaded file against the configured size limit
	public ReturnModel isVelidUploadFile(MultipartRequestNew parser) {
		
		ReturnModel returnModel = new ReturnModel();
		
		try {
			
			ConstantSystemM upLoadFileSizeM = (ConstantSystemM) ConstantSystem.constantList.get("UPLOAD_FILE_SIZE");
			
			logger.debug("File Size ==>" + parser.getFileSize("fileName"));
			logger.debug("File Size Limit==>" + upLoadFileSizeM.getConStantValue());
			
			// A file exactly at the limit passes, since only a limit strictly below the size
			// fails. With a limit of "1048576", a 2000000-byte file gets FAIL and the message.
			if(Long.parseLong(upLoadFileSizeM.getConStantValue()) < parser.getFileSize("fileName")) {
				returnModel.setReturnCode(ReturnModel.RESULT_FAIL);
				returnModel.setReturnMsg("File size should be less than " + upLoadFileSizeM.getConStantValue() + " bytes.");
				return returnModel;
			}
			
			returnModel.setReturnCode(ReturnModel.RESULT_SUCCESS);
		} catch (Exception e) {
			logger.error("", e);
		}
		
		return returnModel;
	}
	
	/**
	 * Result holder for isVelidUploadFile, with codes RESULT_SUCCESS and RESULT_FAIL and a
	 * free-text message. As a non-static inner class it can only be created through an instance of
	 * the outer class.
	 */
	public class ReturnModel {
		public static final String RESULT_SUCCESS = "SUCCESS";
		public static final String RESULT_FAIL = "FAIL";
		
		String returnCode;
		String returnMsg;
		
		public String getReturnCode() {
			return returnCode;
		}
		public void setReturnCode(String returnCode) {
			this.returnCode = returnCode;
		}
		public String getReturnMsg() {
			return returnMsg;
		}
		public void setReturnMsg(String returnMsg) {
			this.returnMsg = returnMsg;
		}
	}

	/**
	 * Reads UPLOAD_EXTENSION, splits it on commas and trims each entry, keeping order. A missing
	 * setting gives an empty Vector, while an empty string gives one empty entry, because
	 * splitting "" yields one element.
	 */
	public Vector getVAllowFileExtension() {
		Vector vAllowFileExtension = new Vector();
		try {
			HashMap hSystemConfig = ConstantSystem.constantList;
			ConstantSystemM UPLOAD_EXTENSION = (ConstantSystemM) hSystemConfig.get("UPLOAD_EXTENSION");
			
			if(UPLOAD_EXTENSION != null) {
				String extension = UPLOAD_EXTENSION.getConStantValue();
				if(extension != null) {
					String[] extensions = extension.split(",");
					for(int i=0; i<extensions.length; i++) {
						vAllowFileExtension.add(extensions[i].trim());
					}
				}
			}
		} catch (Exception e) {
			logger.error("", e);
		}
		
		return vAllowFileExtension;
	}
	
	/**
	 * Gathers the stored values of the module's upload fields from one loaded record. tableHashMap
	 * maps table names to the field maps passed to loadTableData, and the result follows the order
	 * of the module's field list.
	 */
	public Vector getVFileName(HashMap tableHashMap, MasterFormHandler masterForm, String entityID, String jndiName)
	{
    	Vector vFileName = new Vector();
    	
    	if (!useFeature) {
			return vFileName;
		}
    	
    	
         try
         {
         	if(tableHashMap == null || tableHashMap.isEmpty())
         	{
         		logger.debug("!! tableHashMap is null or empty!! " + tableHashMap);
         		return vFileName;
         	}
         	
         	MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID);
         	
         	logger.debug("# tableHashMap -> " + tableHashMap);
         	ArrayList keyTables = new ArrayList(tableHashMap.keySet());
         	for(int f = 0; f <keyTables.size(); ++f)
         	{
         		// The MODULE_FIELD_KEY entry is not a table, so it is skipped, matched without
         		// regard to case.
         		if(((String)keyTables.get(f)).equalsIgnoreCase("MODULE_FIELD_KEY"))
         		{
         			continue;
         		}
         		
         		HashMap fieldHashMap = (HashMap)tableHashMap.get(keyTables.get(f));
         		
         		logger.debug("# fieldHashMap -> " + fieldHashMap);
         		logger.debug("# keyTables.get(f) -> " + keyTables.get(f));
         		logger.debug("# masterForm.getModuleM().getTableName() -> " + masterForm.getModuleM().getTableName());
         		
         		// Only the entry for the module's own table is loaded. Other tables in the map add
         		// nothing.
         		if(keyTables.get(f) == null || keyTables.get(f).equals(masterForm.getModuleM().getTableName()))
				{
					Vector vModelMs = masterForm.getVMasterModelMs();
					Vector<ModuleFieldM> vFilePathModuleFieldM = new Vector<ModuleFieldM>();

					for(int k = 0; k < vModelMs.size(); k++)
					{
						ModuleFieldM moduleFieldM= (ModuleFieldM)vModelMs.get(k);

						// A field qualifies when it is not GUI-only and its object type is "UL" in
						// any case. These are the columns loadTableData is asked to read.
						if(	!moduleFieldM.isOnlyGUIFlag() 
							&& moduleFieldM.getObjType() != null
							&& "UL".equalsIgnoreCase(moduleFieldM.getObjType()) )
						{
							vFilePathModuleFieldM.add(moduleFieldM);
						}
					}

					if(!vFilePathModuleFieldM.isEmpty())
					{
						HashMap hData = dao.loadTableData(
								(String)keyTables.get(f),
								fieldHashMap,
								vFilePathModuleFieldM,
								masterForm.getModuleM().getModuleID(),
								jndiName);
						
						logger.debug("hData -> " + hData);
						
						if(hData != null)
						{
							for(ModuleFieldM moduleFieldM: vFilePathModuleFieldM)
							{
								// Fields absent from the loaded data are skipped rather than added
								// as null, so the result can be shorter than the field list.
								if(hData.containsKey(moduleFieldM.getFieldID()))
								{
									vFileName.add(hData.get(moduleFieldM.getFieldID()));
								}
							}
						}
					}
				}
         	}
         	
		} catch (Exception e) {
			logger.error("getVFileName",e);
		}
         
		return vFileName;

	}
	
	
	/**
	 * When moduleFieldM is the description companion of an upload field, the non-blank value is
	 * replaced with a preview button. That is the case when its ID equals the upload field's ID
	 * plus "__DESC", so "ATTACH__DESC" pairs with "ATTACH". Otherwise the value is returned
	 * unchanged.
	 */
	public String checkGeneratePreviewButtonForMany(MasterFormHandler masterForm, ModuleFieldM moduleFieldM,  
			String value,HashMap hData){
		
		String result = value;
		if (!useFeature) {
			return value;
		}
	
		if (value != null && !"".equals(value.trim())) {
			try {
				for(int k=0; k < masterForm.getVMasterModelMs().size(); k++)
				{
					ModuleFieldM moduleFieldMTemp= (ModuleFieldM)masterForm.getVMasterModelMs().get(k);
					// Unlike getVFileName, this comparison of "UL" is case-sensitive. The first
					// matching field decides the result.
					if ("UL".equals(moduleFieldMTemp.getObjType()) 
							&& moduleFieldMTemp.getFieldID()!= null
							&& moduleFieldMTemp.getFieldID().concat("__DESC").equals(moduleFieldM.getFieldID()))
					{
						String linkTofile = "";
						
						String fileName = "";
						if (value.indexOf("/") != -1){
							fileName = value.substring(value.lastIndexOf("/") + 1);
						} else if(value.indexOf("\\") != -1){
							fileName = (value.substring(value.lastIndexOf("\\") + 1));
						} else {
							fileName = value;
						}
						
						HashMap hAllObj = masterForm.getHAllobjects();
						logger.debug("# hAllObj -> " + hAllObj);
						
						HashMap hFieldProps = (HashMap) hAllObj.get("UL");
						UploadPropM uploadPropM = (UploadPropM) hFieldProps.get(moduleFieldMTemp.getMfID());

						// The href is built the same way as in generateLinkToFile, but uses the
						// upload path of the matched upload field rather than of the description
						// field.
						StringBuffer href = new StringBuffer();
						href.append(uploadURL);
						if(!href.toString().endsWith("/") && !href.toString().endsWith("\\")) {
							href.append(File.separator);
						}
						href.append(uploadPropM.getUpLoadPath());
						if(!href.toString().endsWith("/") && !href.toString().endsWith("\\")) {
							href.append(File.separator);
						}
						href.append(fileName);

						// Preview opens download.jsp with the encrypted file location
						result = "<div class=\"preview_button_many\" "
							   + "name=\"" + 
							   		moduleFieldM.getFieldID() + "_button" + 
							   		"\" " + 
							   		"onclick=" + "\"" +
							   		"javascript:" + 
							   		"window.open(getcontextPath() + '/download.jsp?a=' + " +  "encodeURIComponent('"+DisplayFormatUtil.addSlashAtFrontOfSpecialChar(new EncryptUtil().enCrypt(href.toString())) +"')" + ", 'file_previewer')" 
							   		+ "\"" + " >" +
							   		" </div>";
						
						return result;
					}
				}
			} catch (Exception e) {
				logger.error("checkGeneratePreviewButtonForMany",e);
			}

		}
		return result;
		
	}

	/**
	 * Streams a file as an attachment in blockSize chunks. The content type defaults to
	 * application/x-msdownload when null or empty, and the file name defaults to the last path
	 * segment when destFileName is null.
	 */
	public void downloadFile(    		
    		String	sourceFilePathName,
    		String contentType,
    		String destFileName,
    		int		blockSize,
    		HttpServletResponse m_response    
    		) throws IOException, ServletException {
		// Only a null path is rejected here. A path to a missing file fails when the stream opens,
		// with the IOException from FileInputStream.
		if (sourceFilePathName == null) {
			throw new IllegalArgumentException(
					(new StringBuffer("File '").append(sourceFilePathName)
							.append("' not found (1040).")).toString());
		}
		File file = new File(String.valueOf(sourceFilePathName));

		FileInputStream fileIn = new FileInputStream(file);
		try {

		long fileLen = file.length();
		int readBytes = 0;
		int totalRead = 0;
		byte[] b = new byte[blockSize];

		if (contentType == null) {
			m_response.setContentType("application/x-msdownload");
		} else if (contentType.length() == 0) {
			m_response.setContentType("application/x-msdownload");
		} else {
			m_response.setContentType(contentType);
		}
		// The length is cast to int, so the declared length matches only files under 2 GB.
		m_response.setContentLength((int) fileLen);
		if (destFileName == null) {
			m_response.addHeader(
				"Content-Disposition",
				"attachment; filename=".concat(
					String.valueOf(getFileName(sourceFilePathName))));
		} else if (destFileName.length() == 0) {
			m_response.addHeader("Content-Disposition", "attachment;");
		} else {
			m_response.addHeader(
				"Content-Disposition",
				"attachment; filename=".concat(String.valueOf(destFileName)));
		}

		// For a 10000-byte file and a blockSize of 4096, the loop writes 4096, 4096 and then 1808
		// bytes. blockSize must be positive for the buffer to hold anything.
		while (totalRead < fileLen) {
			readBytes = fileIn.read(b, 0, blockSize);
			totalRead += readBytes;
			m_response.getOutputStream().write(b, 0, readBytes);
		}

		} finally {
			// The input stream is closed whether or not the copy succeeds. The response stream is
			// left to the container.
			fileIn.close();
		}
	}
    
	/**
	 * Returns the text after the last '/' or, when there is none, after the last '\'.
	 * "C:\dir\a.txt" gives "a.txt", and a bare name comes back unchanged.
	 */
	private String getFileName(String filePathName) {
		String sourcePathName = new String();
		String fileName = new String();
		int pos = 0, i = 0, start = 0, end = 0;

		pos = filePathName.lastIndexOf('/');
		if (pos != -1) {
			return filePathName.substring(pos + 1, filePathName.length());
		}
		pos = filePathName.lastIndexOf('\\');
		if (pos != -1) {
			return filePathName.substring(pos + 1, filePathName.length());
		}

		return filePathName;
	}
	
	public static void main(String[] args) {

	}
}
