package com.alvelor.select_pictures;

import static org.robolectric.Shadows.shadowOf;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.aldaza.baomu.AppTestBase;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ZzPickerShotTest extends AppTestBase {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	static void shot(Activity a, String name) throws Exception {
		for (int i = 0; i < 20; i++) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); }
		View d = a.getWindow().getDecorView();
		Bitmap b = Bitmap.createBitmap(d.getWidth(), d.getHeight(), Bitmap.Config.ARGB_8888);
		d.draw(new Canvas(b));
		try (FileOutputStream o = new FileOutputStream("/tmp/picker-shots/" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
	}

	@Test public void shots() throws Exception {
		Robolectric.buildContentProvider(SelectPicturesActivityTest.Media.class).create("media");
		SelectPicturesActivityTest.Media.rows.clear();
		String[] names = { "DCIM/Camera/a.png", "DCIM/Camera/b.png", "Pictures/c.png", "DCIM/Camera/d.png" };
		Color[] cs = { Color.RED, Color.GREEN, Color.BLUE, Color.ORANGE };
		String[] uris = new String[4];
		for (int i = 0; i < names.length; i++) {
			File f = new File(tmp.getRoot(), names[i]); f.getParentFile().mkdirs();
			BufferedImage im = new BufferedImage(200, 150, BufferedImage.TYPE_INT_RGB);
			java.awt.Graphics g = im.getGraphics(); g.setColor(cs[i]); g.fillRect(0, 0, 200, 150); g.dispose();
			ImageIO.write(im, "png", f);
			uris[i] = "file://" + f.getPath();
			SelectPicturesActivityTest.Media.rows.add(new Object[] { i + 1, f.getName(), f.getPath(), f.getName(), "image/png", 1000 - i, f.length(), null });
		}
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shot(main, "1-main");
		SelectPicturesActivity pick = Robolectric.buildActivity(SelectPicturesActivity.class, new Intent().putExtra("IS_SINGLE", 50)).setup().get();
		shot(pick, "2-pics");
		ListView lines = (ListView) pick.findViewById(R.id.fragment_select_pictures_listview);
		lines.getChildAt(0).findViewById(R.id.adapter_picture_select_img_layout_02).performClick();
		lines.getChildAt(1).findViewById(R.id.adapter_picture_select_img_layout_01).performClick();
		shot(pick, "3-selected");
		pick.findViewById(R.id.select_picture_bottom_btn_prview_btn).performClick();
		shot(pick, "4-preview");
		pick.findViewById(R.id.fragment_select_pics_preview_title_left_btn).performClick();
		pick.findViewById(R.id.fragment_select_pics_title_left_btn).performClick();
		shot(pick, "5-folders");
		PhotoShowActivity.show(main, uris, 2);
		PhotoShowActivity ps = Robolectric.buildActivity(PhotoShowActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		shot(ps, "6-show");
		com.melvitix.activity.XTSMainActivity x = Robolectric.buildActivity(com.melvitix.activity.XTSMainActivity.class).setup().get();
		shot(x, "7-xts");
		com.melvitix.activity.InfoListActivity il = Robolectric.buildActivity(com.melvitix.activity.InfoListActivity.class).setup().get();
		shot(il, "8-list");
	}
}
