/*
 * Shows one record in one of two layouts, chosen by whether user_card_img is null. With an image,
 * it shows the picture loaded from the server, the order number, the address and the contact.
 * Without one, it shows the car details with three copy buttons. In both layouts, status 1, 2 or 3
 * reveals the name and phone with a call icon; any other status shows a placeholder string instead
 * of the phone and hides the icon. setData stores the model in jom so the copy handlers and the
 * image URL read the latest record.
 */
package com.aldaza.baomu.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldaza.baomu.Dialog.MyToast;
import com.aldaza.baomu.Http.HttpContent;
import com.aldaza.baomu.Main.R;
import com.aldaza.baomu.Util.Util;
import com.aldaza.baomu.model.JingOpenModel;
import com.example.android.bitmapfun.util.ImageCache;
import com.example.android.bitmapfun.util.ImageFetcher;
import com.alvelor.select_pictures.PhotoShowActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class OpenUserView extends LinearLayout {
		
	private Context context=null;
	
	private View view=null;
	
	private LinearLayout 
		ll_tupian,
		ll_wenzi,
		ll_call_phone;
	
	private ImageView 
		iv_icon,
		iv_call_phone,
		iv_call_phone_;
	
	private TextView 
		tv_user_car_time,
		tv_car_models,
		tv_user_name,
		tv_user_phone,
		tv_user_car_Number,
		tv_user_car_MadaNum,
		tv_user_car_jiaNum,
		tv_user_carChage,
		tv_bespeak_position,
		tv_car_mode,
		tv_buy_price,
		tv_copy,
		tv_copy2,
		tv_copy3,
		tv_user_phone_,
		tv_dingdan_;
	
	/**
	 * Last non-null model given to setData; read later by copy() when a copy button is tapped.
	 */
	private JingOpenModel jom=null;
	
	public OpenUserView(Context context) {
		super(context);
		this.context=context;
		initView();
	}

	public OpenUserView(Context context,AttributeSet attrs) {
		super(context,attrs);
		this.context=context;
		initView();
	}
	
	private void initView(){
		view=LayoutInflater.from(context).inflate(R.layout.layout_open_cardata, null);
		ll_tupian=(LinearLayout)view.findViewById(R.id.ll_tupian);
		ll_wenzi=(LinearLayout)view.findViewById(R.id.ll_wenzi);
		iv_icon=(ImageView)view.findViewById(R.id.iv_icon);
		tv_user_car_time=(TextView)view.findViewById(R.id.tv_user_car_time);
		tv_car_models=(TextView)view.findViewById(R.id.tv_car_models);
		tv_user_name=(TextView)view.findViewById(R.id.tv_user_name);
		ll_call_phone=(LinearLayout)view.findViewById(R.id.ll_call_phone);
		tv_user_phone=(TextView)view.findViewById(R.id.tv_user_phone);
		tv_user_car_Number=(TextView)view.findViewById(R.id.tv_user_car_Number);
		tv_user_car_MadaNum=(TextView)view.findViewById(R.id.tv_user_car_MadaNum);
		tv_user_car_jiaNum=(TextView)view.findViewById(R.id.tv_user_car_jiaNum);
		tv_user_carChage=(TextView)view.findViewById(R.id.tv_user_carChage);
		iv_call_phone=(ImageView)view.findViewById(R.id.iv_call_phone);
		iv_call_phone_=(ImageView)view.findViewById(R.id.iv_call_phone_);
		tv_bespeak_position=(TextView)view.findViewById(R.id.tv_bespeak_position);
		tv_car_mode=(TextView)view.findViewById(R.id.tv_car_mode);
		tv_buy_price=(TextView)view.findViewById(R.id.tv_buy_price);
		tv_copy=(TextView)view.findViewById(R.id.tv_copy);
		tv_copy2=(TextView)view.findViewById(R.id.tv_copy2);
		tv_copy3=(TextView)view.findViewById(R.id.tv_copy3);
		addView(view);
	}
	
	
	/**
	 * A null model is ignored and the view keeps its previous content. The listener cl is used
	 * only in the text layout, for iv_call_phone.
	 */
	public void setData(JingOpenModel oum,OnClickListener cl){
		if(oum!=null){
			jom=oum;
			ChangeView(oum,cl);
		}
	}

	private void ChangeView(final JingOpenModel oum,OnClickListener cl) {
		if(oum.user_card_img!=null){
			// Rebinds tv_bespeak_position to the image-layout widget; the text branch rebinds it
			// back, so the field always points at the widget of the current layout.
			tv_bespeak_position=(TextView)view.findViewById(R.id.tv_bespeak_position_);
			tv_user_phone_=(TextView)view.findViewById(R.id.tv_user_phone_);
			tv_dingdan_=(TextView)view.findViewById(R.id.tv_dingdan_);
			tv_dingdan_.setText(oum.order_no);
			// jom equals oum here because setData assigns it just before calling this method.
			final String url=HttpContent.getServer()+"img.do?i="+jom.user_card_img;
			// trim() throws if appointment_addr is null, whereas the text layout's concatenation
			// would show "null" instead.
			tv_bespeak_position.setText(oum.appointment_addr.trim()+"");
			// The owner is preferred and the name is the fallback; if both are null, the name view
			// keeps its earlier text.
			if(oum.status==1||oum.status==3||oum.status==2){
				if(oum.owner!=null){
					tv_user_name.setText(oum.owner+"");
				}else if(oum.name!=null){
					tv_user_name.setText(oum.name+"");
				}
				tv_user_phone_.setText(oum.phone+"");
				iv_call_phone_.setVisibility(VISIBLE);
			}else{
				if(oum.owner!=null){
					tv_user_name.setText(oum.owner+"");
				}
				tv_user_phone_.setText(R.string.tv_string_wei);
				iv_call_phone_.setVisibility(View.GONE);
			}
			ll_tupian.setVisibility(VISIBLE);
			ll_wenzi.setVisibility(View.GONE);
			// A new fetcher is built on every call. It targets 220 by 130 pixels and uses a cache
			// named "zigezheng".
			ImageFetcher fetcher=new ImageFetcher(context, 220, 130);
			fetcher.setImageCache(new ImageCache(context, "zigezheng"));
			fetcher.loadImage(url, iv_icon);
			iv_call_phone_.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Dials whatever text tv_user_phone_ currently shows, not the model's phone
					// field.
					Util.PhoneCall(getContext(), tv_user_phone_.getText().toString().trim());
				}
			});
			iv_icon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The cast requires the view's context to be an Activity; any other context
					// throws here.
					PhotoShowActivity.show((Activity)context, new String[]{url}, 0);
				}
			});
		}else{
			tv_bespeak_position=(TextView)view.findViewById(R.id.tv_bespeak_position);
			ll_tupian.setVisibility(View.GONE);
			ll_wenzi.setVisibility(VISIBLE);
			if(oum.status==1||oum.status==3||oum.status==2){
				if(oum.owner!=null){
					tv_user_name.setText(oum.owner+"");
				}else if(oum.name!=null){
					tv_user_name.setText(oum.name+"");
				}
				tv_user_phone.setText(oum.phone+"");
				iv_call_phone.setVisibility(VISIBLE);
			}else{
				if(oum.owner!=null){
					tv_user_name.setText(oum.owner+"");
				}
				tv_user_phone.setText(R.string.tv_string_wei);
				iv_call_phone.setVisibility(View.GONE);
			}
			tv_bespeak_position.setText(oum.appointment_addr+"");
			if(oum.engine_type!=null){
				tv_user_car_MadaNum.setText(oum.engine_type.trim()+"");
			}else{
				// Shows "unknown" in place of a missing engine number; a missing VIN just leaves
				// the old text.
				tv_user_car_MadaNum.setText("(未知)");
			}
			if(oum.vin!=null){
				tv_user_car_jiaNum.setText(oum.vin.trim()+"");
			}
			
			SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd");
			// reg_date must be a decimal string of epoch milliseconds; null or non-numeric input
			// throws NumberFormatException. Formatting uses the default time zone, so "0" gives
			// 1970-01-01 on a UTC device.
			String time=simpleDateFormat.format(new Date(Long.parseLong(oum.reg_date)));
			tv_user_car_time.setText(time);
			if(oum.alvelor!=null){
				tv_car_mode.setText(oum.alvelor.trim()+"");
			}
			// Appends the ten-thousand unit to the price; a null buy_price would show as "null万".
			tv_buy_price.setText(oum.buy_price+"万");
			if(oum.car_usage!=null){
				tv_car_models.setText(oum.car_usage);
			}
			if(oum.car_no!=null){
				tv_user_car_Number.setText(oum.car_no+"");
			}
			// In this layout the call icon runs the caller's listener, while the image layout
			// dials directly.
			iv_call_phone.setOnClickListener(cl);
			tv_copy.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					copy(1);
				}
			});
			tv_copy2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					copy(2);
				}
			});
			tv_copy3.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					copy(3);
				}
			});
		}
	}

	/**
	 * Field 1 copies the plate, 2 the engine number and 3 the VIN, each with a toast. A null value
	 * or any other field number does nothing and shows no message.
	 */
	private void copy(int field) {
		if(jom!=null){
			switch (field) {
			case 1:
				if(jom.car_no!=null){
					System.out.println("进来了？");
					Util.copy(jom.car_no, context);
					MyToast.Toast(context, "车牌已复制到剪切板！");
				}
				break;
			case 2:
				if(jom.engine_type!=null){
					Util.copy(jom.engine_type, context);
					MyToast.Toast(context, "发动机号已复制到剪切板！");
				}
				break;
			case 3:
				if(jom.vin!=null){
					Util.copy(jom.vin, context);
					MyToast.Toast(context, "车架号已复制到剪切板！");
				}
				break;
			}
		}
	}
}
