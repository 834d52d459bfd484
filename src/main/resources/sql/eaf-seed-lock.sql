-- Entity lock (feature LOCK_ENTITY): a record opened for update is locked in M_LOCK_ENTITY for
-- its user until saved or cancelled; another user opening it is refused.
INSERT INTO M_METAB_CONSTANT (CONSTANT_NAME, CONSTANT_VALUE, CONSTANT_SYSTEM) VALUES ('LOCK_ENTITY', 'Y', 'EAF');
