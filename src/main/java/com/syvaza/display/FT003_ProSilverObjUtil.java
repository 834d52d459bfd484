/*
 * Turns configured form-field definitions into HTML inputs and inline jQuery or DOM script for a
 * server-rendered master form. displayTagDivTheme reads the field definition, its property object
 * and its current value from the module form in the session, and works out view-only mode from
 * entity, module and field flags and ACL modes. It then hands off to displayTag, which switches on
 * the field's type code and calls the builders below. ExtendFeature switches pick between markup
 * variants of the same control. generateJavaScript separately writes cascading-reload script for
 * dependent dynamic list boxes and caches it per module in a shared static map.
 */
package com.syvaza.display;

import com.syvaza.feature.ExtendFeature;
import com.syvaza.feature.FT022_UploadFile;
import com.syvaza.flashchart.model.AreaChartM;
import com.syvaza.flashchart.model.PieChartM;
import com.quanelia.j2ee.pattern.util.DisplayFormatUtil;
import com.quanelia.j2ee.pattern.util.MessageResourceUtil;
import com.master.dao.MasterDAO;
import com.master.dao.MasterDAOFactory;
import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.model.CheckBoxPropM;
import com.master.model.CheckBoxValueM;
import com.master.model.DatePropM;
import com.master.model.DependencyFieldM;
import com.master.model.DynaListPropM;
import com.master.model.DynaListValueM;
import com.master.model.HiddenPropM;
import com.master.model.ListPropM;
import com.master.model.ModuleFieldM;
import com.master.model.ModuleM;
import com.master.model.MultiSelListPropM;
import com.master.model.PicturePropM;
import com.master.model.PopupPropM;
import com.master.model.RadioPropM;
import com.master.model.SuggestBoxPropM;
import com.master.model.TextAreaM;
import com.master.model.TextBoxPropM;
import com.master.model.UploadPropM;
import com.master.util.MasterCacheUtil;
import com.master.util.MasterUtil;
import com.master.util.ObjectCloner;

import java.sql.Date;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

/**
 * Has no instance state and every member is static. The shared mutable things it touches are the
 * HTTP session, the request, and the script cache in MasterCacheUtil used by generateJavaScript.
 */
public class FT003_ProSilverObjUtil {
	
	private static final transient Logger logger = Logger
			.getLogger(FT003_ProSilverObjUtil.class);
	
	/**
	 * Renders one date text input, plus an optional calendar trigger, in one of three markup
	 * styles chosen by feature switches. value must be a java.sql.Date or null, because it is cast
	 * before formatting; any other type throws to the caller, and displayTag catches it.
	 * strDisable is appended after the configured source tag, so a key field comes out disabled.
	 */
	public static String normalDate(DatePropM prmDatePropM, ModuleFieldM prmModuleFieldM, Object value, String strDisable, String moduleType) throws Exception {
		StringBuffer strResult = new StringBuffer();
		// Both switches are read on every call. JQUERY_DATE is tested first, so when both are on,
		// the jQuery variant wins and OLD_DATE is ignored.
		boolean oldDate = ExtendFeature.getInstance().useFeature("OLD_DATE");
		boolean jQueryDate = ExtendFeature.getInstance().useFeature("JQUERY_DATE");
		logger.debug("jQueryDate normal:"+jQueryDate);
		logger.debug("OldDate normal:"+oldDate);
		// Only this variant writes an id, made as moduleID_mfID, because the datepicker script
		// below finds the input by that id rather than by name.
		if(jQueryDate){
		strResult.append(" <input type=\"text\" name =\""+prmModuleFieldM.getFieldID()+"\"");
		strResult.append(" id = \""+prmModuleFieldM.getModuleID()+"_"+prmModuleFieldM.getMfID()+"\"");
		strResult.append(" size = \""+prmDatePropM.getSize()+"\"");
		strResult.append(" maxlength = \""+prmDatePropM.getMaxLength()+"\"");
		if(prmDatePropM.isBuddhistFlag()){
			strResult.append(" class = \"calendarOldTH\"");
		} else {
			strResult.append(" class = \"calendarOld\"");
		}
		// The date is formatted as dd/MM/yyyy and then passed through checkConvertBCDate with the
		// date properties, so the Buddhist setting can affect the shown text. The same formatting
		// is repeated in each branch and in dateFromTo.
		strResult.append(" value = \""+MasterUtil.checkConvertBCDate(DisplayFormatUtil.DateToString((Date)value,"dd/MM/yyyy"), prmDatePropM)+"\"");
		strResult.append(" "+DisplayFormatUtil.displayHTML(prmDatePropM.getSourceTag())+strDisable+" ");
		// This is the only branch whose checkDate call gets a third argument: the Buddhist flag
		// written as a JavaScript boolean literal.
		strResult.append(" onkeydown= \"javascript:DateFormat(this,this.value,event,false,'1')\" onblur=\"javascript:checkDate(this,false, "+(prmDatePropM.isBuddhistFlag() ? "true" : "false")+")\" >");
		strResult.append("&nbsp;");
		if (prmDatePropM.isUseCalendar()) {			
			// The datepicker's regional settings key is "th" when the Buddhist flag is set and
			// "en" otherwise. The $(function) wrapper delays setup until the DOM is ready, so the
			// input emitted just above already exists.
			strResult.append("<script>$(function() { $( \"#"+prmModuleFieldM.getModuleID()+"_"+prmModuleFieldM.getMfID()+"\" ).datepicker($.datepicker.regional[\""+(prmDatePropM.isBuddhistFlag()? "th" : "en")+"\"]); }); </script>");
		}
		logger.debug("strResult 0:"+strResult);
		}else{
		// In the OLD_DATE style the calendar is opened by a clickable image, with id fieldID_IMG,
		// instead of a datepicker binding.
		if(oldDate){
			strResult.append(" <input type=\"text\" name =\""+prmModuleFieldM.getFieldID()+"\"");
			strResult.append(" size = \""+prmDatePropM.getSize()+"\"");
			strResult.append(" maxlength = \""+prmDatePropM.getMaxLength()+"\"");
			if(prmDatePropM.isBuddhistFlag()){
				strResult.append(" class = \"calendarOldTH\"");
			} else {
				strResult.append(" class = \"calendarOld\"");
			}
			strResult.append(" value = \""+MasterUtil.checkConvertBCDate(DisplayFormatUtil.DateToString((Date)value,"dd/MM/yyyy"), prmDatePropM)+"\"");
			strResult.append(" "+DisplayFormatUtil.displayHTML(prmDatePropM.getSourceTag())+strDisable+" ");
			strResult.append(" onkeydown= \"javascript:DateFormat(this,this.value,event,false,'1')\" onblur=\"javascript:checkDate(this,false)\" >");
			strResult.append("&nbsp;");
			if (prmDatePropM.isUseCalendar()) {			
				// popUpCalendarModify gets the field name, the dd/mm/yyyy pattern, a position of
				// 'right', the Buddhist flag, the module type and the module id, in that order.
				strResult.append("<img class=ui-datepicker-trigger id=\"");
				strResult.append(prmModuleFieldM.getFieldID()+"_IMG\" ");
				strResult.append("style=\"cursor:hand\" src=\"images/calendar_new.png\" ");
				strResult.append("onclick=\"popUpCalendarModify(this,'");
				strResult.append(prmModuleFieldM.getFieldID()+"','dd/mm/yyyy','','','','right',"+prmDatePropM.isBuddhistFlag());
				strResult.append(",'"+moduleType+"','"+prmModuleFieldM.getModuleID()+"',event)\"");
				strResult.append(" alt=\"\" >");
			}
			logger.debug("strResult 1:"+strResult);
		} else {
			// In the default style no calendar widget is emitted at all. The class attribute is
			// written after the source tag, and the CSS class is the only sign of whether a
			// calendar is wanted.
			strResult.append(" <input type =\"text\" name =\""+prmModuleFieldM.getFieldID()+"\"");
			strResult.append(" size = \""+prmDatePropM.getSize()+"\"");
			strResult.append(" maxlength = \""+prmDatePropM.getMaxLength()+"\"");
			strResult.append(" value = \""+MasterUtil.checkConvertBCDate(DisplayFormatUtil.DateToString((Date)value,"dd/MM/yyyy"), prmDatePropM)+"\"");
			strResult.append(" "+DisplayFormatUtil.displayHTML(prmDatePropM.getSourceTag())+strDisable+" ");
			// For example, a Buddhist field with useCalendar gets calendarTH and a non-Buddhist
			// one gets calendarEN. Without useCalendar, both get calendarOld, whatever the
			// Buddhist flag.
			String calenDarClass = "calendarEN";
			if(prmDatePropM.isBuddhistFlag()){
				calenDarClass = "calendarTH";
			}
			if (prmDatePropM.isUseCalendar()) {
				strResult.append(" class = \""+calenDarClass+"\"");
			} else {
				strResult.append(" class = \"calendarOld\"");
			}
			strResult.append(" onkeydown= \"javascript:DateFormat(this,this.value,event,false,'1')\" onblur=\"javascript:checkDate(this,false)\" >");
			logger.debug("strResult 2:"+strResult);
		}
		}
		logger.debug("in normal date>>>>>>>>>>");
		return strResult.toString();
	}

