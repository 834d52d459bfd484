/* Client functions of the entity pages (entity/entitySearch.jsp, entity/entity.jsp) and of the
   HTML that EAF generates for them; they use submitAction of eaf.js and jQuery. */

/* A new search starts on page 1. */
function searchEntity() {
	document.masterForm.elements['page'].value = '1';
	submitAction('searchEntity', 'Y');
}

/* Orders the result by the column: a second click on the same column turns the order round. */
function orderEntity(fieldID) {
	var form = document.masterForm;
	var ascending = form.elements['orderBy'].value != fieldID || form.elements['orderByType'].value != 'ASC';
	form.elements['orderBy'].value = fieldID;
	form.elements['orderByType'].value = ascending ? 'ASC' : 'DESC';
	searchEntity();
}

/* A new record of the page's entity. */
function newEntity() {
	submitAction('loadEntity', 'N');
}

/* Runs a manual class (ManualServlet) on the values of the entity's form and hands its answer on. */
function postManual(className, extra, done) {
	jQuery.post(getcontextPath() + '/ManualServlet?className=' + className, jQuery(document.masterForm).serialize() + extra, done);
}

/* The modules take the values of the form and are checked (ValidateProcessManualClass): with no
   error the entity is saved, else each module shows its errors. */
function saveEntity() {
	postManual('com.master.manual.ValidateProcessManualClass', '', function(answer) {
		if (answer == 'Y') {
			submitAction('saveEntity', 'N');
		} else {
			eval(answer);
		}
	});
}

/* The modules keep the values of the form, then the tab is shown. */
function switchTab(tabID) {
	postManual('com.syvaza.rules.j2ee.RefeshPageOnConditionChange', '', function() {
		document.masterForm.elements['currentTab'].value = tabID;
		submitAction('switchTab', 'N');
	});
}

/* A field that decides the tabs changed: the modules take the values and the page is shown again. */
function conditionTabAjax(field, mfID) {
	postManual('com.syvaza.rules.j2ee.RefeshPageOnConditionChange', '&action=conditionTab&conditionValue='
			+ encodeURIComponent(field.value), function(screen) {
		window.location = getcontextPath() + screen;
	});
}
