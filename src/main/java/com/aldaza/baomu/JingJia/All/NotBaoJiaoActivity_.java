/*
 * Asks the user which reasons prevent an exact quote, then posts them to `bidding.do` with the
 * `bid` and `type` from the starting Intent, plus the stored token and phone. The three wired rows
 * (two, three, four) each toggle a flag and redraw their checkbox. Submit builds `"remark"` from
 * the ticked flags. The request goes through a Controller Command to `handler`. On success it
 * shows a dialog whose OK button finishes the activity; otherwise it shows the server's `r` and
 * `m`.
 */
package com.aldaza.baomu.JingJia.All;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldaza.baomu.Data.MySharedPreferences;
import com.aldaza.baomu.Dialog.MyDialog;
import com.aldaza.baomu.Dialog.MyDialog_;
import com.aldaza.baomu.Http.HttpContent;
import com.aldaza.baomu.Main.R;
import com.melvitix.activity.BaseActivity;
import com.melvitix.activity.controller.Command;
import com.melvitix.activity.controller.Constant;
import com.melvitix.activity.controller.Controller;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class NotBaoJiaoActivity_ extends BaseActivity implements View.OnClickListener{
	
	private ImageView iv_two,iv_three,iv_four,iv_one;
	private RelativeLayout rl_two,rl_three,rl_four,rl_one;
	private Drawable agree,agree_yes;
	/**
	 * The flags start unticked; each click flips one and the icon follows it.
	 */
	private boolean one=false,two=false,three=false,four=false;
	private String bid;
	private int type;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_notbaojia_daiban_activity);
		
		Intent intent=getIntent();
		if(intent!=null){
			bid=intent.getStringExtra("bid");
			// `type` defaults to 2 when the extra is missing; a missing `bid` stays null.
			type=intent.getIntExtra("type", 2);
		}
		
		initView();
	}
	
	private void initView() {
		TextView tv_titile_centre=(TextView) findViewById(R.id.tv_titile_centre);
		ImageView iv_titile_back=(ImageView) findViewById(R.id.iv_titile_back);
		
		// Only rows two to four get click listeners here, so only their flags can change.
		rl_two=(RelativeLayout) findViewById(R.id.rl_two);
		rl_three=(RelativeLayout) findViewById(R.id.rl_three);
		rl_four=(RelativeLayout) findViewById(R.id.rl_four);
		rl_two.setOnClickListener(this);
		rl_three.setOnClickListener(this);
		rl_four.setOnClickListener(this);
		
		// One pair of drawables is shared by all checkbox images.
		agree=getBaseContext().getResources().getDrawable(R.drawable.agree);
		agree_yes=getBaseContext().getResources().getDrawable(R.drawable.agree_yes);
		
		iv_two=(ImageView) findViewById(R.id.iv_two);
		iv_three=(ImageView) findViewById(R.id.iv_three);
		iv_four=(ImageView) findViewById(R.id.iv_four);
		
		Button bt_submit=(Button) findViewById(R.id.bt_submit);
		bt_submit.setOnClickListener(this);
		
		tv_titile_centre.setText("不能准确报价");
		iv_titile_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_two:
			two=!two;
			change2(two);
			break;
		case R.id.rl_three:
			three=!three;
			change3(three);
			break;
		case R.id.bt_submit:
			// Text is added in the order two, three, four, whatever order the rows were clicked.
			// For example, ticking three and four gives the second text, two spaces, then the
			// final text. With nothing ticked an empty remark is sent.
			String reasons="";
			if(two){
				reasons=reasons+"车主建议代办酬劳过低  ";
			}
			if(three){
				reasons=reasons+"预约地址不准确  ";
			}
			if(four){
				reasons=reasons+"其他。";
			}
			HashMap<Object,Object> map=new HashMap<Object, Object>();
			map.put("token", MySharedPreferences.getInstance().getUserInfoStringKey(this, "result_code"));
			map.put("phone", MySharedPreferences.getInstance().getUserInfoStringKey(this, "userAccount"));
			map.put("bid", bid);
			// No company or price is sent, unlike a quote; only the reasons and identifiers are
			// sent.
			map.put("type", type);
			map.put("remark", reasons);
			sendReasons(map);
			break;
		case R.id.rl_four:
			// The position of this case in the switch has no effect; each case reads only its own
			// view id.
			four=!four;
			change4(four);
			break;
		case R.id.iv_titile_back:
			finish();
			break;
		default:
			break;
		}
	}

	private void sendReasons(HashMap<Object,Object> map) {
		// The reply comes back to `handler` as a Message whose `what` is `SUBMIT_PRICE` and whose
		// `obj` is this Command.
		Command cmd = new Command(Constant.SUBMIT_PRICE, handler, HttpContent.getBasePath("mgt/bidding.do")); 
		cmd._param = map;
		cmd._isWaiting = true;
		Controller.getInstance().addCommand(cmd);
	}

	Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			Command cmd = (Command) msg.obj;  
			JSONObject js=(JSONObject) cmd._resData;
			// Replies with another id or without `SUCCESS` are dropped with no message to the
			// user.
			if (msg.what == Constant.SUBMIT_PRICE&&cmd._isSuccess == Constant.SUCCESS){	
				try {
					if("true".equals(js.getString("r"))){
						MyDialog.show(NotBaoJiaoActivity_.this, 
								NotBaoJiaoActivity_.this.getString(R.string.dialog_title), "提交成功！", NotBaoJiaoActivity_.this.getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
										// Closes the screen only once the user taps OK on the
										// success dialog.
										finish();
									}
								});
					}else{
						MyDialog_.show(NotBaoJiaoActivity_.this, js.getString("r"), js.getString("m"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}	
		}
	};
	
	private void change4(boolean ticked) {
		if(ticked){
			iv_four.setBackgroundDrawable(agree_yes);
		}else{
			iv_four.setBackgroundDrawable(agree);
		}
	}

	private void change3(boolean ticked) {
		if(ticked){
			iv_three.setBackgroundDrawable(agree_yes);
		}else{
			iv_three.setBackgroundDrawable(agree);
		}
	}

	/**
	 * Each helper shows the ticked image when its flag is true and the plain one otherwise.
	 */
	private void change2(boolean ticked) {
		if(ticked){
			iv_two.setBackgroundDrawable(agree_yes);
		}else{
			iv_two.setBackgroundDrawable(agree);
		}
	}

	private void change1(boolean ticked) {
		if(ticked){
			iv_one.setBackgroundDrawable(agree_yes);
		}else{
			iv_one.setBackgroundDrawable(agree);
		}
	}
}