	/**
	 * Renders a pair of date inputs for a from/to search range, named FROM_<fieldID> and
	 * TO_<fieldID>, with a localized "to" label between them. Each style mirrors normalDate. The
	 * difference is that every onblur also runs checkdateFromtTo on both fields, so the pair is
	 * compared whichever one the user leaves.
	 */
	public static String dateFromTo(DatePropM prmDatePropM, ModuleFieldM prmModuleFieldM, Object value, String strDisable, HttpServletRequest request, String moduleType) throws Exception {
		StringBuffer strResult = new StringBuffer();
		Date fromDate = null;
		Date toDate = null;
		// value is expected to be a list holding the from date at index 0 and the to date at index
		// 1. A null or empty list leaves both dates null, so both inputs render with whatever the
		// formatting produces for a null date.
		if(value != null && ((ArrayList<?>)value).size() > 0) {
			fromDate = (Date)((ArrayList<?>)value).get(0);
			toDate = (Date)((ArrayList<?>)value).get(1);
		}
		boolean oldDate = ExtendFeature.getInstance().useFeature("OLD_DATE");
		boolean jQueryDate = ExtendFeature.getInstance().useFeature("JQUERY_DATE");
		logger.debug("jQueryDate fromto:"+jQueryDate);
		logger.debug("OldDate fromto:"+oldDate);
		if(jQueryDate){
		// The FROM_ and TO_ prefixes match the names that the text-field from/to branch of
		// displayTag uses, so a search request carries range bounds under the same keys for every
		// field type.
		strResult.append(" <input type =\"text\" name =\"FROM_"+prmModuleFieldM.getFieldID()+"\"");
		strResult.append(" id = \"FROM_"+prmModuleFieldM.getModuleID()+"_"+prmModuleFieldM.getMfID()+"\"");
		strResult.append(" size = \""+prmDatePropM.getSize()+"\"");
		strResult.append(" maxlength = \""+prmDatePropM.getMaxLength()+"\"");
		if(prmDatePropM.isBuddhistFlag()){
			strResult.append(" class = \"calendarOldTH calFromTo\"");
		} else {
			strResult.append(" class = \"calendarOld calFromTo\"");
		}
		strResult.append(" value = \""+MasterUtil.checkConvertBCDate(DisplayFormatUtil.DateToString(fromDate,"dd/MM/yyyy"), prmDatePropM)+"\"");
		strResult.append(" "+DisplayFormatUtil.displayHTML(prmDatePropM.getSourceTag())+strDisable+" ");
		strResult.append(" onkeydown= \"javascript:DateFormat(this,this.value,event,false,'1')\" ");
		// checkDate1 validates the field just left, addressed by form name and field name.
		// checkdateFromtTo then compares the two bounds; its arguments are written as bare
		// identifiers, not quoted strings.
		strResult.append(" onblur=\"javascript:checkDate1('masterForm','FROM_"+prmModuleFieldM.getFieldID()+"',false, this, "+(prmDatePropM.isBuddhistFlag() ? "true" : "false")+");");
		strResult.append(" checkdateFromtTo(FROM_"+prmModuleFieldM.getFieldID()+",TO_"+prmModuleFieldM.getFieldID()+");  \" >");
		if (prmDatePropM.isUseCalendar()) {
			strResult.append("<script>$(function() { $( \"#FROM_"+prmModuleFieldM.getModuleID()+"_"+prmModuleFieldM.getMfID()+"\" ).datepicker($.datepicker.regional[\""+(prmDatePropM.isBuddhistFlag()? "th" : "en")+"\"]); }); </script>");
		}
		// The label text comes from the WORDING.DATE_TO message resource for the request's locale,
		// so it is not hard-coded.
		strResult.append("<span class=\"dateTo\" >"+MessageResourceUtil.getTextDescription(request, "WORDING.DATE_TO")+"</span>");
		strResult.append(" <input type =\"text\" name =\"TO_"+prmModuleFieldM.getFieldID()+"\"");
		strResult.append(" id = \"TO_"+prmModuleFieldM.getModuleID()+"_"+prmModuleFieldM.getMfID()+"\"");
		strResult.append(" size = \""+prmDatePropM.getSize()+"\"");
		strResult.append(" maxlength = \""+prmDatePropM.getMaxLength()+"\"");
		if(prmDatePropM.isBuddhistFlag()){
			strResult.append(" class = \"calendarOldTH calFromTo\"");
		} else {
			strResult.append(" class = \"calendarOld calFromTo\"");
		}
		strResult.append(" value = \""+MasterUtil.checkConvertBCDate(DisplayFormatUtil.DateToString(toDate,"dd/MM/yyyy"), prmDatePropM)+"\"");
		strResult.append(" "+DisplayFormatUtil.displayHTML(prmDatePropM.getSourceTag())+strDisable+" ");
		strResult.append(" onkeydown= \"javascript:DateFormat(this,this.value,event,false,'1')\" ");
		strResult.append(" onblur=\"javascript:checkDate1('masterForm','TO_"+prmModuleFieldM.getFieldID()+"',false, this, "+(prmDatePropM.isBuddhistFlag() ? "true" : "false")+");");
		strResult.append(" checkdateFromtTo(FROM_"+prmModuleFieldM.getFieldID()+",TO_"+prmModuleFieldM.getFieldID()+"); \" >");
		if (prmDatePropM.isUseCalendar()) {
			strResult.append("<script>$(function() { $( \"#TO_"+prmModuleFieldM.getModuleID()+"_"+prmModuleFieldM.getMfID()+"\" ).datepicker($.datepicker.regional[\""+(prmDatePropM.isBuddhistFlag()? "th" : "en")+"\"]); }); </script>");
		}
		}else{
		if(oldDate){
			strResult.append(" <input type =\"text\" name =\"FROM_"+prmModuleFieldM.getFieldID()+"\"");
			strResult.append(" size = \""+prmDatePropM.getSize()+"\"");
			strResult.append(" maxlength = \""+prmDatePropM.getMaxLength()+"\"");
			if(prmDatePropM.isBuddhistFlag()){
				strResult.append(" class = \"calendarOldTH calFromTo\"");
			} else {
				strResult.append(" class = \"calendarOld calFromTo\"");
			}
			strResult.append(" value = \""+MasterUtil.checkConvertBCDate(DisplayFormatUtil.DateToString(fromDate,"dd/MM/yyyy"), prmDatePropM)+"\"");
			strResult.append(" "+DisplayFormatUtil.displayHTML(prmDatePropM.getSourceTag())+strDisable+" ");
			strResult.append(" onkeydown= \"javascript:DateFormat(this,this.value,event,false,'1')\" ");
			strResult.append(" onblur=\"javascript:checkDate1('masterForm','FROM_"+prmModuleFieldM.getFieldID()+"',false, this, "+(prmDatePropM.isBuddhistFlag() ? "true" : "false")+");");
			strResult.append(" checkdateFromtTo(FROM_"+prmModuleFieldM.getFieldID()+",TO_"+prmModuleFieldM.getFieldID()+");  \" >");
			if (prmDatePropM.isUseCalendar()) {
				strResult.append("<img class=\"ui-datepicker-trigger imgCalFromTo\" id=\"FROM_");
				strResult.append(prmModuleFieldM.getFieldID()+"_IMG\" ");
				strResult.append("style=\"cursor:hand\" src=\"images/calendar_new.png\" ");
				strResult.append("onclick=\"popUpCalendarModify(this,'FROM_");
				strResult.append(prmModuleFieldM.getFieldID()+"','dd/mm/yyyy','','','','right',"+prmDatePropM.isBuddhistFlag());
				strResult.append(",'"+moduleType+"','"+prmModuleFieldM.getModuleID()+"',event)\"");
				strResult.append(" alt=\"\">");
			}
			strResult.append("<span class=\"dateTo\" >"+MessageResourceUtil.getTextDescription(request, "WORDING.DATE_TO")+"</span>");
			strResult.append(" <input type =\"text\" name =\"TO_"+prmModuleFieldM.getFieldID()+"\"");
			strResult.append(" size = \""+prmDatePropM.getSize()+"\"");
			strResult.append(" maxlength = \""+prmDatePropM.getMaxLength()+"\"");
			if(prmDatePropM.isBuddhistFlag()){
				strResult.append(" class = \"calendarOldTH calFromTo\"");
			} else {
				strResult.append(" class = \"calendarOld calFromTo\"");
			}
			strResult.append(" value = \""+MasterUtil.checkConvertBCDate(DisplayFormatUtil.DateToString(toDate,"dd/MM/yyyy"), prmDatePropM)+"\"");
			strResult.append(" "+DisplayFormatUtil.displayHTML(prmDatePropM.getSourceTag())+strDisable+" ");
			strResult.append(" onkeydown= \"javascript:DateFormat(this,this.value,event,false,'1')\" ");
			strResult.append(" onblur=\"javascript:checkDate1('masterForm','TO_"+prmModuleFieldM.getFieldID()+"',false, this, "+(prmDatePropM.isBuddhistFlag() ? "true" : "false")+");");
			strResult.append(" checkdateFromtTo(FROM_"+prmModuleFieldM.getFieldID()+",TO_"+prmModuleFieldM.getFieldID()+"); \" >");
			if (prmDatePropM.isUseCalendar()) {
				strResult.append("<img class=\"ui-datepicker-trigger imgCalFromTo\" id=\"TO_");
				strResult.append(prmModuleFieldM.getFieldID()+"_IMG\" ");
				strResult.append("style=\"cursor:hand\" src=\"images/calendar_new.png\" ");
				strResult.append("onclick=\"popUpCalendarModify(this,'TO_");
				strResult.append(prmModuleFieldM.getFieldID()+"','dd/mm/yyyy','','','','right',"+prmDatePropM.isBuddhistFlag());
				strResult.append(",'"+moduleType+"','"+prmModuleFieldM.getModuleID()+"',event)\"");
				strResult.append(" alt=\"\">");
			}
		} else {
			strResult.append(" <input type =\"text\" name =\"FROM_"+prmModuleFieldM.getFieldID()+"\"");
			strResult.append(" size = \""+prmDatePropM.getSize()+"\"");
			strResult.append(" maxlength = \""+prmDatePropM.getMaxLength()+"\"");
			strResult.append(" value = \""+MasterUtil.checkConvertBCDate(DisplayFormatUtil.DateToString(fromDate,"dd/MM/yyyy"), prmDatePropM)+"\"");
			strResult.append(" "+DisplayFormatUtil.displayHTML(prmDatePropM.getSourceTag())+strDisable+" ");
			// In the default style a Buddhist field gets calendarTH and others get calendarEN,
			// both only when useCalendar is set.
			String calenDarClass = "calendarEN";
			if(prmDatePropM.isBuddhistFlag()){
				calenDarClass = "calendarTH";
			}
			if (prmDatePropM.isUseCalendar()) {
				strResult.append(" class = \""+calenDarClass+" calFromTo\"");
			} else {
				strResult.append(" class = \"calendarOld calFromTo\"");
			}
			strResult.append(" onkeydown= \"javascript:DateFormat(this,this.value,event,false,'1')\" ");
			strResult.append(" onblur=\"javascript:checkDate1('masterForm','FROM_"+prmModuleFieldM.getFieldID()+"',false, this, "+(prmDatePropM.isBuddhistFlag() ? "true" : "false")+");");
			strResult.append(" checkdateFromtTo(FROM_"+prmModuleFieldM.getFieldID()+",TO_"+prmModuleFieldM.getFieldID()+");  \" >");
			strResult.append("<span class=\"dateTo\" >"+MessageResourceUtil.getTextDescription(request, "WORDING.DATE_TO")+"</span>");
			strResult.append(" <input type =\"text\" name =\"TO_"+prmModuleFieldM.getFieldID()+"\"");
			strResult.append(" size = \""+prmDatePropM.getSize()+"\"");
			strResult.append(" maxlength = \""+prmDatePropM.getMaxLength()+"\"");
			strResult.append(" value = \""+MasterUtil.checkConvertBCDate(DisplayFormatUtil.DateToString(toDate,"dd/MM/yyyy"), prmDatePropM)+"\"");
			strResult.append(" "+DisplayFormatUtil.displayHTML(prmDatePropM.getSourceTag())+strDisable+" ");
			if (prmDatePropM.isUseCalendar()) {
				// The TO input's class gets the suffix "_TO". For example, a Buddhist range
				// renders its FROM input with "calendarTH calFromTo" and its TO input with
				// "calendarTH_TO calFromTo", so the two calendars can be told apart.
				strResult.append(" class = \""+(calenDarClass+"_TO")+" calFromTo\"");
			} else {
				strResult.append(" class = \"calendarOld calFromTo\"");
			}
			strResult.append(" onkeydown= \"javascript:DateFormat(this,this.value,event,false,'1')\" ");
			strResult.append(" onblur=\"javascript:checkDate1('masterForm','TO_"+prmModuleFieldM.getFieldID()+"',false, this, "+(prmDatePropM.isBuddhistFlag() ? "true" : "false")+");");
			strResult.append(" checkdateFromtTo(FROM_"+prmModuleFieldM.getFieldID()+",TO_"+prmModuleFieldM.getFieldID()+"); \" >");
		}
		}
		logger.debug("in fromto date>>>>>>>>>>");
		return strResult.toString();
	}
	
    /**
     * Builds a radio group inside a div with class radiotype. In edit mode each option comes from
     * MasterUtil.sourceRadioBox, and a jQuery radioButton plugin is attached after the DOM loads.
     * In view mode the result is plain text for the chosen option plus a hidden input carrying the
     * value.
     */
    public static String radio(Object prmObj, ModuleFieldM prmModuleFieldM, String value, boolean viewModeFlag, String strDisable, HttpServletRequest request){
		StringBuffer strResult = new StringBuffer();
		String viewMode = "";
		// prmObj must be a Vector of RadioPropM, one per option, in display order.
		Vector vradioMs = (Vector)prmObj;
		
		String divId = prmModuleFieldM.getMfID()+"_"+prmModuleFieldM.getFieldID()+"_DIV";
		strResult.append("<div id=\""+divId+"\" class=\"radiotype\">");
		
		for(int i=0;i<vradioMs.size();i++){
			RadioPropM radioM = (RadioPropM)vradioMs.get(i);
			boolean isChecked = false;
			// Options are matched to value ignoring case. A null value fails equalsIgnoreCase and
			// falls into the next test, so both null and "" let options marked default-checked be
			// selected.
			if (radioM.getValue().equalsIgnoreCase(value)) {
				isChecked = true;
            } else if ("".equalsIgnoreCase(value) || value == null){
            	if(radioM.isDefaultChecked()){
            		isChecked = true;
            	}
            }
			strResult.append("<label>");
			// In view mode the first checked option returns at once with its label span and a
			// hidden input, and the div built so far is dropped. If nothing is checked, the loop
			// only adds empty label pairs.
			if(viewModeFlag){
				StringBuffer viewStr = new StringBuffer();
                if (isChecked) {
             	   viewStr.append("<span class=\"textinbox-boxbold\" >");
             	   viewStr.append(MasterUtil.displayMessageName(prmModuleFieldM.getModuleID()+".CHECKBOX.", radioM.getShowName(), request)+" ");
                    viewStr.append("</span>");
                    viewStr.append(" <input type =\"hidden\" name =\""+prmModuleFieldM.getFieldID()+"\"");
                    viewStr.append(" value = \""+DisplayFormatUtil.displayHTML(value)+"\"");
                    viewStr.append(" >");
                    return viewStr.toString();
                }
			} else{
				strResult.append(MasterUtil.sourceRadioBox(prmModuleFieldM.getFieldID(), radioM.getValue(), radioM.getShowName(), isChecked, radioM.getSourceTag()+strDisable, prmModuleFieldM, viewModeFlag, request));
			}
			strResult.append("</label>");
			
		}
		strResult.append("</div>");
		
		// The plugin is scoped by the div id mfID_fieldID_DIV and by the input name. It is skipped
		// in view mode, where no radio inputs are written.
		if(!viewModeFlag){
			strResult.append("<script type=\"text/javascript\">");
			strResult.append("$(document).ready( function() {");
			strResult.append("$('#"+divId+"').find('input[type=radio][name="+prmModuleFieldM.getFieldID()+"]').radioButton({divId: '#"+divId+"'});");
			strResult.append("});");
			strResult.append("</script>");
		}
		return strResult.toString();
	}
    
    /**
     * Older radio layout: options are laid out in a table with a configurable number of columns
     * instead of the div widget. The same checked rules as radio apply. In view mode only the
     * checked option's markup is written, and the other cells stay empty.
     */
    public static String radioNormal(Object prmObj, ModuleFieldM prmModuleFieldM, String value, boolean viewModeFlag, String strDisable, HttpServletRequest request){
		StringBuffer strResult = new StringBuffer();
		
		Vector vradioMs = (Vector)prmObj;
		
		// The column count is read from the first option only, so the vector must hold at least
		// one option or get(0) throws.
		RadioPropM radioMForColumn = (RadioPropM)vradioMs.get(0);
       int colsCount = radioMForColumn.getColumnCount();
       
       // A column count of 0, or one larger than the number of options, means a single row. For
       // example, 4 options with a count of 9 become 4 columns.
       if(colsCount==0||colsCount>vradioMs.size()){
    	   colsCount = vradioMs.size();
       }
       
       
       // colsSpanValue is the option count rounded down to a multiple of the column count. With 7
       // options in 3 columns it is 7 - 7 % 3 = 6.
       int colsSpanValue = vradioMs.size()-vradioMs.size()%colsCount;
       logger.debug("vradioMs.size()%colsCount -> " + vradioMs.size()%colsCount);
       logger.debug("colsSpanValue -> " + colsSpanValue);
       
		strResult.append("<div id=\""+prmModuleFieldM.getMfID()+"_"+prmModuleFieldM.getFieldID()+"_DIV"+"\">");
		strResult.append("<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" class=\"radioGroupTable\">");
		strResult.append("<tbody>");
		for(int i=0;i<vradioMs.size();i++){
			RadioPropM radioM = (RadioPropM)vradioMs.get(i);
			boolean isChecked = false;
			if (radioM.getValue().equalsIgnoreCase(value)) {
	            isChecked = true;
            } else if ("".equalsIgnoreCase(value) || value == null){
            	if(radioM.isDefaultChecked()){
            		isChecked = true;
            	}
            }
			
			// A row opens when i % colsCount is 0 and closes when it equals colsCount - 1. With 3
			// columns, rows open at i = 0, 3, 6 and close at i = 2, 5.
			if(i%colsCount==0){
		    	   strResult.append("<tr>");
		       }
			
			
			// Only the very last option, and only when it is past the first row, gets the colspan.
			// In the 7-option, 3-column example, option index 6 sits alone on the third row with
			// colspan 6.
			if(i>=colsCount&&i==vradioMs.size()-1){
				strResult.append("<td class=\"radioGroupTD\" colspan=\""+colsSpanValue+"\">");
			}else{
				strResult.append("<td class=\"radioGroupTD\">");
			}
			
			strResult.append("<label>");
			if(viewModeFlag){
               if (isChecked) {
				   strResult.append(MasterUtil.sourceRadioBox(prmModuleFieldM.getFieldID(), radioM.getValue(), radioM.getShowName(), isChecked, radioM.getSourceTag()+strDisable, prmModuleFieldM, viewModeFlag, request));
                }
			} else{
				strResult.append(MasterUtil.sourceRadioBox(prmModuleFieldM.getFieldID(), radioM.getValue(), radioM.getShowName(), isChecked, radioM.getSourceTag()+strDisable, prmModuleFieldM, viewModeFlag, request));
			}
			strResult.append("</label>");
			strResult.append("</td>");
			
			if(i%colsCount==colsCount-1){
				strResult.append("</tr>");
			}
		}
		strResult.append("</tbody>");
		strResult.append("</table>");
		strResult.append("</div>");
		return strResult.toString();
	}
	
