/* Client functions that the HTML of the field widgets calls: dependent list boxes (ajax), the
   lookup popup (popupClick, popupOnBlur, checkPermission) and the multi-select list
   (moveAllValue, moveSelectValue). Needs eaf.js before it. */

/* Gets the URL and hands the answer's text to callback. */
function ajax(url, callback) {
	var request = new XMLHttpRequest();
	request.onreadystatechange = function () {
		if (request.readyState == 4 && request.status == 200) {
			callback(request.responseText);
		}
	};
	request.open('GET', url, true);
	request.send(null);
}

/* The query string of a popup request: the field, its search text and the values of the fields
   its SQL depends on (depenFields 'A@B@', or 'BLANK' for none). */
function popupQuery(module, objName, fieldID, mfID, rowID, depenFields, searchTxt) {
	var form = document.masterForm;
	var query = 'modulename=' + encodeURIComponent(module) + '&objName=' + encodeURIComponent(objName)
		+ '&fieldID=' + encodeURIComponent(fieldID) + '&mfID=' + encodeURIComponent(mfID)
		+ '&rowID=' + encodeURIComponent(rowID) + '&formName=masterForm&searchTxt=' + encodeURIComponent(searchTxt);
	var fields = depenFields == 'BLANK' ? [] : depenFields.split('@');
	for (var i = 0; i < fields.length; i++) {
		if (fields[i] != '' && form.elements[fields[i]]) {
			query += '&' + fields[i] + '=' + encodeURIComponent(form.elements[fields[i]].value);
		}
	}
	return query;
}

/* Opens the lookup popup of a field, searching for what the field holds. */
function popupClick(contextPath, module, objName, fieldID, mfID, rowID, depenFields, searchEntityID) {
	var value = document.masterForm.elements[objName].value;
	window.open(contextPath + '/PopupServlet?' + popupQuery(module, objName, fieldID, mfID, rowID, depenFields, value),
		module + '_' + fieldID + '_popup', 'width=600,height=420,scrollbars=yes,resizable=yes');
}

/* Fills the field and its description from the one row matching what was typed
   ("1_|_<code>_|_<desc>"); otherwise opens the popup to choose from. */
function popupOnBlur(contextPath, module, objName, fieldID, mfID, rowID, depenFields, searchEntityID) {
	var form = document.masterForm;
	var value = form.elements[objName].value;
	form.elements[objName + '_DESC'].value = '';
	if (value == '') {
		return;
	}
	ajax(contextPath + '/ManualServlet?className=manual.eaf.popup.PopupOneRecordServlet&'
		+ popupQuery(module, objName, fieldID, mfID, rowID, depenFields, value), function (data) {
		var parts = data.split('_|_');
		if (parts[0] == '1') {
			form.elements[objName].value = parts[1];
			form.elements[objName + '_DESC'].value = parts[2];
			if (window[module + 'dependencyaction' + fieldID]) {
				window[module + 'dependencyaction' + fieldID]();
			}
		} else {
			popupClick(contextPath, module, objName, fieldID, mfID, rowID, depenFields, searchEntityID);
		}
	});
}

/* Asked by the popup before it fills the page: the page still has the form it fills. */
function checkPermission() {
	return document.masterForm != null;
}

/* Moves the chosen options of one list box of a multi-select list to the other. */
function moveSelectValue(fromID, toID) {
	var from = document.getElementById(fromID);
	var to = document.getElementById(toID);
	for (var i = 0; i < from.options.length; i++) {
		if (from.options[i].selected) {
			to.appendChild(from.options[i]);
			i--;
		}
	}
}

/* Moves every option of one list box of a multi-select list to the other. */
function moveAllValue(fromID, toID) {
	var from = document.getElementById(fromID);
	for (var i = 0; i < from.options.length; i++) {
		from.options[i].selected = true;
	}
	moveSelectValue(fromID, toID);
}

/* A multi-select list sends the options of its right box (<field>_R): all of them are chosen as
   the form is sent. */
var submitFormAction = submitAction;
submitAction = function (action, handleForm) {
	var lists = document.masterForm.getElementsByTagName('select');
	for (var i = 0; i < lists.length; i++) {
		if (lists[i].multiple && /_R$/.test(lists[i].name)) {
			for (var j = 0; j < lists[i].options.length; j++) {
				lists[i].options[j].selected = true;
			}
		}
	}
	submitFormAction(action, handleForm);
};
