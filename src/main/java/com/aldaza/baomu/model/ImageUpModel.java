/*
 * Plain holder for one image upload: its slot number, a file type code and the Base64 content.
 */
package com.aldaza.baomu.model;

/**
 * 上传图片：type 第几张，file_type 文件类型，content 图片Base64（未选图片时为null）
 */
public class ImageUpModel {
	private int type;
	private int file_type;
	/**
	 * Starts null, so an unset slot can be told apart from one holding encoded data.
	 */
	private String content = null;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getFile_type() {
		return file_type;
	}

	public void setFile_type(int file_type) {
		this.file_type = file_type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
