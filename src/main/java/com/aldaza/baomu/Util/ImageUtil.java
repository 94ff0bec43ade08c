/*
 * Image helpers. They downscale a file or byte array by an integer sample size and then lower the
 * JPEG quality until the image is at most about 100 KB. They also convert bitmaps to Base64, map
 * file extensions to type codes, and keep a static map from key to bitmap. The map is never
 * trimmed, so stored bitmaps stay referenced for as long as the class is loaded.
 */
package com.aldaza.baomu.Util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.HashMap;

/**
 * 图片工具：注册和资格认证时压缩、转Base64，以及RequestManager的本地读取和内存缓存
 */
public class ImageUtil {

	/**
	 * 网络图片缓存，key为url的hashCode
	 */
	private static HashMap<String, Bitmap> cache = new HashMap<String, Bitmap>();

	/**
	 * .jpg→1，.png→2，.gif→3，其他→-1
	 */
	public static int getFileType(String path) {
		// The match is case-sensitive and on the suffix only, so "a.JPG" or "a.jpeg" return -1.
		if (path.endsWith(".jpg")) {
			return 1;
		} else if (path.endsWith(".png")) {
			return 2;
		} else if (path.endsWith(".gif")) {
			return 3;
		}
		return -1;
	}

	/**
	 * JPEG质量50，Base64.DEFAULT
	 */
	public static String getBase64String(Bitmap b) {
		String s = null;
		if (b != null) {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			// Quality 50 trades size for detail. The output is always JPEG, whatever the source
			// format was.
			b.compress(Bitmap.CompressFormat.JPEG, 50, bos);
			s = Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
		}
		return s;
	}

	/**
	 * 先根据尺寸缩小bitmap(480×800以内),再进行质量压缩
	 */
	public static Bitmap getimage(String srcPath) {
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		newOpts.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, this first pass only fills outWidth and outHeight. The real
		// decode happens after getSampleSize clears the flag.
		BitmapFactory.decodeFile(srcPath, newOpts);
		newOpts.inSampleSize = getSampleSize(newOpts);
		return compressImage(BitmapFactory.decodeFile(srcPath, newOpts));
	}

	/**
	 * 同getimage(String)，数据来自字节数组
	 */
	public static Bitmap getimage(byte[] data) {
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		newOpts.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, newOpts);
		newOpts.inSampleSize = getSampleSize(newOpts);
		return compressImage(BitmapFactory.decodeByteArray(data, 0, data.length, newOpts));
	}

	/**
	 * 缩放比：宽大于高按宽480，高大于宽按高800；调用后inJustDecodeBounds设回false
	 */
	private static int getSampleSize(BitmapFactory.Options newOpts) {
		// Clearing the flag here is what makes the second decode in the caller return real pixels.
		newOpts.inJustDecodeBounds = false;
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		float hh = 800f;
		float ww = 480f;
		int be = 1;
		// Example: 1920x1080 is wider than it is tall, so 1920/480 gives 4. 600x1000 is taller
		// than wide, so 1000/800 gives 1. A square image matches neither branch and keeps a sample
		// size of 1.
		if (w > h && w > ww) {
			be = (int) (w / ww);
		} else if (w < h && h > hh) {
			be = (int) (h / hh);
		}
		// Truncation can yield 0 only when a branch is skipped or a size is unreadable. The guard
		// keeps the minimum at 1, which means no downscaling.
		if (be <= 0)
			be = 1;
		return be;
	}

	/**
	 * 质量压缩到100KB以内；image为null(图片解不出)时返回null
	 */
	public static Bitmap compressImage(Bitmap image) {
		if (image == null)
			return null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		int options = 100;
		// Integer division means anything under 101 KB passes. Each pass lowers the quality by 10,
		// for example 100, then 90, then 80, until the JPEG fits.
		while (baos.toByteArray().length / 1024 > 100) {
			baos.reset();
			options -= 10;
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);
		}
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
		// Re-decodes the compressed bytes, so the returned bitmap carries the JPEG losses while
		// keeping the same pixel size.
		return BitmapFactory.decodeStream(isBm, null, null);
	}

	/**
	 * 读取本地图片，文件不存在或解不出时返回null
	 */
	public static Bitmap getImageFromLocal(Context context, String path) {
		return BitmapFactory.decodeFile(path);
	}

	public static Bitmap getImage(String key) {
		return cache.get(key);
	}

	public static void saveImage(String key, Bitmap bmp) {
		cache.put(key, bmp);
	}
}
