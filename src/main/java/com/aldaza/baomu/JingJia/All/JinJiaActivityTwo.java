/*
 * Loads up to `count` (20) records, starting at 0, from `insurance_query.do` and shows them in a
 * ListView through MianAdapter. `initData` runs in four cases: when the view is created, on
 * pull-to-refresh, on resume once an adapter exists, and when the no-network panel is tapped.
 * `xiala` records which case started the load, and each AsyncTask copies it so the result is
 * handled for the right case. A null response shows the no-network panel or a toast. An `"r"` of
 * `"true"` rebuilds the rows. Any other `"r"` shows a dialog with the server's `r` and `m`.
 * Tapping a row opens UserInActivity with `OpenType` and that row's id.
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
import android.widget.TextView;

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

public class JinJiaActivityTwo extends NoBugFragment {

	private ListView lv_content;
	private List<CheXianDetial> list=new ArrayList<CheXianDetial>();
	private FrameLayout fl_nodata,fl_nowify;
	private TextView tv_canyu;
	private LoaddingDialog load=null;
	// xiala: 0 first load, 1 pull to refresh, 2 resume, 3 retry after network failure
	private int lastSize=-1,xiala=0,count=20;
	private MianAdapter adapter=null;
	/**
	 * Sent as the request's `"type"` and passed on to UserInActivity.
	 */
	private int OpenType=2;
	RefreshableView refreshableView;
	
	@Override
	public View oncreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = View.inflate(get_Activity(), R.layout.layout_alljingjia, null);
		refreshableView=(RefreshableView) view.findViewById(R.id.refreshable_view);
		refreshableView.setOnRefreshListener(new RefreshableView.PullToRefreshListener() {
			
			@Override
			public void onRefresh() {
				// Mode 1 makes `onPostExecute` call `finishRefreshing`, which ends the
				// pull-to-refresh state.
				xiala=1;
				initData();
			}
		}, 0);
		
		// The views must be looked up before any load finishes, because `onPostExecute` touches
		// `fl_nodata`, `fl_nowify` and `lv_content`.
		initView();
		initData();
		return view;
	}
	
	
	@Override
	public void onResume() {
		// `adapter` is only set after a non-empty successful load, so resuming before that does
		// not reload.
		if(adapter!=null){
			xiala=2;
			initData();
		}
		super.onResume();
	}
	
	private void initData(){
		JSONObject js=new JSONObject();
		try {
			// The token is the stored user value under `"result_code"`.
			js.put("token", MySharedPreferences.getInstance().getUserInfoStringKey(get_Activity(), "result_code"));
			js.put("count", count);
			js.put("start", 0);
			js.put("type", OpenType);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		AsyncTask<JSONObject,Void,String> task=new AsyncTask<JSONObject, Void, String>(){
			int mode=xiala; // what started this load; a refresh or resume may change xiala meanwhile

			@Override
			protected String doInBackground(JSONObject... params) {
				String data=null;
				try {
					data=HttpContent.sendRequest(HttpContent.getBasePath("mgt/insurance_query.do"), params[0].toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				return data;
			}
			
			@Override
			protected void onPreExecute() {
				// `onPreExecute` runs inside `execute`, so `xiala` still equals `mode` here; only
				// a retry (mode 3) shows the loading dialog.
				if(xiala==3){
					load=new LoaddingDialog(get_Activity());
					load.show();
				}
			}
			
			@Override
			protected void onPostExecute(String result) {
				if(load!=null){
					load.dismiss();
				}
				if(mode==1){
					refreshableView.finishRefreshing();
				}
				if(result==null){
					// Only a first load or retry swaps in the no-network panel; after a failed
					// refresh or resume the old rows stay, with just a toast.
					if(mode==0||mode==3){
						fl_nodata.setVisibility(View.GONE);
						fl_nowify.setVisibility(View.VISIBLE);
					}
					MyToast.Toast(get_Activity());
				}else{
					fl_nowify.setVisibility(View.GONE);
					JSONObject js;
					try {
						js = new JSONObject(result);
						if("true".equals(js.getString("r"))){
							Gson gson=new Gson();
							CheXianResult cheXianResult=gson.fromJson(js.toString(), CheXianResult.class);
							List<CheXianDetial> _list=cheXianResult.d;
							// Rows are rebuilt unless this and the last result are both empty.
							// lastSize starts at -1, so the first successful response always
							// rebuilds, even when it is empty.
							if(_list.size()!=lastSize||_list.size()>0){
								list.clear();
								lastSize=_list.size();
								// `list.clear()` empties the list the current adapter holds, so
								// notifying it blanks the rows. For example, 5 old rows followed
								// by 0 new ones gives clear, `lastSize` 0, then an empty list.
								if(_list.size()==0){
									if(adapter!=null)
										adapter.notifyDataSetChanged();
									fl_nodata.setVisibility(View.VISIBLE);
								}else{
									fl_nodata.setVisibility(View.GONE);
									list=_list;
									// A new adapter is built on each non-empty result rather than
									// refilling the old one.
									adapter=new MianAdapter(get_Activity(),list,1);
									lv_content.setAdapter(adapter);
								}
							}
						}else{
							MyDialog_.show(get_Activity(), js.getString("r"), js.getString("m"));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		};
		task.execute(js);
	}
	
	private void initView() {
		fl_nodata=(FrameLayout) view.findViewById(R.id.fl_nodata);
		fl_nowify=(FrameLayout) view.findViewById(R.id.fl_nowify);
		fl_nowify.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				fl_nowify.setVisibility(View.GONE);
				// Mode 3 brings back the loading dialog and, on failure, this panel again.
				xiala=3;
				initData();
			}
		});
		tv_canyu=(TextView) view.findViewById(R.id.tv_canyu);
		tv_canyu.setVisibility(View.VISIBLE);
		lv_content=(ListView) view.findViewById(R.id.lv_content);
		lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				Intent in = new Intent(get_Activity(),UserInActivity.class);
				in.putExtra("OpenType", OpenType);
				// `position` indexes `list` directly, so it must match the adapter's rows.
				in.putExtra("id", list.get(position).id);
				startActivity(in);
			}
		});
	}
}
