/* Client functions of the child rows of MANY modules (entity/ProSilver/manyRelation.jsp, the
   buttons of their M_METAB_BUTTON rows) and of the dialogs that ModuleManyDisplay generates for
   them: add, edit and pick from list (jQuery UI dialogs), page, order, refresh and filter the rows,
   and the existing-data list of the entity. Needs jQuery, jQuery UI and eaf.js. */

/* Covers the page while a request runs. */
function blockScreen() {
	if (jQuery('#eafBlock').length == 0) {
		jQuery('<div id="eafBlock" class="ui-widget-overlay ui-front"></div>').appendTo('body');
	}
}

function unblockScreen() {
	jQuery('#eafBlock').remove();
}

/* Markup just put in a dialog: its buttons take the look of jQuery UI. */
function initObject() {
	jQuery('.ui-dialog input[type=button]').button();
}

/* Rows just shown again: their buttons as those of the dialogs. */
function postInitEAF() {
	jQuery('div[id$=MG] input[type=button]').button();
}

/* The dialog of a module (#many_<module>_dialog), made on first use on the body, so that the forms
   it shows are not inside the entity's form. */
function manyDialog(module) {
	var dialog = jQuery('#many_' + module + '_dialog');
	if (dialog.length == 0) {
		dialog = jQuery('<div id="many_' + module + '_dialog"></div>').appendTo('body')
			.dialog({ autoOpen: false, modal: true, width: 700 });
	}
	return dialog;
}

/* Shows in the module's dialog what a class of com.syvaza.display.many answers. */
function openManyDialog(module, query) {
	blockScreen();
	jQuery.post(getcontextPath() + '/ManualServlet?className=com.syvaza.display.many.' + query, function(data) {
		unblockScreen();
		manyDialog(module).html(data).dialog('open');
	});
}

function addManyRow(module) {
	openManyDialog(module, 'LoadInsertManyManual&moduleName=' + module);
}

function editManyRow(module, rowID) {
	openManyDialog(module, 'LoadUpdateManyManual&moduleName=' + module + '&rowID=' + rowID);
}

/* The records of the entity listEntityID, to pick rows of the module from. */
function popupList(listEntityID, module) {
	openManyDialog(module, 'LoadListManyManual&entityIDForList=' + listEntityID + '&moduleIDForAction=' + module);
}

/* Posts data to url, then shows the module's rows as its form holds them. */
function changeManyRows(module, url, data) {
	blockScreen();
	jQuery.post(getcontextPath() + url, data, function() {
		jQuery.post(getcontextPath() + '/entity/ProSilver/manyRelation.jsp?requestModule=' + module, function(rows) {
			unblockScreen();
			jQuery('#' + module + 'MG').html(rows);
			postInitEAF();
		});
	});
}

/* A page of the rows, e.g. query 'page=2&volumePerPage=10[&manyOrderBy=F&manyOrderByType=ASC]'. */
function pageManyRows(module, query) {
	changeManyRows(module, '/ManualServlet?className=com.master.servlet.entity.PaggingManyClass&moduleID=' + module + '&' + query, '');
}

/* The rows of the open entity read again. */
function refreshManyRows(module) {
	changeManyRows(module, '/ManualServlet?className=manual.eaf.refreshModule.RefreshModuleManyServlet&moduleID=' + module
		+ '&entityID=' + encodeURIComponent(document.masterForm.elements['entityID'].value), '');
}

/* The rows that hold the values of the module's filter fields. */
function filterManyRows(module) {
	var data = 'moduleID=' + encodeURIComponent(module);
	jQuery('#' + module + '_filter input').each(function() {
		data += '&' + encodeURIComponent(jQuery(this).attr('data-field')) + '=' + encodeURIComponent(jQuery(this).val());
	});
	changeManyRows(module, '/FilterCriteriaServlet', data);
}

/* The existing records like the one entered (duplicate-check fields), in a dialog; firstTime 'Y'
   takes the values of the form, 'N' pages with those taken before. */
function listExistData(page, firstTime) {
	var data = jQuery(document.masterForm).find(':input').not('[name=action],[name=handleForm]').serialize();
	jQuery.post(getcontextPath() + '/FrontController?action=loadListExistData&firstTimeFlag=' + firstTime + '&page=' + page
		+ '&volumePerPage=10', data, function(list) {
		manyDialog('existData').html(list).dialog('open');
	});
}
