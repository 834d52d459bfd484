/*
 * Drives the running app's upload and picture features over HTTP for the entity PROJECT. The
 * @Before method deletes test projects, signs in and loads the entity, and the session cookie it
 * keeps is sent with every request. post() writes a multipart body by hand; upload() and attach()
 * target the file field and the picture page, and save() validates the fields and then saves the
 * entity. Each test checks what is on disk in the repository, what the database holds and what the
 * pages show, and removes the files it leaves behind.
 */
package com.syvaza.utility.upload;

import static com.quanelia.j2ee.pattern.control.FrontControllerIT.get;
import static com.quanelia.j2ee.pattern.control.FrontControllerIT.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.master.EafTestDatabase;
import com.syvaza.utility.EncryptUtil;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.apache.commons.io.IOUtils;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

/**
 * Files and pictures (W9) on the seeded entity PROJECT: its upload field PROJECT_FILE (UL, upload
 * path "project") through FT022_UploadManual, download.jsp and the entity's delete; its picture
 * field PROJECT_PICTURE (PIC, subfolder "project_pic") through app_addimage.jsp and
 * ImageShowServlet. The seed keeps files under src/main/webapp/upload (UPLOAD_REPOSITORY), served
 * at /eaf/upload, up to 102400 bytes of the types txt, pdf, png, jpg.
 */
public class FilesIT {
	/**
	 * The system property eaf.it.url chooses the server; otherwise a local default is used.
	 */
	static final String BASE = System.getProperty("eaf.it.url", "http://127.0.0.1:18080/eaf/");
	static final String UPLOAD = "ManualServlet?className=com.syvaza.utility.upload.FT022_UploadManual";
	static final String FIELD = "&moduleID=MD113152839&mfID=MF_PRJ_FILE";
	/**
	 * The path is relative, so it resolves against the working directory, which must be the
	 * project root to match the server's repository.
	 */
	static final File REPOSITORY = new File("src/main/webapp/upload");
	/**
	 * The session cookie, set again before each test and sent with every request.
	 */
	String cookie;

	@Before
	public void openANewProject() throws Exception {
		// Projects from earlier runs whose IDs start with UP are deleted so that saving UP1 and
		// UP2 can insert them again.
		EafTestDatabase.execute("DELETE FROM PROJECT WHERE PROJECT_ID LIKE 'UP%'");
		cookie = get("SignIn?user=admin", null)[2];
		get("FrontController?action=loadEntity&entityID=PROJECT", cookie);
	}