	/**
	 * Builds a checkbox group. value is a HashMap whose values are the checked option values, as
	 * prepared by displayTagDivTheme. Edit mode returns every box inside the radiotype div. View
	 * mode returns only the markup for checked boxes, made by sourceCheckBox with the view flag
	 * set.
	 */
	public static String checkbox(Object prmObj, ModuleFieldM prmModuleFieldM, Object value, boolean viewModeFlag, String strDisable, HttpServletRequest request){
		StringBuffer strResult = new StringBuffer();
		StringBuffer viewStr = new StringBuffer();
		
		CheckBoxPropM prmCheckBoxPropM = (CheckBoxPropM)prmObj;
		// The options come from the CheckBoxPropM, not from the Vector form used by radios.
		ArrayList acheckBoxMs = prmCheckBoxPropM.getCheckBoxValues();
		
		String divId = prmModuleFieldM.getMfID()+"_"+prmModuleFieldM.getFieldID()+"_DIV";
		strResult.append("<div id=\""+divId+"\" class=\"radiotype\">");
		for(int i=0;i<acheckBoxMs.size();i++){
			CheckBoxValueM checkBoxM = (CheckBoxValueM)acheckBoxMs.get(i);
			boolean isChecked = false;
			ArrayList aValues = new ArrayList();
			// Each option is compared against every stored value, ignoring case. Only the map's
			// values are used and its keys are ignored, so the order of the map does not matter.
			if(null != value) {
				aValues = new ArrayList(((HashMap)value).values());
				for(int d=0;d<aValues.size();d++){
					if(checkBoxM.getValue().equalsIgnoreCase((String)aValues.get(d))){
						isChecked = true;
					}
				}
			}
			
			// Default-checked options are used only when there is no stored value at all, meaning
			// a null map or an empty one. One stored match turns the defaults off for every box.
			if((aValues.size() == 0 || value == null) && checkBoxM.isDefaultChecked()){
				isChecked = true;
            }
			if(viewModeFlag){
				if (isChecked) {
					viewStr.append(MasterUtil.sourceCheckBox(prmModuleFieldM.getFieldID(), checkBoxM.getValue(), checkBoxM.getShowName(), isChecked, checkBoxM.getSourceTag()+strDisable, viewModeFlag, checkBoxM.getBindColumn(), prmModuleFieldM, request));
				}
			}
			// The edit markup is built in both modes. In view mode this buffer is built but never
			// returned.
			strResult.append(MasterUtil.sourceCheckBox(prmModuleFieldM.getFieldID(), checkBoxM.getValue(), checkBoxM.getShowName(), isChecked, checkBoxM.getSourceTag()+strDisable, viewModeFlag, checkBoxM.getBindColumn(), prmModuleFieldM, request));
		}
		strResult.append("</div>");
		logger.debug("acheckBoxMs.size() : "+acheckBoxMs.size());
		if(!viewModeFlag){
			// The checkboxButton plugin is attached only when the group has more or fewer than one
			// box and the OLD_CHECKBOX feature is off. A lone checkbox keeps its native look.
			if(acheckBoxMs.size()!=1){
				boolean oldCheckbox = ExtendFeature.getInstance().useFeature("OLD_CHECKBOX");
				if(!oldCheckbox){
					strResult.append("<script type=\"text/javascript\">");
					strResult.append("$(document).ready( function() {");
					strResult.append("$('#"+divId+"').find('input[type=checkbox][name="+prmModuleFieldM.getFieldID()+"]').checkboxButton({divId: '#"+divId+"'});");
					strResult.append("});");
					strResult.append("</script>");
				}
			}
			return strResult.toString();
		}
		return viewStr.toString();
	}
	
	/**
	 * Renders a lookup field: a code text box, a clickable div that opens a search dialog, a
	 * read-only description box named fieldID_DESC, and an empty jQuery UI dialog container. Both
	 * the change handler and the click handler pass the context path, the module id, the field id
	 * (twice), the mfID, the dependency list and the search-criteria entity id to the page's
	 * script.
	 */
	public static String popup(PopupPropM prmPopupM, ModuleFieldM prmModuleFieldM, String value, boolean viewModeFlag, String strDisable, HttpServletRequest request, String moduleID, String depenFields, String moduleType){
		StringBuffer strResult = new StringBuffer();
		//FieldID
		strResult.append(" <input type =\"text\" name =\""+prmModuleFieldM.getFieldID()+"\"");
		strResult.append(" size = \""+prmPopupM.getTxtSize()+"\"");
		strResult.append(" maxlength = \""+prmPopupM.getTxtMaxLength()+"\"");
		strResult.append(" class=\"textinbox-boxbold4\" ");
		strResult.append(" value = \""+DisplayFormatUtil.forHTML(value)+"\"");
		// depenFields arrives already wrapped in single quotes by displayTag, for example
		// 'CITY@ZIP@' or 'BLANK', so it is concatenated without further quoting.
		strResult.append(" onChange=\"popupOnBlurDivTheme('"+request.getContextPath()+"', '"+moduleID+"', '"+prmModuleFieldM.getFieldID()+"', '"+prmModuleFieldM.getFieldID()+"','"+prmModuleFieldM.getMfID()+"',''," +depenFields+", '"+prmPopupM.getSearchCriteriaEntityID()+"' , '"+moduleType+"')\" ");
		strResult.append(" "+DisplayFormatUtil.displayHTML(prmPopupM.getSourceTag())+strDisable+" ");
		strResult.append(" >");
		strResult.append("&nbsp;");
		
		//DIV Buttom popup
		strResult.append("<div class=\"alldot2\" name=\""+prmModuleFieldM.getFieldID()+"_popup\" onclick=\"popupClickDivTheme('"+request.getContextPath()+"', '"+moduleID+"', '"+prmModuleFieldM.getFieldID()+"', '"+prmModuleFieldM.getFieldID()+"','"+prmModuleFieldM.getMfID()+"',''," +depenFields+", '"+prmPopupM.getSearchCriteriaEntityID()+"','"+moduleType+"')\" >");
		strResult.append(" </div>");
		
		strResult.append("&nbsp;");
		//FieldID_DESC
		strResult.append(" <input type =\"text\" name =\""+prmModuleFieldM.getFieldID()+"_DESC\"");
		// A description size of zero or less falls back to 10 columns.
		if(prmPopupM.getDescriptionSize()>0){
			strResult.append(" size = \""+prmPopupM.getDescriptionSize()+"\"");
		} else {
			strResult.append(" size = \"10\"");
		}
		strResult.append(" class=\"textinbox-boxbold5\" ");
        strResult.append(" readonly ");
        // The description starts empty. In update mode displayTag fills it afterwards with a
        // script once the code has been resolved through the popup query.
        strResult.append(" value = \"\"");
        strResult.append(" >");
        strResult.append("&nbsp;");
        
        // The dialog div id is moduleID_fieldID_dialog. It is set up closed (autoOpen false),
        // modal, 500 pixels wide and not resizable, titled with the field's show name, ready for
        // the popup script to open.
        String dialogId = moduleID+"_"+prmModuleFieldM.getFieldID()+"_dialog";
        strResult.append("<div id=\""+dialogId+"\">");
		strResult.append("</div>");
		
		strResult.append("<script type=\"text/javascript\">");
		strResult.append("$(document).ready( function() {");
		strResult.append("$('#"+dialogId+"').dialog({");
		strResult.append("	autoOpen: false,");
		strResult.append("	width: 500,");
		strResult.append("	modal: true,");
		strResult.append(" resizable: false,");
		strResult.append(" title: '"+prmModuleFieldM.getShowFieldName()+"'");
		strResult.append("});");
		strResult.append("});");
		strResult.append("</script>");
        
        return strResult.toString();
	}

	/**
	 * Renders a static option list. valueOption holds "key,showName" strings built by displayTag.
	 * With NEW_DYNAMIC on it becomes a div-based list widget; in view mode it becomes text plus a
	 * hidden input. Exceptions are logged and whatever was built before them is returned.
	 */
	public static String listbox(String objName, String[] valueOption, String value, String defaultValue, String sourceCode, boolean viewModeFlag, ModuleFieldM prmMoudleFieldM, HttpServletRequest request) {
		StringBuffer strResult = new StringBuffer();
		
		try{
			if(viewModeFlag){
				for(int i=0;i<valueOption.length;i++){
					String orderValue = valueOption[i];
					// Each entry is split on commas and only the first two tokens are read, so the
					// key is the text before the first comma and the label is the next token only.
					// An entry without a comma throws, and the catch below returns partial output.
					StringTokenizer strToken = new StringTokenizer(orderValue,",");
					String key = (String)strToken.nextElement();
                    String showString = (String)strToken.nextElement();
                    // In view mode the first key equal to value, ignoring case, returns at once
                    // with its escaped label and a hidden input.
                    if (key.equalsIgnoreCase(value)) {
                        strResult.append("<span class=\"textinbox-boxbold\" >");
                        strResult.append(DisplayFormatUtil.forHTML(showString));
                        strResult.append("</span>");
                        strResult.append(" <input type =\"hidden\" name =\""+objName+"\"");
                        strResult.append(" value = \""+DisplayFormatUtil.forHTML(value)+"\"");
                        strResult.append(" >");
                        return strResult.toString();
                    }
				}
				// If no key matches, including when value is null, only an empty hidden input is
				// emitted so that the field is still posted.
				strResult.append(" <input type =\"hidden\" name =\""+objName+"\"");
                strResult.append(" value = \"\"");
                strResult.append(" >");
                return strResult.toString();
			}
			

			String divId = prmMoudleFieldM.getModuleID()+"_"+objName+"_div";
			strResult.append("<div  id=\""+divId+"\" class=\"listboxtype\">");
			// The first pseudo-option has an empty value and the WORDING.DEFAULT_LISTBOX message
			// as its label. Every option div shares the same id and name, and the plugin finds
			// them by name inside the wrapper div.
			strResult.append("<label><div id=\""+objName+"\" name=\""+objName+"\" value=\"\"");
			String label = MessageResourceUtil.getTextDescription(request, "WORDING.DEFAULT_LISTBOX");
			strResult.append(" label=\"");
			strResult.append(label);
			strResult.append("\">"+label+"</div></label>");
			
			for(int i=0;i<valueOption.length;i++){
				String orderValue = valueOption[i];
				StringTokenizer strToken = new StringTokenizer(orderValue,",");
				String key = (String)strToken.nextElement();
				String showString = (String)strToken.nextElement();

				strResult.append("<label><div id=\""+objName+"\" name=\""+objName+"\" value=\""+key+"\"");
				
				// A key equal to value is marked selected. defaultValue is considered only when
				// value is null, so an empty string value selects nothing, not the default.
				if (key.equalsIgnoreCase(value)) {
					strResult.append(" class=\"selected\" ");
                } else  if (value == null){
                	if(key.equalsIgnoreCase(defaultValue)){
                		strResult.append(" class=\"selected\" ");
                	}
                }
				
				// Labels are looked up through displayMessageName with the prefix moduleID.LIST,
				// so the show name works as a message key.
				label = MasterUtil.displayMessageName(prmMoudleFieldM.getModuleID()+".LIST", showString, request);
				strResult.append(" label=\"");
				strResult.append(label);
				strResult.append("\">"+label+"</div></label>");
			}
			strResult.append("</div>");
			
			strResult.append("<script type=\"text/javascript\">");
			strResult.append("$(document).ready( function() {");
			strResult.append("$('#"+divId+"').find('div[name="+objName+"]').listbox({divId: '#"+divId+"'});");
			strResult.append("});");
			strResult.append("</script>");
		} catch (Exception e){
			logger.error("listbox", e);
		}
		
		return strResult.toString();
	}
	
	/**
	 * Div-widget version of a database-driven list box. The options in vDynaListValeM are already
	 * loaded by displayTag. Values are compared as strings and also as numbers, and the configured
	 * default applies only outside UPDATE processing.
	 */
	public static String dynamicListbox(ModuleFieldM prmModuleFieldM, DynaListPropM prmDynaListPropM, String strDisable, HttpServletRequest request, String entityID, Vector vDynaListValeM,Object value, String processName){
		StringBuffer strResult = new StringBuffer();
		try{
			
			String divId = prmModuleFieldM.getModuleID()+"_"+prmModuleFieldM.getFieldID()+"_div";
			strResult.append("<div  id=\""+divId+"\" class=\"listboxtype\">");
			strResult.append("<label><div id=\""+prmModuleFieldM.getFieldID()+"\" name=\""+prmModuleFieldM.getFieldID()+"\" value=\"\"");
			String label = MessageResourceUtil.getTextDescription(request, "WORDING.DEFAULT_LISTBOX");
			strResult.append(" label=\"");
			strResult.append(label);
			strResult.append("\">"+label+"</div></label>");
			
			for(int i=0;i<vDynaListValeM.size();i++){
				DynaListValueM prmDynaListValueM = (DynaListValueM)vDynaListValeM.get(i);

				strResult.append("<label><div id=\""+prmModuleFieldM.getFieldID()+"\" name=\""+prmModuleFieldM.getFieldID()+"\" value=\""+prmDynaListValueM.getValue()+"\"");
				
				int checkEqual = -1;

    			// A numeric comparison lets stored and option values that differ only in form
    			// still match. For example, "1.0" and "1" compare equal through Double.compare and
    			// come out as 0. Values containing L, D or F are kept out because
    			// Double.parseDouble accepts d and f type suffixes. A null or non-numeric value
    			// throws inside the try and leaves checkEqual at -1.
    			try{
    				String checkNumber = (String)value;
    				if(checkNumber.toUpperCase().indexOf("L")==-1 && checkNumber.toUpperCase().indexOf("D")==-1 && checkNumber.toUpperCase().indexOf("F")==-1)
    				{
    					checkEqual = (Double.compare(Double.parseDouble(prmDynaListValueM.getValue()),Double.parseDouble((String)value)));	
    				}
    			}catch(Exception e){}
    			
    			if (prmDynaListValueM.getValue().equalsIgnoreCase((String)value) || checkEqual==0) {
                    strResult.append(" class=\"selected\" ");
               } else {
            	   // The default is applied only when there is no value and the process is not
            	   // UPDATE, so a record being edited that has a null column does not appear
            	   // pre-filled. A null processName would throw here, and the outer catch would
            	   // log it.
            	   if(value == null && !processName.equalsIgnoreCase("UPDATE")){
            		   if(prmDynaListPropM.getDefaultValue() != null && !"".equalsIgnoreCase(prmDynaListPropM.getDefaultValue())){
            			   if(prmDynaListPropM.getDefaultValue().equalsIgnoreCase(prmDynaListValueM.getValue())){
            				   strResult.append(" class=\"selected\" ");
            			   }
            		   }
            	   }
               }
				
				// The show value goes into both the label attribute and the text without the
				// message lookup used for static lists.
				label = prmDynaListValueM.getShowValue();
				strResult.append(" label=\"");
				strResult.append(label);
				strResult.append("\">"+label+"</div></label>");
			}
			strResult.append("</div>");
			
			strResult.append("<script type=\"text/javascript\">");
			strResult.append("$(document).ready( function() {");
			strResult.append("$('#"+divId+"').find('div[name="+prmModuleFieldM.getFieldID()+"]').listbox({divId: '#"+divId+"'});");
			strResult.append("});");
			strResult.append("</script>");
		} catch (Exception e){
			logger.error("dynamicListbox", e);
		}
		
		return strResult.toString();
	}
	
