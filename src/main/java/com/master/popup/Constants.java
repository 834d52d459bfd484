/*
 * Holds fixed settings for the popup pages: alternating row background attributes, two page sizes,
 * two configuration file paths, a gear image path with its alt text and a loop count, plus two
 * small lookups over them.
 */
package com.master.popup;

public class Constants {

	//----- Web Gui ELEMENT COLOR ---
	public static final String BG2 ="bgcolor=\"#fafafa\"";
	public static final String BG1 = "bgcolor=\"#eeeeee\"";
	public static final int listPerPage1 = 10 ;
	public static final int listPerPage2 = 30 ;
	
	
	public static final String eSocketWebCfgFile = "C:/postilion/eSocket.web/Samples/esocketweb.cfg";
	
	/**
	 * Even row numbers get BG1 and odd ones get BG2, so row 4 yields #eeeeee and row 7 yields
	 * #fafafa; negative odd numbers also give BG2, since their remainder is -1.
	 */
	public static String getBG(int rowNo){
		if (rowNo % 2 ==0){
			return BG1; 
		}else {
			return BG2;
		}
	}
	
	/**
	 * Style 2 gives 30 rows per page; style 1 and any other value fall back to 10.
	 */
	public static int getListPerPage(int style){
		if (style == 1){
			return listPerPage1;
		}else if (style == 2){
			return listPerPage2;
		}else {
			return listPerPage1;
		}
	}
	
	public static final String GEAR_PIC = "/wasimages/gear1.gif";
	public static final String GEAR_ALT = "\u00e0\u00b8?\u00e0\u00b8\u00b3\u00e0\u00b8\u00a5\u00e0\u00b8\u00b1\u00e0\u00b8\u2021\u00e0\u00b8\u2014\u00e0\u00b8\u00b3\u00e0\u00b8\u2021\u00e0\u00b8\u00b2\u00e0\u00b8\u2122";
	
    public static final int genRefLoop = 20;
    
	public static final String acquirerCfgFile 	= "C:/postilion/eSocket.web/Samples/acquirer.cfg";
}
