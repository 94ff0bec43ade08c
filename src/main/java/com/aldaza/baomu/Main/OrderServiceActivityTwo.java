/*
 * Lists the signed-in user's orders with status 2 in a pull-to-refresh list, and opens a detail
 * screen for a tapped row. oncreateView inflates the layout, attaches the refresh listener, calls
 * initView and then initData. initData sends token, count, start and status to the order query
 * endpoint from an AsyncTask. Its onPostExecute either shows an error state or builds a fresh
 * OrderAdapter over the returned list. The xiala flag is shared between the refresh listener and
 * the task, and it chooses between a loading dialog and the refresh header.
 */
package com.aldaza.baomu.Main;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.aldaza.baomu.BaseAdapter.OrderAdapter;
import com.aldaza.baomu.DaiBan.All.OrderDaiBanActivity;
import com.aldaza.baomu.Data.MySharedPreferences;
import com.aldaza.baomu.Dialog.LoaddingDialog;
import com.aldaza.baomu.Dialog.MyDialog_;
import com.aldaza.baomu.Dialog.MyToast;
import com.aldaza.baomu.Http.HttpContent;
import com.aldaza.baomu.JingJia.All.UserInActivity;
import com.aldaza.baomu.Util.TimerData;
import com.aldaza.baomu.bean.ServiceDetialModel;
import com.aldaza.baomu.bean.ServiceResultModel;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Order list tab for status 2. It requests up to 50 orders and rebuilds the adapter with each
 * non-empty response.
 */
public class OrderServiceActivityTwo extends NoBugFragment {
	private ListView lv_content;
	private LinearLayout ll_order_title_one, ll_order_title_two;
	private TextView tv_order_bottom_one, tv_order_bottom_two;
	private List<ServiceDetialModel> list = new ArrayList<ServiceDetialModel>();
	private ImageView tv_title_back;
	private TextView tv_title_centent;
	private FrameLayout fl_nodata, fl_nowify;
	private ListView listView;
	/**
	 * lastSize holds the size of the last list shown. Starting at -1 forces the first response to
	 * be rendered, even an empty one.
	 */
	private int lastSize = -1;
	private LoaddingDialog load = null;
	/**
	 * Sent as "count" with "start" always 0, so only the first 50 orders are fetched.
	 */
	private int count = 50;
	RefreshableView refreshableView;
	private OrderAdapter adapter = null;
	/**
	 * Status sent to the server; the row click passes OpenType + 1, that is 3, as "OpenType" to
	 * UserInActivity.
	 */
	private int OpenType = 2;
	private TimerData td = new TimerData();
	private TimerData tdwim = new TimerData();
	private Animation operatingAnim = null;
	/**
	 * Set to 1 by the refresh listener and not reset here. Once a pull has happened, later loads
	 * and retry taps show no loading dialog and no retry frame, and they end the refresh header
	 * instead.
	 */
	private int xiala = 0;

