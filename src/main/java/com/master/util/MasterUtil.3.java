package com.master.util;

import com.syvaza.feature.ExtendFeature;
import com.quanelia.j2ee.pattern.util.DisplayFormatUtil;
import com.quanelia.j2ee.pattern.util.MessageResourceUtil;
import com.master.model.ModuleFieldM;
import java.text.DecimalFormat;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

/*
 * Builds HTML form fragments (text boxes, hidden inputs, radio buttons, check boxes,
 * text areas and list boxes) from field definitions.
 */
public class MasterUtil {

	private static final transient Logger logger = Logger.getLogger(MasterUtil.class);

	// Returns the client-side event handlers for the given field property (JNUM, JMON, JINT).
	public static String sourceFieldProperty(String objProperty)
	{
		StringBuffer strProperty = new StringBuffer();
		try{
			if(null!=objProperty&&!"".equalsIgnoreCase(objProperty)){
				if("JNUM".equalsIgnoreCase(objProperty)){
					strProperty.append(" onKeypress=\"return onKeyAllowed(event,true)\" ");
				}else if("JMON".equalsIgnoreCase(objProperty)){
					strProperty.append(" onBlur=\"convert2Digit(this, 2); validateData(this); addComma(this);\" onKeyDown=\"checkLength(this, '12')\" onKeypress=\"return onKeyAllowed(event,true)\" onFocus=\"removeCurrentCommas(this)\" ");
				}else if("JINT".equalsIgnoreCase(objProperty)){
					strProperty.append(" onKeypress=\"return onKeyAllowed(event,false)\" ");
				}else{
					strProperty.append("");
				}
			}
		}catch(Exception e){
			logger.error("MasterUtil", e);
		}
		return strProperty.toString();
	}

	public static String sourceTextBox(String objName ,String value,int maxLength,int size,String sourceCode,String objProperty,boolean viewModeFlag,boolean passwordFlag,String defaultValue)
	{
		StringBuffer strResult = new StringBuffer();
		String textBoxValue = value ;
		if(value==null){
			textBoxValue=defaultValue;
		}
		try{
			if(viewModeFlag)
			{
				String valueViewMode = textBoxValue ;
				if("JMON".equalsIgnoreCase(objProperty)){
					if(valueViewMode.indexOf('.')==-1){
						valueViewMode = valueViewMode+".00";
					}
					valueViewMode = new java.text.DecimalFormat("#,###.00").format(Double.parseDouble(valueViewMode));
					if(valueViewMode.startsWith(".")){
						valueViewMode = "0"+valueViewMode;
					}
				}else if("JINT".equalsIgnoreCase(objProperty)){
					valueViewMode = String.valueOf((int)Double.parseDouble(valueViewMode));
				}
				if(valueViewMode==null){
						valueViewMode=defaultValue;
				}
				strResult.append(DisplayFormatUtil.displayHTML(valueViewMode)+ " <input type =\"hidden\" name =\""+objName+"\"");
				strResult.append(" value = \""+DisplayFormatUtil.forHTML(textBoxValue)+"\"");
				strResult.append(" >");
				return strResult.toString();
			}
			String objType = "";
			if(passwordFlag){
				objType="password";
			}else{
				objType="textbox";
			}
			strResult.append( " <input type =\""+objType+"\" name =\""+objName+"\"");
			strResult.append(" size = \""+size +"\"");
			strResult.append(" maxlength = \""+maxLength +"\"");
			strResult.append(" value = \""+DisplayFormatUtil.forHTML(textBoxValue)+"\"");
			strResult.append(" "+DisplayFormatUtil.displayHTML(sourceCode) +" ");
			if(!sourceCode.contains("class")){
				strResult.append(" class=\"textinbox-boxbold\" ");
			}
			strResult.append(" "+sourceFieldProperty(objProperty).toString() +" ");
			strResult.append(" >");
			strResult.append(generateDataFormat(objName, objProperty));
		    
			
		}catch(Exception e){
			logger.error("MasterUtil", e);
		}
		return  strResult.toString();
	}

