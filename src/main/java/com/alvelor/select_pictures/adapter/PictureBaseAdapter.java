/*
 * Base list adapter that holds an Activity and a list of items, and gives subclasses shared
 * thumbnail loading through Universal Image Loader. showThumbImg puts a placeholder in the
 * ImageView and asks the loader to display the image. If that fails, loadImage2 retries with a
 * fixed target size and sets the bitmap by hand. Subclasses implement getView, inflate rows with
 * createView and cast getAct to their own activity type.
 */
package com.alvelor.select_pictures.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.alvelor.select_pictures.R;

import java.util.Arrays;
import java.util.List;

public abstract class PictureBaseAdapter<T> extends BaseAdapter {
	private Activity act;
	private List<T> data;

	public PictureBaseAdapter(Activity act, List<T> data) {
		this.act = act;
		this.data = data;
		this.thumbOptions = getThumbOptions();
	}

	/**
	 * Shared loader options: cache in memory and on disk, apply EXIF orientation, and downsample
	 * by a whole-number factor. Bitmaps are decoded as RGB_565, which uses two bytes per pixel
	 * instead of four and halves bitmap memory.
	 */
	public static DisplayImageOptions getThumbOptions() {
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.cacheInMemory(true);
		builder.cacheOnDisk(true);
		builder.considerExifParams(true);
		builder.imageScaleType(ImageScaleType.IN_SAMPLE_INT);
		builder.bitmapConfig(Bitmap.Config.RGB_565);
		return builder.build();
	}

	protected DisplayImageOptions thumbOptions;

	public PictureBaseAdapter(Activity act, T[] data) {
		this.act = act;
		this.data = Arrays.asList(data);
	}

	/**
	 * 加载缩略图
	 */
	protected void showThumbImg(final ImageView img, String uri_param, final long thumb_id) {
		final String uri = Uri.decode(uri_param);
		// The placeholder goes in first so a recycled ImageView does not keep showing the previous
		// row's picture while the new one loads.
		img.setImageResource(R.drawable.icon_select_picture_default);
		ImageLoader.getInstance().displayImage(uri, img, thumbOptions, new SimpleImageLoadingListener() {
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				loadImage2(img, uri, thumb_id);
			};
		});
	}

	private void debug(String msg) {
		Log.d("PictureBaseAdapter", msg);
	}

	private void loadImage2(final ImageView img, String uri, long thumb_id) {
		// loadImage has no target view, so the size is given here as 300 by 300 and the listener
		// puts the result on the ImageView. If this second attempt also fails, the placeholder is
		// restored.
		ImageSize imageSize = new ImageSize(300, 300);
		ImageLoader.getInstance().loadImage(uri, imageSize, thumbOptions, new SimpleImageLoadingListener() {
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				img.setImageBitmap(loadedImage);
				debug("loadImage2尝试加载图片成功， " + imageUri);
			}

			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				debug("loadImage2尝试加载图片失败， " + imageUri);
				img.setImageResource(R.drawable.icon_select_picture_default);
			};

		});
	}

	public int getCount() {
		// A null list counts as zero rows.
		return data == null ? 0 : data.size();
	}

	public List<T> getData() {
		return data;
	}

	public void setData(List<T> data) {
		this.data = data;
	}

	public View createView(int resourceId) {
		LayoutInflater inflater = (LayoutInflater) getAct().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout is inflated with no parent, so layout_ attributes on the layout's root are
		// not resolved against a container here.
		View view = inflater.inflate(resourceId, null);
		return view;
	}

	public LayoutInflater getInflater() {
		return LayoutInflater.from(getAct());
	}

	public Activity getAct() {
		return act;
	}

	public T getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		// The row position doubles as the item id.
		return position;
	}

}
