/*
 * Stateless static helper: a single argument other than 1, such as in (1, 1, 0), makes areAllOne
 * return false.
 */
package com.aldaza.baomu.Util;

/* 三个值都为1时返回true */
public class ImageIsActivity {
	public static boolean areAllOne(int one, int two, int three) {
		if (one == 1 && two==1 && three==1 ) {
			return true;
		} 
		return false;
	} 
}
