/*
 * Exercises the login screen through LogTestBase's helpers. It covers a successful login with
 * phone state denied, the messages for bad input and a wrong password, and the city picker shown
 * when the passed Coordinates has no city. Results are read from the stored preferences, the next
 * started intent, and the dialog or toast text.
 */
package com.aldaza.baomu.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.content.Intent;

import com.aldaza.baomu.BaiduLoctaion.Coordinates;
import com.aldaza.baomu.Main.MainAcitytTab;
import com.aldaza.baomu.Main.R;

public class LogAcitivityTest extends LogTestBase {

	/** Logging in, even without the phone-state permission, stores the user but not the password and opens the main tabs; the next login screen shows the saved account. */
	@Test
	public void logsInAndKeepsTheAccount() throws Exception {
		// With the permission gone the device id can't be read, yet the login must still succeed.
		noPhoneState();
		LogAcitivity log = tryLogin(PHONE, PASSWORD);
		// The login request completes asynchronously, and the screen finishes only after a
		// success.
		waitFor(log::isFinishing);
		assertEquals(MainAcitytTab.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals(PHONE, prefs().getString("userAccount", null));
		// The password key stays unset, and the next login screen's password field is empty.
		assertNull(prefs().getString("userPass", null));
		assertNotNull(prefs().getString("result_code", null));
		assertEquals("张保姆", prefs().getString("userName", null));
		assertEquals("中国工商银行", prefs().getString("bank", null));
		assertEquals("1200", prefs().getString("blance", null));
		assertTrue(prefs().getBoolean("issave", false));

		LogAcitivity again = loginScreen();
		assertEquals(PHONE, text(again, R.id.et_log_account));
		assertEquals("", text(again, R.id.et_log_password));
	}

	/** A bad phone, an empty or short password and a wrong password each stop the login with their message. */
	@Test
	public void refusesWhatTheCodeRefuses() throws Exception {
		// Ten digits, one short of a phone number. The refused account field is also cleared.
		LogAcitivity log = tryLogin("1380013800", PASSWORD);
		assertEquals("手机号码格式不正确", dialogText());
		assertEquals("", text(log, R.id.et_log_account));
		clickOk();

		tryLogin(PHONE, "");
		assertEquals("密码不能为空", dialogText());
		clickOk();

		tryLogin(PHONE, "12345");
		// A short password is refused with a toast rather than a dialog, so no clickOk follows.
		assertEquals("密码不能小于6位", ShadowToast.getTextOfLatestToast());

		// This password has the right length but is wrong for the account. The refusal comes back
		// from the server, so the test waits for it, and no token may be stored.
		tryLogin(PHONE, "654321");
		waitFor(() -> dialogText() != null);
		assertEquals("密码错误！", dialogText());
		assertNull(prefs().getString("result_code", null));
	}

	/** With no city in the location, the city picker sets the coordinates the login sends. */
	@Test
	public void cityPickerSetsCoordinates() throws Exception {
		Coordinates none = new Coordinates();
		// Type 1 with no city makes the screen show the city picker as soon as it opens.
		none.type = 1;
		LogAcitivity log = Robolectric.buildActivity(LogAcitivity.class, new Intent().putExtra("Coordinates", none))
				.setup().get();
		// Choosing the second item fills the private field cd, which is read by reflection.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Coordinates cd = ReflectionHelpers.getField(log, "cd");
		assertEquals("深圳", cd.city);
		// A delta of 0 requires the coordinates to match exactly.
		assertEquals(22.576149, cd._Lat, 0);
		assertEquals(114.066328, cd._Lon, 0);
	}
}
