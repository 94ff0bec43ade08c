/*
 * Holds one advertisement's id, image and link; -1 and null mean unset.
 */
package com.aldaza.baomu.model;

public class AdList {
	 public int id = -1;
     public String ad_img = null;
     public String ad_url = null;
}
