/*
 * Holds the state of one master-data form and turns HTTP request parameters into typed field maps
 * that later code reads. setProperties works from processMode (INSERT, SEARCH or UPDATE). It fills
 * storeHashMap (table name to field map), hSearchCriteriaData, checkBoxValues and
 * multiSelectListBoxValues. setPropertiesList does the same for multi-row input and writes
 * storeActionList. validateForm then reads the map stored under the first field's table name and
 * runs ValidateProcess checks on each field. Field definitions come from vMasterModelMs and
 * per-type properties from hAllobjects, and callers must set both first; date fields are parsed as
 * dd/MM/yyyy, and lookup fields gain a "__DESC" display entry.
 */
package com.master.form;

import com.syvaza.feature.v2.FT024_AccessControl;
import com.quanelia.j2ee.pattern.util.DisplayFormatUtil;
import com.quanelia.j2ee.pattern.view.form.FormHandler;
import com.master.dao.MasterDAO;
import com.master.dao.MasterDAOFactory;
import com.master.model.CheckBoxPropM;
import com.master.model.DatePropM;
import com.master.model.DependencyFieldM;
import com.master.model.DynaListPropM;
import com.master.model.DynaListValueM;
import com.master.model.ListPropM;
import com.master.model.ModuleFieldM;
import com.master.model.ModuleM;
import com.master.model.MultiSelListMappingM;
import com.master.model.MultiSelListPropM;
import com.master.model.PopupPropM;
import com.master.model.RadioPropM;
import com.master.util.MasterConstant;
import com.master.util.MasterUtil;
import com.master.util.ObjectCloner;
import com.master.util.ValidateProcess;

