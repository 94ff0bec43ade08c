/*
 * Holds three public string constants.
 */
package com.aldaza.baomu.Util;

public class UtilFinal {
	public static final String YANPHONEZH = "";
	public static final String YANPHONEZC = "";
	public static final String YANZHENGMA = "yanzheng";
}
