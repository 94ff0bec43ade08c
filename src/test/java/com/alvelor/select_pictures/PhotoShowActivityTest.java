/*
 * Writes four PNGs that differ only in width and opens PhotoShowActivity on them through its
 * static show, starting at index 1. It then checks that the pager starts on that page and that it
 * loads the current page and its neighbours but not the fourth. Paging to the last picture must
 * load that one too. Pictures load asynchronously, so every check on the pages polls with waitFor.
 */
package com.alvelor.select_pictures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.aldaza.baomu.AppTestBase;
import com.alvelor.select_pictures.component.PicPreviewPager;

import uk.co.senab.photoview.PhotoView;

public class PhotoShowActivityTest extends AppTestBase {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Whether a page of the pager shows a picture this wide (the pictures are 10, 20, 30, 40 px wide). */
	private static boolean shows(PicPreviewPager pager, int width) {
		// Only the page views the pager has created are its children, so a page not yet built
		// counts as not shown.
		for (int i = 0; i < pager.getChildCount(); i++) {
			Drawable d = ((PhotoView) pager.getChildAt(i)).getDrawable();
			if (d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == width) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void showsThePicturesFromTheIndexAndPages() throws Exception {
		String[] uris = new String[4];
		for (int i = 0; i < uris.length; i++) {
			File f = tmp.newFile(i + ".png");
			// The width is 10 * (i + 1): file 0 is 10 px wide and file 3 is 40 px, so a width
			// names exactly one file.
			ImageIO.write(new BufferedImage(10 * (i + 1), 10, BufferedImage.TYPE_INT_RGB), "png", f);
			uris[i] = "file://" + f.getPath();
		}
		// MainActivity sets up Universal Image Loader, as the app's screens do before they show pictures
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		PhotoShowActivity.show(main, uris, 1);
		Intent sent = shadowOf(main).getNextStartedActivity();
		// The activity is built from the intent show started, so it reads the same uris and start
		// index.
		PhotoShowActivity show = Robolectric.buildActivity(PhotoShowActivity.class, sent).setup().get();
		PicPreviewPager pager = (PicPreviewPager) show.findViewById(R.id.viewpager);

		assertEquals(1, pager.getCurrentItem());
		// With page 1 current and ViewPager's default of one page kept on each side, pages 0 to 2
		// exist, giving widths 20, 10 and 30.
		waitFor(() -> shows(pager, 20) && shows(pager, 10) && shows(pager, 30));
		// Page 3 lies two away from page 1, so it has not been built yet.
		assertFalse(shows(pager, 40));

		pager.setCurrentItem(3);
		waitFor(() -> shows(pager, 40));
		assertEquals(3, pager.getCurrentItem());
	}
}