	public static String sourceHidden(String objName ,String value,String sourceCode,String defaultValue)
	{
		StringBuffer strResult = new StringBuffer();
		String hiddenValue = value ;
		if(value==null){
			hiddenValue=defaultValue;
		}
		try{
			strResult.append( " <input type =\"hidden\" name =\""+objName+"\"");
			strResult.append(" value = \""+DisplayFormatUtil.displayHTML(hiddenValue)+"\"");
			strResult.append(" "+DisplayFormatUtil.displayHTML(sourceCode) +" ");
			strResult.append(" >");
			
		}catch(Exception e){
			logger.error("MasterUtil", e);
		}
		logger.debug("HIDDEN value:"+hiddenValue+" strResult:"+strResult);

		return  strResult.toString();
	}

	public static String sourceRadioBox(String objName ,String value,String showName,boolean isChecked,String sourceCode,ModuleFieldM moduleField,boolean viewModeFlag, HttpServletRequest request)
	{
		StringBuffer strResult = new StringBuffer();
		try{
			if(viewModeFlag)
			{
				if(isChecked){
					strResult.append("<div class=componentDiv id="+moduleField.getModuleID()+"_"+moduleField.getFieldID()+"_InputField>");
					strResult.append(displayMessageName(moduleField.getModuleID()+".RADIO",showName, request));
					strResult.append("</div>");
					strResult.append(" <input type =\"hidden\" name =\""+objName+"\"");
					strResult.append(" value = \""+DisplayFormatUtil.displayHTML(value)+"\"");
					strResult.append(" >");
				}else{
					strResult.append(" <input type =\"hidden\" name =\""+objName+"\"");
					strResult.append(" value = \"\"" );
					strResult.append(" >");
				}
				return strResult.toString();
			}
			strResult.append( " <input type =\"radio\" name =\""+objName+"\"");
			strResult.append(" value = \""+DisplayFormatUtil.forHTML(value)+"\"");
			strResult.append(" "+DisplayFormatUtil.displayHTML(sourceCode) +" ");
			if(isChecked){
				strResult.append(" checked=\"checked\" ");
			}
			String newShowName = displayMessageName(moduleField.getModuleID()+".RADIO",showName, request);
			strResult.append(" label = \""+newShowName+"\"");
			strResult.append(" >");
			strResult.append("&nbsp;<span class=\"nowrap\">"+newShowName+"</span>"+"&nbsp;&nbsp;");
			
		}catch(Exception e){
			logger.error("MasterUtil", e);
		}
		return  strResult.toString();
	}

	public static String sourceCheckBox(String objName ,String value,String showName,boolean isChecked,String sourceCode,boolean viewModeFlag,String bindColumn,ModuleFieldM moduleField, HttpServletRequest request)
	{
		StringBuffer strResult = new StringBuffer();
		try{
			if(viewModeFlag)
			{
				if(isChecked){
					strResult.append( displayMessageName(moduleField.getModuleID()+".CHECKBOX.",showName, request)+" ");
				}
				strResult.append( " <input type =\"hidden\" name =\""+objName+"\"");
				strResult.append(" value = \""+DisplayFormatUtil.displayHTML(value)+"\"");
				strResult.append(" >");
				return strResult.toString();
			}
			strResult.append( " <input type =\"checkbox\" name =\""+objName+"\"");
			strResult.append(" id = \""+bindColumn+"_CH"+"\"");
			strResult.append(" value = \""+DisplayFormatUtil.forHTML(value)+"\"");
			strResult.append(" "+DisplayFormatUtil.displayHTML(sourceCode) +" ");
			if(isChecked){
				strResult.append(" checked=\"checked\" ");
			}
			String newShowName = displayMessageName(moduleField.getModuleID()+".CHECKBOX",showName, request);
			strResult.append(" label = \""+newShowName+"\"");
			strResult.append(" >");
			strResult.append("<span id=\""+bindColumn+"_SP"+"\" >");
			strResult.append("&nbsp;<span class=\"nowrap\">"+newShowName+"</span>"+"&nbsp;&nbsp;");
			strResult.append("</span>");
			logger.debug("checkBox - bindColumn -> "+bindColumn);
			if(null!=bindColumn&&!"".equalsIgnoreCase(bindColumn)){
				strResult.append("<script language=\"javascript\" >\n");
				strResult.append("$(document).ready( function() {");
				strResult.append(" mapCheckBoxToColumn('"+bindColumn+"_CH', '"+bindColumn+"');");
				strResult.append("});");
				strResult.append("</script>\n");
			}
		}catch(Exception e){
			logger.error("MasterUtil", e);
		}
		return  strResult.toString();
	}

