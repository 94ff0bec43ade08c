/*
 * Activity for two-step password recovery on one screen: request an SMS code for a phone number,
 * then submit that code with a new password typed twice. requestSmsCode posts the phone to
 * "mgt/sms.do", and on an "r" of "true" it disables the get-code label and starts a 60-second
 * countdown. A Timer thread sends a message every second to countdownHandler, which updates the
 * label on the main thread. The submit button runs checkInput, and then resetPassword posts phone,
 * password, code, device id and push client id to "mgt/forget.do". The shared loading dialog,
 * timer/task pair, counter and code field tie these steps together.
 */
package com.aldaza.baomu.log;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldaza.baomu.Dialog.LoaddingDialog;
import com.aldaza.baomu.Dialog.MyDialog;
import com.aldaza.baomu.Dialog.MyDialog_;
import com.aldaza.baomu.Dialog.MyToast;
import com.aldaza.baomu.Http.HttpContent;
import com.aldaza.baomu.Main.R;
import com.aldaza.baomu.Util.AES;
import com.aldaza.baomu.Util.DeviceUtil;
import com.aldaza.baomu.Util.Util;
import com.igexin.sdk.PushManager;
import com.melvitix.activity.BaseActivity;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class PassZhaohuiYanZhen extends BaseActivity implements
		View.OnClickListener {
	private EditText et_phone,et_yan,et_input_pwd,et_input_pwd_two;
	private TextView tv_get_code;
	private ImageView tv_back;
	private Button bt_modify_,bt_next;
	private TextView tv_conten;
	/**
	 * Yanzheng holds the code read when the submit button is pressed; the countdown clears it when
	 * it runs out.
	 */
	private String Myphone, Mypass,Yanzheng;

	/**
	 * One loading dialog is shared by both requests: each creates it in onPreExecute and nulls it
	 * in onPostExecute, and onDestroy dismisses any that is still showing.
	 */
	private LoaddingDialog load = null;
	/**
	 * Starts at 60 and is set back to 60 when a countdown ends, so the next countdown starts full.
	 */
	private int secondsLeft=60;
	
	Timer timer = null;
	TimerTask task = null;

	/**
	 * The Timer thread only sends empty messages, and this Handler does the counting and UI work
	 * on the thread that created the activity. The first tick fires at once, so the label shows 59
	 * immediately and reaches 0 about 59 seconds later.
	 */
	Handler countdownHandler = new Handler() {
		public void handleMessage(Message msg) {
			secondsLeft--;		
			tv_get_code.setText("大约需要"+secondsLeft+"秒");
			// At zero the code is cleared, the label and its click are restored, and the timer and
			// task are cancelled and nulled so a new countdown can be scheduled.
			if (secondsLeft <= 0) {
				Yanzheng=null;
				tv_get_code.setText(getString(R.string.tv_querenphone));	
				tv_get_code.setTextColor(Color.BLACK);
				setGetCodeEnabled(true);
				if (timer != null) {
					timer.cancel();
					task.cancel();
					timer = null;
					task = null;
					secondsLeft=60;
				}
			}

		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_phoneverifyzc);
		initView();
	}

	private void initView() {
		tv_back = (ImageView) findViewById(R.id.iv_titile_back);
		tv_conten = (TextView) findViewById(R.id.tv_titile_centre);	
		et_phone = (EditText) findViewById(R.id.et_verify_phone);
		et_yan = (EditText) findViewById(R.id.et_verify_yanzheng);
		et_input_pwd=(EditText) findViewById(R.id.et_input_pwd);
		et_input_pwd_two=(EditText) findViewById(R.id.et_input_pwd_two);
		tv_get_code = (TextView) findViewById(R.id.tv_getyanzhengma);	
		tv_get_code.setClickable(true);
		
		bt_modify_=(Button) findViewById(R.id.bt_modify_);
		bt_modify_.setOnClickListener(this);				
		
		tv_conten.setText("找回密码");		
		tv_get_code.setOnClickListener(this);
		tv_back.setOnClickListener(this);
	}
	/**
	 * A valid number goes straight to the SMS request; an invalid one shows a dialog and empties
	 * the field.
	 */
	public void checkPhone(){
		String phone=et_phone.getText().toString().trim();
		if(Util.isMobileNO(phone)){
			requestSmsCode(phone);
		}else {
			MyDialog.show(PassZhaohuiYanZhen.this, getString(R.string.dialog_title),
					getString(R.string.dialog_shoujierro), getString(R.string.dialog_ok),
					new DialogInterface.OnClickListener() {						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			et_phone.setText("");
		}
	}
	
	/**
	 * Period 1000 ms with no initial delay; it is called only after the server accepts the SMS
	 * request.
	 */
	public void startCountdown() {
		timer = new Timer();
		task = new TimerTask() {
			public void run() {
				countdownHandler.sendEmptyMessage(0);
			}
		};
		timer.schedule(task, 0, 1000);
	}

	/**
	 * White text marks the label as disabled and black as clickable.
	 */
	private void setGetCodeEnabled(boolean bt_on) {
		tv_get_code.setClickable(bt_on);
		if (bt_on) {
			tv_get_code.setTextColor(Color.BLACK);
		} else {
			tv_get_code.setTextColor(Color.WHITE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_getyanzhengma:
			checkPhone();
			break;
		
		case R.id.bt_modify_:
			// Only a non-empty code field goes on to the password checks; the stored code is
			// trimmed.
			if(et_yan.getText().length()>=1){
				Yanzheng=et_yan.getText().toString().trim();
				checkInput();			
			}else {
				MyDialog.show(PassZhaohuiYanZhen.this, getString(R.string.dialog_title),
						getString(R.string.dialog_yanzhengmabunengweik), 
						getString(R.string.dialog_ok),
						new DialogInterface.OnClickListener() {							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
			}
			break;
		case R.id.iv_titile_back:
			finish();
			onSkip(PassZhaohuiYanZhen.this);
			break;
		}
	}

	/**
	 * Same checks in the same order as the other reset screen, except that every dialog here
	 * dismisses itself on OK.
	 */
	private void checkInput() {
		
		if (Util.isMobileNO(et_phone.getText().toString().trim())) {
			if(et_input_pwd.getText().length()<1 ||et_input_pwd_two.getText().length() <1){
			    MyDialog.show(PassZhaohuiYanZhen.this, getString(R.string.tishi),
						getString(R.string.tv_diaolog_mima), getString(R.string.bt_queding),
						new DialogInterface.OnClickListener() {							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
			} else {
				if(et_input_pwd.getText().toString().trim()
						.equals(et_input_pwd_two.getText().toString().trim())){
					Myphone=et_phone.getText().toString().trim();
					Mypass=et_input_pwd_two.getText().toString().trim();
					resetPassword();
				}else {
					MyDialog.show(PassZhaohuiYanZhen.this, getString(R.string.tishi),
							getString(R.string.dialog_liangci), getString(R.string.bt_queding),
							new DialogInterface.OnClickListener() {								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
				}
			}
		} else {
			MyDialog.show(PassZhaohuiYanZhen.this, getString(R.string.tishi),
					getString(R.string.toast_neirong), getString(R.string.bt_queding),
					new DialogInterface.OnClickListener() {						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
		}
	}
	
	@Override
	protected void onDestroy() {
		if(load!=null){
			load.dismiss();
			load=null;
		}	
		// Cancelling stops further ticks from posting to the handler after the activity is gone.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	private void resetPassword() {
		JSONObject js=new JSONObject();
		try {
			js.put("phone", Myphone);
			js.put("passwd", Mypass);
			js.put("code", Yanzheng);
			// Longitude and latitude are always sent as 0.0 from this screen.
			js.put("lon",0.0);
			js.put("lat",0.0);
			
			/**设备标识**/
			String device_id = DeviceUtil.getDeviceId();
			js.put("device_id", device_id);
			
			String clientid=PushManager.getInstance().getClientid(getApplicationContext());
			if(clientid==null){		
				clientid=PushManager.getInstance().getClientid(getApplicationContext());
				
			}
			js.put("client_id", clientid);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		new AsyncTask<JSONObject, Void, String>() {
			@Override
			protected String doInBackground(JSONObject... params) {
				String data = null;
				try {
					// Same encrypted request as the SMS call; a failure leaves data null, which
					// leads to the generic toast.
					data = HttpContent.sendRequest(HttpContent.getBasePath("mgt/forget.do"),
							AES.Encrypt(params[0].toString(), "YOUR_AES_KEY", "YOUR_AES_IV"));
				} catch (Exception e) {
					e.printStackTrace();
				} 
				return data;
			}
			@Override
			protected void onPreExecute() {				
				load=new LoaddingDialog(PassZhaohuiYanZhen.this);
				load.show();
			}
			@Override
			protected void onPostExecute(String result) {	
				if(load!=null){
					load.dismiss();
					load=null;
				}
				if (result == null) {
				   MyToast.Toast(PassZhaohuiYanZhen.this);
				} else {
					try {
						JSONObject js = new JSONObject(result);
						// MyDialog_ receives the reply's "r" and "m" and its boolean decides
						// success; the success dialog dismisses itself and finishes the activity.
						if (MyDialog_.show(PassZhaohuiYanZhen.this,
								js.getString("r"),js.getString("m"))) {

							MyDialog.show(PassZhaohuiYanZhen.this, getString(R.string.dialog_title),
									getString(R.string.dialog_xiugaichengg), getString(R.string.btn_ok),
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();											
											finish();		
										}
									});

						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

		}.execute(js);
	}
	public void requestSmsCode(String phone){
		// The JSON {"phone": number} is built and sent on the background thread; any exception,
		// including failing to parse the reply, returns null, which leads to the generic toast.
		new AsyncTask<String, Void, JSONObject>() {
			@Override
			protected JSONObject doInBackground(String... params) {
				JSONObject js=new JSONObject();
				JSONObject end=null;
				try {
					js.put("phone", params[0]);
					String data = HttpContent.sendRequest(HttpContent.getBasePath("mgt/sms.do"),
                            AES.Encrypt(js.toString(), "YOUR_AES_KEY", "YOUR_AES_IV"));
					 end=new JSONObject(data);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return end;
			}
			@Override
			protected void onPreExecute() {				
				load=new LoaddingDialog(PassZhaohuiYanZhen.this);
				load.show();
			}
			@Override
			protected void onPostExecute(JSONObject result) {
				if(load!=null){
					load.dismiss();
					load=null;
				}
				if(result==null){
					MyToast.Toast(PassZhaohuiYanZhen.this);
				}else {
					try {
						// Only the exact string "true" in "r" disables the label and starts the
						// countdown; any other value is passed with "m" to MyDialog_, and a
						// missing key is only printed.
						if("true".equals(result.getString("r"))){
							setGetCodeEnabled(false);
							startCountdown();
						}else {
							MyDialog_.show(PassZhaohuiYanZhen.this, result.getString("r"), result.getString("m"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}
			}
			
		}.execute(phone);
	}
}
