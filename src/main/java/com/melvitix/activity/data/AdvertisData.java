/*
 * Holds an advertisement payload: a version string and a list of Bag entries, each pairing content
 * text with a URL. It extends Message, and all members are plain getters and setters.
 */
package com.melvitix.activity.data;

import java.util.ArrayList;

/**
 * 广告信息
 * @description 广告信息
 */
public class AdvertisData extends Message{
	
	/** 版本信息 */
	private String advertiseVersion;
	
	/** 广告信息 */
	private ArrayList<Bag> advertiseBag;
	

	public String getAdvertiseVersion() {
		return advertiseVersion;
	}

	public void setAdvertiseVersion(String advertiseVersion) {
		this.advertiseVersion = advertiseVersion;
	}

	/**
	 * Returns the stored list itself, not a copy, so changes made by the caller show up in this
	 * object.
	 */
	public ArrayList<Bag> getAdvertiseBag() {
		return advertiseBag;
	}

	public void setAdvertiseBag(ArrayList<Bag> advertiseBag) {
		this.advertiseBag = advertiseBag;
	}

	/**
	 * 广告
	 */
	public static class Bag{
		
		/** 广告内容 */
		private String content;
		
		/** 广告Url */
		private String advertiseUrl;
		
		public String getContent() {
			return content;
		}
		
		public void setContent(String content) {
			this.content = content;
		}
		
		public String getAdvertiseUrl() {
			return advertiseUrl;
		}
		
		public void setAdvertiseUrl(String advertiseUrl) {
			this.advertiseUrl = advertiseUrl;
		}
	}
}