	/** The answer to a multipart POST of one file under "fileName". */
	String post(String path, String fileName, byte[] content) throws Exception {
		// The body is built by hand with the boundary XyZ: a first part names the field
		// (PROJECTuploadForm_mfID = MF_PRJ_FILE) and the second carries the file under "fileName".
		HttpURLConnection connection = (HttpURLConnection) new URL(BASE + path).openConnection();
		connection.setDoOutput(true);
		connection.setRequestProperty("Cookie", cookie);
		connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=XyZ");
		OutputStream body = connection.getOutputStream();
		body.write(("--XyZ\r\nContent-Disposition: form-data; name=\"PROJECTuploadForm_mfID\"\r\n\r\nMF_PRJ_FILE\r\n--XyZ\r\n"
				+ "Content-Disposition: form-data; name=\"fileName\"; filename=\"" + fileName + "\"\r\n"
				+ "Content-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
		body.write(content);
		body.write("\r\n--XyZ--\r\n".getBytes("UTF-8"));
		// An HTTP error status makes getInputStream throw IOException, so a test calling this
		// fails instead of parsing an error page.
		return IOUtils.toString(connection.getInputStream(), "UTF-8");
	}

	JSONObject upload(String fileName, byte[] content) throws Exception {
		return new JSONObject(post(UPLOAD + "&action=upload" + FIELD, fileName, content));
	}

	String save(String fields) throws Exception {
		// The validation step must answer "Y" before the save request is sent.
		assertEquals("Y", send("ManualServlet?className=com.master.manual.ValidateProcessManualClass", "entityID=PROJECT&"
				+ "PROJECT_NAME=Files&PROJECT_TYPE=GP013&EFFECTIVE_DATE=&" + fields, cookie)[1]);
		return send("FrontController", "action=saveEntity&handleForm=N", cookie)[3];
	}

	@Test
	public void anUploadedFileIsKeptLinkedDownloadedAndDeletedWithItsProject() throws Exception {
		JSONObject uploaded = upload("plan.txt", "the plan".getBytes("UTF-8"));
		assertEquals("SUCCESS", uploaded.getString("uploadResult"));
		assertEquals("plan.txt", uploaded.getString("originalFileName"));
		File file = new File(uploaded.getString("successFilePath"));
		// The file is stored in the "project" subfolder of the repository.
		assertEquals(new File(REPOSITORY, "project").getCanonicalPath(), file.getParentFile().getCanonicalPath());
		String link = uploaded.getString("uploadURL");
		assertEquals("/eaf/upload/project/" + file.getName(), link);
		// The stored file is also served as a static path without any session cookie.
		assertEquals("the plan", get(link.substring("/eaf/".length()), null)[1]);
		// download.jsp takes the link encrypted with EncryptUtil and returns the file's content.
		assertEquals("the plan", get("download.jsp?a=" + new EncryptUtil().enCrypt(link), cookie)[1]);

		save("PROJECT_ID=UP1&PROJECT_FILE=" + URLEncoder.encode(file.getPath(), "UTF-8"));
		// The query result joins columns with "," and ends each row with ";", so the path is
		// stored both in PROJECT_FILE and in PROJECT_FILE__DESC.
		assertEquals(file.getPath() + "," + file.getPath() + ";",
				EafTestDatabase.query("SELECT PROJECT_FILE, PROJECT_FILE__DESC FROM PROJECT WHERE PROJECT_ID = 'UP1'"));
		assertTrue(get("FrontController?action=loadUpdateEntity&entityID=PROJECT&PROJECT_ID=UP1", cookie)[1]
				.contains("id=\"PROJECT_FILE_upload_button__desc_SP\"  size = \"40\" value = \"" + file.getPath() + "\""));
		// Deleting the loaded project removes its row and the uploaded file along with it.
		send("FrontController", "action=deleteEntity&handleForm=N", cookie);
		assertEquals("", EafTestDatabase.query("SELECT PROJECT_ID FROM PROJECT WHERE PROJECT_ID = 'UP1'"));
		assertFalse(file.exists());
	}

	int kept() {
		// list() returns null when the folder does not exist, which counts as zero files.
		String[] files = new File(REPOSITORY, "project").list();
		return files == null ? 0 : files.length;
	}

	@Test
	public void aFileTooBigOrOfAnotherTypeOrWithoutItsFieldIsRefusedAndNotKept() throws Exception {
		int before = kept();
		// 102401 bytes is one byte over the limit.
		JSONObject big = upload("big.txt", new byte[102401]);
		assertEquals("FAIL", big.getString("uploadResult"));
		assertEquals("File size should be less than 102400 bytes.", big.getString("returnMessage"));
		JSONObject type = upload("tool.exe", "x".getBytes("UTF-8"));
		assertEquals("FAIL", type.getString("uploadResult"));
		assertEquals("Only files of these types can be uploaded: txt, pdf, png, jpg", type.getString("returnMessage"));
		// MF_PRJ_NAME is not an upload field, so the upload fails.
		JSONObject noField = new JSONObject(post(UPLOAD + "&action=upload&moduleID=MD113152839&mfID=MF_PRJ_NAME", "a.txt",
				"x".getBytes("UTF-8")));
		assertEquals("FAIL", noField.getString("uploadResult"));
		// None of the three refused uploads leaves a file behind.
		assertEquals(before, kept());
		// upper-case extensions are taken
		JSONObject upperCase = upload("SCAN.PDF", "pdf".getBytes("UTF-8"));
		assertEquals("SUCCESS", upperCase.getString("uploadResult"));
		// The accepted file is deleted so the count stays the same for later runs.
		assertTrue(new File(upperCase.getString("successFilePath")).delete());
	}

	@Test
	public void deleteRemovesAnUploadedFileButNoFileOutsideTheRepository() throws Exception {
		File file = new File(upload("note.txt", "note".getBytes("UTF-8")).getString("successFilePath"));
		JSONObject deleted = new JSONObject(send(UPLOAD + "&action=delete", "filepath=" + URLEncoder.encode(file.getPath(),
				"UTF-8"), cookie)[1]);
		assertEquals("SUCCESS", deleted.getString("uploadResult"));
		assertFalse(file.exists());

		File outside = new File("pom.xml").getAbsoluteFile();
		JSONObject refused = new JSONObject(send(UPLOAD + "&action=delete", "filepath=" + URLEncoder.encode(
				new File(REPOSITORY, "project/../../../../pom.xml").getAbsolutePath(), "UTF-8"), cookie)[1]);
		assertEquals("FAIL", refused.getString("uploadResult"));
		assertTrue(outside.exists());
		// download.jsp answers 404 for an encrypted link that leaves the upload folder and for an
		// absolute system path.
		assertEquals("404", get("download.jsp?a=" + new EncryptUtil().enCrypt("/eaf/upload/../../pom.xml"), cookie)[0]);
		assertEquals("404", get("download.jsp?a=" + new EncryptUtil().enCrypt("/etc/passwd"), cookie)[0]);
	}

	String attach(String fileName, String content) throws Exception {
		return post("app_addimage.jsp?id=PROJECT_PICTURE&moduleID=MD113152839", fileName, content.getBytes("UTF-8"));
	}

	String attached(String page) {
		// The offset 16 is the length of "<p id=\"picture\">"; the name ends at the first "</p>"
		// on the page.
		return page.substring(page.indexOf("<p id=\"picture\">") + 16, page.indexOf("</p>"));
	}

	@Test
	public void anAttachedPictureIsShownSavedKeptOnCancelAndAnUnsavedOneDropped() throws Exception {
		// A text file is refused as a picture, with the types listed in the message.
		assertTrue(attach("doc.txt", "x").contains("Only pictures of these types can be attached: png,jpg,gif"));
		String picture = attached(attach("face.png", "png bytes"));
		String[] shown = get("ImageShowServlet?fileName=" + picture, cookie);
		assertEquals("png bytes", shown[1]);
		// ImageShowServlet returns 404 for a name that does not exist.
		assertEquals("404", get("ImageShowServlet?fileName=none.png", cookie)[0]);

		save("PROJECT_ID=UP2&PROJECT_PICTURE=" + picture);
		assertEquals(picture + ";", EafTestDatabase.query("SELECT PROJECT_PICTURE FROM PROJECT WHERE PROJECT_ID = 'UP2'"));
		assertTrue(get("FrontController?action=loadUpdateEntity&entityID=PROJECT&PROJECT_ID=UP2", cookie)[1]
				.contains("initPictureObject('PROJECT_PICTURE','ImageShowServlet?fileName=" + picture + "'"));
		File saved = new File(REPOSITORY, "project_pic/" + picture);
		// Cancelling after a save keeps the saved picture on disk.
		send("FrontController", "action=cancelEntity&handleForm=N", cookie);
		assertTrue(saved.exists());

		get("FrontController?action=loadUpdateEntity&entityID=PROJECT&PROJECT_ID=UP2", cookie);
		// A picture attached in a new update session and never saved is removed when that session
		// is cancelled.
		File unsaved = new File(REPOSITORY, "project_pic/" + attached(attach("other.jpg", "jpg")));
		assertTrue(unsaved.exists());
		send("FrontController", "action=cancelEntity&handleForm=N", cookie);
		assertFalse(unsaved.exists());
		// The saved picture is removed so that no file is left behind after the test.
		assertTrue(saved.delete());
	}
}
