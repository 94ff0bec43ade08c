/*
 * Holds one home list entry; -1 and null mark unset values.
 */
package com.aldaza.baomu.model;

public class Home_Model {
	public String license_plate = null;
	public String phone = null;
	public String create_time = null;
	public int id = -1;
	public int type = -1;
	public String mode = null;// 流程

}
