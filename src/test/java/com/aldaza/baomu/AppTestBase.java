/*
 * Each test gets a fresh server replacement in @Before, with its base address put into the
 * baomu.server system property, and loses both in @After. The static helpers drive screens the way
 * a user would and then wait. waitFor polls a condition while letting the main looper run, and
 * login builds on tryLogin and waitFor. Helpers that read or tap a dialog or a started intent go
 * through Robolectric's shadows, so they only work inside a Robolectric test.
 */
package com.aldaza.baomu;

import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import android.content.Intent;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.aldaza.baomu.BaiduLoctaion.Coordinates;
import com.aldaza.baomu.Main.R;
import com.aldaza.baomu.log.LogAcitivity;

import server.CarAppServer;

/**
 * Shared by the tests: the server replacement on this machine, the setting that points the app
 * at it, and waiting while the app's own threads talk to it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	/** An account of stubs/server/seed.json */
	public static final String PHONE = "13800138000", PASSWORD = "123456";

	/** A content provider that holds nothing; a test's provider answers only the calls it needs. */
	public abstract static class EmptyProvider extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	protected CarAppServer server;

	@Before
	public void startServer() {
		server = CarAppServer.start(0);
		// Set before any screen is built, since the app's requests use this base; stopServer
		// clears it so no later test sees a stopped server's address.
		System.setProperty("baomu.server", server.base());
	}

	@After
	public void stopServer() {
		server.stop();
		System.clearProperty("baomu.server");
	}

	/** Runs the main looper, its clock going on, until the condition holds; 15 s at most. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// The 15 s limit is wall-clock time, not looper time, so a condition that never holds
		// fails the test instead of hanging it.
		long end = System.currentTimeMillis() + 15000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met in time");
			}
			// The sleep gives the app's background threads real time to reach the server. The idle
			// then runs whatever they posted to the main looper and moves its clock 100 ms, so
			// delayed posts come due.
			Thread.sleep(20);
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		}
	}

	/** The next screen the app started, or null. */
	public static Intent nextStarted() {
		// getNextStartedActivity removes the intent it returns, so each call sees the next one,
		// and a second call after a single start gives null.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The login screen as the splash opens it. */
	public static LogAcitivity loginScreen() {
		// Built with the Coordinates extra the login screen is started with.
		Coordinates cd = new Coordinates();
		cd.city = "广州市";
		cd._Lat = 23.043776;
		cd._Lon = 113.326699;
		return Robolectric.buildActivity(LogAcitivity.class, new Intent().putExtra("Coordinates", cd)).setup().get();
	}

	/** Opens the login screen and taps 登录 with the phone and password. */
	public static LogAcitivity tryLogin(String phone, String password) {
		LogAcitivity log = loginScreen();
		((EditText) log.findViewById(R.id.et_log_account)).setText(phone);
		((EditText) log.findViewById(R.id.et_log_password)).setText(password);
		// The click only starts the login; the answer comes later on the app's threads, so callers
		// must wait, as login does.
		log.findViewById(R.id.bt_log).performClick();
		return log;
	}

	/** Logs in through the login screen, as a person would; the token and the user's data are then stored. */
	public static void login(String phone, String password) throws Exception {
		LogAcitivity log = tryLogin(phone, password);
		// Either sign marks a finished login: the screen closing, or the screen starting the next
		// one.
		waitFor(() -> log.isFinishing() || shadowOf(log).peekNextStartedActivity() != null);
		// Drains the screen the login started, so a test's next nextStarted call sees only what
		// the test itself triggers.
		nextStarted();
		// Runs work still queued on the main looper before the test goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The message of the showing prompt dialog (CustomDialog), or null. */
	public static String dialogText() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Null both when no dialog has been shown yet and when the dialog was dismissed, so
		// waitFor can poll it before the answer arrives.
		TextView m = d == null || !d.isShowing() ? null : (TextView) d.findViewById(R.id.message);
		return m == null ? null : m.getText().toString();
	}

	/** Taps the prompt dialog's first button. */
	public static void clickOk() {
		// Assumes a dialog was shown; with none, getLatestDialog gives null and this throws.
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static String text(Activity act, int id) {
		return ((TextView) act.findViewById(id)).getText().toString();
	}

	/** Runs the action and gives the status it passed to System.exit, or null when it did not exit. */
	@SuppressWarnings("removal")
	public static Integer exitStatus(Runnable action) {
		// A one-slot array, so the anonymous manager can hand the exit code back out.
		final Integer[] status = { null };
		SecurityManager old = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			// Every other permission check is allowed, so the test keeps working while this
			// manager is installed and can put the old one back.
			@Override
			public void checkPermission(java.security.Permission perm) {
			}

			@Override
			public void checkExit(int code) {
				// Throwing stops the JVM from exiting; the exception unwinds out of action and is
				// caught below.
				status[0] = code;
				throw new SecurityException("exit " + code);
			}
		});
		try {
			action.run();
		} catch (SecurityException exited) {
		} finally {
			// Restored in finally, so a failing action does not leave the exit trap in place for
			// later tests.
			System.setSecurityManager(old);
		}
		return status[0];
	}
}
