/*
 * Loads and shows list entries of type 3 from "mgt/insurance_query.do". Each load sends a JSON
 * body with the stored token, count 20, start 0 and type OpenType on an AsyncTask, and on the UI
 * thread shows the list, the empty panel or the no-network panel. It differs from the type-1 list
 * in three ways: it builds MianAdapter with 2, it shows the loading dialog only for a retry from
 * the no-network panel (xiala 3), and it shows that panel after a failed first load or retry.
 * Tapping a row opens UserInActivity with OpenType and the row's id.
 */
package com.aldaza.baomu.JingJia.All;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.aldaza.baomu.BaseAdapter.MianAdapter;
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

public class JinJiaActivityThree extends NoBugFragment {

	private LoaddingDialog load = null;
	
	RefreshableView refreshableView;

	private FrameLayout fl_nodata;
	private FrameLayout fl_nowify;
	private ListView lv_content;

	private List<CheXianDetial> list = new ArrayList<CheXianDetial>();

	/**
	 * Size of the last applied result. It starts at -1 so the first response, even an empty one,
	 * is always applied. A later response is ignored only when it and the last one are empty.
	 */
	private int lastSize = -1;

	/**下拉刷新，0默认，1下拉刷新，2外部刷新,3无网络刷新*/
	private int xiala = 0;
	/**
	 * Sent as "count" with "start" fixed at 0, so each load replaces the list with the first 20
	 * entries.
	 */
	private int count = 20;

	private MianAdapter adapter = null;

	/**
	 * Sent as "type" and passed to UserInActivity as "OpenType".
	 */
	private int OpenType = 3;

	@Override
	public View oncreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = View.inflate(get_Activity(), R.layout.layout_alljingjia, null);
		
		refreshableView = (RefreshableView) view.findViewById(R.id.refreshable_view);
		refreshableView.setOnRefreshListener(new RefreshableView.PullToRefreshListener() {
			@Override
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
		// adapter exists only after a non-empty result, so a resume before any data arrives starts
		// no extra load.
		if (adapter != null) {
			xiala = 2;
			initData();
		}
		super.onResume();
	}

	private void initData() {
		final JSONObject js = new JSONObject();
		try {
			js.put("token", MySharedPreferences.getInstance().getUserInfoStringKey(get_Activity(),"result_code"));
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
				String data = null;
				try {
					data = HttpContent.sendRequest(
							HttpContent.getBasePath("mgt/insurance_query.do"),
							params[0].toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				return data;
			}

			protected void onPreExecute() {
				// Only a retry from the no-network panel shows the dialog; the first load, started
				// with xiala 0, runs without one.
				if (xiala == 3) {
					load = new LoaddingDialog(get_Activity());
					load.show();
				}
			}

			protected void onPostExecute(String result) {
				// Dismisses the dialog held in the field, which stays set after the first retry.
				if (load != null) {
					load.dismiss();
				}
				
				if (mode == 1) {
					refreshableView.finishRefreshing();
				}

				if (result == null) {
					// A failed first load (0) or retry (3) shows the panel; failed refreshes (1,
					// 2) only toast.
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
							CheXianResult cheXianResult = gson.fromJson(js.toString(), CheXianResult.class);
							List<CheXianDetial> _list = cheXianResult.d;
							// An empty reply following an empty one is skipped; any non-empty
							// reply is always applied.
							if (_list.size() != lastSize || _list.size() > 0) {
								list.clear();
								lastSize = _list.size();
								// The list last given to the adapter was just cleared, so
								// notifying it empties the shown rows.
								if (_list.size() == 0) {
									if (adapter != null) {
										adapter.notifyDataSetChanged();
									}
									fl_nodata.setVisibility(View.VISIBLE);
								} else {
									fl_nodata.setVisibility(View.GONE);
									list = _list;
									adapter = new MianAdapter(get_Activity(),list, 2);
									lv_content.setAdapter(adapter);
								}
							}
						} else {
							// A reply whose "r" is not "true" opens a dialog with its "r" and "m"
							// strings and leaves the list as it was.
							MyDialog_.show(get_Activity(),
									js.getString("r"), js.getString("m"));
						}
					} catch (Exception e) {
						// Bad JSON or missing fields are only logged, and the screen stays as it
						// was.
						e.printStackTrace();
					}
				}
			}
		}.execute(js);
	}

	private void initView() {
		fl_nodata = (FrameLayout) view.findViewById(R.id.fl_nodata);
		fl_nowify = (FrameLayout) view.findViewById(R.id.fl_nowify);
		fl_nowify.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fl_nowify.setVisibility(View.GONE);
				xiala = 3;
				initData();
			}
		});
		lv_content = (ListView) view.findViewById(R.id.lv_content);
		lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(get_Activity(),
						UserInActivity.class);
				intent.putExtra("OpenType", OpenType);
				// list is the list the current adapter was built from, so position indexes the
				// tapped row.
				intent.putExtra("id", list.get(position).id);
				startActivity(intent);
			}
		});
	}
}
