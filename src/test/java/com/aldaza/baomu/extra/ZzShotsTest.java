package com.aldaza.baomu.extra;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.aldaza.baomu.Main.*;
import com.aldaza.baomu.model.Image_orModel;
import static org.robolectric.Shadows.shadowOf;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ZzShotsTest extends ExtraTestBase {
	static void shot(Activity a, String name) throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		View decor = a.getWindow().getDecorView();
		Bitmap b = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(b));
		try (FileOutputStream out = new FileOutputStream("/tmp/build-extra/" + name + ".png")) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
	@Test
	public void shots() throws Exception {
		shot(Robolectric.buildActivity(MyDataAcitivity.class, new Intent().putExtra("iamgeModel", new Image_orModel())).setup().get(), "mydata");
		shot(Robolectric.buildActivity(PlayActivity.class).setup().get(), "play");
		shot(Robolectric.buildActivity(SetSystem.class).setup().get(), "setsystem");
		VoiceSet v = Robolectric.buildActivity(VoiceSet.class).setup().get();
		v.findViewById(R.id.my_tv_two).performClick();
		shot(v, "voiceset");
	}
}
