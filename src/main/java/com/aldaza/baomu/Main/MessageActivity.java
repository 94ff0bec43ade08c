/*
 * Lists stored bidding messages that are read once from JingJiaMessageDao in onCreate, and shows
 * an empty-state frame when there are none. Each row shows an order-type label, the message time
 * as month-day hour:minute, and the message text. Tapping a row opens UserInActivity for
 * order_type 1 or CheZhuOpenActivity otherwise. The tap passes the order id and an OpenType of 1
 * if the message is under two hours old, or 2 if older. The adapter and the click listener both
 * read the same data list by position.
 */
package com.aldaza.baomu.Main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.aldaza.baomu.DaiBan.All.CheZhuOpenActivity;
import com.aldaza.baomu.JingJia.All.UserInActivity;
import com.aldaza.baomu.db.JingJiaMessage;
import com.aldaza.baomu.db.JingJiaMessageDao;
import com.melvitix.activity.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MessageActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * Replaced by the DAO result in onCreate before the adapter is built on it.
	 */
	private ArrayList<JingJiaMessage> data = new ArrayList<JingJiaMessage>();
	
	private ListView lstview;
	
	
	private ArrayAdapter<JingJiaMessage> adapter;
	
	private FrameLayout fl_nodata;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_message_activity);
		
		fl_nodata = (FrameLayout) findViewById(R.id.fl_nodata);
		JingJiaMessageDao dao = new JingJiaMessageDao(this);
		data = dao.queryAll();
		// An empty result shows the no-data frame over the list.
		if(data.size()<1){
			fl_nodata.setVisibility(View.VISIBLE);
		}else{
			fl_nodata.setVisibility(View.GONE);
		}
		
		initView();
	}
	
	private void initView(){
		TextView tv_titile_centre = (TextView) findViewById(R.id.tv_titile_centre);
		ImageView iv_titile_back = (ImageView) findViewById(R.id.iv_titile_back);
		tv_titile_centre.setText("消息");
		iv_titile_back.setVisibility(View.VISIBLE);
		iv_titile_back.setOnClickListener(this);
		lstview = (ListView) findViewById(R.id.lstview);
		lstview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The list has no header, so the clicked position indexes data directly.
				JingJiaMessage jingJiaMessage = data.get(position);
				
				long now_time = System.currentTimeMillis();
				// time holds epoch milliseconds as text; a non-numeric value makes parseLong
				// throw. A message 3 hours old gives 10800 s, at least 7200, so it takes the
				// OpenType 2 branch.
				long ageSeconds = (now_time - Long.parseLong(jingJiaMessage.time))/1000;
				if(ageSeconds<7200){
					if(jingJiaMessage.order_type == 1){
						Intent intent = new Intent(MessageActivity.this,UserInActivity.class);
						intent.putExtra("OpenType", 1);//竞价未结束，点击直接进入竞价详情
						intent.putExtra("id", jingJiaMessage.order_id);
						startActivity(intent);
					}else{
						Intent intent = new Intent(MessageActivity.this,CheZhuOpenActivity.class);
						intent.putExtra("OpenType", 1);//竞价未结束，点击直接进入竞价详情
						intent.putExtra("id", jingJiaMessage.order_id);
						startActivity(intent);
					}
				}else{
					if(jingJiaMessage.order_type == 1){
						Intent intent = new Intent(MessageActivity.this,UserInActivity.class);
						intent.putExtra("OpenType", 2);//竞价结束
						intent.putExtra("id", jingJiaMessage.order_id);
						startActivity(intent);
					}else{
						Intent intent = new Intent(MessageActivity.this,CheZhuOpenActivity.class);
						intent.putExtra("OpenType", 2);//竞价结束
						intent.putExtra("id", jingJiaMessage.order_id);
						startActivity(intent);
					}
				}
			}
		});
		
		// Built on the same list, so the row count follows data's size while getView binds each
		// row itself.
		adapter = new ArrayAdapter<JingJiaMessage>(MessageActivity.this, R.layout.item_message_,data){
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				JingJiaMessage jingJiaMessage = data.get(position);
				ViewHolder viewholder;
				// A layout is inflated only when there is no recycled row; the holder kept in the
				// tag spares repeat view lookups.
				if(convertView == null){
					convertView = View.inflate(getBaseContext(),
							R.layout.item_message_, null);
					viewholder = new ViewHolder();
					viewholder.tv_jingjia = (TextView) convertView
							.findViewById(R.id.tv_jingjia);
					viewholder.tv_time = (TextView) convertView
							.findViewById(R.id.tv_time);
					viewholder.tv_msg = (TextView) convertView
							.findViewById(R.id.tv_msg);
					convertView.setTag(viewholder);
				}else{
					viewholder = (ViewHolder) convertView.getTag();
				}
				
				// order_type 1 gets the car-insurance label; every other value gets the agency
				// label.
				if(jingJiaMessage.order_type==1){
					viewholder.tv_jingjia.setText("车险竞价");
				}else{
					viewholder.tv_jingjia.setText("代办竞价");
				}
				// The format uses the device's default locale and time zone.
				SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
				String time = format.format(new Date(Long.parseLong(jingJiaMessage.time)));
				
				viewholder.tv_time.setText(time);
				viewholder.tv_msg.setText(jingJiaMessage.msg);
			
				return convertView;
			}
			
			 class ViewHolder{
				TextView tv_jingjia;
				TextView tv_time;
				TextView tv_msg;
						
			}
		};
		lstview.setAdapter(adapter);
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_titile_back:
			// The back image closes this screen.
			finish();
			break;

		default:
			break;
		}
	}
	class Message{
		public String tail_number;
		public String time;
		public String service_;
		public String jingjia;
	}
}
