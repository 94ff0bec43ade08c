/*
 * Binds a list of service orders to rows of the item_order_ layout, one row per
 * ServiceDetialModel, in a mode fixed by the id passed to the constructor. Both modes fill a
 * cached view holder with a formatted time, the appointment address, the last four digits of the
 * user's phone and a bidding-type label. Mode 1 also sets a fixed completion label on a second
 * state view and labels the time as a confirmation time instead of a payment time.
 */
package com.aldaza.baomu.BaseAdapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.aldaza.baomu.Main.R;
import com.aldaza.baomu.bean.ServiceDetialModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class OrderAdapter extends BaseAdapter{
	private Context context;
	private List<ServiceDetialModel> serviceList;
	/**
	 * Row mode: 0 shows the payment time, 1 shows the confirmation time plus the completion label.
	 * For any other value getView neither inflates nor binds anything and returns convertView as
	 * it came in.
	 */
	private int id = 0;

	public OrderAdapter(Context context,List<ServiceDetialModel> serviceList,int id){
		this.context = context;
		this.serviceList = serviceList;
		this.id = id;
	}
	@Override
	public int getCount() {
		return serviceList.size();
	}

	@Override
	public Object getItem(int position) {
		return serviceList!=null ? serviceList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Cached in each row's tag so recycled rows skip findViewById. Mode 0 never looks up
		// tv_state02, so only mode 1 reads or writes it.
		class ViewHolder{
			TextView tv_tail_number;//手机尾号
			TextView tv_location;//预约地址
			TextView tv_time;//支付/确认时间
			TextView tv_state01;//竞价类型
			TextView tv_state02;
		}
		ServiceDetialModel serviceDetialModel =serviceList.get(position);

		if(id==0){
			ViewHolder viewHolder;
			if(convertView==null){
				viewHolder = new ViewHolder();
				convertView = View.inflate(context, R.layout.item_order_,null);
				viewHolder.tv_tail_number = (TextView) convertView.findViewById(R.id.tv_tail_number);
				viewHolder.tv_location = (TextView) convertView.findViewById(R.id.tv_location);
				viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				viewHolder.tv_state01 = (TextView) convertView.findViewById(R.id.tv_state01);
				convertView.setTag(viewHolder);
			}else{
				// Reusing the tag is consistent because id never changes after construction, so a
				// recycled row was always built by the same branch.
				viewHolder = (ViewHolder) convertView.getTag();
			}
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			// create_time is taken as epoch milliseconds and printed in the device's default time
			// zone. A new formatter is built for every row.
			String dateTime = format.format(new Date((serviceDetialModel.create_time)));

			viewHolder.tv_time.setText("支付时间:"+dateTime);
			viewHolder.tv_location.setText("预约地址:"+serviceDetialModel.appointment_addr);
			String userphone = serviceDetialModel.user_phone;
			// Keeps the last four characters, so user_phone must have at least four. For an
			// 11-character number this is subSequence(7, 11).
			String ss = (String)userphone.subSequence(userphone.length()-4, userphone.length());
			viewHolder.tv_tail_number.setText("车主手机尾号:" +  ss);
			// Only type 1 gets the insurance-bidding label; every other value, including 0, is
			// shown as agent bidding.
			if(serviceDetialModel.type==1){
				viewHolder.tv_state01.setText("车险竞价");
			}else{
				viewHolder.tv_state01.setText("代办竞价");
			}
		}else if(id==1){
			ViewHolder viewHolder;
			if(convertView==null){
				viewHolder = new ViewHolder();
				convertView = View.inflate(context, R.layout.item_order_,null);
				viewHolder.tv_tail_number = (TextView) convertView.findViewById(R.id.tv_tail_number);
				viewHolder.tv_location = (TextView) convertView.findViewById(R.id.tv_location);
				viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				viewHolder.tv_state01 = (TextView) convertView.findViewById(R.id.tv_state01);
				viewHolder.tv_state02 = (TextView) convertView.findViewById(R.id.tv_state02);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			String dateTime = format.format(new Date((serviceDetialModel.create_time)));

			viewHolder.tv_time.setText("确认时间:"+dateTime);
			viewHolder.tv_location.setText("预约地址:"+serviceDetialModel.appointment_addr);
			String userphone = serviceDetialModel.user_phone;
			String ss = (String)userphone.subSequence(userphone.length()-4, userphone.length());
			viewHolder.tv_tail_number.setText("车主手机尾号:" +  ss);
			if(serviceDetialModel.type==1){
				viewHolder.tv_state01.setText("车险竞价");
			}else{
				viewHolder.tv_state01.setText("代办竞价");
			}
			viewHolder.tv_state02.setText("服务完毕");
		}


		return convertView;
	}

}
