/*
 * Plain data holder for one account bill entry; amounts, ids and times are strings, while type and
 * status are ints.
 */
package com.aldaza.baomu.bean;

public class BankBillDetial {
	public String id; //":"10",
	public String keeper_id; //":"",
	public int type; // 账户类型，1保姆，2经纪人
	public String amount; //":"100",
	public String remark; //":"",
	public String order_id; //":"",
	public String create_time; //":"",
	public int status; //：状态，1账期，2已提现
}
