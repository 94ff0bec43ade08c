/*
 * Pairs a list of bill entries, which starts empty, with a string field.
 */
package com.aldaza.baomu.bean;

import java.util.ArrayList;

public class BankBillResult {
	public ArrayList<BankBillDetial> d = new ArrayList<BankBillDetial>();
	public String r;
}
