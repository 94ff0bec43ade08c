/*
 * Plain holder for one picture folder, storing its name, its path, the list of its pictures and a
 * separate count.
 */
package com.alvelor.select_pictures.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个图片文件夹：名称、路径（“最近照片”为 null）、其中的图片和张数
 */
public class PictureFolderBean {
	private String folder_name;
	private String folder_path;
	/**
	 * Starts as an empty list, so getPics never returns null unless setPics is given null.
	 */
	private List<PictureInfoBean> pics = new ArrayList<PictureInfoBean>();
	/**
	 * Set independently of pics, so it only matches pics.size() when callers keep the two in step.
	 */
	private int picture_count;

	public String getFolder_name() {
		return folder_name;
	}

	public void setFolder_name(String folder_name) {
		this.folder_name = folder_name;
	}

	public void setFolder_path(String folder_path) {
		this.folder_path = folder_path;
	}

	public List<PictureInfoBean> getPics() {
		return pics;
	}

	public void setPics(List<PictureInfoBean> pics) {
		this.pics = pics;
	}

	public int getPicture_count() {
		return picture_count;
	}

	public void setPicture_count(int picture_count) {
		this.picture_count = picture_count;
	}
}
