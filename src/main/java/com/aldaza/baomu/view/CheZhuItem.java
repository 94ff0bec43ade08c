/*
 * A list row that inflates its layout once when built, then fills it from a DaibanListModel
 * through addData. The model's _status chooses the display: 2 shows the finish time, the full
 * phone and a complaint button styled by can_complain, while 1 shows the create time, the phone
 * run through Util.getXphone, and hides the button. Clicks on the row or the button build a
 * Message carrying the model id and pass it to the callback the model carries. Clicks do nothing
 * until addData has stored that callback.
 */
package com.aldaza.baomu.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldaza.baomu.JingJia.All.JinJiaActivityOne;
import com.aldaza.baomu.Main.R;
import com.aldaza.baomu.Util.Util;
import com.aldaza.baomu.model.DaibanListModel;

public class CheZhuItem extends LinearLayout {
	private Context context;
	private View view;
	private TextView tv_time_head,tv_time_end,
			tv_dd,tv_bespeak_position,
			tv_che_phone;//车主的电话
	private Button bt_ss;//申诉
	private JinJiaActivityOne.BtAciton bta=null;
	/**
	 * Set together with bta in addData; both stay null before then.
	 */
	private DaibanListModel cm=null;
	public CheZhuItem(Context context) {
		super(context);
		this.context=context;
		initView();
	}

	private void initView() {
		view=LayoutInflater.from(context).inflate(R.layout.che_chezhuitem, null);
		tv_che_phone = (TextView) view.findViewById(R.id.tv_che_phone);//车主的电话
		bt_ss = (Button) view.findViewById(R.id.bt_che_ss);//申诉按钮

		tv_time_end = (TextView) view.findViewById(R.id.tv_time_end);//时间--结单时间，提交时间
		tv_time_head = (TextView) view.findViewById(R.id.tv_time_head);//时间标题
		tv_dd = (TextView) view.findViewById(R.id.tv_dd);//订单号
		tv_bespeak_position = (TextView) view.findViewById(R.id.tv_bespeak_position);//预约地址

		addView(view);
	}

	public void addData(DaibanListModel cm_t) {
		if(cm_t!=null){
			cm=cm_t;
			bta=cm_t.bta;
			tv_dd.setText(cm_t.order_no);
			tv_bespeak_position.setText(cm.bespeak_position+"");
			if(cm_t._status==2){//已经结单的订单
				tv_time_head.setText(R.string.tv_jiedantime);
				tv_time_end.setText(Util.getTime_t(cm_t.finish_time));
				tv_che_phone.setText(cm_t.phone);//车主的手机哈
				bt_ss.setVisibility(View.VISIBLE);
				// Attached first so that a can_complain value other than 0 or 1 keeps the button
				// clickable with its layout text.
				bt_ss.setOnClickListener(btClick);
				if(cm.can_complain==1){
					bt_ss.setOnClickListener(btClick);
					bt_ss.setText(R.string.tv_ss);
					bt_ss.setTextColor(Color.WHITE);
					bt_ss.setBackgroundResource(R.drawable.bt_up_style);
				}else if(cm.can_complain==0){
					// With complaints not allowed, the button becomes a red label with no click
					// handling.
					bt_ss.setOnClickListener(null);
					bt_ss.setText(R.string.tv_shengsu);
					bt_ss.setTextColor(Color.RED);
					bt_ss.setBackgroundColor(Color.TRANSPARENT);
				}

			}else if(cm_t._status==1){//没有结单的提交订单
				tv_time_head.setText(R.string.tv_tijiaotime);
				tv_time_end.setText(Util.getTime_t(cm_t.create_time));
				tv_che_phone.setText(Util.getXphone(cm_t.phone));
				bt_ss.setVisibility(View.GONE);

			}
			this.invalidate();
			// The row listener is attached only after data is bound, so cm is set whenever it
			// runs.
			view.setOnClickListener(viewClick);
		}

	}
	OnClickListener viewClick=new OnClickListener() {
		@Override
		public void onClick(View v) {
			if(bta!=null){
				Message msg=new Message();
				// arg1 carries the order id and obj carries the unmasked phone.
				msg.arg1=cm.id;
				msg.obj=cm.phone;
				bta.onView(msg);
			}
		}
	};
	OnClickListener btClick=new OnClickListener() {
		@Override
		public void onClick(View v) {
			if(cm._status==2 && bta!=null){//可以申诉
				Message msg=new Message();
				msg.arg1=cm.id;
				bta.onBt(msg);
			}
		}
	};

}
