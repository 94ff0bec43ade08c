/*
 * Checks Act_Update's update flow against the test server. The prompt's positive button starts a
 * download shown in a progress dialog, and the finished file is handed to the package installer
 * through an ACTION_VIEW intent. The saved file is compared byte for byte with a second fetch of
 * the same URL. The progress dialog must reach that length and be closed by the end.
 */
package com.aldaza.baomu.extra;

import com.aldaza.baomu.AppTestBase;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.aldaza.baomu.Util.Act_Update;

public class ActUpdateTest extends AppTestBase {

	/** The update prompt's OK downloads the file with its progress dialog and hands it to the installer. */
	@Test
	public void downloadsAndOpensTheInstaller() throws Exception {
		// Any file the server serves can stand as the package; an image endpoint is used here.
		String url = server.base() + "img.do?i=5001";
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		new Act_Update(act).askToUpdate(url, "是否更新？");
		// Running the queued main-thread work lets the dialog show before it is looked up.
		ShadowLooper.idleMainLooper();
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		// The prompt puts its own fixed words in front of the text it was given.
		assertEquals("当前有新版本,是否更新？", shadowOf(prompt).getMessage().toString());
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();

		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		// The download finishes asynchronously, so the test polls for the install intent.
		waitFor(() -> shadowOf(act).peekNextStartedActivity() != null);
		Intent install = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		byte[] picture;
		try (InputStream in = new URL(url).openStream()) {
			picture = in.readAllBytes();
		}
		// The install intent's data is a file path, and that file's bytes must equal the fresh
		// fetch.
		assertArrayEquals(picture, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
		// The maximum is set to the file length, so progress equal to it means every byte was
		// counted.
		assertEquals(picture.length, progress.getMax());
		assertEquals(picture.length, progress.getProgress());
		assertFalse(progress.isShowing());
	}
}
