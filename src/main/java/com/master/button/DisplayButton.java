/*
 * Builds HTML markup for a module's buttons from ButtonModelM rows loaded through MasterDAO. Each
 * public method loads a button list, walks it in order and appends one element per button to a
 * growing string. The button's image flag chooses between an INPUT element and an image-style
 * element. The two request-based methods take the DAO lookup keys and the MasterUserDetails user
 * from the session, while the role-based overload takes the role as an argument. A DAO failure, a
 * null list or an empty list yields an empty string.
 */
package com.master.button;

import com.syvaza.display.FT003_ProSilverObjUtil;
import com.quanelia.j2ee.pattern.util.DisplayFormatUtil;
import com.master.dao.MasterDAO;
import com.master.dao.MasterDAOFactory;
import com.master.dao.exception.MasterDAOException;
import com.master.model.ButtonModelM;
import com.profile.model.MasterUserM;

import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class DisplayButton {
	
	private static final transient Logger logger = Logger.getLogger(DisplayButton.class);
	
	public static String doubleQuote = "\"";
	public static String buttonId = null;
	public static String moduleId = null;
	public static String buttonName = null;
	public static String buttonType = null;
	public static String buttonValue = null;
	public static String buttonAction = null;
	public static String authen = null;
	public static String action = null;
	public static String pageAction = null;
	
	public static String displayButton(HttpServletRequest request,String module, String action){
		
		MasterDAO dao = MasterDAOFactory.getMasterDAO();
		String buttonHTML = "";

		try {
			logger.info("INTO displayButton");

			MasterUserM masterUserM = (MasterUserM) ((HttpServletRequest) request).getSession().getAttribute("MasterUserDetails") ;
			String entityID = (String) request.getSession().getAttribute("entityID") ;
			Vector buttonList;
			// For the entity search screen the module ID itself is passed as the first lookup key,
			// and on other screens the session entity ID is used instead. The action must not be
			// null, since equals is called on it before any lookup.
			if(action.equals("ENTITY_SEARCH")){
				buttonList = dao.loadDatafromModuleButton(module, module, action, masterUserM);
			}else{
				buttonList = dao.loadDatafromModuleButton(entityID,module, action, masterUserM);
			}
		logger.info("INTO buttonList >>>>>>> Value Address :"+buttonList);
			if ((null != buttonList) && (buttonList.size() > 0)) {
				logger.info("INTO buttonList >>>>>>> Size :"+buttonList.size());
				ButtonModelM buttonM;
		
				for (int aButton = 0; aButton < buttonList.size(); aButton++) {
				
					buttonM = (ButtonModelM) buttonList.get(aButton);
					
					// In INPUT elements the type, name and value are written as stored, while
					// class, onClick and the source tag go through DisplayFormatUtil.displayHTML.
					if(!buttonM.isImgFlag()){
			        	buttonHTML = buttonHTML+"<INPUT type=" + doubleQuote+ buttonM.getButtonType() + doubleQuote
					    		+ " name=" + doubleQuote + buttonM.getButtonName()
					    		+ doubleQuote + " value=" + doubleQuote
					    		+ buttonM.getButtonValue() + doubleQuote+ " class=\"" + DisplayFormatUtil.displayHTML(buttonM.getStyleClass()) + "\" "
					    		+ " onClick="+DisplayFormatUtil.displayHTML(buttonM.getButtonAction())+" "+DisplayFormatUtil.displayHTML(buttonM.getSourceTag())+" "+" >" ; 
					    		
			        }else{
			        	// Image buttons get name and id prefixed with the module ID, so module
			        	// "MD1" and button "SAVE" give name="MD1_SAVE" and id="MD1_SAVE".
			        	buttonHTML = buttonHTML+"<img "
			    		+ DisplayFormatUtil.displayHTML(buttonM.getSourceTag())+" name=" + doubleQuote+module+"_" + buttonM.getButtonName() + doubleQuote 
			    		+ " id=" + doubleQuote+module+"_" + buttonM.getButtonName() + doubleQuote 
			    		+ " onClick=" + doubleQuote+DisplayFormatUtil.displayHTML(buttonM.getButtonAction()) + doubleQuote
			    		+ " class=" + doubleQuote+DisplayFormatUtil.displayHTML(buttonM.getStyleClass())+doubleQuote
			    		+ " />"; 
			        }
					// A non-breaking space follows every button, including the last, to separate
					// them on the page.
					buttonHTML = buttonHTML + "&nbsp;";
					logger.info("INTO Load each buttonList >>>>>>> Loop  :"+aButton+"  :"+buttonHTML);
				}
				logger.info("INTO Load each buttonList >>>>>>> All Button HTML  :"+buttonHTML);
			}		
		} catch (MasterDAOException e) {
			e.printStackTrace();

		}

		return buttonHTML;
	}
	
	/**
	 * Loads buttons by module, action and role instead of by session data, so it needs no request.
	 */
	public static String displayButton(String module, String action, String role) {
		
		MasterDAO dao = MasterDAOFactory.getMasterDAO();
		String buttonHTML = "";

		try {
			
			logger.info("INTO displayButton");

			Vector buttonList = dao.loadDatafromModuleButton(module, action,role);
		logger.info("INTO buttonList >>>>>>> Value Address :"+buttonList);
			if ((null != buttonList) && (buttonList.size() > 0)) {
				logger.info("INTO buttonList >>>>>>> Size :"+buttonList.size());
				ButtonModelM buttonM;
		
				for (int aButton = 0; aButton < buttonList.size(); aButton++) {
					logger.info("Loop count >>>>>>>>>>>>> :"+aButton);
					
					buttonM = (ButtonModelM) buttonList.get(aButton);
					logger.info("Loop count >>>>>>>>>>>>> : "+aButton+"   Button Name : "+buttonM.getButtonName());
					
					if(!buttonM.isImgFlag()){
			        	buttonHTML = buttonHTML+"<INPUT type=" + doubleQuote+ buttonM.getButtonType() + doubleQuote
					    		+ " name=" + doubleQuote + buttonM.getButtonName()
					    		+ doubleQuote + " value=" + doubleQuote
					    		+ buttonM.getButtonValue() + doubleQuote+ " class=\"" + DisplayFormatUtil.displayHTML(buttonM.getStyleClass()) + "\" ";
					    // onClick is emitted only for a non-null, non-empty action, and its value
					    // is written without displayHTML or surrounding quotes.
					    if(buttonM.getButtonAction()!=null && !"".equals(buttonM.getButtonAction()) ){
					    		 buttonHTML +=" onClick="+buttonM.getButtonAction();
					    }
					    buttonHTML +=" "+DisplayFormatUtil.displayHTML(buttonM.getSourceTag())+" "; 
			        	buttonHTML +=" >" ; 
			        }else{
			        	// Image buttons here carry no name or id, unlike the request-based
			        	// overload.
			        	buttonHTML = buttonHTML+"<img "+ DisplayFormatUtil.displayHTML(buttonM.getSourceTag())
			    		+ " onClick=" + doubleQuote+DisplayFormatUtil.displayHTML(buttonM.getButtonAction()) + doubleQuote
			    		+ " class=" + doubleQuote+DisplayFormatUtil.displayHTML(buttonM.getStyleClass())+doubleQuote+" >"; 
			        }
					logger.info("INTO Load each buttonList >>>>>>> Loop  :"+aButton+"  :"+buttonHTML);
					// The separator is appended after the loop's log line, so each logged fragment
					// lacks its trailing space.
					buttonHTML = buttonHTML + "&nbsp;";
				}
				logger.info("INTO Load each buttonList >>>>>>> All Button HTML  :"+buttonHTML);
			}		
		} catch (MasterDAOException e) {
			e.printStackTrace();

		}

		return buttonHTML;
	}
	
	
	/**
	 * Uses the same lookup rules as the request-based displayButton. It emits self-closed INPUT
	 * elements, renders image buttons as div elements, and adds no separator between buttons.
	 */
	public static String displayDivButton(HttpServletRequest request,String module, String action){
		
		MasterDAO dao = MasterDAOFactory.getMasterDAO();
		String buttonHTML = "";

		try {
			logger.info("INTO displayButton");

			MasterUserM masterUserM = (MasterUserM) ((HttpServletRequest) request).getSession().getAttribute("MasterUserDetails") ;
			String entityID = (String) request.getSession().getAttribute("entityID") ;
			Vector buttonList;
			if(action.equals("ENTITY_SEARCH")){
				buttonList = dao.loadDatafromModuleButton(module, module, action, masterUserM);
			}else{
				buttonList = dao.loadDatafromModuleButton(entityID,module, action, masterUserM);
			}
		logger.info("INTO buttonList >>>>>>> Value Address :"+buttonList);
			if ((null != buttonList) && (buttonList.size() > 0)) {
				logger.info("INTO buttonList >>>>>>> Size :"+buttonList.size());
				ButtonModelM buttonM;
		
				for (int aButton = 0; aButton < buttonList.size(); aButton++) {
				
					buttonM = (ButtonModelM) buttonList.get(aButton);
					
					if(!buttonM.isImgFlag()){
			        	buttonHTML = buttonHTML+"<INPUT type=" + doubleQuote+ buttonM.getButtonType() + doubleQuote
					    		+ " name=" + doubleQuote + buttonM.getButtonName()
					    		+ doubleQuote + " value=" + doubleQuote
					    		+ buttonM.getButtonValue() + doubleQuote+ " class=\"" + DisplayFormatUtil.displayHTML(buttonM.getStyleClass()) + "\" ";
					    if(buttonM.getButtonAction()!=null && !"".equals(buttonM.getButtonAction()) ){
					    		 buttonHTML +=" onClick="+buttonM.getButtonAction();
					    }     
					    buttonHTML +=" "+DisplayFormatUtil.displayHTML(buttonM.getSourceTag())+" "; 
			        	buttonHTML +=" />" ; 
			        }else{
			        	String classDefault = "";
			        	// The generic class button_style is replaced by a class that
			        	// FT003_ProSilverObjUtil derives from the button action, and any other
			        	// class, including null, is used as stored.
			        	if(null != buttonM.getStyleClass() && buttonM.getStyleClass().equals("button_style")){
			        		classDefault = FT003_ProSilverObjUtil.buttonStyleClass(buttonM.getButtonAction());
			        	}else{
			        		classDefault = buttonM.getStyleClass();
			        	}
			        	// The div's name and id are the bare button name, without the module
			        	// prefix that displayButton adds.
			        	buttonHTML = buttonHTML+"<div "
			    		+ " name=" + doubleQuote+buttonM.getButtonName() + doubleQuote
			    		+ " id=" + doubleQuote+buttonM.getButtonName() + doubleQuote
			    		+ " class=\"" + DisplayFormatUtil.displayHTML(classDefault) + "\" "
			    		+ " onClick=" + doubleQuote+DisplayFormatUtil.displayHTML(buttonM.getButtonAction()) + doubleQuote+" "
			    		+ DisplayFormatUtil.displayHTML(buttonM.getSourceTag())+" "
			    		+ " /></div>"; 
			        }
					logger.info("INTO Load each buttonList >>>>>>> Loop  :"+aButton+"  :"+buttonHTML);
				}
				logger.info("INTO Load each buttonList >>>>>>> All Button HTML  :"+buttonHTML);
			}		
		} catch (MasterDAOException e) {
			e.printStackTrace();

		}

		return buttonHTML;
	}
	

}
