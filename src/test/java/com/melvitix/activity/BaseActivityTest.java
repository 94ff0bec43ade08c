/*
 * Exercises the base library under the app's screens. It checks that destroying one
 * InfoListActivity leaves another one's wait dialog showing. It checks that commands sent through
 * Controller come back to their _handler, and that the login command succeeds without logging the
 * password. It checks that autoLogin returns even when the push client id is missing. Last, it
 * downloads through DownLoadThread and LoadManage from a local JDK HttpServer. run is the bridge
 * to the Controller: it installs a handler on the command, submits it and waits for the reply.
 */
package com.melvitix.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.aldaza.baomu.AppTestBase;
import com.aldaza.baomu.Data.MySharedPreferences;
import com.aldaza.baomu.Http.HttpContent;
import com.igexin.sdk.PushManager;
import com.melvitix.activity.controller.Command;
import com.melvitix.activity.controller.Constant;
import com.melvitix.activity.controller.Controller;
import com.melvitix.activity.download.DownLoadCommand;
import com.melvitix.activity.download.DownLoadThread;
import com.melvitix.activity.download.LoadManage;
import com.melvitix.activity.utlis.HttpUtil;
import com.sun.net.httpserver.HttpServer;

/** The base library under the screens: the wait dialog, Controller commands, auto-login, downloads. */
public class BaseActivityTest extends AppTestBase {

	/** Sends the command through the Controller and gives what its handler got back in obj. */
	private static Object run(Command cmd) throws Exception {
		// got[0] holds the message itself, so the wait also ends when obj is null; arrays are used
		// because the anonymous class can only capture effectively final locals.
		final Object[] got = { null, null };
		// The no-argument Handler binds to the looper of the thread running the test.
		cmd._handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				got[0] = msg;
				got[1] = msg.obj;
			}
		};
		Controller.getInstance().addCommand(cmd);
		waitFor(() -> got[0] != null);
		// Returns obj even if null; the tests expect the command object itself to come back.
		return got[1];
	}

	@Test
	public void theNewerScreenKeepsItsWaitDialogWhenAnOlderOneGoes() throws Exception {
		ActivityController<InfoListActivity> older = Robolectric.buildActivity(InfoListActivity.class).setup();
		Handler olderLoop = older.get()._dialog.handler;
		InfoListActivity newer = Robolectric.buildActivity(InfoListActivity.class).setup().get();
		// Destroying the older screen must not disturb the newer screen's dialog.
		older.destroy();
		ShadowLooper.idleMainLooper();
		Thread.sleep(300);
		// The older dialog's handler must hold no pending UPDATEWAITING once queued work has run
		// and 300 ms have passed.
		assertFalse(olderLoop.hasMessages(Constant.UPDATEWAITING));

		// 没有对应请求的命令：以失败交回原命令
		Command cmd = new Command(Constant.CHECK_VERSION, null, null);
		assertSame(cmd, run(cmd));
		assertEquals(Constant.FAILURE, cmd._isSuccess);
		// The newer screen's dialog is still among the shown dialogs after the command and the
		// destroy.
		assertTrue(ShadowDialog.getShownDialogs().contains(newer._dialog));
	}

	@Test
	public void aLoginCommandAnswersAndLogsNoPassword() throws Exception {
		Command cmd = new Command(Constant.LOGIN, null, HttpContent.getBasePath("mgt/login.do"));
		// Each Command gets its own _id, even two of the same type.
		assertNotEquals(cmd._id, new Command(Constant.LOGIN, null, null)._id);
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		map.put("phone", PHONE);
		map.put("passwd", PASSWORD);
		cmd._param = map;
		cmd._isWaiting = false;
		assertSame(cmd, run(cmd));
		assertEquals(Constant.SUCCESS, cmd._isSuccess);
		// Every logged line is scanned, so neither the request nor the reply may be logged with
		// the password in it.
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			assertFalse(item.msg, item.msg.contains(PASSWORD));
		}
	}

	@Test
	public void autoLoginReturnsBeforeThePushClientIdCame() throws Exception {
		login(PHONE, PASSWORD);
		Context app = RuntimeEnvironment.getApplication();
		// Empty user data lets the final wait tell when autoLogin has stored a user name again.
		MySharedPreferences.getInstance().setUserData(app, "", "", "");
		Object clientid = ReflectionHelpers.getField(PushManager.getInstance(), "clientid");
		// The client id is cleared by reflection and put back before the assertions, so a failure
		// here cannot leave it null for later tests.
		ReflectionHelpers.setField(PushManager.getInstance(), "clientid", null);
		// A daemon thread cannot keep the JVM alive if autoLogin hangs; join gives up after 3 s.
		Thread caller = new Thread(() -> HttpUtil.autoLogin(app));
		caller.setDaemon(true);
		caller.start();
		caller.join(3000);
		ReflectionHelpers.setField(PushManager.getInstance(), "clientid", clientid);
		assertFalse(caller.isAlive());
		// The user name is filled in later, so the login finishes after autoLogin has returned.
		waitFor(() -> !"".equals(MySharedPreferences.getInstance().getUserInfoStringKey(app, MySharedPreferences.USER_NAME)));
	}

	@Test
	public void downloadsAFileOfUnknownLengthAndAFailedOneMayStartAgain() throws Exception {
		byte[] apk = new byte[5000];
		// Port 0 lets the system choose a free port, which is read back below.
		HttpServer chunked = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		chunked.createContext("/", ex -> {
			// A length of 0 makes the JDK server send a chunked body with no Content-Length, so
			// the download cannot know the size in advance.
			ex.sendResponseHeaders(200, 0);
			ex.getResponseBody().write(apk);
			ex.close();
		});
		chunked.start();
		DownLoadCommand cmd = new DownLoadCommand();
		cmd.setLoaddownURL("http://127.0.0.1:" + chunked.getAddress().getPort() + "/app.apk");
		// run() is called directly, so the download completes on the test thread before the
		// checks.
		new DownLoadThread(cmd, null).run();
		chunked.stop(0);
		// A load state of 2 marks success, and -1 below marks failure.
		assertEquals(2, cmd.getLoadstate());
		assertArrayEquals(apk, Files.readAllBytes(Paths.get(cmd.getFilePath())));

		// 服务器已停：下载失败后可再次下载
		cmd.setContentId("gone");
		// The server is stopped, so this download fails to connect.
		assertTrue(LoadManage.getInstance().addDownLoadCmd(RuntimeEnvironment.getApplication(), cmd, null));
		// A failed command is removed from the manager, so the same content id can be added again.
		waitFor(() -> LoadManage.getInstance().getDownLoadCmd("gone") == null);
		assertEquals(-1, cmd.getLoadstate());
	}
}
