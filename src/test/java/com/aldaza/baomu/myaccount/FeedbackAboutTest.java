/*
 * Checks that the feedback screen refuses empty text, and that it thanks the user and finishes
 * after a submission. Checks that the about screen loads its bundled HTML asset, and that the
 * asset contains the expected heading.
 */
package com.aldaza.baomu.myaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.InputStream;
import java.util.Scanner;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.webkit.WebView;
import android.widget.EditText;

import com.aldaza.baomu.Main.MyUserSetActivity;
import com.aldaza.baomu.Main.R;

/** MyUserSetActivity (feedback) and AboutUsActivity */
public class FeedbackAboutTest extends AccountTestBase {

	@Test
	public void feedbackNeedsTextThenThanks() {
		MyUserSetActivity act = Robolectric.buildActivity(MyUserSetActivity.class).setup().get();
		// The empty-text dialog appears synchronously, before any request.
		act.findViewById(R.id.bt_mysuer_ok).performClick();
		assertEquals("内容不能为空！", dialogText());
		clickOk();
		((EditText) act.findViewById(R.id.et_myuser_set)).setText("报价页面希望能显示更多信息");
		act.findViewById(R.id.bt_mysuer_ok).performClick();
		assertEquals("提交成功！我们将尽快处理！", dialogText());
		clickOk();
		assertTrue(act.isFinishing());
	}

	@Test
	public void aboutLoadsItsPage() throws Exception {
		AboutUsActivity act = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
		WebView web = (WebView) act.findViewById(R.id.webview);
		// The asset URL form maps to the file opened from the app's assets below.
		assertEquals("file:///android_asset/about_us.html", shadowOf(web).getLastLoadedUrl());
		try (InputStream in = act.getAssets().open("about_us.html")) {
			// The "\\A" delimiter makes the Scanner return the whole stream as one token.
			assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("关于我们"));
		}
	}
}
