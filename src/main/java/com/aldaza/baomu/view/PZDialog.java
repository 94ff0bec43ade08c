/*
 * A bottom-style dialog that lets the user take a photo or pick a JPEG image. Both actions start
 * an activity for result on the host, which must be a BaseActivity because of the cast. The camera
 * result comes back with REQUEST_CAMERA and the gallery result with 0. The camera's output path is
 * kept in static fields so the host can find the file after the camera returns.
 */
package com.aldaza.baomu.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.aldaza.baomu.Dialog.MyToast;
import com.aldaza.baomu.Main.R;
import com.melvitix.activity.BaseActivity;
import com.melvitix.activity.utlis.FileUtil;

import java.io.File;

public class PZDialog extends Dialog implements View.OnClickListener {
	private Button clean_id;
	private TextView pz1, pz2;
	private Context context;
	/**
	 * Static, so it is shared by all dialogs; each camera tap overwrites it with a new file name.
	 */
	public static String mPhotoPath="";
	public static File mPhotoFile;
	public static final int REQUEST_CAMERA = 1; // 照相
	public static final int REQUEST_CALENDAR = 2;

	public PZDialog(Context context) {
		super(context, R.style.MyDialogStyleBottom);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pz_dialog);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		pz1 = (TextView) findViewById(R.id.pz_txt_id);
		pz2 = (TextView) findViewById(R.id.pz_txt2_id);
		clean_id = (Button) findViewById(R.id.clean_id);
		clean_id.setOnClickListener(this);
		pz1.setOnClickListener(this);
		pz2.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Dismissing first means every button closes the dialog, including clean_id, which does
		// nothing else.
		this.dismiss();
		if (v.equals(pz1)) {
			try {
				// The file name is the current time in milliseconds plus ".jpg" under the app
				// resource path. The file is created beforehand so the camera can write into it
				// through EXTRA_OUTPUT.
				mPhotoPath=FileUtil.getAppResourcePath(this.getContext())+ System.currentTimeMillis()+".jpg";
				Intent getImageByCamera = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				mPhotoFile=new File(mPhotoPath);
				if(!mPhotoFile.exists()){
					mPhotoFile.createNewFile();
				}
				getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mPhotoFile));
				((BaseActivity)context).startActivityForResult(getImageByCamera, REQUEST_CAMERA);
			} catch (Exception e) {
				// Any exception while building the path, creating the file or starting the camera
				// ends here with a toast.
				MyToast.Toast(context,
						"拍照异常！");
			}
		} else if (v.equals(pz2)) {
			// 打开手机中的图库
			Intent getImage = new Intent(Intent.ACTION_GET_CONTENT);
			// Limits the picker to openable image/jpeg content; its request code is 0, not
			// REQUEST_CALENDAR.
			getImage.addCategory(Intent.CATEGORY_OPENABLE);
			getImage.setType("image/jpeg");
			((BaseActivity)context).startActivityForResult(getImage, 0);
		}
	}

	/**
	 * Returns the external storage directory path when the storage state is MEDIA_MOUNTED, else
	 * null.
	 */
	public static String getSDPath() {
		File sdDir = null;
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory();
		}
		return sdDir != null ? sdDir.toString() : null;
	}
}
