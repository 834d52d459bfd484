// Upload fields (UL) and picture fields (PIC) on the entity pages. The upload dialog and its
// scripts come from FT022_UploadFile.generateInitTag; a picture field's script calls
// initPictureMain / initPictureMany, then initPictureObject.

// view mode (no Attach button) of each module's pictures
var pictureViewMode = {};

function initPictureMain(module, viewMode) {
	pictureViewMode[module] = viewMode;
}

var initPictureMany = initPictureMain;

// the picture of the field (ImageShowServlet) after its hidden input, and its Attach button, which
// opens app_addimage.jsp; that window hands the new picture to setPicture
function initPictureObject(fieldID, src, imgName, module) {
	var html = '<img id="' + fieldID + '_img" src="' + src + '"' + (imgName == '' ? ' style="display:none"' : '') + '>';
	if (!pictureViewMode[module]) {
		html += ' <input type="button" class="button_style_1" value="Attach" onclick="window.open(\'app_addimage.jsp?id='
			+ fieldID + '&moduleID=' + module + '\', \'addimage\', \'width=380,height=150\')">';
	}
	$('#' + fieldID).after(html);
}

function setPicture(fieldID, fileName) {
	$('#' + fieldID).val(fileName);
	$('#' + fieldID + '_img').attr('src', 'ImageShowServlet?fileName=' + encodeURIComponent(fileName)).show();
}