	/**
	 * Native select version of the dynamic list box. The selection rules are the same as in
	 * dynamicListbox. It reads the entity form from the session under entityID_session and then
	 * the main module's form under moduleID_session; both must be present, because a missing one
	 * throws to displayTag's catch.
	 */
	public static String dynamicListboxNormal(ModuleFieldM prmModuleFieldM, DynaListPropM prmDynaListPropM, String strDisable, HttpServletRequest request, String entityID, Vector vDynaListValeM,Object value, String processName){
		StringBuffer strResult = new StringBuffer();
		String entitySession = entityID+"_session";
		logger.debug("entitySession:"+entitySession);
		EntityFormHandler entityForm = (EntityFormHandler)request.getSession().getAttribute(entitySession);
		String moduleID = entityForm.getMainModuleID();
		String moduleSession = moduleID+"_session";
		logger.debug("moduleSession:"+moduleSession);
		MasterFormHandler form = (MasterFormHandler)request.getSession().getAttribute(moduleSession);
		logger.debug("PROCESS_MODE:"+form.getProcessMode());
		strResult.append(" <select class=\"listboxtype\" name=\""+prmModuleFieldM.getFieldID()+"\"");
		strResult.append(DisplayFormatUtil.displayHTML(prmDynaListPropM.getSourceTag()) + strDisable);
		// When the field drives conditional tabs, an onchange calls conditionTabAjax with the
		// field's mfID. This is left out in SEARCH mode.
		if(prmModuleFieldM.isConditionTabFlag() && !form.getProcessMode().equals("SEARCH")){
			strResult.append(" onchange=\"conditionTabAjax(this,'"+prmModuleFieldM.getMfID()+"');\" ");
		}
		strResult.append(" > \n");
		// A leading option with an empty value, labelled from WORDING.DEFAULT_LISTBOX, lets the
		// user leave the field unset.
		strResult.append(" <option value=\"\" >"+MessageResourceUtil.getTextDescription(request, "WORDING.DEFAULT_LISTBOX")+"</option> ");
		for(int i=0;i<vDynaListValeM.size();i++){
			DynaListValueM prmDynaListValueM = (DynaListValueM)vDynaListValeM.get(i);

			strResult.append("<option value=\""+prmDynaListValueM.getValue()+"\"");
			
			int checkEqual = -1;

			try{
				String checkNumber = (String)value;
				if(checkNumber.toUpperCase().indexOf("L")==-1 && checkNumber.toUpperCase().indexOf("D")==-1 && checkNumber.toUpperCase().indexOf("F")==-1)
				{
					checkEqual = (Double.compare(Double.parseDouble(prmDynaListValueM.getValue()),Double.parseDouble((String)value)));	
				}
			}catch(Exception e){}
			
			if (prmDynaListValueM.getValue().equalsIgnoreCase((String)value) || checkEqual==0) {
				strResult.append(" selected=\"selected\"  ");
			} else {
				if(value == null && !processName.equalsIgnoreCase("UPDATE")){
					if(prmDynaListPropM.getDefaultValue() != null && !"".equalsIgnoreCase(prmDynaListPropM.getDefaultValue())){
						if(prmDynaListPropM.getDefaultValue().equalsIgnoreCase(prmDynaListValueM.getValue())){
							strResult.append(" selected=\"selected\"  ");
						}
	        		   }
               }
			}
				
			strResult.append(" > ");
			strResult.append(prmDynaListValueM.getShowValue() + "</option>\n");
		}
		strResult.append("</select>");
		return strResult.toString();
	}
	
	/**
	 * Maps a button's JavaScript action string to a CSS class. The tests run in order and exact
	 * matches come before prefixes. For example, "addEntity()" gives newbtn, "popupList('X')"
	 * gives newbtn-many, "actionFormSubmit('insertMany','Y')" gives savebtn, "resetAll()" gives
	 * resetbtn, and null or anything else gives button_style.
	 */
	public static String buttonStyleClass(String buttonAction){
		if(null != buttonAction){
			if(buttonAction.equals("addEntity()"))										return "newbtn";
			else if(buttonAction.startsWith("popupActionFlow")||buttonAction.startsWith("popupList")||buttonAction.startsWith("saveEntityForCreateChildEntity"))				return "newbtn-many";
			else if(buttonAction.equals("saveEntity()")||buttonAction.equals("actionFormSubmit('insertMany','Y')"))	return "savebtn";
			else if(buttonAction.equals("searchResult()"))								return "searchbtn";
			else if(buttonAction.startsWith("reset"))									return "resetbtn";
			else	return "button_style";
		} else {
			return "button_style";
		}
	}
	
	/**
	 * Entry point for one field in the div theme. It resolves the field model, its property object
	 * and its current value from the form, picks the value source by process mode, applies session
	 * auto-fill, works out the view flag, and hands off to displayTag. Any exception, including a
	 * missing entity session or an unknown field id, is logged and yields an empty string.
	 */
	public static String displayTagDivTheme(HttpServletRequest request, String entityID,String fieldID, MasterFormHandler form, String moduleType) {
		
		try {
			EntityFormHandler entityForm = (EntityFormHandler)request.getSession().getAttribute(entityID+"_session");
			HashMap mapModuleHashMap = form.getMasterModelHashMap();
			HashMap objHTMLHashMap = form.getHAllobjects();
			HashMap objValue = form.getStoreHashMap();
			
			// Field models are keyed by upper-case field id, so callers may pass the id in any
			// case.
			ModuleFieldM prmModuleFieldM = (ModuleFieldM)mapModuleHashMap.get(fieldID.toUpperCase());
					
			logger.debug("prmModuleFieldM.getObjType() ===>"+prmModuleFieldM.getObjType());
			logger.debug("objHTMLHashMap ===>"+objHTMLHashMap);
			// Property objects are grouped by type code and then keyed by mfID. An object type
			// with no group throws a NullPointerException, which the catch below handles.
			HashMap hFieldProps = (HashMap)objHTMLHashMap.get(prmModuleFieldM.getObjType());
			Object obj = hFieldProps.get(prmModuleFieldM.getMfID());
			
			//เตรียมข้อมูลจากออปเจ็ค
			ArrayList aData = new ArrayList(objValue.values());
			HashMap dataHashMap = new HashMap<String, String>();
			if(aData.size() > 0) {
				for(int i=0; i<aData.size(); i++) {
					// Only an entry whose class is exactly HashMap is used, not a subclass. The
					// first such entry in the store map's iteration order becomes the row data,
					// and if there is none an empty map is used.
					if(HashMap.class == aData.get(i).getClass()) {
						dataHashMap = (HashMap)aData.get(i);
						break;
					}
				}
			}
			
			logger.debug("dataHashMap -> " + dataHashMap);
			logger.debug("getFieldID -> " + prmModuleFieldM.getFieldID());
			Object value = null;
			if("CH".equalsIgnoreCase(prmModuleFieldM.getObjType())){
				HashMap checkBoxData = new HashMap<String, String>();
				// In SEARCH mode the checkbox criteria are a nested map under the field id. An
				// empty map is turned into null so that checkbox() falls back to default-checked
				// options.
				if("SEARCH".equalsIgnoreCase(form.getProcessMode())) {
					checkBoxData = (HashMap)dataHashMap.get(prmModuleFieldM.getFieldID());
					if(null == checkBoxData || checkBoxData.isEmpty()) {
						checkBoxData = null;
					}
				} else {
					// Outside search, checkbox values are found by walking the form's checkbox
					// list: each entry maps to tables, only the first table value is read, and it
					// maps field ids to value maps. The last entry whose field id matches,
					// ignoring case, wins.
					ArrayList aProcessCheckBox = form.getCheckBoxValues();
					logger.debug("-- start checkBox model processing --");
					logger.debug("aProcessCheckBox -> " + aProcessCheckBox);
					for(int i=0; i<aProcessCheckBox.size(); i++) {
						HashMap hProcess = (HashMap)aProcessCheckBox.get(i);
						logger.debug("aProcessCheckBox -> " + aProcessCheckBox);
						ArrayList aTables = new ArrayList(hProcess.values());
						HashMap hTable = (HashMap)aTables.get(0);
						logger.debug("aTables -> " + aTables);
						ArrayList aFieldIDs = new ArrayList(hTable.values());
						for(int c=0; c<aFieldIDs.size(); c++) {
							HashMap hFieldID = (HashMap)aFieldIDs.get(c);
							logger.debug("hFieldID -> " + hFieldID);
							ArrayList afieldID = new ArrayList(hFieldID.keySet());
							for(int y=0; y<afieldID.size(); y++) {
								String checkBoxFieldID = (String)afieldID.get(y);
								logger.debug("---");
								logger.debug("checkBoxFieldID -> " + checkBoxFieldID);
								logger.debug("prmModuleFieldM.getFieldID() -> " + prmModuleFieldM.getFieldID());
								if(prmModuleFieldM.getFieldID().equalsIgnoreCase(checkBoxFieldID)) {
									checkBoxData = (HashMap)hFieldID.get(checkBoxFieldID);
								}
							}
							logger.debug("---");
						}
					}
				}		
				value = checkBoxData;
			}else{
				value = dataHashMap.get(prmModuleFieldM.getFieldID());
				
			}
			
			//AutoFill Lookup Process
			HashMap autoFill = (HashMap)request.getSession().getAttribute("AutoFillData");
			logger.debug("value:"+value+"autoFill:"+autoFill);
			// A session AutoFillData entry for this field overrides the stored value, unless the
			// entry is null or the literal string "null".
			if(null != autoFill&&autoFill.containsKey(prmModuleFieldM.getFieldID())&&autoFill.get(prmModuleFieldM.getFieldID()) != null && !"null".equals(autoFill.get(prmModuleFieldM.getFieldID()))){
				value = autoFill.get(prmModuleFieldM.getFieldID());
			}
			logger.debug("value:"+value+"dataHashMap===>"+dataHashMap);
			// Full update rendering happens only when both the module form and the entity form are
			// in UPDATE mode.
			if(form.getProcessMode().equalsIgnoreCase("UPDATE") && entityForm.getCurrentMode().equalsIgnoreCase("UPDATE")){
				ModuleM prmModuleM = form.getModuleM();
				// The view flag starts from the entity and then falls back to the module and then
				// the field. Any level set to view mode makes the whole field read-only before ACL
				// is applied.
				boolean veiwFlag = entityForm.getEntityM().isViewModeFlag();
				if(!veiwFlag){
					veiwFlag = prmModuleM.isViewModeFlag();
				}
				if(!veiwFlag){
					veiwFlag = prmModuleFieldM.isViewFlag();
				}
				// ACL is applied in the order entity, module, field, and a later level overrides
				// an earlier one. An entity ACL sets view for VIEW and edit for any other mode.
				// Module and field ACLs change the flag only for VIEW or EDIT. For example, entity
				// VIEW with field EDIT ends editable.
				if(!"SEARCH".equals(entityForm.getCurrentMode())&&!veiwFlag){
					//for acl
					if(entityForm.getEntityM().isAclFlag()){
						if("VIEW".equals(entityForm.getEntityM().getAclMode())){
							veiwFlag = true;
						} else {
							veiwFlag = false;
						}
					}
					if(form.getModuleM().isAclFlag()){
						if("VIEW".equals(form.getModuleM().getAclMode())){
							veiwFlag = true;
						} else if("EDIT".equals(form.getModuleM().getAclMode())){
							veiwFlag = false;
						}
					}
					if(prmModuleFieldM.isAclFlag()){
						if("VIEW".equals(prmModuleFieldM.getAclMode())){
							veiwFlag = true;
						} else if("EDIT".equals(prmModuleFieldM.getAclMode())){
							veiwFlag = false;
						}
					}
				}
				if(prmModuleFieldM.getFieldID().equals("")){
					
				}
				// Only update rendering passes the form's key-column values. displayTag disables
				// any field found in them, so primary keys cannot be edited.
				return displayTag(request, entityID, prmModuleFieldM, obj, value, form.getHKeysValueOfTable(), "UPDATE", veiwFlag, objValue, moduleType);
			}else if(form.getProcessMode().equalsIgnoreCase("SEARCH")){
				if(prmModuleFieldM.isSearchFromTo()){
					// A from/to search field reads its two-element list from the row map under the
					// key FROM_TO___ followed by the field id.
					return displayTag(request, entityID, prmModuleFieldM, obj, dataHashMap.get("FROM_TO___"+prmModuleFieldM.getFieldID()), new HashMap<String, String>(), "SEARCH", false, objValue, moduleType);
				}else{
					return displayTag(request, entityID, prmModuleFieldM, obj, value, new HashMap<String, String>(), "SEARCH", false, objValue, moduleType);
				}
			} else {
				// In other modes, such as insert, view mode comes only from ACL. Here an entity
				// ACL can set view but never clear it, unlike the update path.
				boolean veiwFlag = false;
				if(!"SEARCH".equals(entityForm.getCurrentMode())){
					if(entityForm.getEntityM().isAclFlag()){
						if("VIEW".equals(entityForm.getEntityM().getAclMode())){
							veiwFlag = true;
						}
					}
					if(form.getModuleM().isAclFlag()){
						if("VIEW".equals(form.getModuleM().getAclMode())){
							veiwFlag = true;
						} else if("EDIT".equals(form.getModuleM().getAclMode())){
							veiwFlag = false;
						}
					}
					if(prmModuleFieldM.isAclFlag()){
						if("VIEW".equals(prmModuleFieldM.getAclMode())){
							veiwFlag = true;
						} else if("EDIT".equals(prmModuleFieldM.getAclMode())){
							veiwFlag = false;
						}
					}
				}
				return displayTag(request, entityID, prmModuleFieldM, obj, value, new HashMap<String, String>(), "", veiwFlag, objValue, moduleType);
			}
			
		} catch (Exception e) {
			logger.error("displayTagDivTheme", e);
			return "";
		}
	}

