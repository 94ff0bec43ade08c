package com.aldaza.baomu.extra;

import static org.robolectric.Shadows.shadowOf;

import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.aldaza.baomu.AppTestBase;
import com.aldaza.baomu.Main.R;

/** The app's prompt dialog (CustomDialog), as the screens opened here show it. */
abstract class ExtraTestBase extends AppTestBase {

	/** The message of the showing prompt dialog, or null. */
	static String dialogText() {
		Dialog d = ShadowDialog.getLatestDialog();
		TextView m = d == null || !d.isShowing() ? null : (TextView) d.findViewById(R.id.message);
		return m == null ? null : m.getText().toString();
	}

	/** Taps the prompt dialog's first button. */
	static void clickOk() {
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(android.app.Activity act, int id) {
		return ((TextView) act.findViewById(id)).getText().toString();
	}
}
