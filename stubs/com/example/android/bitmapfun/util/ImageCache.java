// Stand-in for the Android "BitmapFun" sample's ImageCache (com.example.android.bitmapfun.util):
// Universal Image Loader, set up in AppContext, keeps the memory and disk caches, so this only
// names the cache.
package com.example.android.bitmapfun.util;

import android.content.Context;

public class ImageCache {
	/**
	 * Ignores both arguments; the sample's constructor builds memory and disk caches.
	 */
	public ImageCache(Context context, String uniqueName) {
	}
}
