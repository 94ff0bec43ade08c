/*
 * Inflates a list item with a name and two status icons, then fills it from a JingPriductModel.
 * setData shows one icon chosen by _status: 1 reveals iv_base_ji and 2 reveals iv_base_fu.
 */
package com.aldaza.baomu.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldaza.baomu.Main.R;
import com.aldaza.baomu.model.JingPriductModel;

public class InListItemOne extends LinearLayout {

	private TextView
	tv_name;
	
	private Context context=null;
	
	private View view=null;
	
	private JingPriductModel jo=null;

	private ImageView
	iv_base_fu,
	iv_base_ji;
	
	public InListItemOne(Context context,AttributeSet attrs) {
		super(context,attrs);
		this.context=context;
		initView();
	}
	
	public InListItemOne(Context context) {
		super(context);
		this.context=context;
		initView();
	}
	
	
	private void initView(){
		view=LayoutInflater.from(context).inflate(R.layout.inlistitem, null);
		tv_name=(TextView)view.findViewById(R.id.tv_inlisitme_name);
		iv_base_fu=(ImageView)view.findViewById(R.id.iv_base_fu);
		iv_base_ji=(ImageView)view.findViewById(R.id.iv_base_ji);
		addView(view);
	}
	
	@SuppressLint("NewApi")
	public void setData(JingPriductModel jo){
		this.jo=jo;
		// Icons are only ever made visible, never hidden. A reused item that once showed an icon
		// keeps showing it even if the new status is different or neither 1 nor 2.
		if(this.jo._status==1){
			iv_base_ji.setVisibility(VISIBLE);
		}else if(this.jo._status==2){
			iv_base_fu.setVisibility(VISIBLE);
		}
		tv_name.setText(jo.name);
		System.out.println(jo.name+"========");
	}
}
