/*
 * Serializable value holder for one location fix: latitude, longitude, city name and type.
 */
package com.aldaza.baomu.BaiduLoctaion;

import java.io.Serializable;

public class Coordinates implements Serializable {
	// 纬度
	public Double _Lat = null;
	// 经度
	public Double _Lon = null;

	public String city = null;

	public int type = 0;

}