	public static String sourceTextArea(String objName, String value,int column,int row,String sourceCode,boolean richText,boolean viewModeFlag,String defaultValue,int maxLength,String moduleID,String mfID) {

		StringBuffer strResult = new StringBuffer();
		String taValue = value;
		if(value==null){
			taValue=defaultValue;
		}
		try{
			if(viewModeFlag)
			 {
				strResult.append("<span class=\"textinbox-boxbold\" >");
				strResult.append(DisplayFormatUtil.displayHTML(taValue));
				strResult.append("</span>");
				if(!richText){
					strResult.append(" <input type =\"hidden\" name =\""+objName+"\"");
					strResult.append(" value = \""+DisplayFormatUtil.displayHTML(taValue)+"\"");
					strResult.append(" >");
				}
				return strResult.toString();
			 }
			strResult.append(" <textarea name=\""+objName+"\" ");
			strResult.append(" cols=\""+column+"\" ");
			strResult.append(" rows=\""+row+"\" ");
			strResult.append(" id = \""+moduleID+"_"+mfID+"\"");
			if(!richText && maxLength>0){
				strResult.append(" maxlength = \""+maxLength+"\"");
			}
			strResult.append(DisplayFormatUtil.displayHTML(sourceCode));
			if(richText){
				strResult.append(" class=\"mceEditor_"+objName+"\" ");
			}else{
				if(!sourceCode.contains("class")){
					strResult.append(" class=\"textinbox-boxarea2\" ");
				}
			}
			strResult.append(" >");
			strResult.append(DisplayFormatUtil.displayHTML(taValue));
			strResult.append("</textarea>");
			if(!richText && maxLength>0){
				strResult.append("<script type=\"text/javascript\">try {$('#"+moduleID+"_"+mfID+"').maxlength(); }catch(e) {}</script>");
			}
			if(richText){
				strResult.append("<script type=\"text/javascript\">");
				strResult.append("tinyMCE.init({");
				strResult.append("mode : \"textareas\",");
				strResult.append("theme : \"advanced\",");
				strResult.append("editor_selector : \"mceEditor_"+objName+"\",");
				strResult.append("plugins : \"style,layer,table,save,advhr,advimage,advlink,emotions,iespell,insertdatetime,preview,media,searchreplace,print,contextmenu,paste,directionality,fullscreen,noneditable,visualchars,nonbreaking,xhtmlxtras\",");
				strResult.append("theme_advanced_buttons1_add : \"save,newdocument,|,bold,italic,underline,strikethrough,|,justifyleft,justifycenter,justifyright,justifyfull,|,styleselect,formatselect,fontselect,fontsizeselect\",");
				strResult.append("theme_advanced_buttons2_add : \"cut,copy,paste,pastetext,pasteword,|,search,replace,|,bullist,numlist,|,outdent,indent,blockquote,|,undo,redo,|,link,unlink,anchor,image,cleanup,help,code,|,insertdate,inserttime,preview,|,forecolor,backcolor\",");
				strResult.append("theme_advanced_buttons3_add : \"tablecontrols,|,hr,removeformat,visualaid,|,sub,sup,|,charmap,emotions,iespell,media,advhr,|,print,|,ltr,rtl,|,fullscreen\",");
				strResult.append("theme_advanced_buttons4_add : \"insertlayer,moveforward,movebackward,absolute,|,styleprops,|,cite,abbr,acronym,del,ins,attribs,|,visualchars,nonbreaking,template,pagebreak\",");
				strResult.append("theme_advanced_toolbar_location : \"top\",");
				strResult.append("theme_advanced_toolbar_align : \"left\",");
				strResult.append("theme_advanced_statusbar_location : \"bottom\",");
				strResult.append("theme_advanced_resizing : true,");
				strResult.append("template_external_list_url : \"lists/template_list.js\",");
				strResult.append("external_link_list_url : \"lists/link_list.js\",");
				strResult.append("external_image_list_url : \"lists/image_list.js\",");
				strResult.append("media_external_list_url : \"lists/media_list.js\"");
				strResult.append("});");
				strResult.append("</script>");
			}
		}catch(Exception e){
			logger.error("MasterUtil", e);
		}
		return strResult.toString();
	}

