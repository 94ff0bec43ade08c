/*
 * Drives registration across its three screens. Step one checks the phone, the SMS code and the
 * matching passwords. Step two collects name, company, bank, card number, three certificate
 * pictures and the agreement, and step three confirms. The second test walks the validation
 * messages in the order the screens check them. picture() answers the picture dialog by writing a
 * small JPEG where the app will read it and feeding the result back, while Media stands in for the
 * media store that the camera path queries.
 */
package com.aldaza.baomu.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.aldaza.baomu.Main.MyDataImageShow;
import com.aldaza.baomu.Main.R;
import com.aldaza.baomu.view.PZDialog;

public class RegisterTest extends LogTestBase {
	/**
	 * A separate number for the new account, so registration does not clash with the existing
	 * PHONE account.
	 */
	static final String NEW = "13912345678";

	/** SMS code, name, company, bank, card, three pictures and the agreement reach step 3; "好的" closes the screens; the account then logs in. */
	@Test
	public void registersAndLogsIn() throws Exception {
		noPhoneState();
		loginScreen().findViewById(R.id.tv_log_xin).performClick();
		RegisterActivity_One one = next(RegisterActivity_One.class);
		set(one, R.id.et_verify_phone, NEW);
		TextView getCode = (TextView) one.findViewById(R.id.tv_getyanzhengma);
		getCode.performClick();
		waitFor(() -> getCode.getText().toString().startsWith("大约需要"));
		assertFalse(getCode.isClickable());
		one.timer.cancel(); // 倒计时不必走完60秒
		set(one, R.id.et_verify_yanzheng, smsCode(NEW));
		set(one, R.id.et_input_pwd, "abc123");
		set(one, R.id.et_input_pwd_two, "abc123");
		one.findViewById(R.id.bt_modify_).performClick();
		// Step one starts step two without finishing, so the test waits on the started-activity
		// queue instead of isFinishing.
		waitFor(() -> shadowOf(one).peekNextStartedActivity() != null);

		RegisterActivity_Two two = next(RegisterActivity_Two.class);
		set(two, R.id.et_login_name_, "王新");
		set(two, R.id.et_login_gsname, "人保财险广州分公司");
		((Spinner) two.findViewById(R.id.sp_spinner)).setSelection(2);
		// Idling the looper lets the spinner's selection callback run before the card number is
		// entered.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		set(two, R.id.et_bank_count, "6217000010001234567");
		// Mounted external storage and a media provider must be in place before any picture can be
		// taken.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
		// The first picture goes through the camera entry (pz_txt_id); the other two use the
		// gallery entry (pz_txt2_id).
		picture(two, R.id.iv_zheng_one, R.id.pz_txt_id);
		picture(two, R.id.iv_zheng_two, R.id.pz_txt2_id);
		picture(two, R.id.iv_zheng_three, R.id.pz_txt2_id);
		two.findViewById(R.id.tv_register_xieyi).performClick();
		assertEquals("注册条款", text(next(YonghuXZshow.class), R.id.tv_titile_centre));
		two.findViewById(R.id.tv_photo_demand).performClick();
		assertEquals("照片示范", text(next(MyDataImageShow.class), R.id.tv_titile_centre));
		Button submit = (Button) two.findViewById(R.id.bt_login_ok);
		// The submit button stays disabled until the agreement icon is ticked.
		assertFalse(submit.isEnabled());
		two.findViewById(R.id.iv_agree).performClick();
		assertTrue(submit.isEnabled());
		submit.performClick();
		waitFor(two::isFinishing);

		RegisterActivity_Three three = next(RegisterActivity_Three.class);
		assertEquals("好的", ((Button) three.findViewById(R.id.bt_modify_)).getText().toString());
		three.findViewById(R.id.bt_modify_).performClick();
		// "好的" finishes step three and also step one, which stayed under it on the stack.
		assertTrue(one.isFinishing() && three.isFinishing());

		// Logging in reads back what step two sent, which proves the server stored the name,
		// company, bank and card number.
		login(NEW, "abc123");
		assertEquals("王新", prefs().getString("userName", null));
		assertEquals("人保财险广州分公司", prefs().getString("userGsName", null));
		assertEquals("中国银行", prefs().getString("bank", null));
		assertEquals("6217000010001234567", prefs().getString("bankcount", null));
	}

