/*
 * Exercises how OpenActivity picks the next screen. With no stored token it opens the login screen
 * and passes the location along; with a token the server accepts it opens the main tabs; with a
 * token the server rejects it returns to login. The AsyncTask executor is swapped to control
 * whether the auto-login reply arrives before or after the splash delay. splash() builds the
 * activity, waits until it finishes and returns the intent it started, so it relies on whichever
 * executor the caller has installed.
 */
package com.aldaza.baomu.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import android.content.Intent;

import com.aldaza.baomu.BaiduLoctaion.Coordinates;
import com.aldaza.baomu.Main.MainAcitytTab;

public class OpenActivityTest extends LogTestBase {

	/** The splash opens the login with the location, or the main tabs once the server accepts the stored token. */
	@Test
	public void opensLoginOrMainTabs() throws Exception {
		// 请求在主线程上完成，自动登录的回复就在3秒的启动延时之前到达
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Intent next = splash();
		assertEquals(LogAcitivity.class.getName(), next.getComponent().getClassName());
		Coordinates cd = (Coordinates) next.getSerializableExtra("Coordinates");
		assertEquals("广州市", cd.city);
		assertEquals(23.043776, cd._Lat, 0);

		login(PHONE, PASSWORD);
		String name = prefs().getString("userName", null);
		// userName is removed before the second splash, so finding it again proves the auto-login
		// reply rewrote it from the server.
		prefs().edit().remove("userName").commit();
		assertEquals(MainAcitytTab.class.getName(), splash().getComponent().getClassName());
		assertEquals(name, prefs().getString("userName", null));

		// 自动登录的回复在3秒之后才到：启动页等着它，再打开主界面
		List<Runnable> late = new ArrayList<Runnable>();
		// Tasks are only collected here, so the auto-login reply is held back until the test runs
		// them itself.
		ShadowPausedAsyncTask.overrideExecutor(late::add);
		OpenActivity open = Robolectric.buildActivity(OpenActivity.class).setup().get();
		// Five seconds is past the 3-second delay, yet the splash must stay open because the
		// auto-login reply has not been delivered.
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		assertFalse(open.isFinishing());
		late.forEach(Runnable::run);
		waitFor(open::isFinishing);
		assertEquals(MainAcitytTab.class.getName(), nextStarted().getComponent().getClassName());
		// The immediate executor is restored so the rejected-token splash below gets its reply
		// synchronously.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

		// 服务器不认的令牌：回到登录
		prefs().edit().putString("result_code", "0123456789abcdef").commit();
		assertEquals(LogAcitivity.class.getName(), splash().getComponent().getClassName());
	}

	private static Intent splash() throws Exception {
		OpenActivity open = Robolectric.buildActivity(OpenActivity.class).setup().get();
		waitFor(open::isFinishing);
		return nextStarted();
	}
}
