/*
 * Helpers shared by the account tests. bills() opens the bill list, waits for its asynchronously
 * set adapter and flattens each row into five space-joined fields. daysAgo() builds the expected
 * date text for a time offset. pref() reads one stored user value through MySharedPreferences.
 */
package com.aldaza.baomu.myaccount;


import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.aldaza.baomu.AppTestBase;
import com.aldaza.baomu.Data.MySharedPreferences;
import com.aldaza.baomu.Main.R;

/** What the account tests read: the app's prompt dialog (CustomDialog) and its stored values. */
abstract class AccountTestBase extends AppTestBase {



	/** Opens the bills and returns each row as "kind amount state date remark". */
	static List<String> bills() throws Exception {
		BankBillsActivity act = Robolectric.buildActivity(BankBillsActivity.class).setup().get();
		ListView list = (ListView) act.findViewById(R.id.lstview);
		// The adapter is set only when the bills arrive, so the loop must not read the list before
		// then.
		waitFor(() -> list.getAdapter() != null);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// A null convertView makes the adapter inflate a new row for each index.
			View row = list.getAdapter().getView(i, null, list);
			StringBuilder b = new StringBuilder();
			// Fields are read in the order kind, amount, state, date, remark, and the expected
			// strings are written in that same order.
			for (int id : new int[] { R.id.tv_state01, R.id.tv_money, R.id.tv_state03, R.id.tv_state02, R.id.tv_remark })
				b.append(b.length() == 0 ? "" : " ").append(((TextView) row.findViewById(id)).getText());
			rows.add(b.toString());
		}
		return rows;
	}

	/** The date a bill row shows for a time so many minutes ago. */
	static String daysAgo(long minutes) {
		// minutes is a long, so minutes * 60000 cannot overflow; daysAgo(1400), for example,
		// formats the moment 23 h 20 min before now, which can be yesterday or today depending on
		// the clock.
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - minutes * 60000));
	}

	/**
	 * Callers treat a null result as "no value stored", as after logout.
	 */
	static String pref(String key) {
		return MySharedPreferences.getInstance().getUserInfoStringKey(RuntimeEnvironment.getApplication(), key);
	}
}
