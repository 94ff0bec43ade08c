/*
 * Shows type 3 requests, labelled 未成订单. The fragment posts to the same address and follows the
 * same load and display path as the type 1 list, with a few differences. The rows are built with
 * DaiBanAdapter mode 2, the retry tap sets xiala to 3, and a progress dialog appears only for that
 * retry. Tapping a row opens CheZhuOpenActivity with OpenType 3 and the row's id.
 */
package com.aldaza.baomu.DaiBan.All;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.aldaza.baomu.BaseAdapter.DaiBanAdapter;
import com.aldaza.baomu.Data.MySharedPreferences;
import com.aldaza.baomu.Dialog.LoaddingDialog;
import com.aldaza.baomu.Dialog.MyDialog_;
import com.aldaza.baomu.Dialog.MyToast;
import com.aldaza.baomu.Http.HttpContent;
import com.aldaza.baomu.Main.NoBugFragment;
import com.aldaza.baomu.Main.R;
import com.aldaza.baomu.Main.RefreshableView;
import com.aldaza.baomu.bean.CheXianDetial;
import com.aldaza.baomu.bean.CheXianResult;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 列表Fragment
 */
public class NewDaiBanActivityThree extends NoBugFragment {
	private FrameLayout fl_nodata, fl_nowify;
	private LoaddingDialog load = null;
	private List<CheXianDetial> list = new ArrayList<CheXianDetial>();
	private ListView lv_content;
	/**
	 * Same -1 sentinel as the first tab: the first successful response is always applied, and
	 * later ones when they are not empty or the size changes.
	 */
	private int lastSize = -1;
	RefreshableView refreshableView;
	/**
	 * Load mode: 0 for the first load, 1 for pull-to-refresh, 2 for the silent reload on resume,
	 * and 3 for a retry from the error panel.
	 */
	private int xiala = 0;
	private int count = 20;
	private DaiBanAdapter adapter = null;
	/**
	 * Type 3 asks for the closed requests (未成订单) and opens their details as ended ones.
	 */
	private int OpenType = 3;

	@Override
	public View oncreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = View
				.inflate(get_Activity(), R.layout.layout_alljingjia, null);
		refreshableView = (RefreshableView) view
				.findViewById(R.id.refreshable_view);
		refreshableView.setOnRefreshListener(
				new RefreshableView.PullToRefreshListener() {
					public void onRefresh() {
						xiala = 1;
						initData();
					}
				}, 0);
		initView();
		initData();
		return view;
	}

	@Override
	public void onResume() {
		// No adapter exists until a non-empty list has been shown, so the resume right after view
		// creation does not load a second time.
		if (adapter != null) {
			xiala = 2;
			initData();
		}
		super.onResume();
	}

	private void initData() {
		JSONObject js = new JSONObject();
		try {
			js.put("token", MySharedPreferences.getInstance()
					.getUserInfoStringKey(get_Activity(), "result_code"));
			js.put("count", count);
			js.put("start", 0);
			js.put("type", OpenType);
		} catch (Exception e) {
			e.printStackTrace();
		}
		new AsyncTask<JSONObject, Void, String>() {
			int mode = xiala; // what started this load; a refresh or resume may change xiala meanwhile

			@Override
			protected String doInBackground(JSONObject... params) {
				// Stays null on any exception, which onPostExecute treats as a failed request.
				String data = null;
				try {
					data = HttpContent.sendRequest(
							HttpContent.getBasePath("mgt/insurance_agent.do"),
							params[0].toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				return data;
			}

			protected void onPreExecute() {
				// Only a retry, which sets xiala to 3, shows the dialog; the first load runs with
				// 0 and shows none.
				if (xiala == 3) {
					load = new LoaddingDialog(get_Activity());
					load.show();
				}
			}

			protected void onPostExecute(String result) {
				// Dismisses whatever dialog the field last held, even one from an earlier retry.
				if (load != null)
					load.dismiss();

				// xialashuaxin
				if (mode == 1)
					refreshableView.finishRefreshing();

				if (result == null) {
					// Failures of the first load and of retries both show the error panel;
					// refreshes and resume reloads only show a toast.
					if (mode == 0 || mode == 3) {
						fl_nodata.setVisibility(View.GONE);
						fl_nowify.setVisibility(View.VISIBLE);
					}
					MyToast.Toast(get_Activity());
				} else {
					fl_nowify.setVisibility(View.GONE);

					try {
						JSONObject js = new JSONObject(result);
						if ("true".equals(js.getString("r"))) {
							Gson gson = new Gson();
							CheXianResult cheXianResult = gson.fromJson(
									js.toString(), CheXianResult.class);
							List<CheXianDetial> _list = cheXianResult.d;

							// Same rule as the first tab: an empty reply after an empty one is
							// skipped, and every other reply is applied.
							if (_list.size() != lastSize || _list.size() > 0) {
								// Clears the list the current adapter holds, so the notify below
								// empties the rows on screen.
								list.clear();
								lastSize = _list.size();
								if (_list.size() == 0) {
									if (adapter != null)
										adapter.notifyDataSetChanged();
									fl_nodata.setVisibility(View.VISIBLE);
								} else {

									fl_nodata.setVisibility(View.GONE);
									list = _list;
									adapter = new DaiBanAdapter(get_Activity(),
											list, 2);
									lv_content.setAdapter(adapter);
								}
							}
						} else {
							MyDialog_.show(get_Activity(),
									js.getString("r"), js.getString("m"));
						}
					} catch (Exception e) {
						// A reply that cannot be parsed is only logged, and the screen is left as
						// it was.
						e.printStackTrace();
					}
				}
			};
		}.execute(js);
	}

	private void initView() {
		fl_nodata = (FrameLayout) view.findViewById(R.id.fl_nodata);
		fl_nowify = (FrameLayout) view.findViewById(R.id.fl_nowify);
		fl_nowify.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				fl_nowify.setVisibility(View.GONE);
				// Mode 3 both shows the progress dialog and lets a failed retry show the error
				// panel again.
				xiala = 3;
				initData();
			}
		});
		lv_content = (ListView) view.findViewById(R.id.lv_content);
		lv_content.setOnItemClickListener(new ListView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				Intent intent = new Intent(get_Activity(), CheZhuOpenActivity.class);
				intent.putExtra("OpenType", OpenType);
				// position indexes the same list the adapter was built on, so the id matches the
				// row that was tapped.
				CheXianDetial item = list.get(position);
				intent.putExtra("id", item.id);
				startActivity(intent);
			}
		});
	}

}
