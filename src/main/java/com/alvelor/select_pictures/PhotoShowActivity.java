/*
 * Full-screen pager for browsing a list of image URIs, starting at a given index. A static show
 * method puts the URIs and index into the launch Intent, and onCreate reads them back. Every
 * onResume rebuilds the bitmaps array, the load options and the pager adapter. The adapter makes
 * one PhotoView per page, loads its image asynchronously through the shared ImageLoader and caches
 * it in bitmaps by position, retrying at 500x500 when the first load fails. onDestroy recycles the
 * cached bitmaps.
 */
package com.alvelor.select_pictures;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.alvelor.select_pictures.component.PicPreviewPager;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class PhotoShowActivity extends Activity {

	private static final String KEY_URIS = "URIS";
	private static final String KEY_INDEX = "INDEX";

	private String[] uris;
	private int index;

	private PicPreviewPager viewpager;

	/**
	 * Has one slot per URI and the same length as uris, with null meaning not loaded yet; the load
	 * callbacks fill it and the adapter reads it.
	 */
	private Bitmap[] bitmaps;

	private DisplayImageOptions options;

	public static void show(Activity act, String[] uris, int index) {
		if (act == null) {
			return;
		}
		if (uris == null) {
			uris = new String[0];
		}
		// A null or empty array opens nothing; index is passed on without a bounds check.
		if (uris.length == 0) {
			return;
		}
		Intent intent = new Intent(act, PhotoShowActivity.class);
		intent.putExtra(KEY_URIS, uris);
		intent.putExtra(KEY_INDEX, index);
		act.startActivity(intent);

	}

	public static void show(Activity act, List<String> uriList, int index) {
		if (act == null) {
			return;
		}
		Intent intent = new Intent(act, PhotoShowActivity.class);
		if (uriList == null) {
			uriList = new ArrayList<String>();
		}
		// Copies the list into an array so both overloads send the same String[] extra.
		String[] uris = new String[uriList.size()];
		for (int i = 0; i < uriList.size(); i++) {
			uris[i] = uriList.get(i);
		}
		if (uris.length == 0) {
			return;
		}
		intent.putExtra(KEY_URIS, uris);
		intent.putExtra(KEY_INDEX, index);
		act.startActivity(intent);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pics_show);
		uris = getIntent().getStringArrayExtra(KEY_URIS);
		// Falls back to the first page when no index was sent.
		index = getIntent().getIntExtra(KEY_INDEX, 0);
		viewpager = (PicPreviewPager) findViewById(R.id.viewpager);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 返回键
		if (keyCode == event.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 释放内存
		for (Bitmap b : bitmaps) {
			if (b != null) {
				b.recycle();
			}
		}
		uris = null;
	}

	@Override
	public void onResume() {
		super.onResume();
		initData();
	}

	private void initData() {
		// Runs on every resume, so bitmaps loaded earlier are dropped from this array and pages
		// fetch them again through the loader's memory or disk cache.
		bitmaps = new Bitmap[uris.length];

		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.cacheInMemory(true);
		builder.cacheOnDisk(true);
		// Applies EXIF orientation; IN_SAMPLE_INT shrinks by whole-number factors, and RGB_565
		// stores 2 bytes per pixel instead of 4.
		builder.considerExifParams(true);
		builder.imageScaleType(ImageScaleType.IN_SAMPLE_INT);
		builder.bitmapConfig(Bitmap.Config.RGB_565);
		options = builder.build();

		viewpager.setAdapter(new SamplePagerAdapter());
		viewpager.setOnPageChangeListener(new ViewPagerPageChangeListener());
		viewpager.setCurrentItem(index);

		// Also stores index in the field so it matches the page shown.
		pageChange(index);
		refreshCount();

	}

	private void refreshCount() {
	}

	/**
	 * PhotoShowActivity 页面变换
	 *
	 * @param index
	 */
	private void pageChange(int index) {
		viewpager.setCurrentItem(index);
		this.index = index;
	}

	private class SamplePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return bitmaps.length;
		}

		@Override
		public View instantiateItem(ViewGroup container, final int position) {

			final PhotoView photoView = new PhotoView(container.getContext());
			// A page swiped back into view after destroyItem reuses its cached bitmap instead of
			// loading again.
			Bitmap bitmap = bitmaps[position];
			if (bitmap == null) {

				final String uri = uris[position];

				ImageLoader.getInstance().loadImage(uri, options,
						new SimpleImageLoadingListener() {
							@Override
							public void onLoadingComplete(String imageUri,
														  View view, Bitmap loadedImage) {
								// position is captured per call, so the result lands in the slot
								// of the page that asked for it even after the user has swiped on.
								bitmaps[position] = loadedImage;
								photoView.setImageBitmap(loadedImage);
							}

							@Override
							public void onLoadingFailed(String imageUri,
														View view, FailReason failReason) {
								// Retries the same URI once with a 500x500 target size; that retry
								// has no failure handler, so a second failure leaves the page
								// blank.
								initPic2(photoView, uri, position);
							}
						});
			} else {
				photoView.setImageBitmap(bitmap);
			}

			container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);

			return photoView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Only the view is removed; its bitmap stays in bitmaps for reuse.
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		private void initPic2(final PhotoView photoView, String uri,
							  final int index) {

			ImageSize cfg = new ImageSize(500, 500);

			ImageLoader.getInstance().loadImage(uri, cfg, options,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri,
													  View view, Bitmap loadedImage) {
							bitmaps[index] = loadedImage;
							photoView.setImageBitmap(loadedImage);
						}
					});
		}
	}

	/**
	 * 实现页面切换监听器
	 *
	 */
	class ViewPagerPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			// Keeps index in step with the page the user swiped to.
			pageChange(position);
		}

	}
}
