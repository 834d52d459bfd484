package com.master.util;

import com.master.dao.MasterDAO;
import com.master.dao.MasterDAOFactory;
import com.master.model.GenerateKeyM;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

/**
 * Makes new key values as M_GENERATE_KEY defines them for a module's field: PREFIX, then the next
 * value of the database sequence SEQ_NAME left-padded with zeros to LENGTH digits, then POSTFIX.
 */
public class UniqueKeyGenerator {
	private static final transient Logger logger = Logger.getLogger(UniqueKeyGenerator.class);
	private static UniqueKeyGenerator me;

	public static UniqueKeyGenerator getInstance() {
		if (me == null) {
			me = new UniqueKeyGenerator();
		}
		return me;
	}

	/**
	 * A new key for the field of the module (M_GENERATE_KEY.MODULE_ID and FIELD_ID), read through
	 * the entity's DAO on the request's data source. Throws when no key is defined for them.
	 */
	public static String getKey(String entityID, String moduleID, String fieldID, HttpServletRequest request)
			throws Exception {
		String schemaName = MasterUtil.getDynamicSchema(request);
		MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID, schemaName);
		GenerateKeyM generateKeyM = dao.loadGenerateKey(moduleID, fieldID);
		if (generateKeyM == null || generateKeyM.getSeqName() == null || "".equals(generateKeyM.getSeqName())) {
			throw new Exception("No key generation defined for " + moduleID + "." + fieldID);
		}
		String jndiName = MasterUtil.getJndiName(request);
		int nextValue = dao.getnextValue(generateKeyM.getSeqName(), jndiName);

		StringBuffer number = new StringBuffer(Integer.toString(nextValue));
		while (number.length() < generateKeyM.getLength()) {
			number.insert(0, '0');
		}
		StringBuffer key = new StringBuffer();
		if (generateKeyM.getPrefix() != null) {
			key.append(generateKeyM.getPrefix());
		}
		key.append(number);
		if (generateKeyM.getPostfix() != null) {
			key.append(generateKeyM.getPostfix());
		}
		logger.debug("getKey " + moduleID + "." + fieldID + " -> " + key);
		return key.toString();
	}
}
