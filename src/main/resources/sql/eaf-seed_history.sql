-- History (loaded after eaf-seed-project.sql): the entity PROJECT keeps the history of the name,
-- type and effective date of its MAIN module; an update or a delete writes their M_HISTORY_DATA
-- rows (HIS_SEQ per row, HIS_GROUP_ID per save), and its History button lists them.
UPDATE M_ENTITY SET HISTORY_FLAG = 'Y' WHERE ENTITY_ID = 'PROJECT';
UPDATE M_MODULE_FIELD SET KEEP_HISTORY = 'Y' WHERE MF_ID IN ('MF_PRJ_NAME', 'MF_PRJ_TYPE', 'MF_PRJ_EFF');
INSERT INTO M_SEQUENCE (SEQ_NAME, SEQ_VALUE) VALUES ('HIS_SEQ', 0);
INSERT INTO M_SEQUENCE (SEQ_NAME, SEQ_VALUE) VALUES ('HIS_GROUP_ID', 0);
INSERT INTO M_METAB_BUTTON (BUTTON_ID, MODULE_ID, STYLE_CLASS, IMG_FLAG, SOURCE_TAG, BUTTON_NAME, BUTTON_TYPE, BUTTON_VALUE, BUTTON_ACTION, AUTHEN, ACTION, PAGE_ACTION, SEQ) VALUES ('B_PRJ_UPD_HISTORY', 'PROJECT', 'button', 'N', '', 'history', 'button', 'History', '"submitAction(''viewHistoryData'',''N'')"', 'N', 'viewHistoryData', 'UPDATE', 4);
