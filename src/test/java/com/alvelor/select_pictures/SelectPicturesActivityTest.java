/*
 * Robolectric tests of the picture picker, driven through its own widgets. A provider registered
 * under the "media" authority serves four real PNGs. Each test starts the picker for a result from
 * a bare Activity with a picture limit. It then taps cells of the three-column grid, switches
 * folders, previews and finishes. Along the way it checks the selection marks, the count on the
 * confirm button and the result. Every read first runs the main looper 100 ms ahead, so posted and
 * delayed updates have landed.
 */
package com.alvelor.select_pictures;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import android.app.Activity;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.aldaza.baomu.AppTestBase;

public class SelectPicturesActivityTest extends AppTestBase {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** The media store as ImageHelper reads it: its columns, newest first. */
	public static class Media extends EmptyProvider {
		static final List<Object[]> rows = new ArrayList<Object[]>();

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The projection, selection and sort order are ignored, so rows come back in list
			// order and each row array must follow these column positions.
			MatrixCursor c = new MatrixCursor(new String[] { "_id", "title", "_data", "_display_name",
					"mime_type", "date_modified", "_size", "mini_thumb_magic" });
			for (Object[] row : rows) {
				c.addRow(row);
			}
			return c;
		}
	}

	/** a, b, d in DCIM/Camera, c in Pictures; newest first */
	private final List<String> paths = new ArrayList<String>();

	@Before
	public void media() throws Exception {
		// Registers Media under the authority that MediaStore content URIs use, so the picker's
		// queries reach it.
		Robolectric.buildContentProvider(Media.class).create("media");
		// Without clearing, each test would add four more rows to the shared static list.
		Media.rows.clear();
		String[] names = { "DCIM/Camera/a.png", "DCIM/Camera/b.png", "Pictures/c.png", "DCIM/Camera/d.png" };
		for (int i = 0; i < names.length; i++) {
			File f = new File(tmp.getRoot(), names[i]);
			f.getParentFile().mkdirs();
			ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "png", f);
			paths.add(f.getPath());
			// The ids run 1 to 4 and date_modified runs 1000 to 997, so a is newest and d oldest,
			// matching the list order.
			Media.rows.add(new Object[] { i + 1, f.getName(), f.getPath(), f.getName(), "image/png", 1000 - i, f.length(), null });
		}
	}

	private static void idle() {
		// Runs the main looper 100 ms forward so that messages posted with a delay run as well.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	private static View cell(Activity act, int row, int col) {
		idle();
		ListView lines = (ListView) act.findViewById(R.id.fragment_select_pictures_listview);
		int[] cells = { R.id.adapter_picture_select_img_layout_01, R.id.adapter_picture_select_img_layout_02,
				R.id.adapter_picture_select_img_layout_03 };
		// row is the index among the list's visible children. Three pictures fill a row, so the
		// recent list puts a, b, c in row 0 and d in row 1.
		return lines.getChildAt(row).findViewById(cells[col]);
	}

	private static boolean marked(Activity act, int row, int col) {
		// A cell counts as selected when its child tagged "select_img" is visible.
		return cell(act, row, col).findViewWithTag("select_img").getVisibility() == View.VISIBLE;
	}

	private static String idledText(Activity act, int id) {
		idle();
		return ((TextView) act.findViewById(id)).getText().toString();
	}

	private static SelectPicturesActivity open(int max) {
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		// A null last argument is passed, and the intent and request code are taken from whatever
		// show starts.
		SelectPicturesActivity.show(caller, max, null);
		IntentForResult sent = shadowOf(caller).getNextStartedActivityForResult();
		assertEquals(SelectPicturesActivity.REQUEST_CODE, sent.requestCode);
		SelectPicturesActivity pick = Robolectric.buildActivity(SelectPicturesActivity.class, sent.intent).setup().get();
		idle();
		return pick;
	}

	@Test
	public void picksAcrossFoldersPreviewsAndReturnsThePaths() {
		SelectPicturesActivity pick = open(50);
		// 最近照片：四张，两行
		assertEquals("最近照片", idledText(pick, R.id.fragment_select_picture_title_tv));
		// Four pictures at three per row give two rows.
		assertEquals(2, ((ListView) pick.findViewById(R.id.fragment_select_pictures_listview)).getCount());
		// Preview stays disabled while nothing is selected.
		assertFalse(pick.findViewById(R.id.select_picture_bottom_btn_prview_btn).isEnabled());
		cell(pick, 0, 0).performClick();
		cell(pick, 0, 1).performClick();
		// Cells (0,0) and (0,1) are a and b.
		assertTrue(marked(pick, 0, 0) && marked(pick, 0, 1) && !marked(pick, 0, 2));
		assertEquals("确定(2)", idledText(pick, R.id.select_picture_bottom_btn_confirm_btn));

		// 换到 Pictures 文件夹
		pick.findViewById(R.id.fragment_select_pics_title_left_btn).performClick();
		idle();
		ListView folders = (ListView) pick.findViewById(R.id.fragment_select_folder_listview);
		assertTrue(folders.isShown());
		// The list has three entries, although the files lie in only two folders, DCIM/Camera and
		// Pictures.
		assertEquals(3, folders.getCount());
		int at = -1;
		// at stays -1 if no visible row is named "Pictures", and the click below would then fail.
		for (int i = 0; i < folders.getChildCount(); i++) {
			TextView name = (TextView) folders.getChildAt(i).findViewById(R.id.adapter_select_foloder_name_tv);
			if (name.getText().toString().equals("Pictures")) {
				at = i;
			}
		}
		folders.performItemClick(folders.getChildAt(at), at, at);
		assertEquals("Pictures", idledText(pick, R.id.fragment_select_picture_title_tv));
		assertFalse(folders.isShown());
		// Pictures holds only c. Selections survive the folder switch, so the count goes from 2 to
		// 3.
		cell(pick, 0, 0).performClick();
		assertEquals("确定(3)", idledText(pick, R.id.select_picture_bottom_btn_confirm_btn));

		// 预览：第一张取消勾选后确定
		pick.findViewById(R.id.select_picture_bottom_btn_prview_btn).performClick();
		// The preview starts on the first selection, a, out of three.
		assertEquals("1/3", idledText(pick, R.id.title_text_view));
		CheckBox check = (CheckBox) pick.findViewById(R.id.selectCheckBox);
		assertTrue(check.isShown() && check.isChecked());
		// Unchecking a in the preview removes it from the selection, so the count drops back to 2.
		check.performClick();
		assertEquals("确定(2)", idledText(pick, R.id.fragment_select_pics_preview_bottom_confirm_btn));
		pick.findViewById(R.id.fragment_select_pics_preview_bottom_confirm_btn).performClick();

		assertTrue(pick.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
		// The result keeps selection order without a: b, then c.
		assertArrayEquals(new String[] { paths.get(1), paths.get(2) },
				shadowOf(pick).getResultIntent().getStringArrayExtra("PATHS"));
	}

	@Test
	public void keepsToTheLimitAndCancelReturnsNothing() {
		// 最多两张：第三张点了不选
		SelectPicturesActivity pick = open(2);
		cell(pick, 0, 0).performClick();
		cell(pick, 0, 1).performClick();
		// With a limit of 2, the third tap on c is refused and leaves it unmarked.
		cell(pick, 0, 2).performClick();
		assertTrue(marked(pick, 0, 0) && marked(pick, 0, 1) && !marked(pick, 0, 2));
		assertEquals("确定(2)", idledText(pick, R.id.select_picture_bottom_btn_confirm_btn));
		// Tapping a marked cell clears it.
		cell(pick, 0, 0).performClick();
		assertFalse(marked(pick, 0, 0));
		assertEquals("确定(1)", idledText(pick, R.id.select_picture_bottom_btn_confirm_btn));
		// The right title button ends the picker with RESULT_CANCELED and no result intent.
		pick.findViewById(R.id.fragment_select_pics_title_right_btn).performClick();
		assertTrue(pick.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(pick).getResultCode());
		assertNull(shadowOf(pick).getResultIntent());

		// 单选：后点的一张替换前一张；两次返回键回到文件夹页再退出，不带结果
		pick = open(1);
		cell(pick, 0, 0).performClick();
		// In single mode, tapping d in row 1 replaces a instead of adding to it.
		cell(pick, 1, 0).performClick();
		assertTrue(!marked(pick, 0, 0) && marked(pick, 1, 0));
		assertEquals("确定(1)", idledText(pick, R.id.select_picture_bottom_btn_confirm_btn));
		// The first back press only returns to the folder list.
		pick.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
		assertTrue(pick.findViewById(R.id.fragment_select_folder_listview).isShown());
		assertFalse(pick.isFinishing());
		// The second back press finishes the picker, still with no result.
		pick.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(pick.isFinishing());
		assertNull(shadowOf(pick).getResultIntent());
	}
}
