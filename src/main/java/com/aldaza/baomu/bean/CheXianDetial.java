/*
 * Plain data holder for one car insurance record; bidding_price starts at zero, and create_time is
 * a long rather than a string.
 */
package com.aldaza.baomu.bean;

public class CheXianDetial {
	public String status; // ": "0",
	public int baomu_count; // ": "0",
	public double avg_price; // ": "0",
	public double bidding_price = 0; // ":"0",
	public String appointment_addr; //:"",
	public String id; // 车险id bid ": "12",
	public long create_time; // ":"1391245344",
	public String phone; // #账号：
}