import java.io.Serializable;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class MasterFormHandler extends FormHandler implements Serializable {

	/**
	 * logger
	 */
	private static final transient Logger logger = Logger
			.getLogger(MasterFormHandler.class);
	/**
	 * V  ->  Vector<ModuleFieldM>
	 */
	private Vector vMasterModelMs;

	/**
	 * Key: object type, Value: HashMap of field properties by mfID
	 */
	private HashMap hAllobjects;
	
	private Vector vShowColumnsSearch = new Vector();
	
	private Vector vShowSearchRecord;
	
	private ArrayList customStyle;
	/**
	 * moduleName Ex : MAS002
	 */
	private String moduleName;
	/**
	 * processMode is to separate function mode
	 */
	private String processMode;
	
	/**
	 * store key value
	 */
	private HashMap hKeysValueOfTable;
	/**
	 * search criteria entered in search mode
	 */
	private HashMap hSearchCriteriaData;
	/**
	 * information to show in search result
	 */
	private int page;
	/**
	 * page and volumePerPage are parsed from request parameters in SEARCH mode; a missing or
	 * non-numeric value throws there, and the rest of that search setup is skipped.
	 */
	private int volumePerPage;
	private int allSearchResultData;
	/**
	 * Module Model M. of current action.
	 */
	private ModuleM moduleM;
	private boolean searchForUpdate;
	/**
	 * store data
	 */
	private HashMap storeHashMap;
	/**
	 * Filled by setPropertiesList with one map per submitted row; each map sends that row's status
	 * string to a map of table name to field values.
	 */
	private Vector storeActionList;
	private HashMap masterModelHashMap;
	//Order By in case of Order by field in Criteria.
	private String searchOrderBy;
	private String searchOrderByType;
	private int rowID;
	//Delete many list
	private Vector deleteManyList;
	private boolean checkInsertProcess;
	private ArrayList moduleLists;
	//check checkBox values
	private ArrayList checkBoxValues;
	private ArrayList indexCBOfmayRows;
	private boolean unEditManyFlag;
	//KeyValue
	private HashMap parentKeyValue;
	//Filter field
	private Vector filterFields;
	/**
	 * Copied as-is from the additionalWhere request parameter each time SEARCH mode runs.
	 */
	private String additionalWhere;
	private HashMap filterValue;
	//MultiTables
	private Vector multiTables;
	//multi select list box values
	private ArrayList multiSelectListBoxValues;
	
	private String accessMode;

	public HashMap getMasterModelHashMap() {
		return masterModelHashMap;
	}

	public void setMasterModelHashMap(HashMap masterModelHashMap) {
		this.masterModelHashMap = masterModelHashMap;
	}
	public boolean isSearchForUpdate() {
		return searchForUpdate;
	}

	public void setSearchForUpdate(boolean searchForUpdate) {
		this.searchForUpdate = searchForUpdate;
	}
	public ModuleM getModuleM() {
		return moduleM;
	}

	public void setModuleM(ModuleM moduleM) {
		this.moduleM = moduleM;
	}

	public int getAllSearchResultData() {
		return allSearchResultData;
	}

	public void setAllSearchResultData(int allSearchResultData) {
		this.allSearchResultData = allSearchResultData;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getVolumePerPage() {
		return volumePerPage;
	}

	public void setVolumePerPage(int volumePerPage) {
		this.volumePerPage = volumePerPage;
	}

	public HashMap getHKeysValueOfTable() {
		return hKeysValueOfTable;
	}

	public void setHKeysValueOfTable(HashMap keysValueOfTable) {
		hKeysValueOfTable = keysValueOfTable;
	}

	public String getModuleName() {
		return moduleName;
	}

	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	/**
	 * Creates empty containers for the collection fields except customStyle and
	 * multiSelectListBoxValues; the latter is created on first use by its getter, and
	 * vShowColumnsSearch comes from its initializer. moduleM starts as a new ModuleM and is meant
	 * to be replaced through setModuleM.
	 */
	public MasterFormHandler() {
		vMasterModelMs = new Vector();
		hAllobjects = new HashMap();
		vShowSearchRecord = new Vector();
		hKeysValueOfTable = new HashMap();
		hSearchCriteriaData = new HashMap();
		moduleM = new ModuleM();
		storeHashMap = new HashMap();
		masterModelHashMap = new HashMap();
		storeActionList = new Vector();
		deleteManyList = new Vector();
		moduleLists = new ArrayList();
		checkBoxValues = new ArrayList();
		indexCBOfmayRows = new ArrayList();
		parentKeyValue = new HashMap();
		filterFields = new Vector();
		filterValue = new HashMap();
		multiTables = new Vector();
	}
	
	public Vector getDeleteManyList() {
		return deleteManyList;
	}

	public void setDeleteManyList(Vector deleteManyList) {
		this.deleteManyList = deleteManyList;
	}
	
	public Vector getVShowSearchRecord() {
		return vShowSearchRecord;
	}

	public void setVShowSearchRecord(Vector showSearchRecord) {
		vShowSearchRecord = showSearchRecord;
	}
	public ArrayList getCustomStyles() {
		return customStyle;
	}
	public void setCustomStyles(ArrayList hCustomStyle) {
		customStyle = hCustomStyle;
	}

	@Override
	public boolean validInSessionScope() {

		return false;
	}
	public Vector getVMasterModelMs() {
		return vMasterModelMs;
	}

	public void setVMasterModelMs(Vector masterModelMs) {
		vMasterModelMs = masterModelMs;
	}

	/**
	 * Returns true only when getFormErrors is empty after the checks. Errors are appended to the
	 * inherited vector, which this method resets only on the skip path. Any exception is logged
	 * and gives false, for example an empty vMasterModelMs or a stored value of an unexpected
	 * type.
	 */
	@Override
	public boolean validateForm(HttpServletRequest request) {

		logger.debug("Input MasterFormHandler");

		try {
			logger.debug("===Validate form===");
			ValidateProcess validate = ValidateProcess.getInstance();
			// check logic
			Vector vResult = this.getVMasterModelMs();
			// The field map is looked up under the first field's table name, so setProperties must
			// already have stored data under that name. Outside SEARCH mode a missing map throws
			// on first use, and the method returns false.
			ModuleFieldM getTableNameM = (ModuleFieldM) vResult.get(0);
			HashMap hPutData = (HashMap) storeHashMap.get(getTableNameM
					.getTableName());
			Vector vErros = new Vector();
			logger.info("validateForm vResult -> " + vResult);
			// Non-search modes run per-field input checks through checkLogic; search mode takes
			// the else branch and runs checkSearchLogic instead.
			if (!"SEARCH".equalsIgnoreCase(this
					.getProcessMode())) {
				// set by the server's own code only: a request parameter cannot skip the checks
				String skipValidateProcess = (String) request.getAttribute("skipValidateProcess");
				// When the attribute is "Y", the form errors are replaced with an empty vector and
				// the method returns true without checking any field.
				if ("Y".equals(skipValidateProcess) ) {
					this.setFormErrors(new Vector());
					return true;
				}
				// check logic
				for (int i = 0; i < vResult.size(); i++) {
					ModuleFieldM moduleFieldM = (ModuleFieldM) vResult.get(i);
					FT024_AccessControl.debug("field getFieldID:" + moduleFieldM.getFieldID() );
					FT024_AccessControl.debug("field isAclFlag:" + moduleFieldM.isAclFlag() );
					FT024_AccessControl.debug("field getAclMode:" + moduleFieldM.getAclMode() );
					FT024_AccessControl.debug("module getFieldID:" + this.moduleM.getModuleID() );
					FT024_AccessControl.debug("module isAclFlag:" + this.moduleM.isAclFlag() );
					FT024_AccessControl.debug("module getAclMode:" + this.moduleM.getAclMode() );
					
					// A field is skipped when its own ACL is NO_ACCESS or the whole module's ACL
					// is NO_ACCESS. A skipped field adds no errors, even when it is mandatory.
					if ( (moduleFieldM.isAclFlag() &&  "NO_ACCESS".equals(moduleFieldM.getAclMode()) ) 
							|| this.moduleM.isAclFlag() && "NO_ACCESS".equals(this.moduleM.getAclMode())) {
						FT024_AccessControl.debug("skip validate field " + moduleFieldM.getFieldID() + ", module " + moduleFieldM.getModuleID() + " by access control");
					} else {
						// data stays "" when the field is absent from the stored map, so
						// checkLogic sees an empty value for any field that setProperties never
						// stored.
						String data = "";
						if (hPutData.containsKey(moduleFieldM.getFieldID())) {
							// Date fields are held as java.sql.Date, so they are turned back into
							// dd/MM/yyyy text; checkLogic then receives the same shape as the raw
							// input.
							if ("DB"
									.equalsIgnoreCase(moduleFieldM.getObjType())) {
								java.sql.Date date = (java.sql.Date) hPutData
										.get(moduleFieldM.getFieldID());
								if (date != null) {
									data = (String) DisplayFormatUtil
											.DateToString(date,
													"dd/MM/yyyy");
									logger.debug("data===>" + data);
								} else {
									data = "";
								}
							} else if (!"MSL"
									.equalsIgnoreCase(moduleFieldM.getObjType())) {
								// set data to hashmap
								data = (String) hPutData.get(moduleFieldM.getFieldID());
							}
						}
						// Multi-select values are a Vector, not a String. Only an empty or missing
						// selection goes to checkLogic, passed as "", so a non-empty selection
						// produces no errors.
						if ("MSL".equalsIgnoreCase(moduleFieldM
								.getObjType())) {
							Vector vMSLValue = (Vector) hPutData.get(moduleFieldM.getFieldID());
							if ( vMSLValue == null || vMSLValue.size() == 0) { //mandatory
								vErros = validate.checkLogic(moduleFieldM, "");
							} else {
								vErros = new Vector();
							}
						} else {
							vErros = validate.checkLogic(moduleFieldM, data);
						}
						
						// compare with the to-date field when one is defined
						String toDateFieldID = moduleFieldM.getToDateField();
						logger.debug("toDateFieldID -> " + toDateFieldID);
						// The range check reads the to-date from the raw request parameter, not
						// from the stored map. It converts that text with this field's Buddhist
						// setting before comparing it with the stored from-date. Example: with the
						// flag set, 31/01/2566 becomes 31/01/2023. A to-date that does not parse
						// throws, and validateForm returns false.
						if ("DB".equalsIgnoreCase(moduleFieldM.getObjType()) 
								&&  null != toDateFieldID && !("").equalsIgnoreCase(toDateFieldID)) {
							String dateTo_Str = request.getParameter(toDateFieldID);
							if (null != dateTo_Str && !("").equalsIgnoreCase(dateTo_Str)) {
								java.sql.Date dateFrom = null;
								java.sql.Date dateTo = null;
								String compareDateResult = null;
								// change Buddhist year
								dateTo_Str = checkBCDate(moduleFieldM, dateTo_Str);
								SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
								dateFrom = (java.sql.Date) hPutData.get(moduleFieldM.getFieldID());
								dateTo = new java.sql.Date(dateFormat.parse(dateTo_Str).getTime());
								
								compareDateResult = validate.checkDateFromTo(moduleFieldM, dateFrom, dateTo);
								if( null != compareDateResult && !("").equalsIgnoreCase(compareDateResult) ){
									vErros.add(compareDateResult);
								}
							}
						}
						logger.debug("vErros.size() -> " + vErros.size());
						// Errors from all fields are gathered before the result is decided, so one
						// request reports every failing field.
						for (int j = 0; j < vErros.size(); j++) {
							this.getFormErrors().addElement(vErros.get(j));
						}
					}
				}
				if (this.getFormErrors().size() != 0) {
					logger.debug("===Validate form return false ===");
					return false;
				}
				logger.debug("===Validate form return true ===");
				return true;
			} else {
				// Search mode checks every field with no ACL skipping. hPutData may be null here
				// when no criteria were stored. checkSearchLogic receives the whole map as well as
				// this field's text.
				logger.debug("0 - hPutData -> " + hPutData);
				for (int i = 0; i < vResult.size(); i++) {
					ModuleFieldM moduleFieldM = (ModuleFieldM) vResult.get(i);
					String data = "";
					logger.info("FieldID ="+moduleFieldM.getFieldID());
					
					if (null != hPutData && hPutData.containsKey(moduleFieldM.getFieldID())) {
						if ("DB"
								.equalsIgnoreCase(moduleFieldM.getObjType())) {
							java.sql.Date date = (java.sql.Date) hPutData
									.get(moduleFieldM.getFieldID());
							if (date != null) {
								data = (String) DisplayFormatUtil.DateToString(
										date, "dd/MM/yyyy");
								logger.debug("data===>" + data);
							} else {
								data = "";
							}
						} else {

							// set data to hashmap
							data = (String) hPutData.get(moduleFieldM
									.getFieldID());
						}					
					}
					vErros = validate.checkSearchLogic(hPutData, moduleFieldM, data);
					for (int j = 0; j < vErros.size(); j++) {
						this.getFormErrors().addElement(vErros.get(j));
					}
				}
				return this.getFormErrors().size() == 0;
			}
			
		} catch (Exception e) {
			logger.error("ERROR", e);
			return false;
		}
	}

	/**
	 * Accepts every list submission; no field checks run on the row input that setPropertiesList
	 * reads.
	 */
	@Override
	public boolean validateFormList(HttpServletRequest request) {
		logger.debug("Input MasterFormHandler");
		return true;
	}

	@Override
	public void postProcessForm(HttpServletRequest request) {
	}

	/**
	 * Reads the request into this handler's maps according to processMode. Modes other than
	 * INSERT, SEARCH and UPDATE do nothing beyond the DAO lookup. Any exception is logged and
	 * swallowed. A parse error part-way through therefore leaves earlier writes in place, such as
	 * checkbox lists or cleared search criteria, while the final storeHashMap write is skipped.
	 */
	@Override
	public void setProperties(HttpServletRequest request) {
		try {
			logger.debug("Start set properties log History ===>"+request.getSession().getAttribute("oldDataLogging"));
			// The session's entityID picks both the EntityFormHandler (session key entityID +
			// "_session") and the DAO; entityForm is read only in UPDATE mode.
			String entityID = (String)request.getSession().getAttribute("entityID");
			EntityFormHandler entityForm= (EntityFormHandler)request.getSession().getAttribute(entityID+"_session");
			
			String schemaName = MasterUtil.getDynamicSchema(request);
			MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID,schemaName);
			logger.debug("getModuleM().getModuleID()==>"+this.getModuleM().getModuleID());
			logger.debug("getProcessMode()==>"+this.getProcessMode());
				//********************* Start Insert ***********************************
				if ("INSERT"
						.equalsIgnoreCase(this.getProcessMode())) {
					logger.debug(" Insert Tab");

					// set properties
					Vector vResult = this.getVMasterModelMs();
					// INSERT builds a fresh map on each call, so values from earlier requests are
					// not carried into the new record.
					HashMap hputData = new HashMap();
					String tableName = "";
					
					// aCheckBoxProcess is new on each call and replaces checkBoxValues. The
					// multi-select list instead comes from the getter and is appended to, so it
					// grows across calls until setMultiSelectListBoxValues resets it.
					ArrayList aCheckBoxProcess = new ArrayList();
					ArrayList aMultiSelectLisBOxProcess = this.getMultiSelectListBoxValues();
					
					// set properties
					String data = null;
					for (int i = 0; i < vResult.size(); i++) {

						ModuleFieldM moduleM = (ModuleFieldM) vResult.get(i);
						// Checkbox values are not put in hputData. Each checkbox field adds one
						// entry to checkBoxValues, shaped as {"UPDATE_CHECKBOX": {checkbox table:
						// {field ID: {index: value}}}}. When nothing is ticked, an entry with an
						// empty value map is still added.
						if ("CH"
								.equalsIgnoreCase(moduleM.getObjType())) {
							// for checkbox
							String[] checkBoxData = request
									.getParameterValues(moduleM.getFieldID());
							logger.debug("checkBoxData===>" + checkBoxData);
							HashMap hProcess = new HashMap();
							HashMap hTable = new HashMap();
							HashMap hFieldData = new HashMap();
							HashMap hCheckBoxData = new HashMap();
							if (checkBoxData != null) {
								// Keys are positions in the submitted array, and blank values are
								// skipped without renumbering: ["A", "", "C"] gives {"0": "A",
								// "2": "C"}.
								for (int b = 0; b < checkBoxData.length; b++) {
									String tempData = checkBoxData[b];
									logger.debug("tempData====>" + tempData);
									if (tempData != null
											&& !"".equals(tempData)) {
										hCheckBoxData.put(
												Integer.toString(b), tempData);
									}

								}
								logger.debug("set properties : hCheckBoxData"
										+ hCheckBoxData);
								hFieldData
										.put(moduleM.getFieldID(), hCheckBoxData);
								HashMap allObjects = this.getHAllobjects();
								HashMap hFieldProps = (HashMap) allObjects
										.get(moduleM.getObjType());
								CheckBoxPropM chkBoxM = (CheckBoxPropM) hFieldProps
										.get(moduleM.getMfID());

								hTable.put(chkBoxM.getTableName(), hFieldData);
								hProcess
										.put(
												"UPDATE_CHECKBOX",
												hTable);

								aCheckBoxProcess.add(hProcess);
								logger
										.debug("set properties : aCheckBoxProcess"
												+ aCheckBoxProcess);
								
								// end for checkbox
								this.setCheckBoxValues(aCheckBoxProcess);

							} else {
								hFieldData
										.put(moduleM.getFieldID(), hCheckBoxData);
								HashMap allObjects = this.getHAllobjects();
								HashMap hFieldProps = (HashMap) allObjects
										.get(moduleM.getObjType());
								CheckBoxPropM chkBoxM = (CheckBoxPropM) hFieldProps
										.get(moduleM.getMfID());

								hTable.put(chkBoxM.getTableName(), hFieldData);
								hProcess
										.put(
												"UPDATE_CHECKBOX",
												hTable);
								aCheckBoxProcess.add(hProcess);
								this.setCheckBoxValues(aCheckBoxProcess);
							}
							
						} 
						else if ("MSL".equalsIgnoreCase(moduleM
								.getObjType())) {
							// for multi selectbox
							String[] multiListBoxData = request
									.getParameterValues(moduleM.getFieldID()+"_R");
							logger.debug(" multiListBoxData ==>"+multiListBoxData);
							
							// Selected values arrive under the parameter fieldID + "_R". Only when
							// that parameter is present does the field get a Vector in hputData
							// and an INSERT_MULTISELLIST entry. Otherwise the field is absent from
							// hputData, which validateForm treats as an empty selection.
							if (multiListBoxData != null) {
								HashMap hProcess = new HashMap();
								HashMap hTable = new HashMap();
								HashMap hFieldData = new HashMap();
								HashMap hMultiListBoxData = new HashMap();
								Vector vMultiListBoxData = new Vector();
								for (int b = 0; b < multiListBoxData.length; b++) {
									String tempData = multiListBoxData[b];
									if (tempData != null
											&& !"".equals(tempData)) {
										vMultiListBoxData.add(tempData);
										hMultiListBoxData.put(
												Integer.toString(b), tempData);
									}

								}
								hputData.put(moduleM.getFieldID(), vMultiListBoxData);
								hFieldData
										.put(moduleM.getFieldID(), hMultiListBoxData);
								HashMap allObjects = this.getHAllobjects();
								HashMap hFieldProps = (HashMap) allObjects.get(moduleM
										.getObjType());
								MultiSelListPropM multiSelListPropM =  (MultiSelListPropM) hFieldProps
														.get(moduleM.getMfID());

								String mlsTableName = "";
								// The target table is found by scanning the module's multi-select
								// mappings for this mfID. The last match wins, and with no match
								// the entry is keyed by "".
								Vector vTableMultiSelList = dao.loadTableNameForMultiSelList(moduleM.getModuleID());
								if (vTableMultiSelList != null && vTableMultiSelList.size() > 0) {
									for (int m = 0; m < vTableMultiSelList.size(); m++) {
										MultiSelListMappingM multiSelListMappingM = (MultiSelListMappingM) vTableMultiSelList
												.get(m);
										if (moduleM.getMfID().equals(multiSelListMappingM.getMfID())) {
											mlsTableName = multiSelListMappingM.getTableName();
										}
									}
								}
								hTable.put(mlsTableName, hFieldData);
								hProcess.put("INSERT_MULTISELLIST", hTable);
								logger.debug(" multiListBoxData hProcess ==>"+hProcess);
								
								aMultiSelectLisBOxProcess.add(hProcess);
								this.setMultiSelectListBoxValues(aMultiSelectLisBOxProcess);
							}
						}
						else {
							// Other types are trimmed and passed through cleanDataFormat with the
							// field's property before they are stored; a missing parameter stays
							// null.
							data = request.getParameter(moduleM.getFieldID());
																
							logger.debug("Before Data==>"+moduleM.getFieldID()+" : "+data);
							if (data != null) {
								data = data.trim();
								// clean formatting according to field property
								data = MasterUtil.cleanDataFormat(data, moduleM.getObjProperty());			
							}
							logger.debug("Data==>"+moduleM.getFieldID()+" : "+data);
							// Date fields become java.sql.Date after Buddhist conversion. Empty or
							// missing input is stored as an explicit null, so the key still
							// exists. Text that does not match dd/MM/yyyy throws ParseException,
							// which ends setProperties before anything is stored.
							if ("DB"
									.equalsIgnoreCase(moduleM.getObjType())) {
								// set data to hashmap
								if (!("").equalsIgnoreCase(data) && data!=null) {									
									// change Buddhist year
									data = checkBCDate(moduleM, data);
									SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);									
									java.sql.Date dateData = new java.sql.Date(dateFormat.parse(data).getTime());
									logger.debug("Date data ===>"+dateData);
									hputData.put(moduleM.getFieldID(), dateData);
								} else {
									hputData.put(moduleM.getFieldID(), null);
								}
							} else {
								// set data to hashmap
								hputData.put(moduleM.getFieldID(), data);
							}
						}
					
						// Lookup fields also get a fieldID + "__DESC" entry with the display text
						// of the chosen value. For RD the value is matched case-insensitively
						// against the radio options, and without a match no __DESC key is written.
						if ("RD".equalsIgnoreCase(moduleM
								.getObjType())) {
							HashMap hAllobjs = this.getHAllobjects();
							HashMap hRadio = (HashMap) hAllobjs
									.get("RD");
							Vector vRadios = (Vector) hRadio.get(moduleM
									.getMfID());
							for (int v = 0; v < vRadios.size(); v++) {
								RadioPropM radioPropM = (RadioPropM) vRadios
										.get(v);
								if (radioPropM.getValue()
										.equalsIgnoreCase(data)) {
									hputData.put(moduleM.getFieldID()
											+ "__DESC", radioPropM.getShowName());
								}
							}
						} else if ("LB"
								.equalsIgnoreCase(moduleM.getObjType())) {
							// LB first writes "" to __DESC, so a value with no matching option
							// still has a description key; when several options match, the last
							// one wins.
							HashMap hAllobjs = this.getHAllobjects();
							HashMap hListBox = (HashMap) hAllobjs
									.get("LB");
							Vector vMenuPropM = (Vector) hListBox.get(moduleM
									.getMfID());
							hputData.put(moduleM.getFieldID() + "__DESC", "");
							for (int v = 0; v < vMenuPropM.size(); v++) {
								ListPropM menuPropM = (ListPropM) vMenuPropM
										.get(v);
								if (menuPropM.getValue()
										.equalsIgnoreCase(data)) {
									hputData.put(moduleM.getFieldID()
											+ "__DESC", menuPropM.getShowName());
								}
							}
						} else if ("POP"
								.equalsIgnoreCase(moduleM.getObjType())) {
							//Popup Process
							if (data != null && !"".equals(data)){
								// The popup definition is deep-copied before dependency values and
								// the rewritten SQL are set on it. The shared PopupPropM in
								// hAllobjects therefore keeps its original command for later
								// requests.
								HashMap hAllobjs = this.getHAllobjects();
								HashMap hPopup = (HashMap) hAllobjs.get("POP");
								// clone popupM
								PopupPropM prmPopupM = (PopupPropM) ObjectCloner.deepCopy(hPopup.get(moduleM.getMfID()));
								//change sql dependency to value
								Vector vDependency = moduleM.getVDependencyFields();
								// Each dependency field's current request value, with null turned
								// into "", goes into hDependencyValues under its field ID. The <@
								// and @> markers are then removed from the command text, and
								// loadQueryPopup runs it with the entered value.
								String conditionStr = prmPopupM.getSqlCommand();
								String strValue;
								for (int j = 0; j < vDependency.size(); j++) {
									DependencyFieldM dependencyM = (DependencyFieldM) vDependency.get(j);
									strValue = request.getParameter(dependencyM.getFieldID());
									if ( strValue == null ) {
										strValue = "";
									}
									// the DAO binds the value as a parameter in place of &FIELD
									prmPopupM.getHDependencyValues().put(dependencyM.getFieldID(), strValue);
								}
								// clear string <@
								conditionStr = conditionStr.replaceAll("<@", "");
								// clear string @>
								conditionStr = conditionStr.replaceAll("@>", "");
								// set query for execute in dao
								prmPopupM.setSqlCommand(conditionStr);
								MasterUtil masterUtil = MasterUtil.getInstance();
								//---- assign jndi name
								String jndiName = masterUtil.getJndiName(request);
								Vector vResultPopup = dao.loadQueryPopup(prmPopupM,data,jndiName);
								//get description
								HashMap resultHashMap = new HashMap();
								String resultDesc = "";
								// Only the first result row is used, and its column named by
								// getMapDescription becomes the description. With no rows or an
								// empty description, no __DESC key is written.
								if(vResultPopup.size()>0){
									resultHashMap = (HashMap)vResultPopup.get(0);
									resultDesc = (String)resultHashMap.get(prmPopupM.getMapDescription());
								}
								if(null != resultDesc && !("").equalsIgnoreCase(resultDesc) ){
									hputData.put(moduleM.getFieldID() + "__DESC", resultDesc);									
								}
							} else {
								hputData.put(moduleM.getFieldID() + "__DESC", "");		
							}
						} else if ("DLB"
								.equalsIgnoreCase(moduleM.getObjType())) {
							//Dynamic NameBox Process
							if (data != null && !"".equals(data)){
								HashMap hAllobjs = this.getHAllobjects();
								HashMap hDynamicList = (HashMap) hAllobjs.get("DLB");
								// MasterUtil.getListboxValue computes the DLB options from the
								// dependency fields and the request. The matching option's show
								// value becomes the description. Its alternate values, if any, are
								// copied under their own keys with "__DESC" appended.
								DynaListPropM prmDynaM = (DynaListPropM) hDynamicList.get(moduleM.getMfID());
								Vector vResultDyna = MasterUtil.getListboxValue(prmDynaM, moduleM.getVDependencyFields(), request);							
								//get description
								String resultDesc = "";
								HashMap hAltDesc  = new HashMap();
								for(int b=0;b<vResultDyna.size();b++){
									DynaListValueM prmDynaListValueM = (DynaListValueM)vResultDyna.get(b);
									if(prmDynaListValueM.getValue().equalsIgnoreCase(data)){
										resultDesc = prmDynaListValueM.getShowValue();										
										if( null != prmDynaListValueM.getHAltValue() && !prmDynaListValueM.getHAltValue().isEmpty() ){
											hAltDesc = prmDynaListValueM.getHAltValue();
										}
									}
								}
								if(null != resultDesc && !("").equalsIgnoreCase(resultDesc) ){
									hputData.put(moduleM.getFieldID() + "__DESC", resultDesc);
									if( null != hAltDesc && !hAltDesc.isEmpty() ){
										//Use Vector for retrieve key 
										Vector vAltValueKeys = new Vector(hAltDesc.keySet());   
										// Keys are copied into a Vector so the loop can reach them
										// by index; for example, hAltValue {"CODE2": "X"} adds
										// hputData["CODE2__DESC"] = "X".
										for(int b=0;b<hAltDesc.size();b++){
											hputData.put((String) vAltValueKeys.get(b)+"__DESC", (String) hAltDesc.get(vAltValueKeys.get(b)));
										}
									}
								}
							} else {
								hputData.put(moduleM.getFieldID() + "__DESC", "");
							}													
						} else if ("UL".equalsIgnoreCase(moduleM.getObjType())) {	
							hputData.put(moduleM.getFieldID() + "__DESC", data);	
						} 
						// tableName ends as the last field's table name, and the whole of hputData
						// is stored under it, so fields from several tables still end up in one
						// map.
						tableName = moduleM.getTableName();
						logger.debug(" tableName ==>"+tableName);
						logger.debug(" moduleM.getFieldID() "+moduleM.getFieldID());
						logger.debug(" data ==>"+data);
					}
					storeHashMap.put(tableName, hputData);				
				} 
				//**********************Start Search***********************************
				else if ("SEARCH"
						.equalsIgnoreCase(this.getProcessMode())) {
					logger.debug(" Search Tab");
					// set properties
					Vector vResult = this.getVMasterModelMs();
					String tableName = "";
					tableName = this.moduleM.getTableName();
					// tableName starts as the module's table and is replaced by each processed
					// field's table. The criteria map is cleared in place, so the instance already
					// held in storeHashMap and in the session is emptied too.
					this.hSearchCriteriaData.clear();
					// set properties
					for (int i = 0; i < vResult.size(); i++) {

						ModuleFieldM moduleM = (ModuleFieldM) vResult.get(i);
						String data = "";
						FT024_AccessControl.debug("field getFieldID:" + moduleM.getFieldID() );
						FT024_AccessControl.debug("field isAclFlag:" + moduleM.isAclFlag() );
						FT024_AccessControl.debug("field getAclMode:" + moduleM.getAclMode() );
						FT024_AccessControl.debug("module getFieldID:" + this.moduleM.getModuleID() );
						FT024_AccessControl.debug("module isAclFlag:" + this.moduleM.isAclFlag() );
						FT024_AccessControl.debug("module getAclMode:" + this.moduleM.getAclMode() );
						// Fields with NO_ACCESS at field or module level add no criteria, matching
						// the skip rule in validateForm.
						if ( (moduleM.isAclFlag() && "NO_ACCESS".equals(moduleM.getAclMode())) 
								|| this.moduleM.isAclFlag() && "NO_ACCESS".equals(this.moduleM.getAclMode()) ) {
							FT024_AccessControl.debug("skip set properties field " + moduleM.getFieldID() + ", module " + moduleM.getModuleID() + " by access control");
						} else {
							if (moduleM.isSearchFromTo()) {
								String fromValue = request.getParameter("FROM_" + moduleM.getFieldID());
								String toValue = request.getParameter("TO_" + moduleM.getFieldID());
								logger.debug("fromValue == >"+fromValue);
								logger.debug("toValue == >"+toValue);

								// if only one bound is entered, use it for both
								if( ( null == fromValue || "".equals(fromValue) ) && null != toValue && !"".equals(toValue)){
									fromValue = toValue;
								}
								if( (null == toValue || "".equals(toValue)) && null != fromValue && !"".equals(fromValue) ){
									toValue = fromValue;
								}
								// A from/to field is stored once, under "FROM_TO___" + fieldID, as
								// a two-element list [from, to]. For example, an empty FROM_ and a
								// TO_ of "100" give ["100", "100"]. When both are empty, nothing
								// is stored for the range.
								if (fromValue != null && !"".equals(fromValue)
										&& toValue != null && !"".equals(toValue)) {
									// Date ranges are stored as a pair of java.sql.Date after
									// Buddhist conversion; other ranges are stored as cleaned
									// strings.
									if ("DB"
											.equalsIgnoreCase(moduleM.getObjType())) {
										// change Buddhist  ---> GregorianYear
										fromValue = checkBCDate(moduleM, fromValue);
										toValue = checkBCDate(moduleM, toValue);
										
										SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
										ArrayList dateList = new ArrayList();
										java.sql.Date fromDate = new java.sql.Date(dateFormat.parse(fromValue).getTime());
										java.sql.Date toDate = new java.sql.Date(dateFormat.parse(toValue).getTime());
										dateList.add(fromDate);
										dateList.add(toDate);
										hSearchCriteriaData.put(
												"FROM_TO___" + moduleM.getFieldID(), dateList);
									} else {
										ArrayList dataList = new ArrayList();
										// clean formatting according to field property
										fromValue = MasterUtil.cleanDataFormat(fromValue, moduleM.getObjProperty());
										toValue = MasterUtil.cleanDataFormat(toValue, moduleM.getObjProperty());
										
										// set data to hashmap and datalist
										dataList.add(fromValue);
										dataList.add(toValue);
										
										hSearchCriteriaData.put("FROM_TO___" + moduleM.getFieldID(), dataList);			
									}
								}
							} else {
								// Plain fields take their single parameter, and a missing one
								// becomes "" before cleaning.
								data = request.getParameter(moduleM.getFieldID());
								logger.debug(" param data"+data);	
								if(data == null){
									data = "";
								}
								// clean formatting according to field property
								data = MasterUtil.cleanDataFormat(data, moduleM.getObjProperty());							
							}
							logger.debug(" before check"+data);	
							// For from/to fields data is still "" at this point, so a range field
							// that is neither a date nor a checkbox also gets an empty entry under
							// its plain field ID.
							if (data != null) {
								logger.debug(" after check");
								// Empty date criteria are left out of the map rather than stored
								// as null.
								if ("DB"
										.equalsIgnoreCase(moduleM.getObjType())) {
									// set data to hashmap
									if (!("").equalsIgnoreCase(data)) {											
										// change Buddhist year
										data = checkBCDate(moduleM, data);
										SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);		
										java.sql.Date dateData = new java.sql.Date(dateFormat.parse(data).getTime());									
										logger.debug("dateData==>"+dateData);
										hSearchCriteriaData.put(moduleM.getFieldID(), dateData);	
									}
								} else if ("CH".equalsIgnoreCase(moduleM.getObjType())) {
									// for checkbox
									logger.debug("-- start - keep checkBox criteria --");
									// Checkbox criteria are kept as {index: value} with blanks
									// skipped, as in INSERT; when no box is ticked, nothing is
									// stored for the field.
									ArrayList aCriteria = new ArrayList();
									String[] checkBoxData = request.getParameterValues(moduleM.getFieldID());
									logger.debug("checkBoxData===>" + checkBoxData);
									HashMap hProcess = new HashMap();
									HashMap hTable = new HashMap();
									HashMap hFieldData = new HashMap();
									HashMap hCheckBoxData = new HashMap();
									HashMap hCheckBoxDataForDisplay = new HashMap();
									if (checkBoxData != null) {
										for (int b = 0; b < checkBoxData.length; b++) {
											String tempData = checkBoxData[b];
											logger.debug("tempData====>" + tempData);
											if (tempData != null && !"".equals(tempData)) {
												hCheckBoxData.put(Integer.toString(b), tempData);
											}
											hCheckBoxDataForDisplay.put(Integer.toString(b), tempData);
										}
										
										logger.debug("set properties : hCheckBoxData"+ hCheckBoxData);
										hSearchCriteriaData.put(moduleM.getFieldID(), hCheckBoxData);
										logger.debug("-- end - keep checkBox criteria --");
										}
									
									// end for checkbox
								} else {		
									// All other types store the cleaned text under the field ID,
									// including "".
									hSearchCriteriaData.put(moduleM.getFieldID(), data);
								}
								tableName = moduleM.getTableName();			
								logger.debug(" tableName ==>"+tableName);
								logger.debug(" moduleM.getFieldID() "+moduleM.getFieldID());
								logger.debug(" data ==>"+data);
							}
						}
					}
					// page and volumePerPage must be numeric parameters. A missing or non-numeric
					// value throws, which skips the storeHashMap and session writes below.
					page = Integer.parseInt(request.getParameter("page"));
					volumePerPage = Integer.parseInt(request.getParameter("volumePerPage"));					
					searchOrderBy = request.getParameter("orderBy");
					searchOrderByType = request.getParameter("orderByType");
					additionalWhere = request.getParameter("additionalWhere");
					// The criteria are stored under the last table name only when that name is
					// non-empty.
					if ( null != tableName && !tableName.equals("") ) {
						storeHashMap.put(tableName, hSearchCriteriaData);
					}
					logger.info("check masterFormHandler Session :"+hSearchCriteriaData);
					// The same map instance is placed in the session under moduleID +
					// "_searchCriteriaForEntity", so later clears and puts made by this handler
					// also show up there.
					request.getSession().setAttribute(this.moduleM.getModuleID()+"_searchCriteriaForEntity",hSearchCriteriaData);
				}
				//***********************Start Update***********************************
				else if ("UPDATE"
						.equalsIgnoreCase(this.getProcessMode())) {
					logger.debug(" Update Tab");
					logger.debug("storeActionList1 ==>"+storeActionList);
					logger.debug("storeHashMap ==>"+storeHashMap);
					// UPDATE edits the map already stored under the module's table in place, so
					// fields the loop does not touch keep their old values.
					HashMap hField = (HashMap) storeHashMap.get(this.moduleM.getTableName());
					HashMap hKey = new HashMap();
					logger.debug("hField==>"+hField);
					if(hField != null && hField.containsKey("KEY")){
						// KEY is deep-copied before the loop and put back afterwards, so the
						// stored KEY survives any write to that name during the loop. An empty or
						// absent KEY is not written back.
						hKey = (HashMap)ObjectCloner.deepCopy(hField.get("KEY"));
						logger.debug("hKey==>"+hKey);
					}
					// set properties
					Vector vResult = this.getVMasterModelMs();					
					// reuse the stored map so old values are kept
					logger.debug("not new hashmap for update mode" );
					HashMap hputData = hField;
					String tableName = "";
					ArrayList aCheckBoxProcess = new ArrayList();
					ArrayList aMultiSLBoxProcess = this.getMultiSelectListBoxValues();
					//----check dirty for flag keep old value
					if(!"INSERT".equalsIgnoreCase(entityForm.getCurrentMode())
							&& !storeHashMap.containsKey("INSERT")){
						// DIRTY_FLAG is set unless the entity form is in INSERT mode or
						// storeHashMap holds an "INSERT" entry.
						hputData.put(MasterConstant.DIRTY_FLAG, MasterConstant.DIRTY_FLAG);
					}
					// set properties
					for (int i = 0; i < vResult.size(); i++) {
						ModuleFieldM moduleM = (ModuleFieldM) vResult.get(i);
						String  data = "";
						// As in INSERT, checkboxes go to checkBoxValues. data stays "" for them,
						// so the store below puts "" under the checkbox field ID.
						if ("CH"
								.equalsIgnoreCase(moduleM.getObjType())) {
							// for checkbox
							String[] checkBoxData = request
									.getParameterValues(moduleM.getFieldID());
							HashMap hProcess = new HashMap();
							HashMap hTable = new HashMap();
							HashMap hFieldData = new HashMap();
							HashMap hCheckBoxData = new HashMap();
							if (checkBoxData != null) {
								for (int b = 0; b < checkBoxData.length; b++) {
									String tempData = checkBoxData[b];
									if (tempData != null
											&& !"".equals(tempData)) {
										hCheckBoxData.put(
												Integer.toString(b), tempData);
									}
								}
								hFieldData
										.put(moduleM.getFieldID(), hCheckBoxData);
								HashMap allObjects = this.getHAllobjects();
								HashMap hFieldProps = (HashMap) allObjects
										.get(moduleM.getObjType());
								CheckBoxPropM chkBoxM = (CheckBoxPropM) hFieldProps
										.get(moduleM.getMfID());

								hTable.put(chkBoxM.getTableName(), hFieldData);
								hProcess
										.put(
												"UPDATE_CHECKBOX",
												hTable);
								aCheckBoxProcess.add(hProcess);
								this.setCheckBoxValues(aCheckBoxProcess);
							} else {
								hFieldData
										.put(moduleM.getFieldID(), hCheckBoxData);
								HashMap allObjects = this.getHAllobjects();
								HashMap hFieldProps = (HashMap) allObjects
										.get(moduleM.getObjType());
								CheckBoxPropM chkBoxM = (CheckBoxPropM) hFieldProps
										.get(moduleM.getMfID());
								hTable.put(chkBoxM.getTableName(), hFieldData);
								hProcess
										.put(
												"UPDATE_CHECKBOX",
												hTable);
								aCheckBoxProcess.add(hProcess);
								this.setCheckBoxValues(aCheckBoxProcess);
							}
						} else if (this.hKeysValueOfTable.containsKey(moduleM.getFieldID())) {
							data = (String) this.hKeysValueOfTable
									.get(moduleM.getFieldID());
							// clean formatting according to field property
							data = MasterUtil.cleanDataFormat(data, moduleM.getObjProperty());
						} else {
							// data may be null here when the request has no parameter for the
							// field.
							data = request.getParameter(moduleM.getFieldID());
							
							// clean formatting according to field property
							data = MasterUtil.cleanDataFormat(data, moduleM.getObjProperty());
						}
						// Date handling matches INSERT: empty input is stored as null and replaces
						// the old date.
						if ("DB"
								.equalsIgnoreCase(moduleM.getObjType())) {
							logger.debug("before Date set properties log History ===>"+request.getSession().getAttribute("oldDataLogging"));
							// set data to hashmap
							if (!("").equalsIgnoreCase(data) && data!=null) {
								// change Buddhist year
								data = checkBCDate(moduleM, data);
								SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);		
								java.sql.Date dateData = new java.sql.Date(dateFormat.parse(data).getTime());		
								logger.debug("dateData==>"+dateData);
								hputData.put(moduleM.getFieldID(),dateData);
							 } else {
								hputData.put(moduleM.getFieldID(), null);
							}
							logger.debug("after Date set properties log History ===>"+request.getSession().getAttribute("oldDataLogging"));
						} else {
							// set data to hashmap
							hputData.put(moduleM.getFieldID(), data);
						}
						// In UPDATE, an unmatched radio value leaves any existing __DESC in place,
						// because hputData is the stored map.
						if ("RD".equalsIgnoreCase(moduleM
								.getObjType())) {
							HashMap hAllobjs = this.getHAllobjects();
							HashMap hRadio = (HashMap) hAllobjs
									.get("RD");
							Vector vRadios = (Vector) hRadio.get(moduleM
									.getMfID());
							logger.debug(" data Radio : "+data);
							for (int v = 0; v < vRadios.size(); v++) {
								RadioPropM radioPropM = (RadioPropM) vRadios
										.get(v);
								if (radioPropM.getValue()
										.equalsIgnoreCase(data)) {
									logger.debug(" radio desc : "+radioPropM.getShowName());
									hputData.put(moduleM.getFieldID()
											+ "__DESC", radioPropM.getShowName());
								}
							}
						} else if ("LB"
								.equalsIgnoreCase(moduleM.getObjType())) {
							HashMap hAllobjs = this.getHAllobjects();
							HashMap hListBox = (HashMap) hAllobjs
									.get("LB");
							Vector vMenuPropM = (Vector) hListBox.get(moduleM
									.getMfID());
							hputData.put(moduleM.getFieldID() + "__DESC", "");
							for (int v = 0; v < vMenuPropM.size(); v++) {
								ListPropM menuPropM = (ListPropM) vMenuPropM
										.get(v);
								if (menuPropM.getValue()
										.equalsIgnoreCase(data)) {
									hputData.put(moduleM.getFieldID()
											+ "__DESC", menuPropM.getShowName());
								}
							}
						} else if ("POP"
								.equalsIgnoreCase(moduleM.getObjType())) {
							//Popup Process
							if( data != null && !"".equals(data)){
								HashMap hAllobjs = this.getHAllobjects();
								HashMap hPopup = (HashMap) hAllobjs.get("POP");
								// clone popupM
								PopupPropM prmPopupM = (PopupPropM) ObjectCloner.deepCopy(hPopup.get(moduleM.getMfID()));
								//change sql dependency to value
								Vector vDependency = moduleM.getVDependencyFields();
								String conditionStr = prmPopupM.getSqlCommand();
								String strValue;
								for (int j = 0; j < vDependency.size(); j++) {
									DependencyFieldM dependencyM = (DependencyFieldM) vDependency.get(j);
									strValue = request.getParameter(dependencyM.getFieldID());
									if ( strValue == null ) {
										strValue = "";
									}
									// the DAO binds the value as a parameter in place of &FIELD
									prmPopupM.getHDependencyValues().put(dependencyM.getFieldID(), strValue);
								}
								// clear string <@
								conditionStr = conditionStr.replaceAll("<@", "");
								// clear string @>
								conditionStr = conditionStr.replaceAll("@>", "");
								// set query for execute in dao
								prmPopupM.setSqlCommand(conditionStr);
								MasterUtil masterUtil = MasterUtil.getInstance();
								//---- assign jndi name
								String jndiName = masterUtil.getJndiName(request);
								Vector vResultPopup = dao.loadQueryPopup(prmPopupM,data,jndiName);				
								//get description
								HashMap resultHashMap = new HashMap();
								String resultDesc = "";
								if(vResultPopup.size()>0){
									resultHashMap = (HashMap)vResultPopup.get(0);
									resultDesc = (String)resultHashMap.get(prmPopupM.getMapDescription());
								}
								if(null != resultDesc && !("").equalsIgnoreCase(resultDesc) ){
									hputData.put(moduleM.getFieldID() + "__DESC", resultDesc);									
								}
		
							} else {
								hputData.put(moduleM.getFieldID() + "__DESC", "");
							}
						} else if ("DLB"
								.equalsIgnoreCase(moduleM.getObjType())) {
							//Dynamic NameBox Process
							if (data != null && !"".equals(data)){
								// Unlike INSERT, alternate values of the chosen DLB option are not
								// copied, and an unmatched value keeps the previous description.
								HashMap hAllobjs = this.getHAllobjects();
								HashMap hDynamicList = (HashMap) hAllobjs.get("DLB");
								DynaListPropM prmDynaM = (DynaListPropM) hDynamicList.get(moduleM.getMfID());
								Vector vResultDyna = MasterUtil.getListboxValue(prmDynaM, moduleM.getVDependencyFields(), request);							
								//get description
								String resultDesc = "";
								for(int b=0;b<vResultDyna.size();b++){
									DynaListValueM prmDynaListValueM = (DynaListValueM)vResultDyna.get(b);
									if(prmDynaListValueM.getValue().equalsIgnoreCase(data)){
										resultDesc = prmDynaListValueM.getShowValue();
									}
								}
								if(null != resultDesc && !("").equalsIgnoreCase(resultDesc) ){
									hputData.put(moduleM.getFieldID() + "__DESC", resultDesc);	
								}
							} else {
								hputData.put(moduleM.getFieldID() + "__DESC", "");	
							}
					
				
				} else if ("MSL".equalsIgnoreCase(moduleM.getObjType())) {
					// for multi selectbox
					String[] multiListBoxData = request.getParameterValues(moduleM.getFieldID()+"_R");
					logger.debug(" multiListBoxData ==>"+multiListBoxData);
					HashMap hProcess = new HashMap();
					HashMap hTable = new HashMap();
					HashMap hFieldData = new HashMap();
					HashMap hMultiSLBoxData = new HashMap();
					// In UPDATE, a multi-select field always gets a Vector and an
					// UPDATE_MULTISELLIST entry. When nothing arrives under fieldID + "_R", both
					// are empty, so the stored selection is cleared rather than kept.
					if (multiListBoxData != null) {
						Vector vMultiListBoxData = new Vector();
						for (int b = 0; b < multiListBoxData.length; b++) {
							String tempdata = multiListBoxData[b];
							logger.debug(" tempdata ==>"+tempdata);
							if (tempdata != null && !"".equals(tempdata)) {
								vMultiListBoxData.add(tempdata);
								hMultiSLBoxData.put(Integer.toString(b), tempdata);
							}
						}
						hputData.put(moduleM.getFieldID(), vMultiListBoxData);
						logger.debug(" hputData MULTISELLIST ==>"+hputData);
						hFieldData.put(moduleM.getFieldID(), hMultiSLBoxData);
						HashMap allObjects = this.getHAllobjects();
						HashMap hFieldProps = (HashMap) allObjects.get(moduleM.getObjType());
						
						// The table lookup matches INSERT: the last mapping with this mfID wins,
						// and the key is "" when none matches.
						Vector vTableMultiSelList = dao.loadTableNameForMultiSelList(moduleM.getModuleID());
						String mslTableName = "";
						if (vTableMultiSelList != null && vTableMultiSelList.size() > 0) {
							for (int m = 0; m < vTableMultiSelList.size(); m++) {
								MultiSelListMappingM multiSelListMappingM = (MultiSelListMappingM) vTableMultiSelList
										.get(m);
								if (moduleM.getMfID().equals(multiSelListMappingM.getMfID())) {
									mslTableName = multiSelListMappingM.getTableName();
								}
							}
						}
						hTable.put(mslTableName, hFieldData);						
						hProcess.put("UPDATE_MULTISELLIST", hTable);
						logger.debug(" multiListBoxData hProcess PROCESS_MODE_UPDATE ==>"+hProcess);
						aMultiSLBoxProcess.add(hProcess);
						this.setMultiSelectListBoxValues(aMultiSLBoxProcess);
					} else {
						Vector vMultiListBoxData = new Vector();
						hputData.put(moduleM.getFieldID(), vMultiListBoxData);
						hFieldData.put(moduleM.getFieldID(), hMultiSLBoxData);
						HashMap allObjects = this.getHAllobjects();
						HashMap hFieldProps = (HashMap) allObjects.get(moduleM.getObjType());
						Vector vTableMultiSelList = dao.loadTableNameForMultiSelList(moduleM.getModuleID());
						String mslTableName = "";
						if (vTableMultiSelList != null && vTableMultiSelList.size() > 0) {
							for (int m = 0; m < vTableMultiSelList.size(); m++) {
								MultiSelListMappingM multiSelListMappingM = (MultiSelListMappingM) vTableMultiSelList
										.get(m);
								if (moduleM.getMfID().equals(multiSelListMappingM.getMfID())) {
									mslTableName = multiSelListMappingM.getTableName();
								}
							}
						}
						hTable.put(mslTableName, hFieldData);
						// nothing selected: register an empty selection
						hProcess.put("UPDATE_MULTISELLIST", hTable);
						aMultiSLBoxProcess.add(hProcess);
						this.setMultiSelectListBoxValues(aMultiSLBoxProcess);
					}							
				}
						else if ("UL".equalsIgnoreCase(moduleM.getObjType())) {	
							hputData.put(moduleM.getFieldID() + "__DESC", data);	
						} 
						// tableName again ends as the last field's table name. The edited map is
						// stored under it, which can be a different key from the module table it
						// was read from.
						tableName = moduleM.getTableName();
						logger.debug(" tableName ==>"+tableName);
						logger.debug(" moduleM.getFieldID() "+moduleM.getFieldID());
						logger.debug(" data ==>"+data);
					}
					if (!hKey.isEmpty()) {
						hputData.put("KEY", hKey);
					}
					logger.debug("hputData ==>"+hputData);
					storeHashMap.put(tableName, hputData);			
					logger.debug("storeActionList ==>"+storeActionList);
					logger.debug("end set properties log History ===>"+request.getSession().getAttribute("oldDataLogging"));
				} 
			
		}
			
		catch (Exception e) {
			logger.error("ERROR", e);
		}
	}

	/**
	 * Reads multi-row input. Each field parameter carries one value per row, matched by index with
	 * the moduleID + "_ROW_STATUS" values. For each row it builds {status: {module table: field
	 * map}} and appends it to storeActionList. Any exception is logged and rethrown as
	 * RuntimeException, including a missing status parameter or a field with fewer values than
	 * rows.
	 */
	@Override
	public void setPropertiesList(HttpServletRequest request) {
		logger.debug("Master >>>>>>>>>>>>> setPropertiesList");
		String rowStatus = null;
		String[] rowArrayStatus = null;
		String[] dataList = null;
		String dataInList = "";
		HashMap hputData = null;
		HashMap storeActionHashMap = null;
		String tableName = "";
		String patternData = "";
		try {

			Vector vResult = this.getVMasterModelMs();

			// A new list on each call, so rows from an earlier submission are not kept.
			storeActionList = new Vector();
			// set properties
			logger.debug("module_id ===>" + this.moduleM.getModuleID()
					+ "_ROW_STATUS");
			rowArrayStatus = request.getParameterValues(this.moduleM
					.getModuleID()
					+ "_ROW_STATUS");
			// storeHashMap is replaced for every row, so after the loop it holds only the last
			// row's map. For example, two rows with statuses S1 and S2 give storeActionList [{S1:
			// {T: row0}}, {S2: {T: row1}}] and storeHashMap {T: row1}.
			for (int aRow = 0; aRow < rowArrayStatus.length; aRow++) {
				
				storeHashMap = new HashMap();
				storeActionHashMap = new HashMap();
				hputData = new HashMap();
				
					for (int i = 0; i < vResult.size(); i++) {	
						dataList = null;
						dataInList = "";
						ModuleFieldM moduleM = (ModuleFieldM) vResult.get(i);
						dataList = request.getParameterValues(moduleM
								.getFieldID());
						// A field with no parameter at all stores "" (or null for dates) for every
						// row. Values are trimmed but, unlike in setProperties, not passed through
						// cleanDataFormat, and lookup fields get no __DESC.
						if(null != dataList){
							dataInList = dataList[aRow].trim();
						}
						
						logger.debug("MasterConstant.PROCESS_MODE_INSERT data loop >>"+aRow+"==>"+moduleM
								.getFieldID()+"<<<<<< Value >>>>>"+dataInList);
						
						if ("DB".equalsIgnoreCase(moduleM
								.getObjType())) {
							// set data to hashmap
							if (!("").equalsIgnoreCase(dataInList) && dataInList!=null) {
								// change Buddhist year
								dataInList = checkBCDate(moduleM, dataInList);
								SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);		
								java.sql.Date dateData = new java.sql.Date(dateFormat.parse(dataInList).getTime());		
								logger.debug("dateData==>"+dateData);							
								hputData.put(moduleM.getFieldID(), dateData);
							} else {
								hputData.put(moduleM.getFieldID(), null);
							}
						} else {
						// set data to hashmap
							hputData.put(moduleM.getFieldID(), dataInList);
						}
					}
					// Each row map is stored under the module's table name, not under the table
					// names of its fields.
					tableName = this.moduleM.getTableName();
					storeHashMap.put(tableName, hputData);					
					logger.debug("MasterConstant Loop >>"+aRow+"==>"+tableName+"<<<<<< Value >>>>>"
					+hputData);
					storeActionHashMap.put(rowArrayStatus[aRow], storeHashMap);
					logger.debug("MasterConstant Loop >>"+aRow+"==>"+rowArrayStatus[aRow]+"<<<<<< Value >>>>>"
							+storeActionHashMap);
					storeActionList.add(storeActionHashMap);
			} 
		}catch (Exception e) {
			logger.error("ERROR", e);
			throw new RuntimeException(e);
		}
	} 

	@Override
	public void clearForm() {
	}

	public HashMap getHAllobjects() {
		return hAllobjects;
	}

	public void setHAllobjects(HashMap allobjects) {
		hAllobjects = allobjects;
	}

	public Vector getVShowColumnsSearch() {
		return vShowColumnsSearch;
	}

	public void setVShowColumnsSearch(Vector showColumnsSearch) {
		vShowColumnsSearch = showColumnsSearch;
	}

	public String getProcessMode() {
		return processMode;
	}

	public void setProcessMode(String processMode) {
		this.processMode = processMode;
	}

	/**
	 * Returns the same instance that SEARCH mode clears, refills and places in the session.
	 */
	public HashMap getHSearchCriteriaData() {
		return hSearchCriteriaData;
	}

	public void setHSearchCriteriaData(HashMap searchCriteriaData) {
		hSearchCriteriaData = searchCriteriaData;
	}

	/**
	 * Returns the live map. setPropertiesList replaces it on every row, so a reference taken
	 * earlier no longer matches the handler afterwards.
	 */
	public HashMap getStoreHashMap() {
		return storeHashMap;
	}

	public void setStoreHashMap(HashMap storeHashMap) {
		this.storeHashMap = storeHashMap;
	}

	public Vector getStoreActionList() {
		return storeActionList;
	}

	public void setStoreActionList(Vector storeActionList) {
		this.storeActionList = storeActionList;
	}

	public String getSearchOrderBy() {
		return searchOrderBy;
	}

	public void setSearchOrderBy(String searchOrderBy) {
		this.searchOrderBy = searchOrderBy;
	}

	public String getSearchOrderByType() {
		return searchOrderByType;
	}

	public void setSearchOrderByType(String searchOrderByType) {
		this.searchOrderByType = searchOrderByType;
	}

	public int getRowID() {
		return rowID;
	}

	public void setRowID(int rowID) {
		this.rowID = rowID;
	}

	public boolean isCheckInsertProcess() {
		return checkInsertProcess;
	}

	public void setCheckInsertProcess(boolean checkInsertProcess) {
		this.checkInsertProcess = checkInsertProcess;
	}

	public ArrayList getModuleLists() {
		return moduleLists;
	}

	public void setModuleLists(ArrayList moduleLists) {
		this.moduleLists = moduleLists;
	}

	/**
	 * Holds the list from the last setProperties call that processed a checkbox field; calls
	 * without checkbox fields leave it unchanged.
	 */
	public ArrayList getCheckBoxValues() {
		return checkBoxValues;
	}

	public void setCheckBoxValues(ArrayList checkBoxValues) {
		this.checkBoxValues = checkBoxValues;
	}

	public ArrayList getIndexCBOfmayRows() {
		return indexCBOfmayRows;
	}

	public void setIndexCBOfmayRows(ArrayList indexCBOfmayRows) {
		this.indexCBOfmayRows = indexCBOfmayRows;
	}
	
	/**
	 * Converts dd/MM/yyyy text from a Buddhist-era year to a Gregorian year when the field's
	 * DatePropM (hAllobjects "DB", looked up by mfID) has the Buddhist flag; otherwise the text is
	 * returned unchanged. Example: 15/03/2566 becomes 15/03/2023, since 2566 - 543 = 2023. Day and
	 * month are kept as typed. Text with fewer than three "/" parts throws NoSuchElementException,
	 * and a non-numeric year throws NumberFormatException.
	 */
	public  String checkBCDate(ModuleFieldM moduleFieldM,String data){
		HashMap hAllObj = this.getHAllobjects();
		HashMap hDateProp = (HashMap) hAllObj.get("DB");
		DatePropM datePropM = (DatePropM) hDateProp.get(moduleFieldM
				.getMfID());
		if(datePropM.isBuddhistFlag()){
			StringTokenizer strBuffer = new StringTokenizer(data ,"/");
			String day = (String)strBuffer.nextElement();
			String month = (String)strBuffer.nextElement();
			String year = (String)strBuffer.nextElement();
			data = day +"/"+month +"/"+ (Integer.parseInt(year) - 543);
			logger.debug("Date data===>"+data);
		}
		return data;
	}

	public boolean isUnEditManyFlag() {
		return unEditManyFlag;
	}

	public void setUnEditManyFlag(boolean unEditManyFlag) {
		this.unEditManyFlag = unEditManyFlag;
	}

	public HashMap getParentKeyValue() {
		return parentKeyValue;
	}

	public void setParentKeyValue(HashMap parentKeyValue) {
		this.parentKeyValue = parentKeyValue;
	}

	public String getAdditionalWhere() {
		return additionalWhere;
	}

	public void setAdditionalWhere(String additionalWhere) {
		this.additionalWhere = additionalWhere;
	}

	public Vector getFilterFields() {
		return filterFields;
	}

	public void setFilterFields(Vector filterFields) {
		this.filterFields = filterFields;
	}

	public HashMap getFilterValue() {
		return filterValue;
	}

	public void setFilterValue(HashMap filterValue) {
		this.filterValue = filterValue;
	}

	public Vector getMultiTable() {
		return multiTables;
	}

	public void setMultiTable(Vector multiTables) {
		this.multiTables = multiTables;
	}

	/**
	 * The list is created on first use, so callers always get a list; setProperties appends to
	 * this same instance.
	 */
	public ArrayList getMultiSelectListBoxValues() {
		if (multiSelectListBoxValues == null) {
			multiSelectListBoxValues = new ArrayList();
		}
		return multiSelectListBoxValues;
	}

	public void setMultiSelectListBoxValues(ArrayList multiSelectListBoxValues) {
		this.multiSelectListBoxValues = multiSelectListBoxValues;
	}

	public String getAccessMode() {
		return accessMode;
	}

	public void setAccessMode(String accessMode) {
		this.accessMode = accessMode;
	}

}
