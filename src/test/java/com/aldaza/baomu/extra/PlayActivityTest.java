/*
 * Opens the complaint screen for order 3001 of type 1 and checks that a text under five characters
 * is refused with a dialog. It then sends a longer text, waits for the server's success dialog,
 * and checks that only that dialog's OK finishes the activity.
 */
package com.aldaza.baomu.extra;

import com.aldaza.baomu.AppTestBase;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.content.Intent;
import android.widget.EditText;

import com.aldaza.baomu.Main.PlayActivity;
import com.aldaza.baomu.Main.R;

public class PlayActivityTest extends AppTestBase {

	/** Under 5 characters shows its message; a complaint then goes to the server, its dialog's OK closes the screen. */
	@Test
	public void complaintIsSentAndClosesTheScreen() throws Exception {
		login(PHONE, PASSWORD);
		PlayActivity act = Robolectric.buildActivity(PlayActivity.class,
				new Intent().putExtra("id", 3001).putExtra("type", 1)).setup().get();
		assertEquals("投诉", text(act, R.id.tv_titile_centre));
		EditText content = (EditText) act.findViewById(R.id.et_content);
		// This text has three characters, below the five-character minimum.
		content.setText("太慢了");
		act.findViewById(R.id.bt_mysuer_ok).performClick();
		assertEquals("投诉内容不能少于5个字", dialogText());
		clickOk();

		content.setText("约好的时间没有上门办理");
		act.findViewById(R.id.bt_mysuer_ok).performClick();
		waitFor(() -> "投诉已提交，我们会尽快处理".equals(dialogText()));
		// The screen stays open while the success dialog is showing.
		assertFalse(act.isFinishing());
		clickOk();
		assertTrue(act.isFinishing());
	}
}
