/*
 * Downloads images over HTTP, wraps each decoded bitmap in an ImageView, and hands the list of
 * views to a Handler. Every field is static, so all instances and calls share one context,
 * handler, path, ad list and thread. Starting a new load overwrites the previous values, so a load
 * that is still running reads whatever the latest call stored. The two Runnables post the result
 * with sendMessage, while the AsyncTask variant calls handleMessage directly in onPostExecute.
 */
package com.aldaza.baomu.Http;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.aldaza.baomu.model.AdList;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ImageInt {

	private static List<AdList> list_adlis = null;
	private static Handler handler;
	private static Context context = null;
	private static Thread thread = null;
	private static String path = null;

	public ImageInt(Context _context) {
		context = _context;
	}

	/**
	 * Loads the single image at path. A null path or a failed download still sends a message,
	 * holding an empty list. Any exception ends the run with no message at all.
	 */
	private static Runnable oneImageLoader = new Runnable() {
		public void run() {
			// 创建一个新的线程去加载图片

			try {
				List<View> list = new ArrayList<View>();
				if (path != null) {
					byte[] data = getImage(path);
					if (data != null) {
						ImageView iv = new ImageView(context);
						Bitmap bitmap = BitmapFactory.decodeByteArray(
								data, 0, data.length);
						iv.setImageBitmap(bitmap);
						list.add(iv);
					}
				}
				Message msg = new Message();
				msg.obj = list;
				if (handler != null)
					handler.sendMessage(msg);
			} catch (Exception e) {
			}
		}
	};

	/**
	 * Loads every ad_img in list_adlis in order and skips entries whose download fails. A null
	 * list_adlis throws, which the empty catch swallows, so no message is sent.
	 */
	private static Runnable adImagesLoader = new Runnable() {
		public void run() {
			// 创建一个新的线程去加载图片

			try {
				List<View> list = new ArrayList<View>();
				for (int i = 0; i < list_adlis.size(); i++) {
					byte[] data = getImage(list_adlis.get(i).ad_img);
					if (data != null) {
						ImageView iv = new ImageView(context);
						Bitmap bitmap = BitmapFactory.decodeByteArray(
								data, 0, data.length);
						iv.setImageBitmap(bitmap);
						list.add(iv);
					}
				}
				Message msg = new Message();
				msg.obj = list;
				if (handler != null)
					handler.sendMessage(msg);
			} catch (Exception e) {
			}
		}
	};

	/**
	 * Assigns the static handler and list before starting the thread, because adImagesLoader reads
	 * them when it runs.
	 */
	public void startLoadingAdImages(List<AdList> _list_adlis, Handler _handler) {
		handler = _handler;
		list_adlis = _list_adlis;
		thread = new Thread(adImagesLoader);
		thread.start();
	}

	public static void startLoadingImage(Context _context, String _path, Handler _handler) {
		context = _context;
		handler = _handler;
		path = _path;
		thread = new Thread(oneImageLoader);
		thread.start();
	}

	public static void loadAdImagesAsync(Context _context, List<AdList> _list_adlis,
			Handler _handler) {
		Log.i("home", "image----");
		context = _context;
		handler = _handler;
		// A null result is never produced by doInBackground, so the handler always receives a
		// list, which may be empty.
		new AsyncTask<List<AdList>, Void, List<View>>() {
			@Override
			protected List<View> doInBackground(List<AdList>... params) {
				List<View> list = new ArrayList<View>();
				Log.i("home", params[0].size() + "");
				for (int i = 0; i < params[0].size(); i++) {
					byte[] data = getImage(params[0].get(i).ad_img);
					if (data != null) {
						ImageView iv = new ImageView(context);
						Bitmap bitmap = BitmapFactory.decodeByteArray(
								data, 0, data.length);
						iv.setImageBitmap(bitmap);
						list.add(iv);
					}
				}
				return list;
			}

			@Override
			protected void onPostExecute(List<View> result) {
				if (result != null) {
					Message msg = new Message();
					msg.obj = result;
					if (handler != null)
						handler.handleMessage(msg);
				}
			}
		}.execute(_list_adlis);
	}

	/**
	 * Interrupts only the most recently started thread, since each start replaces the shared
	 * thread field.
	 */
	public void stopLoading() {
		if (thread != null)
			thread.interrupt();

	}

	/**
	 * Returns the body bytes only for HTTP 200 and returns null otherwise. getInputStream is
	 * called before the status check, so an error status usually throws IOException here and also
	 * ends up as null.
	 */
	public static byte[] getImage(String path) {
		try {
			URL url = new URL(path);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setReadTimeout(5000);
			conn.setRequestMethod("GET");

			InputStream input = conn.getInputStream();
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				return getByte(input);

			}

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;

	}

	/**
	 * Reads in 1 KB chunks until end of stream and closes the stream it was given.
	 */
	public static byte[] getByte(InputStream stream) throws IOException {

		ByteArrayOutputStream array = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];

		int len = 0;

		while ((len = stream.read(buffer)) != -1) {
			array.write(buffer, 0, len);

		}
		array.close();
		stream.close();
		return array.toByteArray();

	}
}
