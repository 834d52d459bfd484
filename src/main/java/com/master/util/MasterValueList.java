/*
 * Holds two fixed string constants, ALL_VOLUME and DATA, for shared use.
 */
package com.master.util;

public class MasterValueList {

	public static final String ALL_VOLUME = "ALL_VOLUME";
	public static final String DATA_VALUE = "DATA";
	
}
