/*
 * Checks the settings screen: the version label, the sound toggle and the update check toast. The
 * toggle is stored as "true"/"false" and swaps its background. The modify-account row opens
 * ModifyActivity. Logout asks for confirmation, then clears the token, shows a toast and returns
 * to the splash.
 */
package com.aldaza.baomu.myaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldaza.baomu.Main.R;
import com.aldaza.baomu.log.OpenActivity;

public class SetMessageActivityTest extends AccountTestBase {

	@Test
	public void versionSoundUpdatesAndPassword() throws Exception {
		SetMessageActivity act = Robolectric.buildActivity(SetMessageActivity.class).setup().get();
		assertEquals("V1.0", ((TextView) act.findViewById(R.id.tv_version_)).getText().toString());

		ImageView voice = (ImageView) act.findViewById(R.id.iv_voice_);
		// The select_ background matches a voice value that is not "true"; a first click stores
		// "true" and announces that prompt sounds are off, which matches push notifications
		// dropping their sound when this value is "true".
		assertEquals(R.drawable.select_, shadowOf(voice.getBackground()).getCreatedFromResId());
		voice.performClick();
		assertEquals("true", pref("voice"));
		assertEquals("关闭提示声音", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.select, shadowOf(voice.getBackground()).getCreatedFromResId());
		voice.performClick();
		assertEquals("false", pref("voice"));
		assertEquals(R.drawable.select_, shadowOf(voice.getBackground()).getCreatedFromResId());

		// against the local server the Umeng stand-in answers
		act.findViewById(R.id.tv_checkversion_).performClick();
		// The update check answers asynchronously, so the test polls for its toast.
		waitFor(() -> "当前已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));

		act.findViewById(R.id.modify_account).performClick();
		assertEquals(ModifyActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void logoutClearsTheTokenAndReturnsToTheSplash() throws Exception {
		login(PHONE, PASSWORD);
		SetMessageActivity act = Robolectric.buildActivity(SetMessageActivity.class).setup().get();
		ArrayList<View> found = new ArrayList<View>();
		// The logout row is found by its visible text.
		act.getWindow().getDecorView().findViewsWithText(found, "退出登录", View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
		assertEquals("确定要退出登录吗？", dialogText());
		clickOk();
		// The cleared token reads back as null.
		assertNull(pref("result_code"));
		assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
		assertTrue(act.isFinishing());
		assertEquals(OpenActivity.class.getName(), nextStarted().getComponent().getClassName());
	}
}
