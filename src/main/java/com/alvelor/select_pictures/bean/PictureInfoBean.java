/*
 * Plain holder for one picture's fields as read from the media store. Only the path and id have
 * getters.
 */
package com.alvelor.select_pictures.bean;

/**
 * 一张图片的信息，取自媒体库的一行
 */
public class PictureInfoBean {
	private String displayName;
	private String mimeType;
	private String path;
	private long size;
	/** 媒体库中的 _id */
	private long thumb_id;
	private String time;
	private String title;

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public long getThumb_id() {
		return thumb_id;
	}

	public void setThumb_id(long thumb_id) {
		this.thumb_id = thumb_id;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
