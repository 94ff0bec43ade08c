/*
 * One selectable product row with a name, money and several codes. YES, NO and JQX (1 to 3) sit
 * beside _status.
 */
package com.aldaza.baomu.model;

public class JingPriductModel {
	public int select = -1;
	public int iop = -1;
	public String name = null;//名字
	public String money = null;
	public int mianpei = -1;
	
	public int _status=-1;
	public static final int YES=1;
	public static final int NO=2;
	public static final int JQX=3;
	public int type = 0;
}
