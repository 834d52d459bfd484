/*
 * Post-processes the result vector for the module-field screen. When the update to M_MODULE_FIELD
 * carries an object type other than "POP", the pending insert of SQL_COMMAND into M_POPUP_PROP is
 * removed from the result. validateResult accepts every result.
 */
package com.belrano.manual;

import com.master.util.EAFManualUtil;
import com.master.util.ProcessAction;
import com.master.util.ProcessHelper;

import java.util.HashMap;
import java.util.Vector;

public class ModuleFieldManual extends ProcessHelper implements ProcessAction{
	public ModuleFieldManual(){		
	}
	
	public boolean validateResult() {
		return true;
	}
	
	/**
	 * getResultForProcess comes from the ProcessHelper parent, and the same vector object is
	 * returned after the removal call.
	 */
	public Vector modifyResult() {
		Vector result = getResultForProcess();
		HashMap resultTableHm;
		
		String objType = "";
		resultTableHm = EAFManualUtil.getInstance().getTableHashMap(
				"UPDATE", "M_MODULE_FIELD", "OBJ_TYPE", result);
		// If the table map or its OBJ_TYPE is null, the result comes back untouched and the popup
		// SQL stays. For example, "TXT" drops it and "POP" keeps it.
		if(null != resultTableHm) {
			objType = (String)resultTableHm.get("OBJ_TYPE");
			// The popup SQL is only kept for popup fields
			if(null != objType && !"POP".equals(objType)) {
				EAFManualUtil.removeInResultForProcess(result,
						"INSERT", "M_POPUP_PROP", "SQL_COMMAND", false);
			}
		}

		return result;
	}
			
}
