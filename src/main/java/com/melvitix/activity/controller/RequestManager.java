/*
 * Provides one static lookup that ImageController's workers call to turn an image path into a
 * decoded Bitmap.
 */
package com.melvitix.activity.controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.melvitix.activity.utlis.HttpUtil;
import com.aldaza.baomu.Util.ImageUtil;

public class RequestManager {

	public RequestManager() {
	}

	/**
	 * 依次从本地、缓存或网络获取Bitmap对象，网络获取的图片会被缓存
	 */
	public static Bitmap getResource(Context context, String remotePath)
			throws Exception {

		Bitmap bmp = null;
		byte[] bitmapArray = null;
		if (remotePath != null && !remotePath.equals("")) {
			// Paths not starting with "http" are tried as local images first; the path needs at
			// least four characters for substring(0, 4).
			if (!"http".equals(remotePath.substring(0, 4))) {
				bmp = ImageUtil.getImageFromLocal(context, remotePath);
			}
			// The cache key is String.hashCode() in decimal, so two paths with equal hash codes
			// share one entry.
			String key = Integer.toString(remotePath.hashCode());
			if (remotePath != null && !"".equals(remotePath) && bmp == null)
				bmp = ImageUtil.getImage(key);
			if (bmp == null) {
				try {
					bitmapArray = HttpUtil.sendRequest(remotePath, "", "")
							.getByteArray();
					if (bitmapArray != null) {
						BitmapFactory.Options opt = new BitmapFactory.Options();
						// RGB_565 stores two bytes per pixel instead of four and has no alpha.
						opt.inPreferredConfig = Bitmap.Config.RGB_565;
						bmp = BitmapFactory.decodeByteArray(bitmapArray, 0,
								bitmapArray.length, opt);
						if (remotePath != null && !"".equals(remotePath)) {
							ImageUtil.saveImage(key, bmp);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Download or decode failures surface as a plain Exception, which
					// ImageController reports as FAILURE.
					throw new Exception();
				}
			}
		}
		return bmp;
	}
}