	@Override
	public View oncreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = View.inflate(get_Activity(),
				R.layout.layout_orderservice_activity, null);
		lv_content = (ListView) view.findViewById(R.id.lv_order_all);
		refreshableView = (RefreshableView) view
				.findViewById(R.id.refreshable_view);
		// 下拉刷新
		refreshableView.setOnRefreshListener(
				new RefreshableView.PullToRefreshListener() {
					@Override
					public void onRefresh() {
						xiala = 1;
						initData();
					}
				}, 0);
		// initView runs before initData so the frames and the row click listener exist before any
		// response arrives.
		initView();
		initData();
		return view;
	}

	private void initData() {
		JSONObject js = new JSONObject();
		// A JSON error here is only logged; the request still goes out with the fields added
		// before the failure.
		try {
			js.put("token", MySharedPreferences.getInstance()
					.getUserInfoStringKey(get_Activity(), "result_code"));
			js.put("count", count);
			js.put("start", 0);
			js.put("status", OpenType);

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Exceptions during the HTTP call are logged and become a null result, which onPostExecute
		// handles as a failed request.
		new AsyncTask<JSONObject, Void, String>() {
			protected String doInBackground(JSONObject... params) {
				String data = null;
				try {
					data = HttpContent.sendRequest(
							HttpContent.getBasePath("/mgt/query_myorders.do"),
							params[0].toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				return data;
			}

			@Override
			protected void onPreExecute() {
				if (xiala == 0) {
					load = new LoaddingDialog(get_Activity());
					load.show();
				}
			};

			protected void onPostExecute(String result) {
				if (null != load) {
					load.dismiss();
				}
				if (xiala == 1) {
					refreshableView.finishRefreshing();
				}
				// On a failed request the retry frame replaces the no-data frame only for
				// non-refresh loads, while the toast shows every time.
				if (result == null) {
					if (xiala == 0) {
						fl_nodata.setVisibility(View.GONE);
						fl_nowify.setVisibility(View.VISIBLE);
					}
					MyToast.Toast(get_Activity());
				} else {
					fl_nowify.setVisibility(View.GONE);
					try {
						JSONObject js = new JSONObject(result);
						int tabNumber = 2;
						// Success requires field r to equal the string "true". Otherwise r and m
						// go to a dialog, and parse errors or missing fields are only logged.
						if ("true".equals(js.getString("r"))) {
							Gson gson = new Gson();
							ServiceResultModel serviceResult = gson.fromJson(
									js.toString(), ServiceResultModel.class);
							List<ServiceDetialModel> _list = serviceResult.d;
							// Any non-empty response replaces the list; an empty one clears it
							// unless the last one was empty too.
							if (_list.size() != lastSize || _list.size() > 0) {
								// Trace: the first empty response gives 0 != -1, so the list is
								// cleared, lastSize becomes 0 and the no-data frame shows. A
								// second empty response fails both tests and changes nothing,
								// while any non-empty one passes.
								list.clear();
								lastSize = _list.size();
								if (_list.size() == 0) {
									if (adapter != null) {
										adapter.notifyDataSetChanged();
									}
									fl_nodata.setVisibility(View.VISIBLE);
								} else {
									fl_nodata.setVisibility(View.GONE);
									// Keeping the response list in the field means clicks index
									// the same data the new adapter displays.
									list = _list;
									// With tabNumber = 2, tabNumber - 1 passes 1 to the adapter, unlike
									// the 0 used by the status-1 tab.
									adapter = new OrderAdapter(get_Activity(),
											list, tabNumber - 1);
									lv_content.setAdapter(adapter);

								}
							}
						} else {
							MyDialog_.show(get_Activity(), js.getString("r"),
									js.getString("m"));
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}.execute(js);
	}

	private void initView() {

		fl_nodata = (FrameLayout) view.findViewById(R.id.fl_nodata);
		fl_nowify = (FrameLayout) view.findViewById(R.id.fl_nowify);
		// The retry frame hides itself on tap and repeats the first-page request.
		fl_nowify.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				fl_nowify.setVisibility(View.GONE);
				initData();
			}
		});
		ll_order_title_one = (LinearLayout) view
				.findViewById(R.id.ll_order_title_one);
		ll_order_title_two = (LinearLayout) view
				.findViewById(R.id.ll_order_title_two);
		lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Because list is the adapter's own list, the position maps directly to it. Type 1
				// sends bid and OpenType to UserInActivity, and other types send the whole model
				// to OrderDaiBanActivity.
				ServiceDetialModel serviceDetialModel = list.get(position);
				if (serviceDetialModel.type == 1) {

					Intent intent = new Intent(get_Activity(),
							UserInActivity.class);
					intent.putExtra("OpenType", OpenType + 1);
					intent.putExtra("id", serviceDetialModel.bid);
					startActivity(intent);

				} else {
					Intent intent = new Intent(get_Activity(),
							OrderDaiBanActivity.class);
					intent.putExtra("serviceDetialModel", serviceDetialModel);
					startActivity(intent);
				}

			}

		});

	}

}
