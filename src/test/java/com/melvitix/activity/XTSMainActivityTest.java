/*
 * Checks that the main screen builds its slide menu, a three-page pager and its list. It then
 * opens the QR scanner for a result from the right title button. The scanner's preview surface is
 * created by hand, and frames are fed through the shadow camera. A blank frame keeps the scanner
 * open, while a frame with a code ends it with the decoded text. frame builds those frames in the
 * camera's NV21 layout.
 */
package com.melvitix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.support.v4.view.ViewPager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ListView;

import com.aldaza.baomu.AppTestBase;
import com.aldaza.baomu.Main.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.melvitix.activity.view.NoScrollListView;
import com.melvitix.activity.view.SlideMenu;

public class XTSMainActivityTest extends AppTestBase {

	/** A camera frame (NV21) of the preview size: white, with the QR code of text in its middle, or blank. */
	private static byte[] frame(Camera camera, String text) throws Exception {
		// NV21 is a full-size Y plane followed by interleaved chroma at a quarter of the size, so
		// a 640x480 preview needs 307200 + 153600 = 460800 bytes.
		Camera.Size size = camera.getParameters().getPreviewSize();
		byte[] nv21 = new byte[size.width * size.height * 3 / 2];
		// Y = 255 is white, and chroma 128 below means no colour, so the frame is plain white.
		Arrays.fill(nv21, (byte) 255);
		Arrays.fill(nv21, size.width * size.height, nv21.length, (byte) 128);
		if (text != null) {
			BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
			// The code is centred, and the preview must be at least 200 px each way or left and
			// top go negative.
			int left = (size.width - 200) / 2, top = (size.height - 200) / 2;
			for (int y = 0; y < 200; y++) {
				for (int x = 0; x < 200; x++) {
					if (qr.get(x, y)) {
						// Dark modules set only the Y byte to 0 and leave chroma neutral.
						nv21[(top + y) * size.width + left + x] = 0;
					}
				}
			}
		}
		return nv21;
	}

	@Test
	public void mainScreenOpensTheScannerWhichReturnsTheDecodedText() throws Exception {
		XTSMainActivity main = Robolectric.buildActivity(XTSMainActivity.class).setup().get();
		assertTrue(main.findViewById(R.id.slide_menu) instanceof SlideMenu);
		assertEquals(3, ((ViewPager) main.findViewById(R.id.adv_pager)).getAdapter().getCount());
		assertTrue(main.findViewById(R.id.list_id) instanceof NoScrollListView);

		main.onRButtonClick();
		IntentForResult sent = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(MipcaActivityCapture.class.getName(), sent.intent.getComponent().getClassName());
		assertEquals(100, sent.requestCode);

		MipcaActivityCapture scan = Robolectric.buildActivity(MipcaActivityCapture.class, sent.intent).setup().get();
		SurfaceView preview = (SurfaceView) scan.findViewById(R.id.preview_view);
		// Robolectric never creates the surface, so surfaceCreated is called on each registered
		// callback, which makes the screen open the camera and start the preview.
		for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(preview.getHolder());
		}
		// camera is a private field of the screen, read by reflection.
		Camera camera = ReflectionHelpers.getField(scan, "camera");
		assertTrue(shadowOf(camera).isPreviewing());

		// 没有码的一帧：继续等
		shadowOf(camera).invokePreviewCallback(frame(camera, null));
		assertFalse(scan.isFinishing());
		shadowOf(camera).invokePreviewCallback(frame(camera, "Hzzum-XTS-0001"));
		// isFinishing is checked right after the callback with no idling, so the decode and finish
		// happen within that call.
		assertTrue(scan.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
		Intent result = shadowOf(scan).getResultIntent();
		assertEquals("Hzzum-XTS-0001", result.getStringExtra("result"));
		// Nothing is asserted after this, so the step only checks that the main screen accepts the
		// result without throwing.
		shadowOf(main).receiveResult(sent.intent, Activity.RESULT_OK, result);
	}

	@Test
	public void infoListOpensOnItsList() {
		InfoListActivity list = Robolectric.buildActivity(InfoListActivity.class).setup().get();
		// The list must be visible on start, not just inflated.
		assertTrue(((ListView) list.findViewById(R.id.list_id)).isShown());
	}
}
