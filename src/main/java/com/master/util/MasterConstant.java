/*
 * Central table of string constants that other code compares against or uses as keys: short
 * field-type codes, generic and per-database SQL type names, process-mode and transaction-step
 * names, entity relation and tab names, session keys, error texts, URL query fragments and chart
 * setting keys. Values are matched as plain strings, so two constants with the same text are
 * interchangeable; for example PROCESS_MODE_INSERT and EJB_INSERT_PROCESS are both INSERT. Nested
 * interfaces group related keys, and their fields are implicitly public, static and final.
 */
package com.master.util;

public class MasterConstant {
	// Field Type
	public static final String TEXTBOX = "TB";
	public static final String RADIOBOX = "RD";
	public static final String CHECKBOX = "CH";
	public static final String LISTBOX = "LB";
	public static final String DYNAMICLISTBOX = "DLB";
	public static final String ATTACHMENTLISTBOX = "ALB";
	public static final String TEXTAREA = "TA";
	public static final String POPUP = "POP";
	public static final String DATEBOX = "DB";
	public static final String HIDDEN = "HD";
	public static final String NOT_OBJECT = "NO";
	public static final String MULTISELLIST = "MSL";
	public static final String SUGGESTBOX = "SB";
	public static final String UPLOAD = "UL";
	public static final String MAP = "MAP";
	public static final String PICTURE = "PIC";
	/**
	 * NUMBER_ONLY, MONEY_FORMAT and INTEGER_ONLY share a J prefix that none of the other
	 * field-type codes uses, and every code in this group is a distinct string.
	 */
	public static final String NUMBER_ONLY = "JNUM";
	public static final String MONEY_FORMAT = "JMON";
	public static final String INTEGER_ONLY = "JINT";

	// Data Type
	public static final String DATA_TYPE_VARCHAR = "VARCHAR";
	public static final String DATA_TYPE_DATE = "DATE";
	public static final String DATA_TYPE_INTEGER = "INTEGER";
	public static final String DATA_TYPE_CHARACTER = "CHARACTER";
	public static final String DATA_TYPE_DECIMAL = "DECIMAL";
	public static final String DATA_TYPE_BIGINT = "BIGINT";
	public static final String DATA_TYPE_DOUBLE = "DOUBLE";
	public static final String DATA_TYPE_SMALLINT = "SMALLINT";
	/**
	 * Contains a space, so a type name written as LONGVARCHAR without the space does not match it.
	 */
	public static final String DATA_TYPE_LONGVARCHAR = "LONG VARCHAR";
	public static final String DATA_TYPE_REAL = "REAL";
	public static final String DATA_TYPE_TIME = "TIME";
	public static final String DATA_TYPE_TIMESTAMP = "TIMESTAMP";

    /**
     * DATETIME, NUMERIC and INT4 repeat the text of MySQL, SQL Server and PostgreSQL names below,
     * so a check against these generic constants also matches those vendor strings.
     */
    public static final String DATA_TYPE_DATETIME = "DATETIME";
    public static final String DATA_TYPE_NUMERIC = "NUMERIC";
    public static final String DATA_TYPE_INT4 = "INT4";

	// search result(result from select)
	public static final String HASHMAP_KEY_FOR_SEARCH = "KEY";

	// Process Mode
	public static final String PROCESS_MODE_INSERT = "INSERT";
	public static final String PROCESS_MODE_UPDATE = "UPDATE";
	public static final String PROCESS_MODE_DELETE = "DELETE";
	public static final String PROCESS_MODE_SEARCH = "SEARCH";

	// Database type
	public static final String DATABASE_TYPE_SQL2000 = "SQL2000";
	public static final String DATABASE_TYPE_DB2 = "DB2";
	public static final String DATABASE_TYPE_ORACLE = "ORACLE";
    public static final String DATABASE_TYPE_MYSQL = "MYSQL";
    public static final String DATABASE_TYPE_POSTGRESQL = "POSTGRESQL";
	
	//Lookup
	public static final String LOOKUP_EJB_Y_FLAG = "Y";
	public static final String LOOKUP_EJB_N_FLAG = "N";
	
	//EJB Insert process type of each Field
	public static final String EJB_INSERT_PROCESS = "INSERT";
	/**
	 * STATEMENT_INSERT and PROCEDURE do not reuse any process-mode text, while the INSERT, UPDATE
	 * and DELETE entries here equal PROCESS_MODE_INSERT, PROCESS_MODE_UPDATE and
	 * PROCESS_MODE_DELETE exactly.
	 */
	public static final String EJB_STATEMENT_PROCESS = "STATEMENT_INSERT";
	public static final String EJB_UPDATE_PROCESS = "UPDATE";
	public static final String EJB_DELETE_PROCESS = "DELETE";
	public static final String EJB_STORE_PROCEDURE_PROCESS = "PROCEDURE";
	/**
	 * The checkbox and multi-select variants carry their own names, so they never compare equal to
	 * the plain INSERT and UPDATE values.
	 */
	public static final String EJB_INSERT_CHECKBOX_PROCESS = "INSERT_CHECKBOX";
	public static final String EJB_UPDATE_CHECKBOX_PROCESS = "UPDATE_CHECKBOX";
	public static final String EJB_INSERT_MULTISELLIST_PROCESS = "INSERT_MULTISELLIST";
	public static final String EJB_UPDATE_MULTISELLIST_PROCESS = "UPDATE_MULTISELLIST";
	