	public static String sourceListBox(String objName ,String[] valueOption,String value,String defaultValue,String sourceCode,boolean viewModeFlag,ModuleFieldM prmMoudleFieldM, HttpServletRequest request)
	{
		StringBuffer strResult = new StringBuffer();
		logger.debug(Boolean.toString(viewModeFlag)+"conFlag>>>"+prmMoudleFieldM.isConditionTabFlag());
		try{
			if(viewModeFlag)
			{
				for(int i=0;i<valueOption.length;i++){
					String orderValue = valueOption[i];
					StringTokenizer strToken = new StringTokenizer(orderValue,",");
					String key = (String)(strToken.nextElement());
					String showString = (String)(strToken.nextElement());
					if(key.equalsIgnoreCase(value)){
						ExtendFeature.getInstance();
						boolean divTheme = ExtendFeature.useFeature("FT003_DivTmObj");
						if(divTheme){
							strResult.append("<span class=\"textinbox-boxbold\" >");
							strResult.append(DisplayFormatUtil.forHTML(showString));
							strResult.append("</span>");
						}else{
							strResult.append(DisplayFormatUtil.forHTML(showString));
						}
						strResult.append(" <input type =\"hidden\" name =\""+objName+"\"");
						strResult.append(" value = \""+DisplayFormatUtil.forHTML(value)+"\"");
						strResult.append(" >");
						return strResult.toString();
					}
				}
				strResult.append( " <input type =\"hidden\" name =\""+objName+"\"");
				strResult.append(" value = \""+""+"\"");
				strResult.append(" >");
				return strResult.toString();
			}
			strResult.append(" <select name=\""+objName+"\" ");
			strResult.append(DisplayFormatUtil.displayHTML(sourceCode) );
			if(!sourceCode.contains("class")){
				strResult.append(" class=\"listboxtype\" ");
			}
			if(prmMoudleFieldM.isConditionTabFlag()){
				strResult.append(" onchange=\"conditionTabAjax(this,'"+prmMoudleFieldM.getMfID()+"');\" ");
			}
			strResult.append(" > \n");
			strResult.append( " <option value=\"\" >"+MessageResourceUtil.getTextDescription(request,"WORDING.DEFAULT_LISTBOX")+"</option> ");
			
			for(int i=0;i<valueOption.length;i++){
				String orderValue = valueOption[i];
				StringTokenizer strToken = new StringTokenizer(orderValue,",");
				String key = (String)(strToken.nextElement());
				String showString = (String)(strToken.nextElement());

				strResult.append("<option value=\""+DisplayFormatUtil.forHTML(key)+"\"");
				if(key.equalsIgnoreCase(value)){
					strResult.append(" selected=\"selected\"  ");
				}else if(value==null&&key.equalsIgnoreCase(defaultValue)){
					strResult.append(" selected=\"selected\"  ");
				}
				strResult.append(" > ");
				strResult.append( DisplayFormatUtil.forHTML(displayMessageName(prmMoudleFieldM.getModuleID()+".LIST",showString, request))+"</option>\n");
			}
			strResult.append("</select>");
			logger.debug("HTML LIST BOX>>>>"+strResult);

		}catch(Exception e){
			logger.error("MasterUtil", e);
		}
		return  strResult.toString();
	}

}
