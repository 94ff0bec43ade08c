/*
 * Tests the sample screen that hosts the picture picker. The "选择图片" button must start
 * SelectPicturesActivity for a result. A successful result lists the returned paths in the text
 * view, and a cancelled one leaves that text alone. The "显示" button then writes a PNG beside the
 * first path. The paths are real empty files in a folder that is deleted after each test.
 */
package com.alvelor.select_pictures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.aldaza.baomu.AppTestBase;
import com.alvelor.select_pictures.component.TasksCompletedView;

public class MainActivityTest extends AppTestBase {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Looks only among the siblings of the text view and needs an exact text match; an
	 * AssertionError carrying the label is thrown when nothing matches.
	 */
	private static View button(Activity act, String text) {
		ViewGroup box = (ViewGroup) act.findViewById(R.id.textview).getParent();
		for (int i = 0; i < box.getChildCount(); i++) {
			View v = box.getChildAt(i);
			if (v instanceof Button && ((Button) v).getText().toString().equals(text)) {
				return v;
			}
		}
		throw new AssertionError(text);
	}

	@Test
	public void opensThePickerAndShowsWhatCameBack() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(((TasksCompletedView) main.findViewById(R.id.progressbar)).isShown());

		button(main, "选择图片").performClick();
		IntentForResult sent = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(SelectPicturesActivity.class.getName(), sent.intent.getComponent().getClassName());
		assertEquals(SelectPicturesActivity.REQUEST_CODE, sent.requestCode);
		// The IS_SINGLE extra is expected to hold 50, the same number SelectPicturesActivityTest
		// passes as the picture limit.
		assertEquals(50, sent.intent.getIntExtra("IS_SINGLE", 0));

		String a = tmp.newFile("a.jpg").getPath(), b = tmp.newFile("b.jpg").getPath();
		// receiveResult calls onActivityResult with the request code the shadow recorded for this
		// intent.
		shadowOf(main).receiveResult(sent.intent, Activity.RESULT_OK,
				new Intent().putExtra(SelectPicturesActivity.KEY_RETURN_PATHS, new String[] { a, b }));
		TextView shown = (TextView) main.findViewById(R.id.textview);
		// Every path, the last one included, is followed by a newline, so two paths give "a\nb\n".
		assertEquals(a + "\n" + b + "\n", shown.getText().toString());

		// 取消选择时保留上次的结果
		shadowOf(main).receiveResult(sent.intent, Activity.RESULT_CANCELED, null);
		assertEquals(a + "\n" + b + "\n", shown.getText().toString());

		button(main, "显示").performClick();
		// Only the PNG for the first path is checked.
		assertTrue(new File(a + ".png").exists());
	}
}
