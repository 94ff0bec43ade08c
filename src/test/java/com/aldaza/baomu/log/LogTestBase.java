/*
 * Gives the login, register and password tests shared helpers on top of AppTestBase. A handler on
 * the CarAppServer logger collects SMS codes from the server's log lines into a map keyed by
 * phone, so a test can read the code that was sent. The other helpers build the next started
 * screen, fill fields, deny the phone-state permission and open the stored preferences.
 */
package com.aldaza.baomu.log;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import com.aldaza.baomu.AppTestBase;
import com.aldaza.baomu.Data.MySharedPreferences;

/** What the start, login, register and password tests read: SMS codes, the prompt dialog, the stored values. */
abstract class LogTestBase extends AppTestBase {
	/** The codes that the server logged as "sms <phone> <code>", by phone. */
	private static final Map<String, String> codes = new ConcurrentHashMap<String, String>();

	static {
		// The handler is added in a static block, so it is registered once when this class loads.
		// The map is concurrent because publish may run on the server's threads.
		Logger.getLogger("CarAppServer").addHandler(new Handler() {
			@Override
			public void publish(LogRecord r) {
				// A message "sms <phone> <code>" splits into exactly three parts and anything else
				// is ignored. A later code for the same phone replaces the earlier one.
				String[] p = r.getMessage().split(" ");
				if (p.length == 3 && p[0].equals("sms"))
					codes.put(p[1], p[2]);
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		});
	}

	/** The last SMS code sent to the phone. */
	static String smsCode(String phone) {
		// Returns null if no code was logged for the phone.
		return codes.get(phone);
	}



	/** The next screen started, which must be of the class, created from its intent. */
	static <T extends Activity> T next(Class<T> screen) {
		// Fails if the started intent targets a different class. The screen is built from that
		// intent, so its extras reach it.
		Intent intent = nextStarted();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static void set(Activity act, int id, String text) {
		((EditText) act.findViewById(id)).setText(text);
	}


	/** Takes the phone-state permission away, as current Android does: the device id can't be read. */
	static void noPhoneState() {
		shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
				.setReadPhoneStatePermission(false);
	}

	/** The app's stored user data. */
	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(MySharedPreferences.NAME, Context.MODE_PRIVATE);
	}
}
