/*
 * Hosts MyListFragment in a plain FragmentActivity instead of the app's own screen. It checks that
 * the fragment's list holds thirty rows and that the first row's title ends with its index, 0.
 */
package com.aldaza.baomu.extra;

import com.aldaza.baomu.AppTestBase;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.aldaza.baomu.Main.MyListFragment;
import com.aldaza.baomu.Main.R;

public class MyListFragmentTest extends AppTestBase {

	/** Hosted in a FragmentActivity, the fragment shows its thirty rows. */
	@Test
	public void showsItsRows() {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MyListFragment()).commit();
		// commit only schedules the transaction. Running the pending transactions now creates the
		// fragment's view, so the list can be found below.
		host.getSupportFragmentManager().executePendingTransactions();
		// The fragment is added to android.R.id.content, so its list is looked up through the
		// host.
		ListView list = (ListView) host.findViewById(R.id.listview);
		assertEquals(30, list.getAdapter().getCount());
		TextView first = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.title);
		assertEquals("感谢党,感谢政府,感谢....___----````0", first.getText().toString());
	}
}
