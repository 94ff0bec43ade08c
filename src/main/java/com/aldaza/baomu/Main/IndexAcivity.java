/*
 * Shows the home screen: a pull-to-refresh list whose header holds the user's name, account,
 * completed-order count and a rating derived from a stored score. On create it adds itself to
 * CloseActivity.activityList and asks UmengUpdateAgent for an update unless HttpContent reports a
 * test server. It then inflates the header, fills it in initView and only afterwards sets the
 * adapter. onResume rewrites the completed count from stored user info. jinjia and daiban open the
 * bidding and pending-task screens, and the title's message link opens MessageActivity.
 */
package com.aldaza.baomu.Main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.aldaza.baomu.BaiduLoctaion.Coordinates;
import com.aldaza.baomu.DaiBan.All.NewDaiBanActivity;
import com.aldaza.baomu.Data.MySharedPreferences;
import com.aldaza.baomu.Http.HttpContent;
import com.aldaza.baomu.JingJia.All.JinJiaActivity;
import com.aldaza.baomu.Util.AnalyseHelper;
import com.umeng.update.UmengUpdateAgent;
import com.melvitix.activity.BaseActivity;

import java.text.DecimalFormat;

public class IndexAcivity extends BaseActivity implements View.OnClickListener {

	public static final int flag = 2;

	private TextView count;

	public static final int type = 1;

	RefreshableView refreshableView;

	ListView listView;

	ArrayAdapter<String> adapter;

	/**
	 * Four blank rows shown under the header so the list has a body to pull.
	 */
	String[] items = { "", "", "", "" };

	private Coordinates coor = null;

	public static final double version = 1.1;

	/**
	 * One decimal place, and the integer part has no forced digit, so 0.5 prints as ".5".
	 */
	private DecimalFormat df = new DecimalFormat("########.0");

	/**
	 * Time in milliseconds of the last back press; starting at 0 makes the first press always show
	 * the hint.
	 */
	private long exitTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CloseActivity.activityList.add(this);
		setContentView(R.layout.activity_index_);
		coor = new Coordinates();
		if (!HttpContent.isTestServer()) {
			IndexAcivity.checkNewVersion(this);
		}

		View view = View.inflate(this, R.layout.layout_index_activity, null);
		refreshableView = (RefreshableView) findViewById(R.id.refreshable_view);
		listView = (ListView) findViewById(R.id.list_view);
		adapter = new ArrayAdapter<String>(IndexAcivity.this,
				android.R.layout.simple_list_item_1, items);
		// The header is added before setAdapter, which older platform versions require for header
		// views.
		listView.addHeaderView(view);
		initView();
		listView.setAdapter(adapter);

		// The refresh callback ends the refresh at once, so a pull only plays the gesture and
		// loads nothing.
		refreshableView.setOnRefreshListener(
				new RefreshableView.PullToRefreshListener() {
					@Override
					public void onRefresh() {
						try {
							Thread.sleep(0);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						refreshableView.finishRefreshing();
					}
				}, 0);

	}

	/*
	 * 初始化页面
	 */
	private void initView() {
		TextView tv_titile_centre = (TextView) findViewById(R.id.tv_titile_centre);
		TextView tv_name = (TextView) findViewById(R.id.name);
		TextView tv_phone = (TextView) findViewById(R.id.phone);
		TextView tv_score = (TextView) findViewById(R.id.tv_score);
		RatingBar room_ratingbar = (RatingBar) findViewById(R.id.room_ratingbar);
		String storedScore = MySharedPreferences.getInstance()
				.getUserInfoStringKey(this, "score");
		// Fallback used when the stored score is missing or not a number; the parse failure is
		// swallowed.
		float score_ = 5f;
		try {
			score_ = Float.parseFloat(storedScore);
		} catch (Exception e) {
		}

		// The stored score is divided by 20: a stored 90 gives 4.5 on the rating bar and "4.5" as
		// text.
		room_ratingbar.setRating(score_ / 2 / 10);
		tv_score.setText(df.format(score_ / 2 / 10));
		ImageView iv_titile_back = (ImageView) findViewById(R.id.iv_titile_back);
		TextView tv_titile_message = (TextView) findViewById(R.id.tv_titile_message);
		tv_titile_message.setVisibility(View.VISIBLE);
		tv_titile_message.setOnClickListener(this);
		if (AnalyseHelper.isDebugChanel()) {
			tv_titile_centre.setText("首页(测试版)");
		} else {
			tv_titile_centre.setText("首页");
		}
		iv_titile_back.setVisibility(View.GONE);
		count = (TextView) findViewById(R.id.count);
		// The completed count is read from user info under the key "0".
		count.setText("已完成"
				+ MySharedPreferences.getInstance().getUserInfoStringKey(this,
						"0") + "单");
		tv_name.setText(MySharedPreferences.getInstance().getUserInfoStringKey(
				this, "userName"));
		tv_phone.setText(MySharedPreferences.getInstance()
				.getUserInfoStringKey(this, "userAccount"));
	}

	public void jinjia(View v) {
		Intent intent = new Intent(this, JinJiaActivity.class);
		startActivity(intent);
	}

	public void daiban(View v) {
		Intent intent = new Intent(this, NewDaiBanActivity.class);
		startActivity(intent);
	}

	protected void onResume() {
		count.setText("已完成"
				+ MySharedPreferences.getInstance().getUserInfoStringKey(this,
						"0") + "单");
		super.onResume();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// A press more than 2000 ms after the previous one only shows the hint and records the
			// time; a second press inside that window finishes and ends the process.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出",
						Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				finish();
				System.exit(0);
			}
			// Consuming the back key stops the default handling from closing just this screen.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_titile_message:
			Intent intent = new Intent(this, MessageActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	/**
	 * 检测新升级的版本
	 */
	public static void checkNewVersion(Activity act) {
		// Static so any Activity can start the check; it asks for full rather than delta packages
		// on any network, and the same two settings are applied again after the update call.
		Log.d("AppUpdateUtil", "检测新版本");
		UmengUpdateAgent.setDeltaUpdate(false);
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.update(act);
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.setDeltaUpdate(false);
	}
}
