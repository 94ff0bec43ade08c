/*
 * QR/barcode scanner screen. The camera is opened once the preview surface exists and the activity
 * is resumed, and it is released in onPause. Every preview frame is decoded with ZXing. The first
 * success returns its text as "result" with RESULT_OK and finishes, while a failed frame just
 * waits for the next one.
 */
package com.melvitix.activity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.aldaza.baomu.Main.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

/**
 * 扫码界面：相机预览的每一帧交给 ZXing 解码，解出后把文字放在 "result" 里返回。
 */
public class MipcaActivityCapture extends Activity implements SurfaceHolder.Callback,
		Camera.PreviewCallback {

	/**
	 * Null whenever the camera is released, which is the value surfaceCreated checks before
	 * opening it.
	 */
	private Camera camera;
	/** 预览的 Surface，已创建时才能打开相机 */
	private SurfaceHolder holder;
	/**
	 * One reader is reused for all frames and is reset after each attempt.
	 */
	private MultiFormatReader reader = new MultiFormatReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		((SurfaceView) findViewById(R.id.preview_view)).getHolder().addCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// After a pause, the surface may still exist, so surfaceCreated would not fire again.
		// Reopening here restores the preview.
		if (holder != null) {
			openCamera();
		}
	}

	@Override
	protected void onPause() {
		if (camera != null) {
			// The callback is cleared before release so that no frame arrives for a camera that is
			// already released.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		super.onPause();
	}

	private void openCamera() {
		try {
			camera = Camera.open();
			// Rotates only the on-screen preview for portrait. The frame bytes given to
			// onPreviewFrame keep the sensor's orientation.
			camera.setDisplayOrientation(90);
			camera.setPreviewDisplay(holder);
			camera.setPreviewCallback(this);
			camera.startPreview();
		} catch (Exception e) {
			// 相机打不开（没有相机或被占用）就退出扫码
			e.printStackTrace();
			finish();
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// Frames use the preview size from the camera parameters. The luminance source covers the
		// whole frame, from 0,0 at full width and height, with no reversal.
		Camera.Size size = camera.getParameters().getPreviewSize();
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width,
				size.height, 0, 0, size.width, size.height, false);
		try {
			// decode throws when no code is found in the frame, which the catch treats as "try the
			// next frame".
			Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
			Intent intent = new Intent();
			intent.putExtra("result", result.getText());
			// The first successful decode ends the screen. onPause then stops the preview, so
			// later frames are not processed.
			setResult(RESULT_OK, intent);
			finish();
		} catch (Exception e) {
			// 这一帧里没有码，等下一帧
		} finally {
			reader.reset();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		this.holder = holder;
		// Opens only if onResume has not already done so, so the camera is never opened twice.
		if (camera == null) {
			openCamera();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Forgetting the holder keeps onResume from opening the camera onto a surface that no
		// longer exists.
		this.holder = null;
	}
}
