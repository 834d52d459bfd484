/*
 * Answers as JSON that starts out failed with an empty message, then either deletes a file of the
 * upload repository or stores an uploaded file. An upload parses the multipart body and looks up
 * the field's UploadPropM in the module form kept in the session under "<moduleID>_session". It
 * then checks the file's size and extension before writing it under the repository folder plus the
 * field's upload path. Any exception puts its message into returnMessage, so the caller still gets
 * JSON.
 */
package com.syvaza.utility.upload;

import com.master.form.MasterFormHandler;
import com.master.model.UploadPropM;
import com.master.util.ManualHelper;
import com.master.util.ManualInterface;
import com.quanelia.j2ee.pattern.util.MessageResourceUtil;
import com.syvaza.feature.FT022_UploadFile;
import com.syvaza.utility.FileUtil;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.json.JSONObject;

/**
 * ManualServlet?className=com.syvaza.utility.upload.FT022_UploadManual for the upload field (UL):
 * action=upload (multipart, the file under "fileName", the field by moduleID and mfID) keeps the
 * file under UPLOAD_REPOSITORY and the field's UPLOAD_PATH; action=delete removes the file at
 * "filepath". Answers {uploadResult, successFilePath, originalFileName, uploadURL, returnMessage}.
 */
public class FT022_UploadManual extends ManualHelper implements ManualInterface {
	private static final transient Logger logger = Logger.getLogger(FT022_UploadManual.class);

	public String processManual() {
		JSONObject result = new JSONObject();
		// Any early return or exception leaves a failed answer, because only a finished upload or
		// delete sets success.
		result.put("uploadResult", FT022_UploadFile.ReturnModel.RESULT_FAIL);
		result.put("returnMessage", "");
		try {
			// Any other action, or none at all, is taken as an upload.
			if ("delete".equals(getRequest().getParameter("action"))) {
				delete(getRequest().getParameter("filepath"), result);
			} else {
				upload(result);
			}
		} catch (Exception e) {
			logger.error("FT022_UploadManual", e);
			result.put("returnMessage", String.valueOf(e.getMessage()));
		}
		return result.toString();
	}

	private void upload(JSONObject result) throws Exception {
		MultipartRequestNew parser = new MultipartRequestNew(getRequest());
		String moduleID = getRequest().getParameter("moduleID");
		String originalFileName = parser.getFileName("fileName");
		MasterFormHandler moduleForm = (MasterFormHandler) getRequest().getSession().getAttribute(moduleID + "_session");
		HashMap uploadFields = moduleForm == null ? null : (HashMap) moduleForm.getHAllobjects().get("UL");
		UploadPropM uploadPropM = uploadFields == null ? null : (UploadPropM) uploadFields.get(getRequest().getParameter("mfID"));
		if (uploadPropM == null || originalFileName == null || "".equals(originalFileName)) {
			result.put("returnMessage", "No file or no upload field.");
			return;
		}
		FT022_UploadFile ft022_UploadFile = new FT022_UploadFile();
		FT022_UploadFile.ReturnModel sizeCheck = ft022_UploadFile.isVelidUploadFile(parser);
		if (FT022_UploadFile.ReturnModel.RESULT_FAIL.equals(sizeCheck.getReturnCode())) {
			result.put("returnMessage", sizeCheck.getReturnMsg());
			return;
		}
		Vector extensions = ft022_UploadFile.getVAllowFileExtension();
		// The extension is the text after the last dot, lower-cased: "Report.PDF" gives "pdf", and
		// a name without a dot gives the whole name.
		String extension = originalFileName.substring(originalFileName.lastIndexOf('.') + 1).toLowerCase();
		// The allowed entries are joined and split on commas, so an entry "jpg,png" counts as two;
		// an empty list allows every extension.
		if (!extensions.isEmpty() && !Arrays.asList(String.join(",", extensions).toLowerCase().split(",")).contains(extension)) {
			result.put("returnMessage", MessageResourceUtil.getTextDescription(getRequest(),
					"WORDING.ERROR_INVALID_UPLOAD_FILE_TYPE", "${file_types}", String.join(", ", extensions)));
			return;
		}
		// The millisecond prefix keeps two uploads of the same name apart, e.g. "<millis>_a.pdf".
		String fileName = System.currentTimeMillis() + "_" + originalFileName;
		File file = new File(FileUtil.getOneWebUploadPath() + uploadPropM.getUpLoadPath(), fileName);
		parser.writeFile("fileName", file);
		logger.debug("upload " + originalFileName + " -> " + file.getPath());
		result.put("uploadResult", FT022_UploadFile.ReturnModel.RESULT_SUCCESS);
		result.put("successFilePath", file.getPath());
		result.put("originalFileName", originalFileName);
		result.put("uploadURL", ft022_UploadFile.getUploadURL() + "/" + uploadPropM.getUpLoadPath() + "/" + fileName);
	}

	/**
	 * Deletes a file of the repository; a path outside it is refused.
	 */
	private void delete(String filePath, JSONObject result) throws Exception {
		// The canonical form resolves ".." before the prefix check. A null path becomes the
		// working folder, which then fails isFile.
		File file = new File(filePath == null ? "" : filePath).getCanonicalFile();
		// The added separator stops a sibling folder such as "upload2" from passing as inside
		// "upload".
		if (!file.getPath().startsWith(new File(FileUtil.getOneWebUploadPath()).getCanonicalPath() + File.separator)
				|| !file.isFile()) {
			result.put("returnMessage", "No such uploaded file: " + filePath);
			return;
		}
		// If the delete fails, the answer stays failed.
		if (FileUtil.deleteDir(file.getPath())) {
			result.put("uploadResult", FT022_UploadFile.ReturnModel.RESULT_SUCCESS);
		}
	}
}
