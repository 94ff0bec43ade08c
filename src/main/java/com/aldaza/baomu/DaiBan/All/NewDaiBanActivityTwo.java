/*
 * Shows the first page of items from the mgt/insurance_agent.do endpoint in a list. It reloads on
 * create, on pull-to-refresh, on resume once data has loaded, and when the no-network panel is
 * tapped. Each trigger sets xiala (0 create, 1 pull, 2 resume, 3 retry) and calls initData.
 * initData's AsyncTask posts the token and paging fields, then onPostExecute picks which panels
 * show and rebuilds the adapter. Tapping a row opens CheZhuOpenActivity with OpenType and that
 * row's id.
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
import android.widget.TextView;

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

public class NewDaiBanActivityTwo extends NoBugFragment{
	private FrameLayout fl_nodata,fl_nowify;
	private ListView lv_content;
	private LoaddingDialog load=null;
	private TextView tv_canyu;
	private List<CheXianDetial>list=new ArrayList<CheXianDetial>();
	private int lastSize=-1;
	/**
	 * Trigger of the latest load: 0 create, 1 pull-to-refresh, 2 resume, 3 retry from the
	 * no-network panel.
	 */
	private int xiala=0;
	/**
	 * Each request sends this with start 0, so only the first 20 items are ever loaded.
	 */
	private int count=20;
	private DaiBanAdapter adapter=null;
	/**
	 * Sent as the request's "type" and passed on to the detail screen.
	 */
	private int OpenType=2;
	RefreshableView refreshableView;
	@Override
	public View oncreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view=View.inflate(get_Activity(), R.layout.layout_alljingjia, null);
		refreshableView = (RefreshableView)view.findViewById(R.id.refreshable_view);
		refreshableView.setOnRefreshListener(new RefreshableView.PullToRefreshListener() {
			@Override
			public void onRefresh() {
				xiala=1;
				initData();
			}
		}, 0);
		initView();
		initData();
		return view;
		
	}

	@Override
	public void onResume() {
		// adapter is set only after a non-empty result, so resuming before any data has loaded
		// triggers no reload.
		if(adapter!=null)
		{
			xiala=2;
			initData();
		}
		super.onResume();
	}
	private  void initData(){
		final JSONObject  js=new JSONObject();
		try {
			// If building the JSON throws, the error is only logged and the request still goes out
			// with the fields set so far.
			js.put("token",MySharedPreferences.getInstance().getUserInfoStringKey(get_Activity(),"result_code"));
			js.put("count", count);
			js.put("start", 0);
			js.put("type", OpenType);
		} catch (Exception e) {
			e.printStackTrace();
		}
		new AsyncTask<JSONObject, Void, String>() {
			int mode=xiala; // what started this load; a refresh or resume may change xiala meanwhile
			@Override
			protected String doInBackground(JSONObject... params) {
				String data=null;
				try {
					data=HttpContent.sendRequest(HttpContent.getBasePath("mgt/insurance_agent.do"),params[0].toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				return data;
			}
			protected void onPreExecute() {
				// Only the retry path shows the loading dialog.
				if(xiala==3)
				{
					load=new LoaddingDialog(get_Activity());
					load.show();
				}
			}
			@Override
			protected void onPostExecute(String result) {
				// load is never cleared, so after one retry every later load dismisses that same
				// dialog again.
				if(load!=null)
				{
					load.dismiss();
				}
				if(mode==1){
					refreshableView.finishRefreshing();
				}
				// A null result means the request threw or returned nothing.
				if(result==null)
				{
					// Pull and resume keep the current list on failure; only create and retry
					// switch to the no-network panel.
					if(mode==0||mode==3){
						fl_nodata.setVisibility(View.GONE);
						fl_nowify.setVisibility(View.VISIBLE);
					}
					MyToast.Toast(get_Activity());
				}else {
					fl_nowify.setVisibility(View.GONE);
					try {
						JSONObject js=new JSONObject(result);
						// Any other "r" value is shown in a dialog together with the "m" message.
						if("true".equals(js.getString("r"))){
							Gson gson=new Gson();
							CheXianResult cheXianResult=gson.fromJson(js.toString(), CheXianResult.class);
							List<CheXianDetial> _list=cheXianResult.d;
							// lastSize holds the last applied size and starts at -1, so the first
							// result, even an empty one, is always applied. Later only an empty
							// result after an empty one is skipped.
							if(_list.size()==lastSize&&_list.size()==0)return;
							else{
								// list is the same object the current adapter was built with, set
								// at the assignment below, so clearing it lets the notify below
								// show an empty list.
								list.clear();
								lastSize=_list.size();
							}
							if(_list.size()==0)
							{
								if(adapter!=null){
									adapter.notifyDataSetChanged();
								}
							    fl_nodata.setVisibility(View.VISIBLE);
							}else {
								fl_nodata.setVisibility(View.GONE);
								// The reference is replaced rather than filled, so a new adapter
								// is built for every non-empty result.
								list=_list;
								adapter=new DaiBanAdapter(get_Activity(), list,1);
								lv_content.setAdapter(adapter);
							}
						}else {
							MyDialog_.show(get_Activity(), js.getString("r"), js.getString("m"));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}.execute(js);
	}
	private void initView() {
		fl_nodata=(FrameLayout) view.findViewById(R.id.fl_nodata);
		fl_nowify=(FrameLayout) view.findViewById(R.id.fl_nowify);
		fl_nowify.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fl_nowify.setVisibility(View.GONE);
				xiala=3;
				initData();
			}
		});
		lv_content=(ListView) view.findViewById(R.id.lv_content);
		tv_canyu=(TextView) view.findViewById(R.id.tv_canyu);
		tv_canyu.setVisibility(View.VISIBLE);
		lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				Intent intent=new Intent(get_Activity(),CheZhuOpenActivity.class);
				intent.putExtra("OpenType", OpenType);
				// position indexes list, which matches the adapter's data because both are set
				// together in onPostExecute.
				intent.putExtra("id",list.get(position).id);
				startActivity(intent);
			}
		});
	}

}