	//Oracle Data Type
	public static final String ORACLE_DATA_TYPE_VARCHAR = "VARCHAR2";
	/**
	 * The vendor groups spell the same logical types differently; for example, a character-string
	 * type is VARCHAR2 for Oracle, NVARCHAR for SQL Server and VARCHAR for MySQL and PostgreSQL.
	 */
	public static final String ORACLE_DATA_TYPE_DATE = "DATE";
	public static final String ORACLE_DATA_TYPE_INTEGER = "INTEGER";
	public static final String ORACLE_DATA_TYPE_CHARACTER = "CHAR";
	public static final String ORACLE_DATA_TYPE_DECIMAL = "DECIMAL";
	public static final String ORACLE_DATA_TYPE_FLOAT = "FLOAT";
	public static final String ORACLE_DATA_TYPE_LONG = "LONG";
	public static final String ORACLE_DATA_TYPE_NUMBER = "NUMBER";
	public static final String ORACLE_DATA_TYPE_TIMESTAMP = "TIMESTAMP";
	
	//Mysql Data Type
	public static final String MYSQL_DATA_TYPE_VARCHAR = "VARCHAR";
	public static final String MYSQL_DATA_TYPE_DATETIMME = "DATETIME";
	public static final String MYSQL_DATA_TYPE_DATE = "DATE";
	public static final String MYSQL_DATA_TYPE_INTEGER = "INT";
	public static final String MYSQL_DATA_TYPE_CHARACTER = "CHAR";
	public static final String MYSQL_DATA_TYPE_DECIMAL = "DECIMAL";
	public static final String MYSQL_DATA_TYPE_FLOAT = "FLOAT";
	public static final String MYSQL_DATA_TYPE_LONG = "LONG";
	public static final String MYSQL_DATA_TYPE_NUMBER = "NUMERIC";
	public static final String MYSQL_DATA_TYPE_TIMESTAMP = "TIMESTAMP";
	
	//SQL Server Data Type
	public static final String SQLSERVER_DATA_TYPE_VARCHAR = "NVARCHAR";
	public static final String SQLSERVER_DATA_TYPE_DATETIMME = "DATETIME";
	public static final String SQLSERVER_DATA_TYPE_DATE = "DATE";
	public static final String SQLSERVER_DATA_TYPE_INTEGER = "INT";
	public static final String SQLSERVER_DATA_TYPE_CHARACTER = "CHAR";
	public static final String SQLSERVER_DATA_TYPE_DECIMAL = "DECIMAL";
	public static final String SQLSERVER_DATA_TYPE_FLOAT = "FLOAT";
	public static final String SQLSERVER_DATA_TYPE_LONG = "LONG";
	public static final String SQLSERVER_DATA_TYPE_NUMBER = "NUMERIC";
	public static final String SQLSERVER_DATA_TYPE_TIMESTAMP = "TIMESTAMP";
	
	//PostgreSQL Data Type
	public static final String POSTGRESQL_DATA_TYPE_VARCHAR = "VARCHAR";
	public static final String POSTGRESQL_DATA_TYPE_DATE = "DATE";
	public static final String POSTGRESQL_DATA_TYPE_INTEGER = "INT4";
	public static final String POSTGRESQL_DATA_TYPE_CHARACTER = "BPCHAR"; //CHAR
	public static final String POSTGRESQL_DATA_TYPE_DECIMAL = "NUMERIC"; //DECIMAL
	public static final String POSTGRESQL_DATA_TYPE_FLOAT = "FLOAT8"; //FLOAT
	public static final String POSTGRESQL_DATA_TYPE_LONG = "LONG";
	public static final String POSTGRESQL_DATA_TYPE_NUMBER = "NUMERIC";
	public static final String POSTGRESQL_DATA_TYPE_TIMESTAMP = "TIMESTAMP";
	
	// EntityRelation
    public static final String ENTITY_RELATION_TYPE_MAIN = "MAIN";
    public static final String ENTITY_RELATION_TYPE_ONE = "ONE";
    public static final String ENTITY_RELATION_TYPE_MANY = "MANY";
    public static final String ENTITY_RELATION_TYPE_ATTACHED = "ATTACHED";
    public static final String ENTITY_RELATION_TYPE_LIST = "LIST";
	
	//Entity Tab
	public static final String ENTITY_TAB_GENERAL = "General";
    public static final String ENTITY_TAB_MAIN = "Main";
    public static final String ENTITY_TAB_CHILD = "Child";
	
	/**
	 * A corbaloc string with the iiop protocol, the CORBA object-URL form that names a host and
	 * port to reach over IIOP.
	 */
	public static final String PROVIDER_URL = "corbaloc:iiop:ejbhost.example:2809";
	
