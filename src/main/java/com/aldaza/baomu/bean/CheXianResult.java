/*
 * Pairs a list of car insurance records, which starts empty, with a string field.
 */
package com.aldaza.baomu.bean;

import java.util.ArrayList;

public class CheXianResult {
	public ArrayList<CheXianDetial> d = new ArrayList<CheXianDetial>();
	public String r;
}
