/*
 * Walks the app screen by screen, at most five screens, starting from the launcher intent. Each
 * screen is built, drawn once its window has a width, and saved as a PNG numbered by step. The
 * next intent comes from the shown tab of a TabActivity, or from whatever activity the screen
 * starts.
 */
package com.aldaza.baomu;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import com.aldaza.baomu.Main.R;

/**
 * The start (README): runs the app under Robolectric from the activity that the manifest declares
 * MAIN/LAUNCHER, with the server replacement running, logs in with a seed account on the login
 * screen, and writes a PNG of each screen reached to target/screens/ (the shown tab's screen too).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppTestBase {

	@Test
	public void start() throws Exception {
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
		// The walk stops after five screens or when there is no next intent, so screens that keep
		// starting each other can't loop forever.
		for (int n = 1; intent != null && n <= 5; n++) {
			ActivityController<? extends Activity> c = Robolectric.buildActivity(
					Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
			Activity screen = c.get();
			View decor = screen.getWindow().getDecorView();
			// The decor view has no size until layout runs, and Bitmap.createBitmap rejects a zero
			// width or height.
			waitFor(() -> decor.getWidth() > 0);
			Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
			decor.draw(new Canvas(bitmap));
			new File("target/screens").mkdirs();
			// Each file is named with the step number and the screen's simple class name, so the
			// files sort in the order the screens were reached.
			try (FileOutputStream out = new FileOutputStream("target/screens/" + n + "-" + screen.getClass().getSimpleName() + ".png")) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			EditText account = (EditText) screen.findViewById(R.id.et_log_account);
			// On screens without this field findViewById returns null, and no login is tried.
			if (account != null) {
				account.setText(PHONE);
				((EditText) screen.findViewById(R.id.et_log_password)).setText(PASSWORD);
				screen.findViewById(R.id.bt_log).performClick();
			}
			if (screen instanceof TabActivity) {
				// Robolectric runs no screen inside a tab: the shown tab's screen is started on its own
				intent = shadowOf(shadowOf(((TabActivity) screen).getTabHost()).getCurrentTabSpec()).getContentAsIntent();
				// The tab's intent becomes the next screen, so there is no wait for a started
				// activity.
				continue;
			}
			try {
				// waitFor throws an AssertionError when nothing is started in time. That marks the
				// last screen and ends the walk.
				waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
			} catch (AssertionError lastScreen) {
				break;
			}
			intent = nextStarted();
		}
	}
}
