/*
 * Inflates a single list row and fills it from a Home_Model, picking by the model's type what the
 * first text field shows. Types 1 and 3 show that field and type 2 hides it. All three types set
 * the phone and time through the Util formatters.
 */
package com.aldaza.baomu.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldaza.baomu.Main.R;
import com.aldaza.baomu.Util.Util;
import com.aldaza.baomu.model.Home_Model;

public class Home_itemView extends LinearLayout {

	
	private View view=null;
	
	private TextView
	tv_car_num,
	tv_car_phone,
	tv_time;

	private Context context=null;
	
	public Home_itemView(Context context) {
		super(context);
		this.context=context;
		initView();
	}
	
	
	private void initView(){
		view=LayoutInflater.from(context).inflate(R.layout.layout_home_item, null);
		tv_car_num=(TextView)view.findViewById(R.id.tv_car_num);
		tv_car_phone=(TextView)view.findViewById(R.id.tv_car_phone);
		tv_time=(TextView)view.findViewById(R.id.tv_time);
		addView(view);
	}


	/**
	 * A null model, or a type other than 1, 2 or 3, leaves the row as it was, so a reused row
	 * keeps its earlier text.
	 */
	public void setData(Home_Model hm){
		if(hm!=null){
			if(hm.type==1){
				tv_car_num.setVisibility(VISIBLE);
				tv_car_num.setText(Util.getXCarNum(hm.license_plate)+"  ");
				tv_car_phone.setText(Util.getXphone(hm.phone)+"");
				tv_time.setText(Util.getTime_t(hm.create_time)+"");
			}else if(hm.type==2){
				// Type 2 only hides the field and does not clear it. A later type 1 always
				// rewrites the field, and a later type 3 rewrites it only when mode is non-null.
				tv_car_num.setVisibility(GONE);
				tv_car_phone.setText(Util.getXphone(hm.phone)+"");
				tv_time.setText(Util.getTime_t(hm.create_time)+"");
			}else if(hm.type==3){
				tv_car_num.setVisibility(VISIBLE);
				tv_car_phone.setText(Util.getXphone(hm.phone)+"");
				tv_time.setText(Util.getTime_t(hm.create_time)+"");
				// Type 3 fills the field from mode, not the plate. A null mode leaves the field
				// visible with its old text.
				if(hm.mode!=null){
					// Modes longer than 7 characters are cut to their first 7 with ".." added. For
					// example, a 10-character mode shows characters 0 to 6 followed by "..".
					if(hm.mode.length()>7){
						String shortMode=hm.mode.substring(0,7);
						tv_car_num.setText
						(Util.getXCarNum(shortMode)+"..");
					}else{
						tv_car_num.setText
						(Util.getXCarNum(hm.mode)+"");
					}
				}
			}
		}
	}
}
