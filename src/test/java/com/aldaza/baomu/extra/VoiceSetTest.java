/*
 * Follows the settings path to VoiceSet and checks its two switches. Each tap flips a switch and
 * its label, and the pair is stored in userData under VoiceSet.viceSET as "sound,vibration" flags.
 * A reopened screen reads the flags back. PushReceiver.sendNotice then builds a notification that
 * asks for no system defaults.
 */
package com.aldaza.baomu.extra;

import com.aldaza.baomu.AppTestBase;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldaza.baomu.Main.R;
import com.aldaza.baomu.Main.SetSystem;
import com.aldaza.baomu.Main.VoiceSet;
import com.aldaza.baomu.receiver.PushReceiver;

public class VoiceSetTest extends AppTestBase {

	/**
	 * Reads the label text of a settings row.
	 */
	static String row(View v) {
		return ((TextView) v.findViewById(R.id.tv_one)).getText().toString();
	}

	/** The settings row opens VoiceSet; the switches show and store "sound,vibration", kept on reopening; a text push then plays no sound. */
	@Test
	public void switchesAreStoredAndReadByTheTextPush() throws Exception {
		SetSystem set = Robolectric.buildActivity(SetSystem.class).setup().get();
		View first = ((LinearLayout) set.findViewById(R.id.ll_content)).getChildAt(0);
		assertEquals("新消息设置", row(first));
		assertEquals(View.VISIBLE, first.findViewById(R.id.iv_youjian).getVisibility());
		first.performClick();

		VoiceSet voice = Robolectric.buildActivity(VoiceSet.class, nextStarted()).setup().get();
		View sound = voice.findViewById(R.id.my_tv_one), shake = voice.findViewById(R.id.my_tv_two);
		assertEquals("开启声音", row(sound));
		assertEquals(View.VISIBLE, sound.findViewById(R.id.iv_or_swich).getVisibility());
		// Sound is tapped once and vibration twice. The stored pair is therefore "0,1": sound off,
		// and vibration back where it started.
		sound.performClick();
		shake.performClick();
		shake.performClick();
		assertEquals("关闭声音", row(sound));
		assertEquals("开启震动", row(shake));
		Context ctx = RuntimeEnvironment.getApplication();
		assertEquals("0,1", ctx.getSharedPreferences("userData", Context.MODE_PRIVATE).getString(VoiceSet.viceSET, null));

		// This screen is built without an intent, so its label can only come from the stored
		// preference.
		voice = Robolectric.buildActivity(VoiceSet.class).setup().get();
		assertEquals("关闭声音", row(voice.findViewById(R.id.my_tv_one)));
		PushReceiver.sendNotice(ctx, "我是车主", "车主发布了新的代办订单");
		Notification n = shadowOf((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
		// Notification.defaults of 0 means the notification asks for none of the system's default
		// sound, vibration or lights.
		assertEquals(0, n.defaults);
	}
}
