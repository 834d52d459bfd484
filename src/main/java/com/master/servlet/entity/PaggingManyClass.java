/*
 * Reloads one page of a module's many-list. processManual reads the page number, page size and
 * optional sort from the request and stores them on the module's form. It uses the filter saved by
 * FilterCriteriaServlet as criteria, or the parent key values when no filter is set. It then asks
 * the DAO for that page, through the module's own list SQL when one is set. Each returned row is
 * wrapped as an UPDATE action and checkbox state is mapped onto the list. The total count is
 * stored, and the list replaces both the form's action list and the entity form's entry for the
 * module.
 */
package com.master.servlet.entity;

import com.master.dao.MasterDAO;
import com.master.dao.MasterDAOFactory;
import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.util.EAFManualUtil;
import com.master.util.ManualHelper;
import com.master.util.ManualInterface;
import com.master.util.MasterUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

/*
 * Loads one page of a many-list module and stores it as the module's action list.
 */
public class PaggingManyClass extends ManualHelper implements ManualInterface{

    private static final transient Logger logger = Logger.getLogger(PaggingManyClass.class);
	
    public String processManual(){
    	try{
    		Vector result = new Vector();
        	
            logger.debug("page==>"+getRequest().getParameter("page"));
            logger.debug("volumePerPage==>"+getRequest().getParameter("volumePerPage"));
            
            String entityID = (String)getRequest().getSession().getAttribute("entityID");
            String schemaName = MasterUtil.getDynamicSchema(getRequest());
            // The DAO is chosen per entity and per dynamic schema resolved from the request.
            MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID, schemaName);
            String moduleName = getRequest().getParameter("moduleID");
            request.getSession().setAttribute("module", moduleName);
            String moduleSession = moduleName+"_session";
            
            EntityFormHandler form = EAFManualUtil.getEntityForm(request);
            MasterFormHandler masterForm = (MasterFormHandler)getRequest().getSession().getAttribute(moduleSession);
            // A missing or non-numeric page throws NumberFormatException; the catch logs it and
            // nothing on the form is updated past this point.
            int page = Integer.parseInt(getRequest().getParameter("page"));
            
            // The default of 10 is always overwritten below; "ALL" (in any case) is passed on as
            // -1, otherwise the parameter must be an integer.
            int volumePerPage = 10;
            if ("ALL".equalsIgnoreCase(getRequest().getParameter("volumePerPage"))){
            	volumePerPage = -1;
            }else{
            	volumePerPage = Integer.parseInt(getRequest().getParameter("volumePerPage"));
            }
            
            String orderBy = getRequest().getParameter("manyOrderBy");
            String orderByType = getRequest().getParameter("manyOrderByType");
            logger.debug("many - orderBy -> " + orderBy);
            logger.debug("many - orderByType -> " + orderByType);
            // Empty sort parameters keep the sort already on the form, so a chosen order carries
            // over from page to page.
            if(null != orderBy && !"".equalsIgnoreCase(orderBy)) masterForm.setSearchOrderBy(orderBy);
            if(null != orderByType && !"".equalsIgnoreCase(orderByType)) masterForm.setSearchOrderByType(orderByType);

            masterForm.setVolumePerPage(volumePerPage);
            masterForm.setPage(page);
            String strSql = masterForm.getModuleM().getSqlShowList();
            
            HashMap hResults = new HashMap();
            HashMap hCriteria = new HashMap();
            // A non-empty saved filter wins over the parent key values.
            if(masterForm.getFilterValue() != null && !masterForm.getFilterValue().isEmpty()){
            	hCriteria = masterForm.getFilterValue();
            }else{
            	hCriteria = masterForm.getParentKeyValue();
            }
            MasterUtil.getInstance();
            String jndiName = MasterUtil.getJndiName(request);
            // Modules with their own list SQL go through the manual paging query; the others use
            // the generic many-list paging query.
            if(strSql != null && !"".equalsIgnoreCase(strSql)){
            	hResults = dao.loadTableDataForManyManualPagging(hCriteria,masterForm.getVMasterModelMs(),masterForm.getVShowColumnsSearch(), strSql, masterForm.getModuleM().getModuleID(), masterForm.getPage(),masterForm.getVolumePerPage(),masterForm.getVMasterModelMs(),masterForm.getSearchOrderBy(),masterForm.getSearchOrderByType(),jndiName);
            }else{
            	hResults = dao.loadTableDataForManyPagging(hCriteria,masterForm.getVMasterModelMs(), masterForm.getModuleM().getModuleID(), masterForm.getPage(), masterForm.getVolumePerPage(),masterForm.getVMasterModelMs(),masterForm.getSearchOrderBy(),masterForm.getSearchOrderByType(),jndiName);
            }
            
            Vector vShowData = (Vector)hResults.get("DATA");
            // The table name is the first key of the parent key values; with more than one table,
            // which one comes first follows HashMap order.
            ArrayList aTableName = new ArrayList(masterForm.getParentKeyValue().keySet());
            for (int i=0;i< vShowData.size();i++) {
                 HashMap hProcessName = new HashMap();
                 HashMap hTableName = new HashMap();
                 HashMap hData = (HashMap)vShowData.get(i);
                 logger.debug("[ loadSearchManyResult ]--  : hData = "+ hData);
                 logger.debug("[ loadSearchManyResult ]--  : aTableName.get(0) = "+ aTableName.get(0));
                 hTableName.put(aTableName.get(0), hData);
                 // Each row is stored as {"UPDATE": {table: row}}, the same shape
                 // ProcessManyListServlet reads back under the table name.
                 hProcessName.put("UPDATE", hTableName);
                 result.addElement(hProcessName);
            }
            
            MasterUtil.getInstance();
            MasterUtil.mappingCheckBoxMany(masterForm,result,entityID,request);
            
            // "ALL_VOLUME" must be a numeric String, or the cast or parse throws.
            masterForm.setAllSearchResultData(Integer.parseInt((String) hResults.get("ALL_VOLUME")));
            
            masterForm.setStoreActionList(result);
            
            form.getResultToDBHashMap().put(masterForm.getModuleM().getModuleID(), result);
    	}catch(Exception e){
    		logger.error("ERROR", e);
    	}
        // An empty string is returned whether or not the load succeeded.
        return "";
    }
}
