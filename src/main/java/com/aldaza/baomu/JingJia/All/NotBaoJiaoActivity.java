/*
 * Lets the user tick reasons why an exact quote can't be given, then submits them to `bidding.do`.
 * The request carries the `bid`, `company`, `price` and `type` from the starting Intent, plus the
 * stored token and phone. Each of the three rows toggles a flag and swaps its checkbox image.
 * Submit joins fixed text for each ticked flag into `"remark"`. The request goes through a
 * Controller Command, and the reply arrives at `handler`. On success the handler shows a dialog
 * whose OK button closes the activity; otherwise it shows the server's `r` and `m`.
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

public class NotBaoJiaoActivity extends BaseActivity implements View.OnClickListener{

	private ImageView iv_one,iv_two,iv_three,iv_four;
	private RelativeLayout rl_one,rl_two,rl_three,rl_four;
	
	private Drawable agree,agree_yes;
	
	/**
	 * Each flag mirrors one row's checkbox; clicks change the image, while the starting image
	 * comes from the layout.
	 */
	private boolean one=false,two=false,three=false,four=false;
	
	private String bid,company,price;
	private int type;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_notbaojia_activity);
		
		Intent intent=getIntent();
		if(intent!=null){
			bid=intent.getStringExtra("bid");
			company=intent.getStringExtra("company");
			price=intent.getStringExtra("price");
			// `type` falls back to 1 when the extra is absent; absent string extras stay null and
			// are sent as such.
			type=intent.getIntExtra("type", 1);
		}
		
		initView();
	}

	private void initView() {
		TextView tv_titile_centre=(TextView) findViewById(R.id.tv_titile_centre);
		ImageView iv_titile_back=(ImageView) findViewById(R.id.iv_titile_back);
		
		rl_one=(RelativeLayout) findViewById(R.id.rl_one);
		rl_two=(RelativeLayout) findViewById(R.id.rl_two);
		rl_three=(RelativeLayout) findViewById(R.id.rl_three);
		rl_one.setOnClickListener(this);
		rl_two.setOnClickListener(this);
		rl_three.setOnClickListener(this);
		
		// Loaded once and shared by every row's checkbox.
		agree=getBaseContext().getResources().getDrawable(R.drawable.agree);
		agree_yes=getBaseContext().getResources().getDrawable(R.drawable.agree_yes);
		
		iv_one=(ImageView) findViewById(R.id.iv_one);
		iv_two=(ImageView) findViewById(R.id.iv_two);
		iv_three=(ImageView) findViewById(R.id.iv_three);
		
		Button bt_submit=(Button) findViewById(R.id.bt_submit);
		bt_submit.setOnClickListener(this);
		
		tv_titile_centre.setText("不能准确报价");
		iv_titile_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_one:
			// The flag is toggled first and then drawn, so the image always matches what submit
			// will read.
			one=!one;
			change1(one);
			break;
		case R.id.rl_two:
			two=!two;
			change2(two);
			break;
		case R.id.rl_three:
			three=!three;
			change3(three);
			break;
		case R.id.bt_submit:
			// Texts are appended in row order, one then two then three. For example, ticking one
			// and three gives the first text, two spaces, then the third. With nothing ticked the
			// remark is empty but is still sent.
			String reasons="";
			if(one){
				reasons=reasons+"此车今年已购买保险  ";
			}
			if(two){
				reasons=reasons+"提供的拍照不清晰  ";
			}
			if(three){
				reasons=reasons+"其他。";
			}
			HashMap<Object,Object> map=new HashMap<Object, Object>();
			// The token comes from `"result_code"` and the phone from `"userAccount"` in stored
			// user info.
			map.put("token", MySharedPreferences.getInstance().getUserInfoStringKey(this, "result_code"));
			map.put("phone", MySharedPreferences.getInstance().getUserInfoStringKey(this, "userAccount"));
			map.put("bid", bid);
			map.put("price", price);
			map.put("type", type);
			map.put("company", company);
			map.put("remark", reasons);
			sendReasons(map);
			break;
		case R.id.iv_titile_back:
			finish();
			break;
		default:
			break;
		}
	}

	private void sendReasons(HashMap<Object,Object> map) {
		// `SUBMIT_PRICE` is the id the handler checks to recognise this reply; the Command itself
		// carries the handler it reports to.
		Command cmd = new Command(Constant.SUBMIT_PRICE, handler, HttpContent.getBasePath("mgt/bidding.do")); 
		cmd._param = map;
		cmd._isWaiting = true;
		Controller.getInstance().addCommand(cmd);
	}

	Handler handler=new Handler(){
		// Only a reply whose id matches and whose Command reports `SUCCESS` shows anything; other
		// replies are ignored silently.
		public void handleMessage(Message msg) {
			Command cmd = (Command) msg.obj;  
			JSONObject js=(JSONObject) cmd._resData;
			if (msg.what == Constant.SUBMIT_PRICE&&cmd._isSuccess == Constant.SUCCESS){	
				try {
					// `"r"` is compared as the string `"true"`; anything else, including
					// `"false"`, goes to the error dialog.
					if("true".equals(js.getString("r"))){
						MyDialog.show(NotBaoJiaoActivity.this, 
								NotBaoJiaoActivity.this.getString(R.string.dialog_title), "提交成功！", NotBaoJiaoActivity.this.getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
										// The activity closes only after the user confirms the
										// success dialog.
										finish();
									}
								});
					}else{
						MyDialog_.show(NotBaoJiaoActivity.this, js.getString("r"), js.getString("m"));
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

	private void change2(boolean ticked) {
		if(ticked){
			iv_two.setBackgroundDrawable(agree_yes);
		}else{
			iv_two.setBackgroundDrawable(agree);
		}
	}

	/**
	 * Each changeN helper sets its row's icon to ticked or unticked from the flag passed in.
	 */
	private void change1(boolean ticked) {
		if(ticked){
			iv_one.setBackgroundDrawable(agree_yes);
		}else{
			iv_one.setBackgroundDrawable(agree);
		}
	}
}
