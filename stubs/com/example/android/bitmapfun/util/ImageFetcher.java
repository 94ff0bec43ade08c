// Stand-in for the Android "BitmapFun" sample's ImageFetcher (com.example.android.bitmapfun.util):
// loadImage hands the url and view on to Universal Image Loader (initialised in AppContext),
// which fetches, sizes the image to the view and caches it.
package com.example.android.bitmapfun.util;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class ImageFetcher {

	public ImageFetcher(Context context, int imageWidth, int imageHeight) {
	}

	public void setImageCache(ImageCache imageCache) {
	}

	public void loadImage(String url, ImageView imageView) {
		ImageLoader.getInstance().displayImage(url, imageView);
	}
}
