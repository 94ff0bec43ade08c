// Stand-in for the Android "BitmapFun" sample's ImageFetcher (com.example.android.bitmapfun.util):
// loadImage hands the url, view and requested size on to Universal Image Loader (initialised in
// AppContext), which fetches, decodes at that size and caches the image.
package com.example.android.bitmapfun.util;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

public class ImageFetcher {

	private final ImageSize size;

	public ImageFetcher(Context context, int imageWidth, int imageHeight) {
		size = new ImageSize(imageWidth, imageHeight);
	}

	/**
	 * Ignored here; the sample's ImageWorker keeps this cache and checks it before fetching.
	 */
	public void setImageCache(ImageCache imageCache) {
	}

	public void loadImage(String url, ImageView imageView) {
		ImageLoader.getInstance().displayImage(url, imageView, size);
	}
}
