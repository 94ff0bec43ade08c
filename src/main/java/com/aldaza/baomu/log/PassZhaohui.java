/*
 * Activity that resets a password using an SMS code handed over in the launching Intent's extras.
 * onCreate reads that code and binds the views, and the OK button runs checkInput. checkInput
 * validates the phone and the two password fields, then stores the phone and password in fields
 * for resetPassword to read. resetPassword posts the phone, password and code as AES-encrypted
 * JSON to "mgt/forget.do" on a background thread. When MyDialog accepts the reply's result_code, a
 * success dialog is shown and its button closes the activity.
 */
package com.aldaza.baomu.log;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldaza.baomu.Dialog.MyDialog;
import com.aldaza.baomu.Dialog.MyToast;
import com.aldaza.baomu.Http.HttpContent;
import com.aldaza.baomu.Main.R;
import com.aldaza.baomu.Util.AES;
import com.aldaza.baomu.Util.Util;
import com.melvitix.activity.BaseActivity;

import org.json.JSONObject;

/**
 * 找回密码页面
 * 
 */
public class PassZhaohui extends BaseActivity {
	private EditText et_phone,et_pass_xin,et_pass_queren;
	private Button bt_ok;
	/**
	 * Myphone and Mypass are written only by checkInput, just before it calls resetPassword;
	 * sms_code is set once in onCreate.
	 */
	private String Myid,Mypass,Myphone,sms_code;

	private ImageView tv_back;
	private TextView tv_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_passzhaohui);
		// The Intent must carry extras containing "sms_code"; if getExtras() returns null, this
		// line throws before the layout is wired.
		sms_code=getIntent().getExtras().getString("sms_code");
		Log.e("PassZhaohui+++", sms_code+"------------");
		initView();
	}
	private void initView(){
		tv_back = (ImageView) findViewById(R.id.iv_titile_back);
		tv_title = (TextView) findViewById(R.id.tv_titile_centre);
		tv_title.setText("密码重置");
		et_phone = (EditText) findViewById(R.id.et_pass_phone);
		bt_ok = (Button) findViewById(R.id.bt_pass_ok);
		et_pass_xin=(EditText) findViewById(R.id.et_pass_xin);
		et_pass_queren=(EditText) findViewById(R.id.et_pass_queren);
		
		bt_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkInput();
			}
		});
		tv_back.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				finish();
				onSkip(PassZhaohui.this);
			}
		});
	}
	/**
	 * Checks run in a fixed order: phone format, then both fields non-empty, then equality after
	 * trimming; the first failure shows its own dialog and stops, so no request is sent.
	 */
	private void checkInput() {
		
		if (Util.isMobileNO(et_phone.getText().toString().trim())) {
			// Emptiness is tested on the raw text, so a field of only spaces passes here but is
			// then compared and sent trimmed.
			if(et_pass_xin.getText().length()<1 ||et_pass_queren.getText().length() <1){
				MyDialog.show(PassZhaohui.this, getString(R.string.tishi),
						getString(R.string.dialog_phone), getString(R.string.bt_queding),
						null);
			}else {
				if(et_pass_xin.getText().toString().trim()
						.equals(et_pass_queren.getText().toString().trim())){
					Myphone=et_phone.getText().toString().trim();
					// Both fields are equal at this point, so the trimmed confirmation value is
					// the password that is sent.
					Mypass=et_pass_queren.getText().toString().trim();
					resetPassword();
				}else {
					MyDialog.show(PassZhaohui.this, getString(R.string.tishi),
							getString(R.string.dialog_liangci), getString(R.string.bt_queding),
							null);
				}
				
			}
		} else {
			MyDialog.show(PassZhaohui.this, getString(R.string.tishi),
					getString(R.string.toast_neirong), getString(R.string.bt_queding),
					null);
		}
	}
	private void resetPassword() {
		// A failing put is only printed; the request is still sent with whatever keys were added.
		JSONObject js=new JSONObject();
		try {
			js.put("phone", Myphone);
			js.put("passwd", Mypass);
			js.put("sms_code", sms_code);
		} catch (Exception e) {
			e.printStackTrace();
		}
		new AsyncTask<JSONObject, Void, String>() {
			@Override
			protected String doInBackground(JSONObject... params) {
				String data = null;
				try {
					// The body is the JSON text AES-encrypted with a fixed key and IV; any
					// exception leaves data null, which onPostExecute reports with a generic
					// toast.
					data = HttpContent.sendRequest(HttpContent.getBasePath("mgt/forget.do"),
							AES.Encrypt(params[0].toString(), "YOUR_AES_KEY", "YOUR_AES_IV"));
				} catch (Exception e) {
					e.printStackTrace();
				} 
				return data;
			}

			@Override
			protected void onPreExecute() {				
				MyDialog.show(PassZhaohui.this);
			}

			@Override
			protected void onPostExecute(String result) {
				// The progress dialog opened in onPreExecute is closed first, whatever the
				// outcome.
				MyDialog.Progressdown();
				if (result == null) {
				   MyToast.Toast(PassZhaohui.this);
				} else {
					try {
						JSONObject js = new JSONObject(result);
						// The boolean from MyDialog.show for result_code decides success; a
						// missing key or unparsable reply is only printed and shows nothing
						// further.
						if (MyDialog.show(PassZhaohui.this,
								js.getString("result_code"))) {

							MyDialog.show(PassZhaohui.this, getString(R.string.dialog_title),
									getString(R.string.dialog_xiugaichengg), getString(R.string.btn_ok),
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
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
	
}
