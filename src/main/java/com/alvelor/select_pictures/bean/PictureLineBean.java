/*
 * Holds one grid row of up to three pictures; a slot left null is shown as an empty, hidden cell
 * by the lines adapter.
 */
package com.alvelor.select_pictures.bean;

public class PictureLineBean {
	private PictureInfoBean one;
	private PictureInfoBean two;
	private PictureInfoBean three;

	public PictureInfoBean getOne() {
		return one;
	}

	public void setOne(PictureInfoBean one) {
		this.one = one;
	}

	public PictureInfoBean getTwo() {
		return two;
	}

	public void setTwo(PictureInfoBean two) {
		this.two = two;
	}

	public PictureInfoBean getThree() {
		return three;
	}

	public void setThree(PictureInfoBean three) {
		this.three = three;
	}

}
