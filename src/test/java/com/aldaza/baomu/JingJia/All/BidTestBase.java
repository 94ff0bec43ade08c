/*
 * Builds on AppTestBase for screens with a pager and pull-to-refresh lists: errand waits for a
 * detail load, page finds a pager's fragment, and rows renders each row to read it. request and
 * unreachable need the running server, so they are instance methods.
 */
package com.aldaza.baomu.JingJia.All;


import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.aldaza.baomu.AppTestBase;
import com.aldaza.baomu.DaiBan.All.CheZhuOpenActivity;
import com.aldaza.baomu.Main.R;
import com.google.gson.JsonObject;

/** What the bidding tests read: the pager's tabs, list rows and the app's prompt dialog. */
public abstract class BidTestBase extends AppTestBase {
	/** The seed's second keeper, who has quoted on no errand. */
	public static final String KEEPER2 = "13800000002", PASSWORD2 = "654321";

	/** An errand request's detail screen as a list row or a push opens it, once its detail has come. */
	public static CheZhuOpenActivity errand(String id, int openType) throws Exception {
		CheZhuOpenActivity act = Robolectric.buildActivity(CheZhuOpenActivity.class,
				new Intent().putExtra("id", id).putExtra("OpenType", openType)).setup().get();
		// The order number field holding the id is taken as the sign that the detail has come.
		waitFor(() -> id.equals(text(act, R.id.tv_dingdan)));
		return act;
	}

	/** The root view of page pos of a JinJiaActivity or NewDaiBanActivity pager. */
	public static View page(FragmentActivity act, int pos) {
		// The tag is the one FragmentPagerAdapter gives its fragments; a page not yet created has
		// no fragment, and this throws.
		return act.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + pos).getView();
	}

	/** Draws the screen once, as a frame does: animations such as the pager's scroll move on. */
	public static boolean frame(Activity act) {
		View decor = act.getWindow().getDecorView();
		// The decor view must already have a size; a zero width or height makes createBitmap
		// throw.
		decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
		// Always true, so it can sit inside a waitFor condition and draw once per poll.
		return true;
	}

	/** Pulls a list of a RefreshableView down far enough and lets go, as a finger does. */
	public static void pull(ListView list) {
		long t = SystemClock.uptimeMillis();
		// All three events share time t, and the list is dragged 990 px, from y 10 to 1000.
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 10 }, { MotionEvent.ACTION_MOVE, 1000 }, { MotionEvent.ACTION_UP, 1000 } })
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 10, e[1], 0));
	}

	/** Points the app at an address where no server answers (true), or back at the server (false). */
	public void unreachable(boolean off) {
		System.setProperty("baomu.server", off ? "http://127.0.0.1:1/car_app_server/" : server.base());
	}

	/** The text of view id in each row of a list, once the list has an adapter. */
	public static List<String> rows(ListView list, int id) {
		List<String> texts = new ArrayList<String>();
		// Each row is built fresh from the adapter with no view to reuse, so the texts match the
		// adapter's current data, even for rows not on screen. This throws while the list has no
		// adapter.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
		return texts;
	}

	/** The server replacement's stored owner request, for a change on the owner's side. */
	public JsonObject request(String id) {
		// Reads the server's private requests map. The JsonObject returned is the map's own
		// object, so changing it changes what the server holds.
		return ReflectionHelpers.<Map<String, JsonObject>>getField(server, "requests").get(id);
	}

	public static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}



}
