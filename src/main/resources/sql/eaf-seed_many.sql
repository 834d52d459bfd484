-- Child rows of the MANY module MD_PROJECT_COND (entity PROJECT of eaf-seed-project.sql, so this
-- file loads after it): the buttons of its rows (add, pick from list, refresh, filter) and of its
-- add/edit dialog, paging of its rows, DESCRIPTION as its filter field; the list entity
-- COND_CATALOG (table CONDITION_CATALOG) whose records the pick-from-list dialog offers; and the
-- duplicate check of PROJECT (existing projects of the same name, shown by id, name and date).
CREATE TABLE CONDITION_CATALOG (
    CONDITION_ID VARCHAR(20) NOT NULL,
    DESCRIPTION VARCHAR(100),
    PRIMARY KEY (CONDITION_ID)
);
INSERT INTO CONDITION_CATALOG (CONDITION_ID, DESCRIPTION) VALUES ('K01', 'Budget approved'), ('K02', 'Site survey'),
    ('K03', 'Permit granted'), ('K04', 'Design signed'), ('K05', 'Contract signed'), ('K06', 'Insurance'),
    ('K07', 'Safety plan'), ('K08', 'Staff assigned'), ('K09', 'Materials ordered'), ('K10', 'Kick-off held'),
    ('K11', 'Risk review'), ('K12', 'Handover plan');
UPDATE M_MODULE SET PAGING_FLAG = 'Y' WHERE MODULE_ID = 'MD_PROJECT_COND';
UPDATE M_MODULE_FIELD SET FILTER_FLAG = 'Y', SEARCH_LIKE = 'Y', SEARCH_IGNORE_CASE = 'Y' WHERE MF_ID = 'MF_PCOND_DESC';
UPDATE M_MODULE_FIELD SET USE_DUPLICATION_FUNC = 'Y' WHERE MF_ID = 'MF_PRJ_NAME';
UPDATE M_MODULE_FIELD SET SHOW_DUPLICATION_LIST = 'Y' WHERE MF_ID IN ('MF_PRJ_ID', 'MF_PRJ_NAME', 'MF_PRJ_EFF');
INSERT INTO M_METAB_BUTTON (BUTTON_ID, MODULE_ID, STYLE_CLASS, IMG_FLAG, SOURCE_TAG, BUTTON_NAME, BUTTON_TYPE, BUTTON_VALUE, BUTTON_ACTION, AUTHEN, ACTION, PAGE_ACTION, SEQ) VALUES
    ('B_PRJ_INS_EXIST', 'PROJECT', 'button', 'N', '', 'existing', 'button', 'Existing projects', '"listExistData(1,''Y'')"', 'N', 'loadListExistData', 'INSERT', 3),
    ('B_PCOND_ADD', 'MD_PROJECT_COND', 'button', 'N', '', 'addRow', 'button', 'Add', '"addManyRow(''MD_PROJECT_COND'')"', 'N', 'loadInsertMany', 'MANY', 1),
    ('B_PCOND_LIST', 'MD_PROJECT_COND', 'button', 'N', '', 'pickRows', 'button', 'From list', '"popupList(''COND_CATALOG'',''MD_PROJECT_COND'')"', 'N', 'loadListMany', 'MANY', 2),
    ('B_PCOND_REFRESH', 'MD_PROJECT_COND', 'button', 'N', '', 'refreshRows', 'button', 'Refresh', '"refreshManyRows(''MD_PROJECT_COND'')"', 'N', 'refreshMany', 'MANY', 3),
    ('B_PCOND_FILTER', 'MD_PROJECT_COND', 'button', 'N', '', 'filterRows', 'button', 'Filter', '"filterManyRows(''MD_PROJECT_COND'')"', 'N', 'filterMany', 'MANY', 4),
    ('B_PCOND_INS_SAVE', 'MD_PROJECT_COND', 'button', 'N', '', 'saveRow', 'button', 'Save', '"actionFormSubmit(''insertMany'',''Y'')"', 'N', 'insertMany', 'INSERT', 1),
    ('B_PCOND_UPD_SAVE', 'MD_PROJECT_COND', 'button', 'N', '', 'saveRow', 'button', 'Save', '"actionFormSubmit(''insertMany'',''Y'')"', 'N', 'insertMany', 'UPDATE', 1),
    ('B_CCAT_SEARCH', 'COND_CATALOG', 'button', 'N', '', 'search', 'button', 'Search', '"searchResult()"', 'N', 'searchEntity', 'ENTITY_SEARCH', 1);
