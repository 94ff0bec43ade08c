/*
 * Pairs a list of service orders, which starts empty, with a string field.
 */
package com.aldaza.baomu.bean;

import java.util.ArrayList;

public class ServiceResultModel {
	public ArrayList<ServiceDetialModel> d = new ArrayList<ServiceDetialModel>();
	public String r;
}