	/** Each step stops with its message: bad phone, no code, differing passwords, wrong code, no name, missing pictures, no camera. */
	@Test
	public void refusesWhatTheCodeRefuses() throws Exception {
		RegisterActivity_One one = Robolectric.buildActivity(RegisterActivity_One.class).setup().get();
		set(one, R.id.et_verify_phone, "2391234567");
		one.findViewById(R.id.tv_getyanzhengma).performClick();
		assertEquals("手机号码格式不正确", dialogText());
		clickOk();
		set(one, R.id.et_verify_phone, NEW);
		// An empty code stops the flow before the passwords are compared.
		one.findViewById(R.id.bt_modify_).performClick();
		assertEquals("验证码不能为空", dialogText());
		clickOk();
		set(one, R.id.et_verify_yanzheng, "000000");
		set(one, R.id.et_input_pwd, "abc123");
		set(one, R.id.et_input_pwd_two, "abc124");
		one.findViewById(R.id.bt_modify_).performClick();
		assertEquals("两次输入的密码不一致", dialogText());
		clickOk();
		set(one, R.id.et_input_pwd_two, "abc123");
		// With matching passwords the code goes to the server, so the wrong-code reply arrives
		// asynchronously and needs waitFor.
		one.findViewById(R.id.bt_modify_).performClick();
		waitFor(() -> dialogText() != null);
		assertEquals("验证码错误", dialogText());
		clickOk();

		RegisterActivity_Two two = Robolectric.buildActivity(RegisterActivity_Two.class).setup().get();
		// The agreement is ticked first so the button is enabled, and the blank-fields check is
		// what stops the submit.
		two.findViewById(R.id.iv_agree).performClick();
		two.findViewById(R.id.bt_login_ok).performClick();
		assertEquals("请填写完整的注册信息", dialogText());
		clickOk();
		set(two, R.id.et_login_name_, "王新");
		two.findViewById(R.id.bt_login_ok).performClick();
		assertEquals("请上传全部证件照片", dialogText());
		clickOk();
		// 没有相机应用：提示而不是崩溃
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
		// checkActivities(true) makes starting an unresolvable intent fail, as on a device with no
		// camera app, and the app must answer with a toast.
		shadowOf(two.getApplication()).checkActivities(true);
		two.findViewById(R.id.iv_zheng_one).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.pz_txt_id).performClick();
		assertEquals("拍照异常！", ShadowToast.getTextOfLatestToast());
	}

	/** Takes a certificate picture through the picture dialog, by camera or from the gallery. */
	private static void picture(RegisterActivity_Two two, int image, int choice) throws Exception {
		two.findViewById(image).performClick();
		// choice picks the camera or the gallery entry of the dialog that the image click just
		// opened.
		ShadowDialog.getLatestDialog().findViewById(choice).performClick();
		Intent request = nextStarted();
		File file;
		Intent result = null;
		// On the camera path the app reads the photo from PZDialog.mPhotoPath, so the result has
		// no data; on the gallery path the file's URI is returned as the result's data.
		if (choice == R.id.pz_txt_id) {
			file = new File(PZDialog.mPhotoPath);
		} else {
			file = File.createTempFile("pic", ".jpg");
			result = new Intent().setData(Uri.fromFile(file));
		}
		try (FileOutputStream out = new FileOutputStream(file)) {
			// A 64×48 JPEG at quality 90 is enough for the activity to decode and set as the
			// image's drawable.
			Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// Delivering RESULT_OK for the captured request runs onActivityResult the way a real
		// picker would.
		shadowOf(two).receiveResult(request, Activity.RESULT_OK, result);
		assertNotNull(((ImageView) two.findViewById(image)).getDrawable());
	}

	/** The device's media store as the camera intent asks it (targetSdk 22): a scanned file gets a content address. */
	public static class Media extends EmptyProvider {
		/**
		 * Every call returns the same content URI under EXTRA_STREAM, whatever method is asked, so
		 * every scanned file gets the same address.
		 */
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/file/1"));
			return out;
		}
	}

}