	/**
	 * Relative path with a trailing slash, so a file name can be appended directly: UPLOAD_PATH
	 * plus report.pdf gives attachedFiles/report.pdf.
	 */
	public static final String UPLOAD_PATH = "attachedFiles/";
	
	public static final String OneWebExternal = "OneWebExternal";
	public static final String AutoFillData = "AutoFillData"; 
	public static final String MODULE_FIELD_KEY = "MODULE_FIELD_KEY";
	public static final String MULTI_SELECTION = "MULTI_SELECTION";
	/**
	 * DIRTY_FLAG and SAVE_DRAFT are not final, so they are not compile-time constants, and any
	 * assignment elsewhere changes them for all readers.
	 */
	public static String DIRTY_FLAG = "DIRTY_FLAG";
	public static String SAVE_DRAFT = "SAVEDRAFT";
	public static final String EAF_MASTER_NAME = "EAFCoreMaster";

	/**
	 * Read once when the class initializes: carriage return plus line feed on Windows and a line
	 * feed on Unix-like systems. It falls back to a line feed if the property is absent.
	 */
	public final static String FILE_NEW_LINE = System.getProperty("line.separator", "\n");
	
	/**
	 * Each key in this group has its own field name as its value, so JNDI_NAME holds the text
	 * JNDI_NAME.
	 */
	public interface EAF_SESSION {
		String JNDI_NAME = "JNDI_NAME";
		String DYNAMIC_SCHEMA = "DYNAMIC_SCHEMA";
		String LIST_MANY_TAB = "LIST_MANY_TAB";
		
		//import excel
		String EXCEL_KEY = "EXCEL_KEY" ;
		String EXCEL_VECTOR = "EXCEL_VECTOR" ;
		String EXCEL_ERROR = "EXCEL_ERROR" ;
		String EXCEL_REDFIELD = "EXCEL_REDFIELD" ;
		String EXCEL_HEADCOLUMN = "EXCEL_HEADCOLUMN" ;
	}
	public interface EAF_ERROR_MESSAGE {
		String E_0001 = "Entity or entity tab not found.";
		String E_0002 = "Tab not found.";
		/**
		 * Built by concatenating a compile-time constant, so it is still a constant, and it reads
		 * Entity relation type 'MAIN' not found.
		 */
		String E_0003 = "Entity relation type '"+ MasterConstant.ENTITY_RELATION_TYPE_MAIN +"' not found.";
		String E_0004 = "No column to show as search result.";
		String E_0005 = "Module id not found.";
		String E_0006 = "Column name not found.";
		String E_0007 = "Module key not found.";
		String E_0008 = "Field property not found.";
		String E_0009 = "Child field not found.";
	}
	
	public static interface SECURITY_LEVEL {
		public static String MENU = "MENU";
		public static String FIELD = "FIELD";
	}
	
	/**
	 * Each value begins with an ampersand, so it fits after an existing query string:
	 * page.jsp?id=1 plus NEW_REQUEST gives page.jsp?id=1&newRequestFlag=Y.
	 */
	public static interface REQUEST_FLAG {
		public static String NEW_REQUEST ="&newRequestFlag=Y";
		public static String FORWARD_PAGE ="&forwardFlag=Y";
	}
	
	public static interface NAMING {
	    public static final String LABEL_FIELD = "LabelField";
	    public static final String INPUT_FIELD = "InputField";
	    public static final String DISPLAY_FIELD = "DisplayField";
	    public static final String EDITABLE_FIELD = "EditableField";
	    public static final String POP_UP_MF_ID = "popUp_mfID";
	    public static final String MODULE_SECTION = "ModuleSection";
	}

	/**
	 * Chart type names. The nested interfaces prefix their keys with AREA_ and PIE_, so the two
	 * DATA_FIELD keys never share a value, and neither do the two DESC_FIELD keys.
	 */
	public static interface CHART {
	    public static final String AREA = "AREA";
		public static final String AREA_BAR_LINE = "AREA_BAR_LINE";
		public static final String AREA_LINE = "AREA_LINE";
		public static final String BAR = "BAR";
		public static final String BAR_LINE = "BAR_LINE";
		public static final String LINE = "LINE";
		public static final String PIE = "PIE";
		public static final String STACKED = "STACKED";
		
		public static interface AREA_DATA {
			public static final String TABLE = "AREA_TABLE";
			public static final String DATA_FIELD = "AREA_DATA_FIELD";
			public static final String DESC_FIELD = "AREA_DESC_FIELD";
			public static final String AXIS = "AREA_AXIS";
			public static final String COND_FIELD = "AREA_COND_FIELD";
			public static final String COND_VALUE = "AREA_COND_VALUE";
		}
		
		public static interface PIE_DATA {
			public static final String DATA_FIELD = "PIE_DATA_FIELD";
			public static final String DESC_FIELD = "PIE_DESC_FIELD";
		}

	}
	

}
