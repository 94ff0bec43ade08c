/*
 * A row with one label plus an arrow image, a switch image, or neither, chosen by _setType. In
 * switch mode (type 2), the on_off field holds the state. _seton_off and toggleOnOff change that
 * state and call showOnOffState, which swaps the label between the base text and offText and the
 * image between open and closed.
 */
package com.aldaza.baomu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldaza.baomu.Main.R;

public class MyTextView extends LinearLayout {

	private TextView 
		tv_one;
	
	private ImageView
		iv_youjian,
		iv_or_swich;
	
	private View view=null;
	
	private Context context=null;

	/**
	 * Both type and on_off start at -1, so toggleOnOff and showOnOffState change nothing until the
	 * setters have run.
	 */
	private int type=-1;
	
	private String Basetext = null;
	
	private int on_off=-1;
	
	private String offText=null;
	
	public MyTextView(Context context,AttributeSet attrs) {
		super(context,attrs);
		this.context=context;
		initView();
	}
	
	public MyTextView(Context context) {
		super(context);
		this.context=context;
		initView();
	}
	
	
	private void initView(){
		view=LayoutInflater.from(context).inflate(R.layout.layout_mytextview, null);
		tv_one=(TextView)view.findViewById(R.id.tv_one);
		iv_youjian=(ImageView)view.findViewById(R.id.iv_youjian);
		iv_or_swich=(ImageView)view.findViewById(R.id.iv_or_swich);
		addView(view);
	}
	
	public void _setType(String Basetext,int type){
		this.Basetext = Basetext;
		this.type=type;
		// Concatenating with "" turns a null text into the literal "null".
		tv_one.setText(Basetext+"");
		// A type other than 1, 2 or 3 still stores the text but leaves both images as they were.
		if(type==1){
			iv_youjian.setVisibility(VISIBLE);
			iv_or_swich.setVisibility(GONE);
		}else if(type==2){
			iv_youjian.setVisibility(GONE);
			iv_or_swich.setVisibility(VISIBLE);
		}else if(type==3){
			iv_youjian.setVisibility(GONE);
			iv_or_swich.setVisibility(GONE);
		}
	}
	
	/**
	 * Call after _setType(..., 2), because showOnOffState only changes the view when type is 2.
	 */
	public void _seton_off(String offText,int on_off){
		this.on_off=on_off;
		this.offText=offText;
		showOnOffState();
	}
	
	/**
	 * Returns -1 until _seton_off has been called.
	 */
	public int get_on_off(){
		return on_off;
	}
	
	/**
	 * On (1) shows the base text with the open image; off (0) shows offText with the closed
	 * image. Any other state changes nothing.
	 */
	private void showOnOffState(){
		if(type==2){
			if(on_off==1){
				tv_one.setText(Basetext+"");
				iv_or_swich.setImageResource(R.drawable.on_off_open);
			}else if(on_off==0){
				tv_one.setText(offText+"");
				iv_or_swich.setImageResource(R.drawable.on_off_close);
			}
		}
	}
	
	/**
	 * Only flips between 0 and 1; any other state stays unchanged. For example, after
	 * _seton_off("关", 1) the first toggle sets 0 and shows the off text with the closed image.
	 */
	public void toggleOnOff(){
		if(on_off==0){
			on_off=1;
			
		}else if(on_off==1){
			on_off=0;
		}
		showOnOffState();
	}
	
}
