/*
 * Reads image records from the MediaStore external images provider, sorted newest modified first,
 * into PictureInfoBean objects. getPictureFolders groups up to MAX_IMAGE records by the parent
 * directory of each file path, returning PictureFolderBean values keyed by that directory.
 * getRecentPicture returns the first max records as a flat list, and getThumbBitmap fetches a
 * micro thumbnail by the id stored in a bean. Both query methods return an empty collection when
 * the context is null or the query returns no cursor.
 */
package com.alvelor.select_pictures.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.provider.MediaStore.Images.Media;
import android.provider.MediaStore.Images.Thumbnails;

import com.alvelor.select_pictures.bean.PictureFolderBean;
import com.alvelor.select_pictures.bean.PictureInfoBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageHelper {

	/**
	 * 设计最大的图片为8001张
	 */
	private static final long MAX_IMAGE = 8001;
	
	/**
	 * 获取所有文件夹信息的方法
	 * @param context
	 * @return
	 */
	public static Map<String, PictureFolderBean> getPictureFolders(Context context) {
		Map<String, PictureFolderBean> map = new HashMap<String, PictureFolderBean>();
		long count;
		if (context != null) {
			count = 0;
			ContentResolver cr = context.getContentResolver();
			// A null projection returns all columns, and the descending DATE_MODIFIED order means
			// both the cap and each folder's list favour the most recently modified images.
			Cursor cursor = cr.query(Media.EXTERNAL_CONTENT_URI, null, null, null, Media.DATE_MODIFIED + " DESC");
			if (cursor != null) {
				// The count is checked after moveToNext, so at most 8001 rows are read and any
				// rows beyond that are skipped.
				while(cursor.moveToNext() && count < MAX_IMAGE) {
					count++;
					// getColumnIndexOrThrow throws IllegalArgumentException if the provider lacks
					// a named column.
					cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
					String title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
					String path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
					String displayName = cursor.getString(cursor.getColumnIndexOrThrow("_display_name"));
					String mimeType = cursor.getString(cursor.getColumnIndexOrThrow("mime_type"));
					String time = cursor.getString(cursor.getColumnIndexOrThrow("date_modified"));
					long size = cursor.getLong(cursor.getColumnIndexOrThrow("_size"));
					cursor.getString(cursor.getColumnIndexOrThrow("mini_thumb_magic"));
					cursor.getString(cursor.getColumnIndexOrThrow("_data"));
					// The _id column is read as a string and parsed at the setter below, and that
					// id is what getThumbBitmap later takes as thumb_id.
					String thumb_id = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
					
					////初始化一个用来存放图片基本信息的bean
					PictureInfoBean bean = new PictureInfoBean();
					bean.setDisplayName(displayName);
					bean.setMimeType(mimeType);
					bean.setPath(path);
					bean.setSize(size);
					bean.setThumb_id(Long.parseLong(thumb_id));
					bean.setTime(time);
					bean.setTitle(title);
					//////传递集合和新的图片bean
					addPath(map, bean);
				}
				
				// 关闭Cursor
				cursor.close();
			}
		}
		return map;
	}
	
	/**
	 * 每次循环中，cursor遇到一个图片就调用一次addPath，将该图片信息(PictureInfoBean)加入folderMap中<br/>
	 * @param map
	 * @param bean
	 */
	private static void addPath(Map<String, PictureFolderBean> map, PictureInfoBean bean) {
		// 获取图片的地址
		String path = bean.getPath();
		// 获取图片的文件夹路径和名称
		String folder_path = getParentPath(path);
		// For "/sdcard/DCIM/Camera/a.jpg" the folder path is "/sdcard/DCIM/Camera" and the folder
		// name is "Camera".
		String folder_name = getFolderName(folder_path);
		// picture_count is increased together with each add to pics, so the two stay equal.
		if(map.containsKey(folder_path)){
			PictureFolderBean one = map.get(folder_path);
			one.setPicture_count(one.getPicture_count()+1);
			one.getPics().add(bean);
		}else{
			// A folder seen for the first time is created with its first picture and a count of 1,
			// and is keyed by its full path, so two directories with the same name stay separate.
			PictureFolderBean one = new PictureFolderBean();
			one.setFolder_name(folder_name);
			one.setFolder_path(folder_path);
			one.getPics().add(bean);
			one.setPicture_count(1);
			map.put(folder_path, one);
		}
	}
	
	/**
	 * 通过文件夹路径获取文件夹名称
	 * @param path
	 * @return
	 */
	private static String getFolderName(String path) {
		//截取最后一个"/"之后的部分
		return path.substring(path.lastIndexOf("/")+1,path.length());
	}

	/**
	 * 获取图片所在文件夹的路径
	 * @param path
	 * @return
	 */
	private static String getParentPath(String path) {
		// A path with no slash gives lastIndexOf -1, and substring(0, -1) then throws
		// StringIndexOutOfBoundsException.
		return path.substring(0, path.lastIndexOf("/"));
	}
	
	/**
	 * 获取最近N张的图片
	 * @param context
	 * @param max
	 * @return
	 */
	public static List<PictureInfoBean> getRecentPicture(Context context, int max){
		List<PictureInfoBean> beans = new ArrayList<PictureInfoBean>();
		int index = 0;
		// A max of zero or less returns an empty list without querying.
		if(context != null && max > 0){
			//获得ContentResolver对象，设计到数据库查询，其工作方式：使用URI找到了对应的ContentProvider，再通过Cursor进行查询访问，查询条件由selection,selectionArgs来确定
			ContentResolver resolver = context.getContentResolver();
			//查询得到的结果，是一个cursor，而且默认指向第一条记录之前，所以调用cursor.moveToNext()之后才是第一条记录
			Cursor cursor = resolver.query(Media.EXTERNAL_CONTENT_URI, null, null, null, Media.DATE_MODIFIED + " DESC");
			if(cursor != null){
				// The index check comes after moveToNext, so exactly min(max, row count) beans are
				// returned.
				while(cursor.moveToNext() && index < max){
					index++;
					cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
					String title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
					String path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
					String displayName = cursor.getString(cursor.getColumnIndexOrThrow("_display_name"));
					String mimeType = cursor.getString(cursor.getColumnIndexOrThrow("mime_type"));
					String time = cursor.getString(cursor.getColumnIndexOrThrow("date_modified"));
					long size = cursor.getLong(cursor.getColumnIndexOrThrow("_size"));
					cursor.getString(cursor.getColumnIndexOrThrow("mini_thumb_magic"));
					cursor.getString(cursor.getColumnIndexOrThrow("_data"));
					String thumb_id = cursor.getString(cursor.getColumnIndexOrThrow("_id"));

					PictureInfoBean bean = new PictureInfoBean();
					bean.setDisplayName(displayName);
					bean.setMimeType(mimeType);
					bean.setPath(path);
					bean.setSize(size);
					bean.setThumb_id(Long.parseLong(thumb_id));
					bean.setTime(time);
					bean.setTitle(title);
					beans.add(bean);
				}
				//最后关闭cursor
				cursor.close();
			}
		}
		
		return beans;
	}
	
	/**
	 * 通过ContentResolver使用thumb_id来加载缩略图
	 * @param context
	 * @param thumb_id
	 * @return
	 */
	public static Bitmap getThumbBitmap(Context context, long thumb_id){
		// MICRO_KIND requests the smallest thumbnail size the provider offers.
		Bitmap bmp = Thumbnails.getThumbnail(context.getContentResolver(), thumb_id, Thumbnails.MICRO_KIND, null);
		return bmp;
	}
}