	/**
	 * Writes the markup for one field. It marks key fields disabled, renders from/to search pairs,
	 * and otherwise switches on the type code: text, radio, list, dynamic list, text area and
	 * popup first, then the other non-date types, and finally date fields. Every exception is
	 * caught and logged, and the buffer built so far is returned.
	 */
	public static String displayTag(HttpServletRequest request, String entityID, ModuleFieldM prmModuleFieldM, Object prmObj, Object value, HashMap hkeyOfTable, String processName, boolean viewModeFlag, HashMap objValue, String moduleType){
		
		StringBuffer strResult = new StringBuffer();
		String moduleID = prmModuleFieldM.getModuleID();
		// The FT003_DivTmObj switch only decides how a popup's description box is filled later on.
		boolean divTheme = ExtendFeature.getInstance().useFeature("FT003_DivTmObj");
		EntityFormHandler entityForm = (EntityFormHandler)request.getSession().getAttribute(entityID+"_session");
		try{
			logger.debug("ShowFieldName>>"+prmModuleFieldM.getShowFieldName()+" value>>>"+value);
			logger.debug("prmModuleFieldM.getModuleID()==>"+prmModuleFieldM.getModuleID());
			logger.debug("viewModeFlag==>"+viewModeFlag);
			logger.debug("ObjectType>>>"+prmModuleFieldM.getObjType()+"is condition tab flag==>"+prmModuleFieldM.isConditionTabFlag());
			String schemaName = MasterUtil.getDynamicSchema(request);
			MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID,schemaName);
			// A field present in hkeyOfTable, the table key values, gets a disabled attribute that
			// every builder appends after the configured source tag.
			Object obj = hkeyOfTable.get(prmModuleFieldM.getFieldID());
			String strDisable = "";
			logger.debug("displayTag obj====>"+obj);
			if(obj!=null){
				strDisable = " disabled=\"disabled\"";
				logger.debug("displayTag disabled====>"+obj);
			}
			
			logger.debug("prmModuleFieldM.isSearchFromTo() ==>"+prmModuleFieldM.isSearchFromTo());
			logger.debug("processName ==>"+processName);
			// A field with no property object is reported by throwing. The catch at the end logs
			// it and returns the still-empty buffer.
			if(prmModuleFieldM!=null && prmObj ==null){
				throw new Exception(prmModuleFieldM.getMfID()+" : "+"Field property not found.");
			}
			
			// Range inputs are used only while searching. Date types use dateFromTo; every other
			// type is drawn as two text boxes whose sizes come from the property object cast to
			// TextBoxPropM.
			if(prmModuleFieldM.isSearchFromTo() && processName.equalsIgnoreCase("SEARCH")){
				if("DB".equalsIgnoreCase(prmModuleFieldM.getObjType())){
					DatePropM prmDatePropM = (DatePropM)prmObj;
					strResult.append(dateFromTo(prmDatePropM, prmModuleFieldM, value, strDisable, request, moduleType));
				}else{
					String fromData ="";
					String toData ="";
					// value is a list whose elements 0 and 1 are the from and to strings. A
					// missing or empty list leaves both as empty strings.
					if(value != null && ((ArrayList<?>)value).size() > 0) {
						fromData = (String)((ArrayList<?>)value).get(0);
						toData = (String)((ArrayList<?>)value).get(1);
					}
					logger.info("fromdata="+fromData);
					logger.info("fromdata="+DisplayFormatUtil.displayHTML(fromData));
					TextBoxPropM textProp =(TextBoxPropM)prmObj;
					strResult.append(" <input type=\"text\" name=\"FROM_"+prmModuleFieldM.getFieldID()+"\"");
					strResult.append(" size=\""+textProp.getSize()+"\"");
					strResult.append(" maxlength=\""+textProp.getMaxLength()+"\"");
					strResult.append(" class=\"fromto\"");
					strResult.append(" value=\""+DisplayFormatUtil.forHTML(DisplayFormatUtil.displayHTML(fromData))+"\"");
					// Only TB fields get the key filters from sourceFieldProperty. Other types
					// share the same text-box markup without them.
					if("TB".equalsIgnoreCase(prmModuleFieldM.getObjType())){
						TextBoxPropM txtBoxM =(TextBoxPropM)prmObj;
						strResult.append(" "+sourceFieldProperty(prmModuleFieldM.getObjProperty(),txtBoxM.getMaxLength()).toString()+" ");
					}
					strResult.append(" >");
					strResult.append(" &nbsp;"+MessageResourceUtil.getTextDescription(request, "WORDING.DATE_TO")+"&nbsp;");
					strResult.append(" <input type =\"text\" name =\"TO_"+prmModuleFieldM.getFieldID()+"\"");
					strResult.append(" size = \""+textProp.getSize()+"\"");
					strResult.append(" maxlength = \""+textProp.getMaxLength()+"\"");
					strResult.append(" class=\"fromto\"");
					strResult.append(" value=\""+DisplayFormatUtil.forHTML(DisplayFormatUtil.displayHTML(toData))+"\"");
					if("TB".equalsIgnoreCase(prmModuleFieldM.getObjType())){
						TextBoxPropM txtBoxM =(TextBoxPropM)prmObj;
						strResult.append(" "+sourceFieldProperty(prmModuleFieldM.getObjProperty(),txtBoxM.getMaxLength()).toString()+" ");
					}
					strResult.append(" >");
				}
			}else{
				if("TB".equalsIgnoreCase(prmModuleFieldM.getObjType())){
						TextBoxPropM txtBoxM =(TextBoxPropM)prmObj;
						strResult.append(textbox(prmModuleFieldM.getFieldID(), (String)value, txtBoxM.getMaxLength(), txtBoxM.getSize(), txtBoxM.getSourceTag()+strDisable, prmModuleFieldM.getObjProperty(), viewModeFlag, txtBoxM.isPasswordFlag(), txtBoxM.getDefaultValue(), moduleType, prmModuleFieldM.getModuleID()));
				}else if("RD".equalsIgnoreCase(prmModuleFieldM.getObjType())){
					
					Vector vradioMs = (Vector)prmObj;
					RadioPropM radioMForColumn = (RadioPropM)vradioMs.get(0);
					
					// NEW_RADIO selects the div-widget radio; otherwise the table layout is used.
					// Both read the same Vector of RadioPropM.
					boolean newRadio = ExtendFeature.getInstance().useFeature("NEW_RADIO");
					if(newRadio){
						strResult.append(radio(prmObj, prmModuleFieldM, (String)value, viewModeFlag, strDisable, request));
					}else{
						strResult.append(radioNormal(prmObj, prmModuleFieldM, (String)value, viewModeFlag, strDisable, request));
					}
					
					logger.debug("Div Radio : "+strResult.toString());
				}else if("LB".equalsIgnoreCase(prmModuleFieldM.getObjType())){
					            Vector vMenuPropM = (Vector)prmObj;
					            String defaultValue = "";
					            // Each ListPropM becomes a "value,showName" string for the list
					            // builders. The default is the last option marked default, and no
					            // default is taken during UPDATE.
					            String[] optionValue = new String[vMenuPropM.size()];
					            for (int i = 0; i < vMenuPropM.size(); i++) {
					                ListPropM menuPropM = (ListPropM)vMenuPropM.get(i);
					                optionValue[i] = menuPropM.getValue() + "," + menuPropM.getShowName();
					                if (menuPropM.isDefaultValue() && !processName.equalsIgnoreCase("UPDATE")){
					                    defaultValue = menuPropM.getValue();
					                }
					            }
					            
					            boolean newDynamic = ExtendFeature.getInstance().useFeature("NEW_DYNAMIC");
					            logger.debug("NewDynamic==>"+newDynamic);
					            if(newDynamic){
					            	// The source tag of the first option stands for the whole
					            	// list, so the vector must not be empty.
					            	strResult.append(listbox(prmModuleFieldM.getFieldID(), optionValue, (String)value, defaultValue, ((ListPropM)vMenuPropM.get(0)).getSourceTag()+strDisable, viewModeFlag, prmModuleFieldM, request));
					            }else{
					            	strResult.append(MasterUtil.sourceListBox(prmModuleFieldM.getFieldID(), optionValue, (String)value, defaultValue, ((ListPropM)vMenuPropM.get(0)).getSourceTag()+strDisable, viewModeFlag, prmModuleFieldM, request));	
					            }
					            
							} else if ("DLB".equalsIgnoreCase(prmModuleFieldM.getObjType())) {
				            	DynaListPropM prmDynaListPropM = (DynaListPropM)prmObj;
				            	if(viewModeFlag){
				            		Vector vDynaListValeM = new Vector();
				            		// Options load with no filter when the field has no
				            		// dependencies, and with the parent values from objValue when
				            		// it has dependencies and its condition contains "&". A field
				            		// with dependencies but no "&" gets an empty list.
				            		if(prmModuleFieldM.getVDependencyFields().size() == 0)
					            	vDynaListValeM = MasterUtil.getListboxValue(prmDynaListPropM, entityID, request);
					            	else if(prmDynaListPropM.getConditionValue() != null && prmDynaListPropM.getConditionValue().indexOf("&") != -1){
						            	vDynaListValeM = MasterUtil.getListboxValue(prmDynaListPropM, prmModuleFieldM.getVDependencyFields(), objValue, entityID, request);
					            	}
				            		int i = 0;
				            		while(i<vDynaListValeM.size()){
				            			DynaListValueM prmDynaListValueM = (DynaListValueM)vDynaListValeM.get(i);
				            			
				            			int checkEqual = -1;

				            			try{
				            				// Unlike the edit builders, this view-mode match has
				            				// no suffix guard. A value that parses as a number is
				            				// compared numerically, so "1d" would match an option
				            				// "1".
				            				checkEqual = (Double.compare(Double.parseDouble(prmDynaListValueM.getValue()),Double.parseDouble((String)value)));	
				            			}catch(Exception e){}
				            			
				            			if (!prmDynaListValueM.getValue().equalsIgnoreCase((String)value)&&checkEqual!=0) {
				                            i++;
				                            continue;
				                        } else {
				                        	strResult.append("<span class=\"textinbox-boxbold\" >");
				                             strResult.append(DisplayFormatUtil.forHTML(prmDynaListValueM.getShowValue()));
				                             strResult.append("</span>");
				                             strResult.append(" <input type =\"hidden\" name =\""+prmModuleFieldM.getFieldID()+"\"");
				                             strResult.append(" value = \""+DisplayFormatUtil.forHTML((String)value)+"\"");
				                             strResult.append(" >");
				                             return strResult.toString();
				                        }
				            		}
				            		// When no option matches, only an empty hidden input is
				            		// written, so the field still posts an empty value.
				            		strResult.append(" <input type =\"hidden\" name =\""+prmModuleFieldM.getFieldID()+"\"");
                                    strResult.append(" value = \"\"");
                                    strResult.append(" >");
                                    return strResult.toString();
				            	}
				            	
				            	if(prmModuleFieldM.getVDependencyFields().size() > 0){
				            		// The span id moduleID + "dependencyspan" + fieldID is the one
				            		// that the callbacks from generateJavaScript look up to
				            		// replace this list's markup when a parent field changes.
				            		strResult.append(" <span id ='"+moduleID+"dependencyspan"+prmModuleFieldM.getFieldID()+"'>");
				            	}
				            	Vector vDynaListValeM = new Vector();
				            	if(prmModuleFieldM.getVDependencyFields().size() == 0)
				            	vDynaListValeM = MasterUtil.getListboxValue(prmDynaListPropM, entityID, request);
				            	else if(prmDynaListPropM.getConditionValue() != null && prmDynaListPropM.getConditionValue().indexOf("&") != -1){
				            		vDynaListValeM = MasterUtil.getListboxValue(prmDynaListPropM, prmModuleFieldM.getVDependencyFields(), objValue, entityID, request);
				            	}
				            	boolean newDynamic = ExtendFeature.getInstance().useFeature("NEW_DYNAMIC");
				            	if(newDynamic){
				            		strResult.append(dynamicListbox(prmModuleFieldM, prmDynaListPropM, strDisable, request, entityID, vDynaListValeM, value, processName));
				            	}else{
				            		strResult.append(dynamicListboxNormal(prmModuleFieldM, prmDynaListPropM, strDisable, request, entityID, vDynaListValeM, value, processName));
				            	}
				            	if(prmModuleFieldM.getVDependencyFields().size() > 0){
				            		strResult.append(" </span>");
				            	}
				            }else if("TA".equalsIgnoreCase(prmModuleFieldM.getObjType())){
								TextAreaM textAreaM = (TextAreaM)prmObj;
								strResult.append(MasterUtil.sourceTextArea(prmModuleFieldM.getFieldID(), (String)value, textAreaM.getColumnSize(), textAreaM.getRowSize(), textAreaM.getSourceTag()+strDisable, textAreaM.isRichText(), viewModeFlag, textAreaM.getDefaultValue(), textAreaM.getMaxLenth(), moduleID, textAreaM.getMfID()));
							}else if("POP".equalsIgnoreCase(prmModuleFieldM.getObjType())){
								// The popup properties are deep-copied because this branch changes
								// the SQL command and dependency values. Changing the shared
								// object from the form's map would carry one request's values into
								// later renders.
								PopupPropM prmPopupM = (PopupPropM)ObjectCloner.deepCopy((PopupPropM)prmObj);
								if(viewModeFlag){
									if(value != null && !"".equals(value)){
										Vector vDependency = prmModuleFieldM.getVDependencyFields();
										String conditionStr = prmPopupM.getSqlCommand();
										for(int j=0;j<vDependency.size();j++){
											DependencyFieldM dependencyM = (DependencyFieldM)vDependency.get(j);
											// Each dependency value is read from the first row map
											// in objValue, and a missing value becomes an empty
											// string, before the description query runs.
											ArrayList aValues = new ArrayList(objValue.values());
											if(aValues != null && aValues.size() > 0){
							         			HashMap hObjValue = (HashMap)aValues.get(0);
							         			logger.debug("hObjValue=====>"+hObjValue);
							         			String strValue = (String)hObjValue.get(dependencyM.getFieldID());
							         			if(strValue==null){
							         				strValue = "";
							         			}
							         			prmPopupM.getHDependencyValues().put(dependencyM.getFieldID(), strValue);
							         		}
										}
										
										//if no condition then replace <@ ... @> with 1=1
										if(conditionStr.indexOf("<@") != -1){
											conditionStr = conditionStr.substring(0, conditionStr.indexOf("<@")) + "1=1"
									         		+ conditionStr.substring(conditionStr.indexOf("@>") + 2, conditionStr.length());
										}
										logger.debug("conditionStr==>"+conditionStr);
										prmPopupM.setSqlCommand(conditionStr);
										
										MasterUtil.getInstance();
			                     		String jndiName = MasterUtil.getJndiName(request);
										Vector vResult = dao.loadQueryPopup(prmPopupM, (String)value, jndiName);
										HashMap resultHashMap = new HashMap();
										String resultDesc = "";
										if(vResult.size() > 0){
											resultHashMap = (HashMap)vResult.get(0);
											// The description is taken from the first result row
											// under the configured description column. With no
											// rows it stays empty, and the span shows nothing.
											resultDesc = (String)resultHashMap.get(prmPopupM.getMapDescription());
										}
										strResult.append("<span class=\"textinbox-boxbold\" >");
		                                strResult.append(DisplayFormatUtil.forHTML(resultDesc));
		                                strResult.append("</span>");
									}
									strResult.append(" <input type =\"hidden\" name =\""+prmModuleFieldM.getFieldID()+"\"");
		                            strResult.append(" value = \""+DisplayFormatUtil.forHTML((String)value)+"\"");
		                            strResult.append(" >");
		                            return strResult.toString();
								}
								
								//*** Get Depen Fields
								String depenFields="";
								Vector vDependency = prmModuleFieldM.getVDependencyFields();
					    		if(vDependency.size()>0){
						    		for(int j=0;j<vDependency.size();j++){
					    				DependencyFieldM dependencyM = (DependencyFieldM)vDependency.get(j);
					    				depenFields +=dependencyM.getFieldID()+"@";
					    			}
					    		}else{
					    			depenFields="BLANK";
					    		}
					    		depenFields = "'"+depenFields+"'";
					    		strResult.append(popup(prmPopupM, prmModuleFieldM, (String)value, viewModeFlag, strDisable, request, moduleID, depenFields, moduleType));
					    		logger.debug("Show popup==>"+strResult.toString());
					    		if("UPDATE".equalsIgnoreCase(processName) && prmPopupM.getMapEntity() != null && !"".equals(prmPopupM.getMapEntity()) && prmPopupM.isShowGoButton()){
					    			String mapColumn = prmPopupM.getMapColumn();
					    			// The table qualifier is removed from the mapped column before
					    			// it is upper-cased. For example, "c.cust_id" becomes
					    			// "CUST_ID" and is passed to saveEntityForGoEntity.
					    			if(prmPopupM.getMapColumn().indexOf(".") != -1){
					    				mapColumn = prmPopupM.getMapColumn().substring(prmPopupM.getMapColumn().indexOf(".")+1, prmPopupM.getMapColumn().length());
					    			}
					    			mapColumn = mapColumn.toUpperCase();
					    			strResult.append("<input type=\"button\" name=\"go\" value=\"G\" onclick=\"saveEntityForGoEntity('"+prmPopupM.getMapEntity()+"','"+prmModuleFieldM.getFieldID()+"','"+mapColumn+"')\" > \n ");
					    		}
					    		// For an existing code, the same query as in view mode resolves
					    		// its description. The description is written into the
					    		// fieldID_DESC box by script only when it is non-empty.
					    		if(value != null && !"".equals(value)){
					    			String conditionStr = prmPopupM.getSqlCommand();
					    			for(int j=0;j<vDependency.size();j++){
					    				DependencyFieldM dependencyM = (DependencyFieldM)vDependency.get(j);
					    				ArrayList aValues = new ArrayList(objValue.values());
					    				if(aValues != null && aValues.size() > 0){
					    					HashMap hObjValue = (HashMap)aValues.get(0);
					    					logger.debug("hObjValue=====>"+hObjValue);
					    					String strValue = (String)hObjValue.get(dependencyM.getFieldID());
					    					if(strValue==null){
					    						strValue = "";
					    					}
					    					prmPopupM.getHDependencyValues().put(dependencyM.getFieldID(), strValue);
					    				}
					    			}
					    			//if no condition then replace <@ ... @> with 1=1
					    			if(conditionStr.indexOf("<@") != -1){
					    				conditionStr = conditionStr.substring(0, conditionStr.indexOf("<@")) + "1=1"
					    						+ conditionStr.substring(conditionStr.indexOf("@>") + 2, conditionStr.length());
					    			}
					    			logger.debug("conditionStr==>"+conditionStr);
					    			prmPopupM.setSqlCommand(conditionStr);
					    			
					    			MasterUtil.getInstance();
					    			String jndiName = MasterUtil.getJndiName(request);
					    			Vector vResult = dao.loadQueryPopup(prmPopupM, (String)value, jndiName);
					    			HashMap resultHashMap = new HashMap();
					    			String resultDesc = "";
					    			if(vResult.size() > 0){
					    				resultHashMap = (HashMap)vResult.get(0);
					    				resultDesc = (String)resultHashMap.get(prmPopupM.getMapDescription());
					    			}
					    			if(resultDesc != null && !"".equalsIgnoreCase(resultDesc)){
					    				strResult.append("<script language=\"javascript\" >\n");
					    				// Without the div-theme switch the box is set right away
					    				// through document.masterForm. With it, a jQuery selector
					    				// by name runs once the DOM is ready.
					    				// addSlashAtFrontOfSpecialChar is applied to the
					    				// description before it goes inside the quoted script
					    				// literal.
					    				if(!divTheme){
					    					strResult.append(" document.masterForm."+prmModuleFieldM.getFieldID()+"_DESC.value =\""+DisplayFormatUtil.addSlashAtFrontOfSpecialChar(resultDesc)+"\"");
					    				}else{
					    					strResult.append("$(document).ready( function() {");
					    					strResult.append(" $('input[name=\""+prmModuleFieldM.getFieldID()+"_DESC\"]').val('"+DisplayFormatUtil.addSlashAtFrontOfSpecialChar(resultDesc)+"');");
					    					strResult.append("});");
					    				}
					    				strResult.append("</script>\n");
					    			}
					    		}
			}else if(!"DB".equalsIgnoreCase(prmModuleFieldM.getObjType())){
				if("HD".equalsIgnoreCase(prmModuleFieldM.getObjType())){
					HiddenPropM hiddenM = (HiddenPropM)prmObj;
					strResult.append(MasterUtil.sourceHidden(prmModuleFieldM.getFieldID(), (String)value, hiddenM.getSourceTag()+strDisable, hiddenM.getDefaultValue()));
				}else if("CH".equalsIgnoreCase(prmModuleFieldM.getObjType())){
					CheckBoxPropM prmCheckBoxPropM = (CheckBoxPropM)prmObj;
					strResult.append(checkbox(prmObj, prmModuleFieldM, value, viewModeFlag, strDisable, request));
				}else if("MSL".equalsIgnoreCase(prmModuleFieldM.getObjType())){
	            	MultiSelListPropM prmMultiSelListPropM = (MultiSelListPropM)prmObj;
	            	if(prmMultiSelListPropM != null){
	            		String viewOrdisable = strDisable;			        
	            		
		             	if(viewModeFlag){
		             		// In view mode a multi-select list gets the attribute text "Disabled"
		             		// in place of the key-field disable string.
		             		viewOrdisable = "Disabled";
		             	}
		             	if(prmModuleFieldM.getVDependencyFields().size() > 0){
		            		// The span id moduleID + "multiselectlist" + fieldID wraps the list
		            		// only when it has dependencies. The list markup is appended straight
		            		// into strResult by sourceMultiSelectListBox, together with the
		            		// session's hmDefaultInsert_session map.
		            		strResult.append(" <span id ='"+moduleID+"multiselectlist"+prmModuleFieldM.getFieldID()+"'>");
		            	}
		             	HashMap hmDefaultInsert = (HashMap)request.getSession().getAttribute("hmDefaultInsert_session");
	            		MasterUtil.sourceMultiSelectListBox(strResult, prmModuleFieldM, prmMultiSelListPropM, viewOrdisable, entityID, objValue, request, hmDefaultInsert, processName);
	            		if(prmModuleFieldM.getVDependencyFields().size() > 0){
		            		strResult.append(" </span>");
		            	}
	            	}else{
	            		strResult.append("!!!"+" Multiple Select List property has not configured yet.");
	            	}						            	
	            } else if("SB".equalsIgnoreCase(prmModuleFieldM.getObjType())){
	            	SuggestBoxPropM suggestBoxM = (SuggestBoxPropM) prmObj;
	            	String fieldId = prmModuleFieldM.getFieldID();
	            	boolean useHidden = false;
	            	// When the displayed column differs from the stored column, the real field
	            	// becomes a hidden input, and the visible box is renamed fieldID_TEMP so that
	            	// the two do not share a name.
	            	if(!suggestBoxM.getColumnShow().equals(suggestBoxM.getColumnValue())){
	            		strResult.append(MasterUtil.sourceHidden(fieldId, (String)value, suggestBoxM.getSourceTag()+strDisable, suggestBoxM.getDefaultValue()));
	            		fieldId += "_TEMP";
	            		useHidden = true;
	            	}
	            	strResult.append(textbox(fieldId, (String)value, suggestBoxM.getMaxLength(), suggestBoxM.getSize(), suggestBoxM.getSourceTag()+strDisable, prmModuleFieldM.getObjProperty(), viewModeFlag, suggestBoxM.isPasswordFlag(), suggestBoxM.getDefaultValue(), moduleType, prmModuleFieldM.getModuleID()));
	            	Vector vDynaListValeM = new Vector();
	            	// Suggestions are loaded on the server for every render, and the autocomplete
	            	// script is written only when at least one exists. Labels and values go
	            	// through forJavaScript because they end up inside quoted script strings.
	            	vDynaListValeM = MasterUtil.getSuggestboxValue(suggestBoxM, entityID, request);
	            	if(null!=vDynaListValeM&&vDynaListValeM.size()>0){
	            		strResult.append("<script type=\"text/javascript\">");
	            		strResult.append("$(document).ready( function() {");
	            		strResult.append("$(\"#"+prmModuleFieldM.getModuleID()+"_"+prmModuleFieldM.getFieldID()+"_InputField\")");
	            		strResult.append(".find('[name=\""+fieldId+"\"]').autocomplete({");
	            		strResult.append("source: ");
	            		strResult.append("[");
		            	for(int i=0;i<vDynaListValeM.size();i++){
			            	DynaListValueM prmDynaListValueM = (DynaListValueM)vDynaListValeM.get(i);
			            	strResult.append("{");
			            	strResult.append("label: \""+ DisplayFormatUtil.forJavaScript(prmDynaListValueM.getShowValue()) +"\",");
			            	strResult.append("value: \""+ DisplayFormatUtil.forJavaScript(prmDynaListValueM.getValue()) +"\"");
			            	strResult.append("},");
		            	}
		            	// Dropping the last character removes the trailing comma after the final
		            	// suggestion object, so the source array is valid script.
		            	strResult.setLength(strResult.length()-1);
		            	strResult.append("]");
	            		// With a hidden field, selecting a suggestion writes the label into the
	            		// real field and the value into the _TEMP box. Returning false stops
	            		// jQuery UI autocomplete from putting the item value into the input
	            		// itself.
	            		if(useHidden){
		            		strResult.append(",select: function( event, ui ) {");
		            			strResult.append("	$('[name=\""+prmModuleFieldM.getFieldID()+"\"]').val( ui.item.label );");
		            			strResult.append("	$('[name=\""+fieldId+"\"]').val( ui.item.value );");
		            			strResult.append("	return false;");
				            	strResult.append("}");
		            	}
		            	strResult.append("});");
		            	strResult.append("});");
		            	strResult.append("</script>");
	            	}
	            }else if("PIE".equalsIgnoreCase(prmModuleFieldM.getObjType())){
	            	PieChartM pieCharM = (PieChartM)prmObj;
	            	strResult.append(pieChart(pieCharM, prmModuleFieldM, request, entityID, objValue));
	            }else if("AREA".equalsIgnoreCase(prmModuleFieldM.getObjType())){
	            	AreaChartM pieCharM = (AreaChartM)prmObj;
		             AreaChartM areaChartM = new AreaChartM();
		             areaChartM.setTableName("TEST");
		             areaChartM.setDataFieldName("DATA");
		             areaChartM.setDescFieldName("DESC");
		             areaChartM.setAxis("X");
	            }else if("MAP".equalsIgnoreCase(prmModuleFieldM.getObjType())){
	            	// The container id is always map_canvas, so only one map field per page can
	            	// have its own container. initMap gets a name made as map_moduleID_fieldID.
	            	strResult.append("<div id=\"map_canvas\"></div>");
	            	strResult.append("<script type=\"text/javascript\">");
	           		strResult.append("$(document).ready( function() {");
	           		strResult.append("initMap(\""+"map_"+prmModuleFieldM.getModuleID()+"_"+prmModuleFieldM.getFieldID()+"\");");
	           		strResult.append("});");
        		   	strResult.append("</script>");
	            }else if("PIC".equalsIgnoreCase(prmModuleFieldM.getObjType())){
	            	PicturePropM picM = (PicturePropM)prmObj;
	            	String tempPath = picM.getSubfolder();
	            	String limitSize = String.valueOf(picM.getLimitSize());
	            	String fileType = picM.getFileType();
	            	logger.debug("PICTURE_ID>>>>"+picM.getMfID());
					logger.debug("PICTURE_FILE_SIZE>>>>"+picM.getLimitSize());
					logger.debug("PICTURE_FILE_TYPE>>>>"+picM.getFileType());
					// A picture field with no subfolder uses a fixed default folder. Subfolder,
					// size limit and file type are stored in the session, so later requests read
					// whichever picture field rendered last.
					if(null == tempPath || "".equalsIgnoreCase(tempPath)){
						tempPath = "oneweb_pic";
					}
					
					request.getSession().setAttribute("PICTURE_TEMP_PATH", tempPath);
					request.getSession().setAttribute("PICTURE_FILE_SIZE", limitSize);
					request.getSession().setAttribute("PICTURE_FILE_TYPE", fileType);
	            	
	            	// The file name is passed through displayHTML once and then used as the hidden
	            	// value, in the ImageShowServlet URL and inside the script.
	            	String imgName = DisplayFormatUtil.displayHTML((String)value);
	            	strResult.append(" <input type=\"hidden\" name=\""+prmModuleFieldM.getFieldID()+"\" id=\""+prmModuleFieldM.getFieldID()+"\"");
					strResult.append(" value = \""+imgName+"\"");
					strResult.append(" >");
	            	
					strResult.append("<script type=\"text/javascript\">");
					// The script only defines initPicObj followed by the module id. Something on
					// the page must call it with 'one' for the single-record layout or any other
					// mode for the many-record layout.
					strResult.append(" function initPicObj"+prmModuleFieldM.getModuleID()+"(mode){");
					strResult.append("	if(mode == 'one'){");
					strResult.append("	initPictureMain('"+prmModuleFieldM.getModuleID()+"', "+viewModeFlag+");");
					strResult.append("	}else{");
					strResult.append("	initPictureMany('"+prmModuleFieldM.getModuleID()+"', "+viewModeFlag+");");
					strResult.append("	}");
					strResult.append("	initPictureObject('"+prmModuleFieldM.getFieldID()+"','ImageShowServlet?fileName="+imgName+"','"+imgName+"','"+prmModuleFieldM.getModuleID()+"');");
					strResult.append(" }");
					strResult.append("</script>");
				}else if("UL".equalsIgnoreCase(prmModuleFieldM.getObjType())){
					// Upload fields need the module's MasterFormHandler from the session, and
					// FT022_UploadFile builds the whole tag from it.
					MasterFormHandler masterForm = (MasterFormHandler)request.getSession().getAttribute(moduleID+"_session");
					UploadPropM uploadPropM =(UploadPropM)prmObj;
					FT022_UploadFile ft022_UploadFile = new FT022_UploadFile();
		            strResult.append(ft022_UploadFile.generateTag(prmModuleFieldM.getFieldID(), prmModuleFieldM.getFieldID(), (String)value, (String)value, viewModeFlag, moduleType, entityID, moduleID, prmModuleFieldM.getMfID(), prmModuleFieldM.getFieldID(), uploadPropM.getSize(), uploadPropM.getSourceTag(), masterForm,processName));
				}
			}else{
				DatePropM prmDatePropM = (DatePropM)prmObj;
				if(viewModeFlag){
					strResult.append("<span class=\"textinbox-boxbold\" >");
					
					// A configured display format is applied with a Thai locale when the field's
					// Buddhist flag is "Y" and with the US locale otherwise. A null date shows as
					// empty text.
					if(!MasterUtil.empty(prmModuleFieldM.getRsDateFormat())){// date format configured for the field
						Locale locale = Locale.US;
						if ("Y"
								.equals(prmModuleFieldM
										.getRsBuddhistFlag())) {
							locale = new Locale("th", "TH");
						}
						
						Date tempDate = (Date)(value);
						strResult.append(tempDate != null ? DisplayFormatUtil.DateToString(tempDate, prmModuleFieldM.getRsDateFormat(), locale) : "");
					}else{
						strResult.append(MasterUtil.checkConvertBCDate(DisplayFormatUtil.DateToString((Date)value,"dd/MM/yyyy"), prmDatePropM));	
					}
					
					strResult.append("</span>");
                     // The hidden input always carries the dd/MM/yyyy form, whatever display
                     // format was used above, so posted values keep one layout.
                     strResult.append(" <input type =\"hidden\" name =\""+prmModuleFieldM.getFieldID()+"\"");
                     strResult.append(" value = \""+MasterUtil.checkConvertBCDate(DisplayFormatUtil.DateToString((Date)value,"dd/MM/yyyy"), prmDatePropM)+"\"");
                     strResult.append(" >");
                     return strResult.toString();
				}
				strResult.append(normalDate(prmDatePropM, prmModuleFieldM, value, strDisable, moduleType));
			}
			}
		} catch(Exception e){
			logger.error("FT003_ProSilverObjUtil", e);
		}
		return strResult.toString();
	}
	
	/**
	 * Renders a single text box, or in view mode a span of formatted text followed by a hidden
	 * input. A null value is replaced by defaultValue. An exception is logged, and the partial
	 * buffer is returned.
	 */
	public static String textbox(String objName, String value, int maxLength, int size, String sourceCode, String objProperty, boolean viewModeFlag, boolean passwordFlag, String defaultValue, String moduleType, String moduleId) {
		StringBuffer strResult = new StringBuffer();
		String textBoxValue = value;
		if(value == null){
			textBoxValue = defaultValue;
		}
		try{
			if(viewModeFlag){
				String valueViewMode = value;
                // View-mode money formatting adds ".00" when there is no decimal point and then
                // groups thousands. For example, "1234.5" becomes "1,234.50" and "12" becomes
                // "12.00". Because the pattern's integer part is optional, "0.5" formats as ".50",
                // which the next step turns into "0.50".
                if(valueViewMode != null && "JMON".equalsIgnoreCase(objProperty)){
                 	if(valueViewMode.indexOf('.') == -1){
                 		valueViewMode = valueViewMode+".00";
                 	}
                 	valueViewMode = new java.text.DecimalFormat("#,###.00").format(Double.parseDouble(valueViewMode));
                 	if(valueViewMode.startsWith(".")){
                 		valueViewMode = "0" + valueViewMode;
                 	}
                }else if(valueViewMode != null && "JINT".equalsIgnoreCase(objProperty)){
             	   // JINT values are shown with the fraction truncated. For example, "12.7" shows
             	   // as 12 and "-3.9" as -3. A non-numeric value throws, and the catch returns the
             	   // empty buffer.
             	   valueViewMode = String.valueOf((int)(Double.parseDouble(valueViewMode)));
                }
                if(valueViewMode == null){
                	valueViewMode = defaultValue;
                }
                
                //Format column ให้เป็นแบบ View Mode
                valueViewMode = "<span class=\"textinbox-boxbold\" >"+DisplayFormatUtil.forHTML(valueViewMode)+"</span>";
                
                // displayHTML is applied to the whole span, while the text inside it and the
                // hidden value go through forHTML.
                strResult.append(DisplayFormatUtil.displayHTML(valueViewMode) + " <input type =\"hidden\" name =\""+objName+"\"");
                strResult.append(" value = \""+DisplayFormatUtil.forHTML(textBoxValue)+"\"");
                strResult.append(" >");
                return strResult.toString();
			}
			

			String objType = "";
			if(passwordFlag){
				objType = "password";
			} else {
				objType = "text";
			}
			//<input type ="" name="" value="" title="" />
			strResult.append(" <input type =\""+objType+"\" name =\""+objName+"\"");
			strResult.append(" size = \""+size+"\"");
			strResult.append(" maxlength = \""+maxLength+"\"");
			strResult.append(" value = \""+DisplayFormatUtil.forHTML(textBoxValue)+"\"");
			strResult.append(" "+DisplayFormatUtil.displayHTML(sourceCode)+" ");
			// The default class is added only when the source tag does not contain the text
			// "class", so a class given in the configuration is not duplicated.
			if (!sourceCode.contains("class")) {
				strResult.append(" class=\"textinbox-boxbold\" ");
			}
			strResult.append(" "+sourceFieldProperty(objProperty, maxLength).toString()+" ");
			strResult.append(" >");
			// The input is followed by any data-format script. This is only non-empty for money
			// fields.
			strResult.append(generateDataFormat(objName, objProperty, moduleType, moduleId));
		} catch (Exception e) {
			logger.error("MasterUtil", e);
		}
		return strResult.toString();
	}
	
	/**
	 * Only JMON fields get a script, which calls moneyFormatDivTheme with the field name, module
	 * type and module id once the DOM is ready. Every other property returns an empty string.
	 */
	private static String generateDataFormat(String objName, String objProperty, String moduleType, String moduleId) {
		StringBuffer strResult = new StringBuffer();
		try {
			if("JMON".equalsIgnoreCase(objProperty)) {
				//money format when the textbox loses focus
				strResult.append("<script type=\"text/javascript\">");
				strResult.append("$(document).ready( function() {");
				strResult.append("	moneyFormatDivTheme('"+objName+"' , '"+moduleType+"' , '"+moduleId+"') ");
				strResult.append("});");
				strResult.append("</script>");
			}
		} catch (Exception e) {
			logger.error("MasterUtil", e);
		}
		return strResult.toString();
	}
	
	/**
	 * Writes a pie-chart embed. swfobject loads the chart movie into div_chart_mfID, and the movie
	 * fetches its data through the get-data callback chartData_mfID. That callback returns
	 * data_mfID as JSON. The data object is filled with values from MasterUtil.getPieChartValue,
	 * and the container div is appended after the script.
	 */
	private static String pieChart(PieChartM pieCharM, ModuleFieldM prmModuleFieldM, HttpServletRequest request, String entityID, HashMap objValue){
		
		logger.debug(" Start gen pie");
		StringBuffer strResult = new StringBuffer();
		
		strResult.append("<script type=\"text/javascript\">");
		strResult.append("swfobject.embedSWF(");
		strResult.append("		  \"open-flash-chart/OFC2Patches-DZ-Ichor.swf\", \"div_chart_"+pieCharM.getMfID()+"\",");
		strResult.append("		  \""+pieCharM.getWidth()+"\", \""+pieCharM.getHeight()+"\", \"9.0.0\", \"expressInstall.swf\",");
		strResult.append("		  {\"get-data\":\"chartData_"+pieCharM.getMfID()+"\"} );");
		// The callback and data variable names include the mfID, so several charts on one page
		// each read their own data.
		strResult.append("function chartData_"+pieCharM.getMfID()+"(){");
		strResult.append("	return JSON.stringify(data_"+pieCharM.getMfID()+");");
		strResult.append("}");
		strResult.append("var data_"+pieCharM.getMfID()+" = ");
		strResult.append("{");
		strResult.append("	  \"title\":{");
		String label = MasterUtil.displayFieldName(prmModuleFieldM, request);
		
		strResult.append("	    \"text\":\""+label+"\",");
		strResult.append("		\"style\":\"font-size: 11px; font-family: tahoma; font-weight: bold ; text-align: center;\"");
		strResult.append("	  },");
		strResult.append("	  \"bg_colour\":\"#ffffff\",");
		strResult.append("	  \"elements\":[");
		strResult.append("	    {");
		strResult.append("	      \"type\":      \"pie\",");
		strResult.append("	      \"colours\":   [\"#d01f3c\",\"#356aa0\",\"#C79810\",\"#ff0000\",\"#04B404\"],");
		strResult.append("	      \"alpha\":     0.6,");
		strResult.append("	      \"border\":    2,");
		strResult.append("	      \"start-angle\": -90,");
		strResult.append("		  \"tip\":	   \"#val# of #total# (#percent#)\",");
		strResult.append("	      \"values\" :   [");
		HashMap pieHaspMap = MasterUtil.getPieChartValue(pieCharM, entityID, request, objValue, prmModuleFieldM);
		if(pieHaspMap == null){
			pieHaspMap = new HashMap();
		}
		// The value and label vectors are read as parallel lists, so the label vector must be at
		// least as long as the value vector. A missing map or vector becomes empty, which gives a
		// pie with no slices.
		Vector dataFieldVec = (Vector)pieHaspMap.get("PIE_DATA_FIELD");
		Vector descFieldVec = (Vector)pieHaspMap.get("PIE_DESC_FIELD");
		if(dataFieldVec == null){
			dataFieldVec = new Vector();
		}
		if(descFieldVec == null){
			descFieldVec = new Vector();
		}
		if(dataFieldVec != null && dataFieldVec.size() > 0){
			for(int i=0;i<dataFieldVec.size();i++){
				// For example, values [10, 20] and labels [North, South] give
				// {"value":10,"label":"North"},{"value":20,"label":"South"}, with commas between
				// entries only. Labels are written inside quotes without escaping.
				strResult.append("{\"value\":"+dataFieldVec.get(i)+",\"label\":\""+descFieldVec.get(i)+"\"}");
				if(i != dataFieldVec.size()-1){
					strResult.append(",");
				}
			}
		}
		strResult.append("	      ]");
		strResult.append("	    }");
		strResult.append("	  ]");
		strResult.append("	}");
		strResult.append(";");
		strResult.append("</script>");
		strResult.append("<div id=\"div_chart_"+pieCharM.getMfID()+"\"></div>");
		logger.debug("Pie Chart script : "+strResult.toString());
		return strResult.toString();
	}

	/**
	 * Builds the script that refreshes dependent dynamic list boxes. For each parent field it
	 * binds an onchange that sends the parent's value, plus every other parent of its children, to
	 * DependencyServlet. A callback swaps each child's span content and then cascades the change
	 * to children that are themselves parents. The result is cached by module and mode.
	 */
	public static String generateJavaScript(Vector vAllDependency, HttpServletRequest request, boolean isMany, boolean isList){
		try{
			//keep only dynamic list boxes (DLB)
			logger.debug("generateJavaScriptMany, vAllDependency ==> "+vAllDependency);
	        logger.debug("generateJavaScriptMany, vAllDependency.size() ==> "+vAllDependency.size());
	        
	        // Entries that are not DLB are removed from the caller's vector itself, working from
	        // the end so that removals do not shift indices still to be visited.
	        for(int i=vAllDependency.size()-1;i>=0;i--){
	        	ModuleFieldM prmModuleFieldM = (ModuleFieldM)vAllDependency.get(i);
	        	if(!"DLB".equalsIgnoreCase(prmModuleFieldM.getObjType())){
	        		vAllDependency.remove(i);
	        	}
	        }
	       
			if(vAllDependency == null || vAllDependency.size() == 0){
				logger.debug("!!! return blank string !!!");
				return "";
			}
			String moduleID = ((ModuleFieldM)vAllDependency.get(0)).getModuleID();
			// The entity id comes from the session attribute entityID, or from entityIDForList
			// when rendering a list. A missing entity or module form throws and is caught,
			// returning an empty string.
			String entityID = (String)request.getSession().getAttribute("entityID");
			if(isList) {
				entityID = (String)request.getSession().getAttribute("entityIDForList");
			}
			EntityFormHandler entityForm = (EntityFormHandler)request.getSession().getAttribute(entityID+"_session");
			MasterFormHandler masterForm = (MasterFormHandler)request.getSession().getAttribute(moduleID+"_session");
			// No script is written when the entity is view-only during INSERT, or the module is
			// view-only during UPDATE.
			if(entityForm.getEntityM().isViewModeFlag()&&"INSERT".equals(entityForm.getCurrentMode())){
				return "";
			}
			
			if(masterForm.getModuleM().isViewModeFlag()&&"UPDATE".equals(entityForm.getCurrentMode())){
				return "";
			}

			HashMap fieldDepenHashMap = new HashMap();
			HashMap mfIDHashMap = new HashMap();
			HashMap mfIDDepenHashMap = new HashMap();
			StringBuffer strResult = new StringBuffer();
			
			// The cache key is the module id plus _MANY, _LIST and _IU as they apply. For example,
			// a many-record module M1 with a current mode gives "M1_MANY_IU". A cached entry is
			// returned before any database work.
			String keyGenjava = moduleID+(isMany ? "_MANY" : "")+(isList ? "_LIST" : "");
			if(null != entityForm.getCurrentMode()) keyGenjava += "_IU";
			logger.debug("generateJavaScriptMany, CurrentMode : "+entityForm.getCurrentMode());
			logger.debug("generateJavaScriptMany, keyGenjava : "+keyGenjava);
			if(MasterCacheUtil.hGenjavaScript.containsKey(keyGenjava)) {
				logger.debug("generateJavaScriptMany, on cache ");
				return (String)MasterCacheUtil.hGenjavaScript.get(keyGenjava);
			}
			
			MasterDAO dao = MasterDAOFactory.getMasterDAO();
			
			// The module's field-id-to-mfID map links a parent field id to its mfID, because the
			// groups built below are keyed by the parent's mfID.
			HashMap hFieldIDAndmfID = dao.getFieldIDAndMfID(moduleID);
			
			HashMap hmfID = new HashMap();
			HashMap hGroupDepend = new HashMap();
		
			for(int i=0;i<vAllDependency.size();i++){
				ModuleFieldM prmModuleFieldM = (ModuleFieldM)vAllDependency.get(i);
				logger.debug("generateJavaScriptMany, prmModuleFieldM==>"+prmModuleFieldM);
					Vector vDependency = prmModuleFieldM.getVDependencyFields();
					// Four maps are built: mfIDHashMap maps a child mfID to its model,
					// mfIDDepenHashMap maps a child mfID to all of its parent field ids,
					// fieldDepenHashMap maps a parent field id to its child mfIDs, and
					// hGroupDepend maps a parent mfID to its children. hmfID collects every child
					// mfID.
					mfIDHashMap.put(prmModuleFieldM.getMfID(), prmModuleFieldM);
					for(int j=0;j<vDependency.size();j++){
						DependencyFieldM dependencyM = (DependencyFieldM)vDependency.get(j);
						if(mfIDDepenHashMap.containsKey(dependencyM.getMfID())){
							Vector vFieldIDs = (Vector)mfIDDepenHashMap.get(dependencyM.getMfID());
							vFieldIDs.addElement(dependencyM.getFieldID());
						}else{
							Vector vFieldIDs = new Vector();
							vFieldIDs.addElement(dependencyM.getFieldID());
							mfIDDepenHashMap.put(dependencyM.getMfID(), vFieldIDs);
						}
						
						hmfID.put(dependencyM.getMfID(), dependencyM.getMfID());
						if(fieldDepenHashMap.containsKey(dependencyM.getFieldID())){
							// The group for a parent was created when that parent was first seen,
							// so repeat visits add the child to the existing group.
							HashMap hChildData = (HashMap)hGroupDepend.get(hFieldIDAndmfID.get(dependencyM.getFieldID()));
							Vector vmfIDs = (Vector)fieldDepenHashMap.get(dependencyM.getFieldID());
							vmfIDs.addElement(dependencyM.getMfID());
							
							
							hChildData.put(dependencyM.getMfID(), dependencyM.getMfID());
						} else {
							Vector vmfIDs = new Vector();
							vmfIDs.addElement(dependencyM.getMfID());
							fieldDepenHashMap.put(dependencyM.getFieldID(), vmfIDs);
							
							HashMap hChildData = new HashMap();
							hChildData.put(dependencyM.getMfID(), dependencyM.getMfID());
							hGroupDepend.put(hFieldIDAndmfID.get(dependencyM.getFieldID()),hChildData);
						}
					}
			}
			
			Vector vFieldIDs = new Vector(fieldDepenHashMap.keySet());
			logger.debug("hGroupDepend==>"+hGroupDepend);
			logger.debug("before loop hmfID==>"+hmfID);
			String masterFormForObject = "masterForm";
			// Many-record screens use a per-module form named "masterForm" plus the module id, and
			// every generated reference uses that name.
			if (isMany)
			{
				masterFormForObject += moduleID;
			}
			for(int i=0;i<vFieldIDs.size();i++){
				StringBuffer tempStrBuff = new StringBuffer();
				strResult.append("<script language=\"javascript\" >\n");
				String strFieldID = (String)vFieldIDs.get(i);
				logger.debug("strFieldID====>"+strFieldID);
				strResult.append(" try{");
				// The binding is wrapped in try because the parent may not be on the page. A
				// missing element then skips the binding and the rest of the script still runs.
				strResult.append("window.document."+masterFormForObject+"."+strFieldID+".onchange = "+moduleID+"dependencyaction"+strFieldID+";\n");
				strResult.append(" }catch(e){} \n");
				
				strResult.append(" function "+moduleID+"dependencyaction"+strFieldID+"() { \n");
				
				strResult.append("try{");
				strResult.append("var obj"+strFieldID+" = encodeURIComponent(document."+masterFormForObject+"."+strFieldID+".value);\n");
				strResult.append("}catch(e){} \n ");
				Vector vmfIDs = (Vector)fieldDepenHashMap.get(strFieldID);
				
				logger.debug("vmfIDs====>"+vmfIDs);
				for(int b=0;b<vmfIDs.size();b++){
					String strmfID = (String)vmfIDs.get(b);
					Vector vGenFieldIDs = (Vector)mfIDDepenHashMap.get(strmfID);
					
					// Each child's other parents are sent along, so the server sees the full set
					// of inputs. For example, if child ZIP depends on COUNTRY and CITY, a change
					// to CITY also sends COUNTRY's current value.
					for(int c=0;c<vGenFieldIDs.size();c++){
						String genFieldID = (String)vGenFieldIDs.get(c);
						if(!genFieldID.equalsIgnoreCase(strFieldID)){
							strResult.append("try{");
							strResult.append("var obj"+genFieldID+" = encodeURIComponent(document."+masterFormForObject+"."+genFieldID+".value);\n");
							strResult.append("}catch(e){} \n ");
							tempStrBuff.append("+\"&"+genFieldID+"=\"+obj"+genFieldID);
						}
					}
				}
				// For parent CITY in module M1 the request is
				// DependencyServlet?modulename=M1&parentid=CITY&CITY=<value>, followed by any
				// extra parent pairs. The response goes to M1CITYdependencygetData.
				strResult.append(" ajax(\""+request.getContextPath()+"/DependencyServlet?modulename="+moduleID+"&parentid="+strFieldID+"&"+strFieldID+"=\"+obj"+strFieldID+""+tempStrBuff.toString()+", "+moduleID+strFieldID+"dependencygetData); \n");
				strResult.append(" } \n");
								
				strResult.append(" function "+moduleID+strFieldID+"dependencygetData(data) { \n");
				
				for(int b=0;b<vmfIDs.size();b++){
					String strmfID = (String)vmfIDs.get(b);
					ModuleFieldM prmModuleFieldM = (ModuleFieldM)mfIDHashMap.get(strmfID);
					logger.debug("2 strmfID====>"+strmfID);
					strResult.append("var  obj"+prmModuleFieldM.getFieldID()+" = document.getElementById('"+moduleID+"dependencyspan"+prmModuleFieldM.getFieldID()+"');\n ");
				}
				strResult.append(" nvpair = new String(data);\n");
				// The response is split on "|END|". Segment b replaces the span of the b-th child
				// in the order the children were registered, so the server must return segments in
				// that order.
				strResult.append(" splitValues=nvpair.split(\"|END|\");\n");
				boolean newDynamic = ExtendFeature.getInstance().useFeature("NEW_DYNAMIC");
				HashMap putAllChildData = new HashMap();
				for(int b=0;b<vmfIDs.size();b++){
					String strmfID = (String)vmfIDs.get(b);
					ModuleFieldM prmModuleFieldM = (ModuleFieldM)mfIDHashMap.get(strmfID);
					strResult.append("obj"+prmModuleFieldM.getFieldID()+".innerHTML = splitValues["+b+"]; \n ");
					// With NEW_DYNAMIC on, the old widget element fieldID_UIID is removed and the
					// listbox plugin is attached to the new markup. Otherwise searchDependField is
					// called, with a left offset of 0 set first for lists.
					if(newDynamic){
						String divId = prmModuleFieldM.getModuleID()+"_"+prmModuleFieldM.getFieldID()+"_div";

						strResult.append("$('#"+prmModuleFieldM.getFieldID()+"_UIID').remove();");
						strResult.append("$('#"+divId+"').find('div[name="+prmModuleFieldM.getFieldID()+"]').listbox({divId: '#"+divId+"'});");
					}else{
						if(isList){
							strResult.append(" $('[name=\""+masterFormForObject+"\"]').find('[name="+prmModuleFieldM.getFieldID()+"]').css('left','0'); \n");
						}
						strResult.append(" try{ searchDependField('"+prmModuleFieldM.getFieldID()+"'); }catch(e){} \n");
					}
					
					HashMap hChildData = (HashMap)hGroupDepend.get(hFieldIDAndmfID.get(prmModuleFieldM.getFieldID()));
					logger.debug("hChildData===>"+hChildData);
					if(hChildData == null){
						hChildData = new HashMap();
					}
					// putAllChildData collects the children of every child just refreshed. It is
					// used below to avoid reloading a field that will already be reloaded through
					// another child.
					ArrayList aChildValues = new ArrayList(hChildData.values());
					for(int d=0;d<aChildValues.size();d++){
						putAllChildData.put(aChildValues.get(d), aChildValues.get(d));
					}
				}
				
				logger.debug("putAllChildData===>"+putAllChildData);
				// A refreshed child that is itself a parent has its own action called, unless it
				// is a child of a sibling. For example, if A has children B and C and C also
				// depends on B, changing A calls B's action only, and that call reloads C.
				for(int b=0;b<vmfIDs.size();b++){
					String strmfID = (String)vmfIDs.get(b);
					ModuleFieldM prmModuleFieldM = (ModuleFieldM)mfIDHashMap.get(strmfID);
					logger.debug("prmModuleFieldM.getFieldID()===>"+prmModuleFieldM.getFieldID());
					if(fieldDepenHashMap.containsKey(prmModuleFieldM.getFieldID())){
						if(!putAllChildData.containsKey(hFieldIDAndmfID.get(prmModuleFieldM.getFieldID()))){
							strResult.append(moduleID+"dependencyaction"+prmModuleFieldM.getFieldID()+"();\n ");
						}
					}
				}
				
				// manualAfterDepend is an optional hook, wrapped in try, so pages without it still
				// work.
				strResult.append(" try{manualAfterDepend('"+strFieldID+"');}catch(e){} \n");
				strResult.append(" } \n");
				
				logger.debug("after loop hmfID==>"+hmfID);
				logger.debug("after loop hFieldIDAndmfID==>"+hFieldIDAndmfID);
				if(!hmfID.containsKey(hFieldIDAndmfID.get(strFieldID))){
					
				}
				strResult.append("</script>\n");
			}
			// Non-empty results are cached until the shared map holds 200000 entries. After that,
			// scripts are rebuilt on every call.
			if((strResult.length() >  0)&&(MasterCacheUtil.hGenjavaScript.size() < 200000)) {
				MasterCacheUtil.hGenjavaScript.put(keyGenjava, strResult.toString());
			}
		
			return strResult.toString();
		}catch (Exception e){
			logger.error("MasterUtil", e);
			return "";
		}
	}
	
	/**
	 * Returns inline key and blur handlers for a field's validation property. JNUM and JINT both
	 * filter key presses through onKeyAllowed, with true and false respectively. Null, empty or
	 * unknown properties give an empty string.
	 */
	public static String sourceFieldProperty(String objProperty, int maxLength) {
		
		StringBuffer strProperty = new StringBuffer();
		
		try {
			if(null != objProperty && !"".equalsIgnoreCase(objProperty)) {
				if("JNUM".equalsIgnoreCase(objProperty)) {
					strProperty.append(" onKeypress=\"return onKeyAllowed(event,true)\" ");
				} else if("JMON".equalsIgnoreCase(objProperty)) {
					// For money fields the length check gets three less than the maximum length.
					// For example, a maxLength of 15 passes '12' to checkLength. Commas are
					// removed on focus and added back on blur, after two-digit rounding and
					// validation.
					strProperty.append(" onBlur=\"convert2Digit(this, 2); validateData(this); addComma(this);\" " +
							"onKeyDown=\"checkLength(this, '" + (maxLength - 3) + "')\" " +
							"onKeypress=\"return onKeyAllowed(event,true)\" " +
							"onFocus=\"removeCurrentCommas(this)\" ");
				} else if("JINT".equalsIgnoreCase(objProperty)) {
					strProperty.append(" onKeypress=\"return onKeyAllowed(event,false)\" ");
				} else {
					strProperty.append("");
				}
			}

		} catch(Exception e) {
			logger.error("MasterUtil", e);
		}
		return strProperty.toString();
	}
}
