/*
 * Covers password change. A valid change goes to the server, asks for a new login and restarts the
 * splash. The splash's auto-login with the old token then falls back to the login screen, and only
 * the new password works. The second test checks the local validation messages in the order the
 * screen applies them. submit() fills the three fields, clicks and returns the dialog text at
 * once, so callers that expect a server reply wait instead.
 */
package com.aldaza.baomu.myaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import android.content.Intent;
import android.widget.EditText;

import com.aldaza.baomu.Main.R;
import com.aldaza.baomu.log.LogAcitivity;
import com.aldaza.baomu.log.OpenActivity;

public class ModifyActivityTest extends AccountTestBase {

	private static String submit(ModifyActivity act, String old, String pwd, String again) {
		((EditText) act.findViewById(R.id.et_original_passsword)).setText(old);
		((EditText) act.findViewById(R.id.et_new_password)).setText(pwd);
		((EditText) act.findViewById(R.id.et_again_new_password)).setText(again);
		act.findViewById(R.id.bt_modify_ok).performClick();
		return dialogText();
	}

	@Test
	public void changeGoesToTheServerAndTheNewPasswordLogsIn() throws Exception {
		login(PHONE, PASSWORD);
		ModifyActivity act = Robolectric.buildActivity(ModifyActivity.class).setup().get();
		// The immediate return value is ignored because the success dialog only arrives with the
		// server reply.
		submit(act, PASSWORD, "654321a", "654321a");
		waitFor(() -> "密码修改成功，请重新登录。".equals(dialogText()));
		clickOk();
		assertTrue(act.isFinishing());
		Intent splash = nextStarted();
		assertEquals(OpenActivity.class.getName(), splash.getComponent().getClassName());

		// 旧令牌已失效：启动页回到登录
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// The splash is built from the very intent ModifyActivity started.
		OpenActivity open = Robolectric.buildActivity(OpenActivity.class, splash).setup().get();
		waitFor(open::isFinishing);
		assertEquals(LogAcitivity.class.getName(), nextStarted().getComponent().getClassName());
		login(PHONE, "654321a");
		// A token stored after logging in with the new password shows the server accepted it.
		assertNotNull(pref("result_code"));
	}

	@Test
	public void badEntriesEachShowTheirMessage() {
		ModifyActivity act = Robolectric.buildActivity(ModifyActivity.class).setup().get();
		// An empty new password is refused first.
		assertEquals("密码不能为空", submit(act, PASSWORD, "", "654321"));
		clickOk();
		// "12345" has five characters, so the six-character minimum also applies to the original
		// password.
		assertEquals("密码不能少于6位", submit(act, "12345", "654321", "654321"));
		clickOk();
		// Thirteen characters exceed the twelve-character limit.
		assertEquals("密码不能超过12位", submit(act, PASSWORD, "6543210987654", "6543210987654"));
		clickOk();
		assertEquals("新密码两次输入不一致", submit(act, PASSWORD, "654321", "654320"));
	}
}
