-- The check box rows of a customer (one row per checked tag), saved by the control DAO's
-- INSERT_CHECKBOX / UPDATE_CHECKBOX commands on every database.
CREATE TABLE CUSTOMER_TAG (
    CUSTOMER_ID VARCHAR(20) NOT NULL,
    TAG_ID INTEGER NOT NULL,
    CREATE_BY VARCHAR(100),
    CREATE_DATE TIMESTAMP,
    PRIMARY KEY (CUSTOMER_ID, TAG_ID)
);