INSERT INTO M_TABLE (TABLE_ID, TABLE_NAME) VALUES ('T_COND_CATALOG', 'CONDITION_CATALOG');
INSERT INTO M_ENTITY (ENTITY_ID, ENTITY_NAME, SYSTEM_CODE, TEMPLATE_CODE, THEME_CODE, DEFAULT_SEARCH, DEFAULT_INSERT, LOAD_TAB, CREATE_BY, CREATE_DATE, UPDATE_BY, UPDATE_DATE) VALUES ('COND_CATALOG', 'Condition catalog', 'EAF_MASTER', 'PS1', 'PS1', 'N', 'N', 'N', 'seed', CURRENT_TIMESTAMP, 'seed', CURRENT_TIMESTAMP);
INSERT INTO M_TAB (TAB_ID, TAB_DESC, GENERAL_TAB, CREATE_BY, CREATE_DATE, UPDATE_BY, UPDATE_DATE) VALUES ('TAB_COND_CATALOG', 'Conditions', 'N', 'seed', CURRENT_TIMESTAMP, 'seed', CURRENT_TIMESTAMP);
INSERT INTO M_ENTITY_TAB (ENTITY_ID, TAB_ID, TAB_CODE, SEQ) VALUES ('COND_CATALOG', 'TAB_COND_CATALOG', 'Main', 1);
INSERT INTO M_MODULE (MODULE_ID, MODULE_NAME, TABLE_ID, CREATE_BY, CREATE_DATE, UPDATE_BY, UPDATE_DATE) VALUES ('MD_COND_CATALOG', 'Condition catalog', 'T_COND_CATALOG', 'seed', CURRENT_TIMESTAMP, 'seed', CURRENT_TIMESTAMP);
INSERT INTO M_TAB_MODULE (TAB_MODULE_ID, TAB_ID, ENTITY_ID, MODULE_ID, RELATION_TYPE, SEQ) VALUES ('TM_COND_CATALOG', 'TAB_COND_CATALOG', 'COND_CATALOG', 'MD_COND_CATALOG', 'MAIN', 1);
INSERT INTO M_MODULE_KEY (MODULE_KEY_ID, MODULE_ID, COLUMN_NAME, TYPE, KEY_SEQ, LENGTH, CREATE_BY, CREATE_DATE) VALUES ('MK_CCAT_ID', 'MD_COND_CATALOG', 'CONDITION_ID', 'VARCHAR', 1, 20, 'seed', CURRENT_TIMESTAMP);
INSERT INTO M_MODULE_FIELD (MF_ID, MODULE_ID, FIELD_ID, SHOW_FIELD_NAME, OBJ_TYPE, SEQ, FIELD_GROUP, SHOW_SEARCH_SEQ, SEARCH_CRITERIA, SHOW_SEARCH, SEARCH_LIKE, SEARCH_IGNORE_CASE, CREATE_BY, CREATE_DATE, UPDATE_BY, UPDATE_DATE) VALUES
    ('MF_CCAT_ID', 'MD_COND_CATALOG', 'CONDITION_ID', 'Condition', 'TB', 1, 1, 1, 'Y', 'Y', 'N', 'N', 'seed', CURRENT_TIMESTAMP, 'seed', CURRENT_TIMESTAMP),
    ('MF_CCAT_DESC', 'MD_COND_CATALOG', 'DESCRIPTION', 'Description', 'TB', 2, 2, 2, 'Y', 'Y', 'Y', 'Y', 'seed', CURRENT_TIMESTAMP, 'seed', CURRENT_TIMESTAMP);
INSERT INTO M_TEXTBOX_PROP (MF_ID, SOURCE_TAG, MAX_LENGTH, SIZES, PASSWORD_FLAG, DEFAULT_VALUE, CREATE_BY, CREATE_DATE, UPDATE_BY, UPDATE_DATE) VALUES
    ('MF_CCAT_ID', '', 20, 20, 'N', '', 'seed', CURRENT_TIMESTAMP, 'seed', CURRENT_TIMESTAMP),
    ('MF_CCAT_DESC', '', 100, 40, 'N', '', 'seed', CURRENT_TIMESTAMP, 'seed', CURRENT_TIMESTAMP);
