/*
 * Fills list rows, all inflated from item_daiban_, with CheXianDetial records, styling each row by
 * the mode id fixed at construction. Every mode shows the submission time, the appointment address
 * and the last four characters of the owner's phone. Modes 0 and 1 label rows as bidding or
 * awaiting payment, while mode 2 labels them as unfinished orders and adds a deal summary. Views
 * are recycled through a per-mode ViewHolder stored as the view's tag.
 */
package com.aldaza.baomu.BaseAdapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldaza.baomu.Main.R;
import com.aldaza.baomu.bean.CheXianDetial;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DaiBanAdapter extends BaseAdapter {
	private Context context;
	private List<CheXianDetial> items;
	/**
	 * Selects the getView branch: 0, 1 or 2. Any other value makes getView return convertView
	 * untouched, which is null for a new row.
	 */
	private int id = 0;
	/**
	 * Always prints two decimals and no leading zero below 1, e.g. 1234.5 gives "1234.50" and 0.5
	 * gives ".50".
	 */
	private  DecimalFormat df = new DecimalFormat("########.00");


	public DaiBanAdapter(Context context, List<CheXianDetial> items,int id) {
		this.context = context;
		this.items = items;
		this.id = id;
	}

	@Override
	public int getCount() {
		// The list reference from the constructor is kept as is, so changes to it appear after
		// notifyDataSetChanged.
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items != null ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Record for this row; position must lie in 0..getCount()-1.
		CheXianDetial cheXianDetial = items.get(position);

		// id never changes after construction, so rows recycled by this adapter were built by this
		// same branch, and their tag casts to this branch's ViewHolder.
		if (id == 0) {
			class ViewHolder {
				TextView tv_tail_number;
				TextView tv_time;
				TextView tv_location;
				TextView tv_state02;
			}
			
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = View.inflate(context, R.layout.item_daiban_, null);// 如果convertView为空则创建view
				viewHolder.tv_tail_number = (TextView) convertView
						.findViewById(R.id.tv_tail_number);
				viewHolder.tv_location = (TextView) convertView
						.findViewById(R.id.tv_location);
				viewHolder.tv_time = (TextView) convertView
						.findViewById(R.id.tv_time);
				viewHolder.tv_state02=(TextView) convertView.findViewById(R.id.tv_state02);
				convertView.setTag(viewHolder);// 将viewHolder保存在convertView(对应找过的view)上
			} else {
				// 如果convertView不为空，则直接获取已保存的viewHolder
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// A new formatter is created per row. create_time is epoch milliseconds, rendered in
			// the device's default time zone.
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			String time = format.format(new Date(cheXianDetial.create_time));

			viewHolder.tv_time.setText("提交时间:" + time);
			viewHolder.tv_location
					.setText("预约地址:" + cheXianDetial.appointment_addr);
			// 车主手机尾号
			char[] str = cheXianDetial.phone.toCharArray();
			int length = str.length;
			// phone needs at least four characters or substring throws; e.g. "12345678" has length
			// 8, giving substring(4, 8) = "5678".
			String substring = cheXianDetial.phone.substring(length - 4, length);
			viewHolder.tv_tail_number.setText("车主手机尾号:" + substring);
			// Fixed label for mode 0: bidding in progress.
			viewHolder.tv_state02.setText("正在竞价");
			
			
		} else if (id == 1) {
			class ViewHolder {
				TextView tv_tail_number;
				TextView tv_time;
				TextView tv_location;
				TextView tv_state02;
			}
			
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = View.inflate(context, R.layout.item_daiban_, null);// 如果convertView为空则创建view
				viewHolder.tv_tail_number = (TextView) convertView
						.findViewById(R.id.tv_tail_number);
				viewHolder.tv_location = (TextView) convertView
						.findViewById(R.id.tv_location);
				viewHolder.tv_time = (TextView) convertView
						.findViewById(R.id.tv_time);
				viewHolder.tv_state02=(TextView) convertView.findViewById(R.id.tv_state02);
				convertView.setTag(viewHolder);// 将viewHolder保存在convertView(对应找过的view)上
			} else {
				// 如果convertView不为空，则直接获取已保存的viewHolder
				viewHolder = (ViewHolder) convertView.getTag();
			}
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			String time = format.format(new Date(cheXianDetial.create_time));

			viewHolder.tv_time.setText("提交时间:" + time);
			viewHolder.tv_location
					.setText("预约地址:" + cheXianDetial.appointment_addr);
			// 车主手机尾号
			char[] str = cheXianDetial.phone.toCharArray();
			int length = str.length;
			String substring = cheXianDetial.phone.substring(length - 4, length);
			viewHolder.tv_tail_number.setText("车主手机尾号:" + substring);
			// Mode 1 differs from mode 0 only in this label, awaiting payment.
			viewHolder.tv_state02.setText("等待付款");

		} else if (id == 2) {
			// Mode 2's holder adds the deal-summary views; only this branch looks them up.
			class ViewHolder {
				TextView tv_tail_number;
				TextView tv_time;
				TextView tv_location;
				TextView tv_state02;
				TextView tv_turnover;
				LinearLayout ll_turnover;
			}
			
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = View.inflate(context, R.layout.item_daiban_, null);// 如果convertView为空则创建view
				viewHolder.tv_tail_number = (TextView) convertView
						.findViewById(R.id.tv_tail_number);
				viewHolder.tv_turnover =(TextView) convertView
						.findViewById(R.id.tv_turnover);
				viewHolder.tv_location = (TextView) convertView
						.findViewById(R.id.tv_location);
				viewHolder.tv_time = (TextView) convertView
						.findViewById(R.id.tv_time);
				viewHolder.tv_state02=(TextView) convertView.findViewById(R.id.tv_state02);
				viewHolder.ll_turnover=(LinearLayout) convertView.findViewById(R.id.ll_turnover);
				convertView.setTag(viewHolder);// 将viewHolder保存在convertView(对应找过的view)上
			} else {
				// 如果convertView不为空，则直接获取已保存的viewHolder
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Mode 2 shows the date only, without hours and minutes.
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			String time = format.format(new Date(cheXianDetial.create_time));

			viewHolder.tv_time.setText("提交时间:" + time);
			viewHolder.tv_location
					.setText("预约地址:" + cheXianDetial.appointment_addr);
			// 车主手机尾号
			char[] str = cheXianDetial.phone.toCharArray();
			int length = str.length;
			String substring = cheXianDetial.phone.substring(length - 4, length);
			viewHolder.tv_tail_number.setText("车主手机尾号:" + substring);
			viewHolder.tv_state02.setText("未成订单");
			// A non-zero bidding_price means a deal was made: the summary gives baomu_count
			// quoters and the final price, e.g. count 3 and price 250 read as 共3人参与报价…250.00元.
			// Otherwise the text says the owner accepted no quote and shows avg_price.
			if (cheXianDetial.bidding_price != 0) {
				viewHolder.ll_turnover.setVisibility(View.VISIBLE);
				viewHolder.tv_turnover.setText("最终成交情况："+"共"+cheXianDetial.baomu_count+"人参与报价，本次最终交易成交价为"+df.format(cheXianDetial.bidding_price)+"元");
			} else {
				viewHolder.ll_turnover.setVisibility(View.VISIBLE);
				viewHolder.tv_turnover.setText("最终成交情况：车主未接受任何报价，本次竞价平均价为 "+df.format(cheXianDetial.avg_price )+"元");
			}
			
		}
		// The recycled or newly inflated row, now filled with this record's data.
		return convertView;
	}

}
