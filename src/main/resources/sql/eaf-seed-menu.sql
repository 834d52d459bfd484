-- The process menu (action loadProcessMenu): its entries in SEQ order, ACTION_MAPPING being the
-- link relative to the application.
INSERT INTO M_PROCESS_MENU (MENU_ID, DESCRIPTION, SEQ, ACTION_MAPPING, CREATE_BY, CREATE_DATE) VALUES
	('MENU_CUSTOMER', 'Customers', 1, 'FrontController?action=loadSearchMaster&entityID=ENT_CUSTOMER&moduleName=CUSTOMER', 'seed', CURRENT_TIMESTAMP),
	('MENU_SCHEDULER', 'Scheduler tasks', 2, 'FrontController?action=loadSearchMaster&entityID=ENT_SCHEDULER&moduleName=SB_SCHEDULER_MD003', 'seed', CURRENT_TIMESTAMP),
	('MENU_OPPORTUNITY', 'Opportunities', 3, 'FrontController?action=loadSearchMaster&entityID=ENT0004&moduleName=opportunities', 'seed', CURRENT_TIMESTAMP);
