package com.aldaza.baomu.JingJia.All;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import com.aldaza.baomu.Main.R;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BidScreensTmpTest extends BidTestBase {
	static void shot(Activity a, String name) throws Exception {
		View decor = a.getWindow().getDecorView();
		waitFor(() -> decor.getWidth() > 0);
		for (int i = 0; i < 5; i++) { frame(a); waitFor(() -> true); }
		Bitmap b = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(b));
		new File("/tmp/bidshots").mkdirs();
		try (FileOutputStream o = new FileOutputStream("/tmp/bidshots/" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
	}

	@Test
	public void shots() throws Exception {
		login(PHONE, PASSWORD);
		JinJiaActivity j = Robolectric.buildActivity(JinJiaActivity.class).setup().get();
		ListView open = (ListView) page(j, 0).findViewById(R.id.lv_content);
		waitFor(() -> open.getAdapter() != null);
		shot(j, "1-jinjia");
		Activity a = UserInActivityTest.open("1001", 1);
		shot(a, "2-userin-1001");
		((android.widget.ScrollView) a.findViewById(R.id.mScrollView)).fullScroll(View.FOCUS_DOWN);
		shot(a, "2b-userin-1001");
		a = UserInActivityTest.open("1004", 3);
		((android.widget.ScrollView) a.findViewById(R.id.mScrollView)).fullScroll(View.FOCUS_DOWN);
		shot(a, "3b-userin-1004");
		a = errand("2001", 1);
		((android.widget.ScrollView) a.findViewById(R.id.sv_all)).fullScroll(View.FOCUS_DOWN);
		shot(a, "4b-chezhu-2001");
		a = errand("2002", 2);
		((android.widget.ScrollView) a.findViewById(R.id.sv_all)).fullScroll(View.FOCUS_DOWN);
		shot(a, "4c-chezhu-2002");
		shot(Robolectric.buildActivity(NotBaoJiaoActivity.class, new Intent()).setup().get(), "5-not");
	}
}
