/*
 * Picture picker shown as an activity. Its buttons launch either the camera or the gallery for a
 * result. onActivityResult turns whichever answer comes back into a file path and hands it to the
 * caller.
 */
package com.aldaza.baomu.Main;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.melvitix.activity.utlis.FileUtil;

import java.io.File;

/**
 * 底部弹出的选图界面：拍照或从相册选择，把图片路径放在 "photo_path" 里返回。
 */
public class MySelectPic extends Activity implements View.OnClickListener {

	/**
	 * The request codes tell onActivityResult which of the two launches answered.
	 */
	private static final int TAKE_PHOTO = 1;
	private static final int PICK_PHOTO = 2;

	/** 拍照时照片写入的文件 */
	private String photoPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_pic_layout);
		findViewById(R.id.btn_take_photo).setOnClickListener(this);
		findViewById(R.id.btn_pick_photo).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_take_photo:
			// The millisecond timestamp gives each capture a new file name in the app's external
			// files directory. The path is kept in a field because the camera writes to
			// EXTRA_OUTPUT and does not return the path in its result.
			photoPath = FileUtil.getAppResourcePath(this) + System.currentTimeMillis() + ".jpg";
			Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath)));
			startActivityForResult(camera, TAKE_PHOTO);
			break;
		case R.id.btn_pick_photo:
			// The gallery returns a content Uri of the picked image in data, which
			// onActivityResult resolves to a path.
			startActivityForResult(new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_PHOTO);
			break;
		case R.id.btn_cancel:
			// 不设结果，调用方收到的 data 为 null
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 拍照或选图被取消时留在本界面
		if (resultCode != RESULT_OK) {
			return;
		}
		// For TAKE_PHOTO the result is the file named before the camera was launched. data is not
		// read on this branch.
		String path = photoPath;
		if (requestCode == PICK_PHOTO) {
			// 相册返回的是 content Uri，从媒体库查出文件路径
			Cursor cursor = getContentResolver().query(data.getData(),
					new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			cursor.moveToFirst();
			// Column 0 is the only projected column, MediaStore.Images.Media.DATA, which holds the
			// file path of the picked image.
			path = cursor.getString(0);
			cursor.close();
		}
		Intent intent = new Intent();
		intent.putExtra("photo_path", path);
		// The caller receives RESULT_OK with "photo_path" only on these two success paths. Cancel
		// finishes with no result set.
		setResult(RESULT_OK, intent);
		finish();
	}
}
