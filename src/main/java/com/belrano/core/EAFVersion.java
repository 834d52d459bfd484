/*
 * Holds the core's version numbers and build stamp as public static strings and renders them two
 * ways. printEAFVersion builds a starred text block and logs it at debug level. main queues
 * createAndShowGUI on the Swing event thread, which shows the same values as HTML in a small
 * window. Both paths read the fields at call time, so any change to them before a call shows up in
 * the output.
 */
package com.belrano.core;

import java.awt.Color;
import java.text.DecimalFormat;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class EAFVersion {
	private static final transient Logger logger = org.apache.log4j.Logger.getLogger(EAFVersion.class);
   public static String MAJORVERSION = "3";
   public static String MINORVERSION = "3";
   public static String MICROVERSION = "38";
   public static String BUILDID = "9";
   public static String BUILDDATE = "11/02/2015 13:17:41";
   public static String BANNER = "";
   
	/**
	 * Pads the build ID to ten digits with leading zeros, so BUILDID "9" prints as 0000000009.
	 */
	private static final DecimalFormat DFM = new DecimalFormat("0000000000");
   /**
    * The private constructor blocks instances, since every member here is static.
    */
   private EAFVersion() {}
	
	/**
	 * Print the EAF Version
	 */
	public static void printEAFVersion() {
		StringBuilder SYSOUTBUILDER = new StringBuilder();
		SYSOUTBUILDER.append("\n************************************************************** ");
		SYSOUTBUILDER.append("\n* Start up EAF Core version: ");
		SYSOUTBUILDER.append(MAJORVERSION).append(".");
		SYSOUTBUILDER.append(MINORVERSION).append(".");
		SYSOUTBUILDER.append(MICROVERSION);
		// A null, empty or whitespace-only banner is left out; otherwise it follows the version in
		// single quotes.
		if(BANNER != null && BANNER.trim().length()>0){
			SYSOUTBUILDER.append(" '").append(BANNER).append("'");
		}
		// BUILDID must parse as an int, because a non-numeric value makes Integer.valueOf throw
		// NumberFormatException here.
		SYSOUTBUILDER.append("\n* ID:").append(DFM.format(Integer.valueOf(BUILDID)));
		SYSOUTBUILDER.append("\n* Built Date: ").append(BUILDDATE);
		SYSOUTBUILDER.append("\n************************************************************** ");
		
		// The block appears only when debug logging is enabled for this class.
		logger.debug(SYSOUTBUILDER.toString());
	}

   private static void createAndShowGUI() {
    	// JLabel renders text starting with <html> as HTML, so <br> breaks lines and &nbsp; pads
    	// the edges.
    	StringBuilder SWINGBUILDER = new StringBuilder("<html><br>");
		SWINGBUILDER.append("&nbsp;Version: ");
		SWINGBUILDER.append(MAJORVERSION).append(".");
		SWINGBUILDER.append(MINORVERSION).append(".");
		SWINGBUILDER.append(MICROVERSION);
		if(BANNER != null && BANNER.trim().length()>0){
			SWINGBUILDER.append(" '").append(BANNER).append("'");
		}
		SWINGBUILDER.append("&nbsp;<br>");
		SWINGBUILDER.append("&nbsp;ID: ").append(DFM.format(Integer.valueOf(BUILDID))).append("&nbsp;<br>");
		SWINGBUILDER.append("&nbsp;Built Date: ").append(BUILDDATE).append("&nbsp;<br>");
		SWINGBUILDER.append("&nbsp;</html>");
		
		
	   //Create and set up the window.
	   JFrame frame = new JFrame("EAF");
	   // Closing the window exits the JVM.
	   frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	   frame.getContentPane().setBackground(Color.WHITE);
               
	   JLabel label = new JLabel(SWINGBUILDER.toString(),SwingConstants.LEFT);
	   frame.getContentPane().add(label);

	   //Display the window.
	   frame.pack();
	   frame.setVisible(true);
   }
 
	/**
	 * Swing components must be built on the event dispatch thread, so main only queues the work
	 * and returns at once.
	 */
	public static void main(String[] args) {
	   //Schedule a job for the event dispatch thread:
	   //creating and showing this application's GUI.
	   javax.swing.SwingUtilities.invokeLater(new Runnable() {
      public void run() {
           createAndShowGUI();
          }
      });
   }
}
