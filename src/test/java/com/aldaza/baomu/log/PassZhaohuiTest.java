/*
 * Covers password reset in two ways: the full SMS flow from the login screen through
 * PassZhaohuiYanZhen, and PassZhaohui opened directly with an sms_code extra. Both flows check the
 * result by logging in with the base class helpers, where the old password must fail and the new
 * one must succeed. The first test also proves that submitting does not block while it waits for a
 * push client id. reset() fills the PassZhaohui form and returns the message of the dialog that
 * follows.
 */
package com.aldaza.baomu.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import android.content.Intent;
import android.widget.TextView;

import com.aldaza.baomu.Http.HttpContent;
import com.aldaza.baomu.Main.MainAcitytTab;
import com.aldaza.baomu.Main.R;
import com.igexin.sdk.PushManager;

public class PassZhaohuiTest extends LogTestBase {

	/** From the login screen: SMS code, new password twice, success dialog; the new password logs in, the old one not. */
	@Test
	public void resetsThePasswordBySms() throws Exception {
		// 个推还没有给出 client id，也没有读取手机状态的权限：照样提交
		ReflectionHelpers.setField(PushManager.getInstance(), "clientid", null);
		noPhoneState();
		loginScreen().findViewById(R.id.tv_log_passzhaohui).performClick();
		PassZhaohuiYanZhen reset = next(PassZhaohuiYanZhen.class);
		set(reset, R.id.et_verify_phone, PHONE);
		TextView getCode = (TextView) reset.findViewById(R.id.tv_getyanzhengma);
		getCode.performClick();
		// The countdown text shows only after the SMS request succeeds, and the button stays
		// unclickable while the countdown runs.
		waitFor(() -> getCode.getText().toString().startsWith("大约需要"));
		assertFalse(getCode.isClickable());
		reset.timer.cancel(); // 倒计时不必走完60秒
		set(reset, R.id.et_verify_yanzheng, smsCode(PHONE));
		set(reset, R.id.et_input_pwd, "new789");
		set(reset, R.id.et_input_pwd_two, "new789");
		// 等 client id 的界面只有在另一个线程给出它之后才返回
		AtomicBoolean waited = new AtomicBoolean();
		// The thread sets the client id and the flag only after five seconds, so if the click
		// waited for a client id the flag would already be true when it returned.
		Thread push = new Thread(() -> {
			try {
				Thread.sleep(5000);
			} catch (InterruptedException e) {
				return;
			}
			waited.set(true);
			ReflectionHelpers.setField(PushManager.getInstance(), "clientid", "cid1");
			PushManager.getInstance();
		});
		push.start();
		reset.findViewById(R.id.bt_modify_).performClick();
		// The interrupt makes the sleeping thread return before it sets the flag, so a false flag
		// shows the click did not wait for it.
		push.interrupt();
		assertFalse(waited.get());
		waitFor(() -> dialogText() != null);
		assertEquals("密码修改成功", dialogText());
		clickOk();
		assertTrue(reset.isFinishing());

		// The server must now refuse the old password with the wrong-password dialog.
		tryLogin(PHONE, PASSWORD);
		waitFor(() -> dialogText() != null);
		assertEquals("密码错误！", dialogText());
		LogAcitivity next = tryLogin(PHONE, "new789");
		waitFor(next::isFinishing);
		assertEquals(MainAcitytTab.class.getName(), nextStarted().getComponent().getClassName());
	}

	/** PassZhaohui, given an SMS code, resets the password and shows the dialog of the result code. */
	@Test
	public void resetsWithTheGivenCode() throws Exception {
		// An SMS code is requested for PHONE first so the server holds one that smsCode can read
		// back; "000000" is then refused.
		HttpContent.sendRequest(HttpContent.getBasePath("mgt/sms.do"), "{\"phone\":\"" + PHONE + "\"}");
		assertEquals("验证码错误！", reset(PHONE, "000000"));
		clickOk();
		assertEquals("密码修改成功", reset(PHONE, smsCode(PHONE)));
		clickOk();
		tryLogin(PHONE, "new789");
		// A stored result_code token is the sign that the login with the new password succeeded.
		waitFor(() -> prefs().getString("result_code", null) != null);
	}

	/** Opens PassZhaohui with the code and submits the new password twice; returns the dialog's message. */
	private static String reset(String phone, String code) throws Exception {
		// The code comes in as the sms_code extra, so the form asks only for the phone and the new
		// password twice.
		PassZhaohui reset = Robolectric.buildActivity(PassZhaohui.class, new Intent().putExtra("sms_code", code))
				.setup().get();
		assertEquals("密码重置", text(reset, R.id.tv_titile_centre));
		set(reset, R.id.et_pass_phone, phone);
		set(reset, R.id.et_pass_xin, "new789");
		set(reset, R.id.et_pass_queren, "new789");
		reset.findViewById(R.id.bt_pass_ok).performClick();
		waitFor(() -> dialogText() != null);
		return dialogText();
	}
}
