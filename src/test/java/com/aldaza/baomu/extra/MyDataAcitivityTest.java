/*
 * Tests the certificate upload screen, which collects three photos. Each photo is chosen through
 * MySelectPic with startActivityForResult and then shown as a preview. The first test checks that
 * upload is refused until all three are chosen and that a returned file which is not an image
 * keeps the earlier preview. It also checks that a successful upload hides the sections and stores
 * certificate = 1. The second test checks that a preview is scaled to its own view's height.
 * Native graphics mode makes the bitmaps really decode and scale.
 */
package com.aldaza.baomu.extra;

import com.aldaza.baomu.AppTestBase;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.aldaza.baomu.Main.MyDataAcitivity;
import com.aldaza.baomu.Main.MySelectPic;
import com.aldaza.baomu.Main.R;
import com.aldaza.baomu.model.Image_orModel;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyDataAcitivityTest extends AppTestBase {

	/** Upload refused until all three are picked; each is picked through MySelectPic and previewed; the upload succeeds and hides the sections. */
	@Test
	public void threePicturesAreUploaded() throws Exception {
		login(PHONE, PASSWORD);
		// The screen reads an Image_orModel from the "iamgeModel" extra; a new model has nothing
		// marked as sent.
		MyDataAcitivity act = Robolectric.buildActivity(MyDataAcitivity.class,
				new Intent().putExtra("iamgeModel", new Image_orModel())).setup().get();
		assertEquals("资格认证", text(act, R.id.tv_titile_centre));
		assertEquals(PHONE, text(act, R.id.tv_MyData_phone));
		act.findViewById(R.id.bt_my_ok).performClick();
		assertEquals("照片未选完", dialogText());
		clickOk();

		for (int id : new int[] { R.id.iv_one, R.id.iv_two, R.id.iv_three }) {
			// Each preview must hold a drawable once its picture has come back.
			pick(act, id);
			assertNotNull(((ImageView) act.findViewById(id)).getDrawable());
		}
		// 选回一个不是图片的文件：不崩溃，先前选的照片留着
		act.findViewById(R.id.iv_two).performClick();
		// createTempFile makes an empty file, so despite its .jpg name it can't be decoded as a
		// picture.
		File bad = File.createTempFile("pic", ".jpg");
		// The result answers the intent the tap just started, with RESULT_OK and the path in
		// "photo_path", the same extra that pick uses.
		shadowOf(act).receiveResult(shadowOf(act).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putExtra("photo_path", bad.getPath()));
		assertNotNull(((ImageView) act.findViewById(R.id.iv_two)).getDrawable());
		act.findViewById(R.id.bt_my_ok).performClick();
		waitFor(() -> "图片上传成功".equals(dialogText()));
		assertEquals(View.GONE, act.findViewById(R.id.ll_iamge_one).getVisibility());
		assertEquals(View.GONE, act.findViewById(R.id.bt_my_ok).getVisibility());
		// The stored flag must now be 1; reading the default 0 would mean it was never written.
		assertEquals(1, RuntimeEnvironment.getApplication().getSharedPreferences("userData", Context.MODE_PRIVATE)
				.getInt("certificate", 0));
	}

	/** With the certificate already sent its section is hidden; the ID card preview still fits its own view. */
	@Test
	public void previewFitsItsOwnView() throws Exception {
		login(PHONE, PASSWORD);
		Image_orModel model = new Image_orModel();
		// Only the certificate is marked as sent; iv_two can still be picked.
		model.setCertificate(1);
		MyDataAcitivity act = Robolectric.buildActivity(MyDataAcitivity.class,
				new Intent().putExtra("iamgeModel", model)).setup().get();
		ImageView two = (ImageView) act.findViewById(R.id.iv_two);
		pick(act, R.id.iv_two);
		// The decoded bitmap is scaled to the view's height minus 10, not kept at the JPEG's 48
		// pixels.
		assertEquals(two.getHeight() - 10, ((BitmapDrawable) two.getDrawable()).getBitmap().getHeight());
	}

	/** Taps the view, which opens MySelectPic, and answers with a new 64×48 JPEG. */
	private static void pick(MyDataAcitivity act, int id) throws Exception {
		act.findViewById(id).performClick();
		IntentForResult pick = shadowOf(act).getNextStartedActivityForResult();
		assertEquals(MySelectPic.class.getName(), pick.intent.getComponent().getClassName());
		// The result is delivered later against this same request, so its target class and request
		// code are checked first.
		assertEquals(MyDataAcitivity.IMAGE_KEY, pick.requestCode);
		File file = File.createTempFile("pic", ".jpg");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// The picture is a blank 64 by 48 bitmap saved as JPEG at quality 90; only its size
			// and format matter.
			Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(act).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("photo_path", file.getPath()));
	}
}
