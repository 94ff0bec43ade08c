/*
 * A serializable record of three upload flags: the certificate and the front and back of the ID
 * card. Per the field comment, 0 means not uploaded and 1 means uploaded, which matches NO and
 * YES.
 */
package com.aldaza.baomu.model;

import java.io.Serializable;

public class Image_orModel implements Serializable{
	/**
	 * Unset int fields read as 0, so a new object reports all three as not uploaded.
	 */
	private int certificate;//0没上传 1上传
	private int idcard_front;
	private int idcard_bg;
	public int getCertificate() {
		return certificate;
	}
	public void setCertificate(int certificate) {
		this.certificate = certificate;
	}
	public int getIdcard_front() {
		return idcard_front;
	}
	public void setIdcard_front(int idcard_front) {
		this.idcard_front = idcard_front;
	}
	public int getIdcard_bg() {
		return idcard_bg;
	}
	public void setIdcard_bg(int idcard_bg) {
		this.idcard_bg = idcard_bg;
	}
	/**
	 * Give the YES and NO constants through static getters.
	 */
	public static int getYes() {
		return YES;
	}
	public static int getNo() {
		return NO;
	}
	public static final int YES=1;
	public static final int NO=0;
	
	
	
	
}
