/*
 * Shows a read-only detail page for one agency-service order, passed in the launching Intent as a
 * serialized ServiceDetialModel under the key "serviceDetialModel". onCreate reads that model and
 * hides the entry-time row. It then binds the views in initView, and only after that calls
 * setData, which needs both the model and the bound views. setData builds one list row for each
 * service flag equal to 1, fills the order and customer fields, and finally makes the ScrollView
 * visible. The phone icon and the back arrow both route their clicks through onClick.
 */
package com.aldaza.baomu.DaiBan.All;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.aldaza.baomu.Dialog.MyToast;
import com.aldaza.baomu.Main.R;
import com.aldaza.baomu.Util.Util;
import com.aldaza.baomu.bean.DaiBanInfo;
import com.aldaza.baomu.bean.ServiceDetialModel;
import com.melvitix.activity.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OrderDaiBanActivity extends BaseActivity implements OnClickListener{

	private ListView lv_che_open;
	private TextView tv_phone;
	private TextView tv_time;
	private TextView tv_position;
	private TextView tv_name;
	private TextView tv_money;
	private TextView tv_dingdan;
	private TextView tv_conetent;//标题
	private ImageView tv_back;//返回键
	private ImageView iv_call_phone;//打电话键
	private LinearLayout ll_time_userin;//隐藏进场时间

	private ScrollView sv_all;
	private TextView tv_my_price;
	private LinearLayout ll_not;
	private LinearLayout ll_my;

	private List<DaiBanInfo> list_item = null;
	private ServiceDetialModel serviceDetialModel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.che_chezhuopenactivity);
		// May be null when the extra is missing; setData checks for that and closes the screen.
		serviceDetialModel = (ServiceDetialModel)getIntent().getSerializableExtra("serviceDetialModel");
		ll_time_userin = (LinearLayout)findViewById(R.id.ll_time_userin);
		ll_time_userin.setVisibility(View.GONE);
		sv_all = (ScrollView)findViewById(R.id.sv_all);
		// initView must run before setData, because setData writes into the view fields that
		// initView assigns.
		initView();
		setData();
	}

	/**
	 * With no model it shows an error toast and finishes. Otherwise each of the six agent_* flags
	 * adds a row only when it equals exactly 1, so any other value leaves that service out. If all
	 * six flags are other values, the list is empty and getCount returns 0.
	 */
	private void setData() {
		if(serviceDetialModel==null){
			MyToast.Toast(getBaseContext(),"参数出错！");
			finish();			
		}else {
			list_item = new ArrayList<DaiBanInfo>();
			if (serviceDetialModel.agent_car_year_check == 1) {
				DaiBanInfo info = new DaiBanInfo();
				info.name = "代办车辆年审";
				list_item.add(info);
			}
			if (serviceDetialModel.agent_car_ship_tax == 1) {
				DaiBanInfo info = new DaiBanInfo();
				info.name = "代办车船税";
				list_item.add(info);
			}
			if (serviceDetialModel.agent_year_ticket == 1) {
				DaiBanInfo info = new DaiBanInfo();
				info.name = "代办年票";
				list_item.add(info);
			}
			if (serviceDetialModel.agent_break == 1) {
				DaiBanInfo info = new DaiBanInfo();
				info.name = "代办违章";
				list_item.add(info);
			}
			if (serviceDetialModel.agent_settle == 1) {
				DaiBanInfo info = new DaiBanInfo();
				info.name = "代办理赔";
				list_item.add(info);
			}
			if (serviceDetialModel.agent_id_year_check == 1) {
				DaiBanInfo info = new DaiBanInfo();
				info.name = "代办证件年审";
				list_item.add(info);
			}
			// Rows are recycled: a row view is inflated only when convertView is null, and its
			// ViewHolder is kept in the view's tag so reuse skips findViewById.
			lv_che_open.setAdapter(new BaseAdapter() {

				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					DaiBanInfo daiBanInfo = list_item.get(position);
					ViewHolder viewHolder = null;
					if (convertView == null) {
						viewHolder = new ViewHolder();
						convertView = View.inflate(
								OrderDaiBanActivity.this.getBaseContext(),
								R.layout.che_chezhuinitem, null);
						viewHolder.tv_name = (TextView) convertView
								.findViewById(R.id.tv_name);
						convertView.setTag(viewHolder);
					} else {
						viewHolder = (ViewHolder) convertView.getTag();
					}
					viewHolder.tv_name.setText(daiBanInfo.name);
					return convertView;
				}

				class ViewHolder {
					private TextView tv_name;
				}

				@Override
				public long getItemId(int position) {
					// The list position doubles as the row id.
					return position;
				}

				@Override
				public Object getItem(int position) {
					return list_item.get(position);
				}

				@Override
				public int getCount() {
					return list_item.size();
				}
			});


			tv_my_price = (TextView)findViewById(R.id.tv_my_price);
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			// start_time is passed to Date as milliseconds since the epoch and formatted in the
			// device's time zone, e.g. a value of 0 shows as 1970-01-01 08:00 on a UTC+8 device.
			String time = dateFormat.format(new Date(serviceDetialModel.start_time));
			tv_time.setText(time);
			tv_position.setText(serviceDetialModel.appointment_addr);
			tv_money.setText(serviceDetialModel.agent_price+"元(不含办理工本费)");
			tv_dingdan.setText(serviceDetialModel.id);
			// A non-null remark is shown as the reason no quote was given, in place of the price;
			// price is shown only when remark is null.
			if(serviceDetialModel.remark!=null) {
				tv_my_price.setText("我的报价：  " + "未报价 。原因：" + serviceDetialModel.remark);
			}
			else {
				tv_my_price.setText("我的报价：  " + serviceDetialModel.price);
			}
			tv_phone.setText(serviceDetialModel.user_phone);
			// Both a null name and an empty name fall back to the placeholder text.
			if(serviceDetialModel.user_name!=null&&!"".equals(serviceDetialModel.user_name)) {
				tv_name.setText(serviceDetialModel.user_name);
			}
			else {
				tv_name.setText("未知");
			}
			// Made visible only after every field above has been filled.
			sv_all.setVisibility(View.VISIBLE);
		}
	}

	private void initView() {
		tv_back=(ImageView) findViewById(R.id.iv_titile_back);
		tv_back.setOnClickListener(this);
		tv_conetent = (TextView)findViewById(R.id.tv_titile_centre);
		tv_conetent.setText("内容详情");
		lv_che_open=(ListView) findViewById(R.id.lv_che_open);
		tv_phone=(TextView) findViewById(R.id.tv_phone);
		iv_call_phone=(ImageView) findViewById(R.id.iv_call_phone);
		iv_call_phone.setVisibility(View.VISIBLE);
		iv_call_phone.setOnClickListener(this);
		tv_time=(TextView) findViewById(R.id.tv_time);
		tv_position=(TextView) findViewById(R.id.tv_position);
		tv_money=(TextView) findViewById(R.id.tv_money);
		tv_dingdan=(TextView) findViewById(R.id.tv_dingdan);
		tv_my_price=(TextView)findViewById(R.id.tv_my_price);
		tv_name = (TextView)findViewById(R.id.tv_name);
		// The submit button and the two sections below are hidden, so this screen offers no way to
		// act on the order.
		Button bt_inma_tijiao = (Button)findViewById(R.id.bt_inma_tijiao);
		bt_inma_tijiao.setVisibility(View.GONE);
		ll_not = (LinearLayout)findViewById(R.id.ll_not);
		ll_not.setVisibility(View.GONE);
		ll_my = (LinearLayout)findViewById(R.id.ll_my);
		ll_my.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_call_phone://打电话
			// Dials whatever setData wrote into tv_phone, trimmed of surrounding spaces.
			Util.PhoneCall(this,tv_phone.getText().toString().trim());
			break;
		case R.id.iv_titile_back://退出当前Activity
			finish();
			break;
		default:
			
			break;
		}
		
	}
	
}
