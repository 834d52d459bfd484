package com.syvaza.layoutTab.relationship;

import com.master.dao.MasterDAO;
import com.master.dao.MasterDAOFactory;
import com.master.model.EntityRelationM;
import com.master.model.ModuleM;
import com.syvaza.layoutTab.relationship.model.RelationEntityModelM;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Reads the relations of an entity (M_ENTITY_RELATION) from the side of a child module.
 */
public class RelationArchitectEntity {
	private static final transient Logger logger = Logger.getLogger(RelationArchitectEntity.class);

	public RelationArchitectEntity() {
	}

	/**
	 * The relations in which the module is the child, keyed "0", "1", ... in the order the entity's
	 * relations are read; each gives the parent module with its table and field and the child
	 * module with its table. Empty when the module is no child.
	 */
	public HashMap LoadMainRelationInChild(String entityID, String moduleChildID) throws Exception {
		HashMap result = new HashMap();
		MasterDAO dao = MasterDAOFactory.getMasterDAO();
		Vector vEntityRelation = dao.loadEntityRelation(entityID);
		if (vEntityRelation == null) {
			return result;
		}
		HashMap hModuleTable = new HashMap();
		for (int i = 0; i < vEntityRelation.size(); i++) {
			EntityRelationM entityRelationM = (EntityRelationM) vEntityRelation.get(i);
			if (moduleChildID == null || !moduleChildID.equals(entityRelationM.getModuleChild())) {
				continue;
			}
			RelationEntityModelM relationM = new RelationEntityModelM();
			relationM.setModuleMainId(entityRelationM.getModuleParent());
			relationM.setModuleTableMain(getTableName(dao, entityRelationM.getModuleParent(), hModuleTable));
			relationM.setModuleFieldMain(entityRelationM.getFieldParent());
			relationM.setModuleChildId(entityRelationM.getModuleChild());
			relationM.setModuleTableChild(getTableName(dao, entityRelationM.getModuleChild(), hModuleTable));
			result.put(String.valueOf(result.size()), relationM);
		}
		logger.debug("LoadMainRelationInChild " + entityID + ", " + moduleChildID + " -> " + result);
		return result;
	}

	/**
	 * The value of the field in a store map {table: {field: value}}; a map one level deeper,
	 * {process: {table: {field: value}}}, is searched as well. A value that is no String is given
	 * as its text. Null when the table or field is missing.
	 */
	public String getValueFieldInPatternHashMap(HashMap storeHashMap, String tableName, String fieldName) {
		if (storeHashMap == null) {
			return null;
		}
		Object hData = storeHashMap.get(tableName);
		if (!(hData instanceof HashMap)) {
			hData = null;
			for (Iterator it = storeHashMap.values().iterator(); it.hasNext() && hData == null;) {
				Object tables = it.next();
				if (tables instanceof HashMap && ((HashMap) tables).get(tableName) instanceof HashMap) {
					hData = ((HashMap) tables).get(tableName);
				}
			}
		}
		if (hData == null) {
			return null;
		}
		Object value = ((HashMap) hData).get(fieldName);
		return (value == null) ? null : String.valueOf(value);
	}

	private String getTableName(MasterDAO dao, String moduleID, HashMap hModuleTable) throws Exception {
		if (!hModuleTable.containsKey(moduleID)) {
			ModuleM moduleM = dao.loadDatafromModule(moduleID);
			hModuleTable.put(moduleID, (moduleM == null) ? null : moduleM.getTableName());
		}
		return (String) hModuleTable.get(moduleID);
	}
}
