/*
 * Shows the login screen, first asking the user to pick a city when the incoming Coordinates are
 * missing or have type 1, then sends the phone, password, location, device id and push client id
 * to the login endpoint. onCreate reads the Coordinates extra, builds the views through initView
 * (which also wires the listeners) and fills in stored credentials. The login button runs
 * checkInput, which calls login, which posts the request on an AsyncTask. On success,
 * onPostExecute writes the reply into MySharedPreferences and then calls IntentMain. The cd field
 * is shared by the city dialog and the login button, so the coordinates sent are whatever the
 * dialog last wrote.
 */
package com.aldaza.baomu.log;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.aldaza.baomu.BaiduLoctaion.Coordinates;
import com.aldaza.baomu.Data.MySharedPreferences;
import com.aldaza.baomu.Dialog.LoaddingDialog;
import com.aldaza.baomu.Dialog.MyDialog;
import com.aldaza.baomu.Dialog.MyDialog_;
import com.aldaza.baomu.Dialog.MyToast;
import com.aldaza.baomu.Http.HttpContent;
import com.aldaza.baomu.Main.MainAcitytTab;
import com.aldaza.baomu.Main.R;
import com.aldaza.baomu.Util.DeviceUtil;
import com.aldaza.baomu.Util.Util;
import com.igexin.sdk.PushManager;
import com.umeng.update.UmengUpdateAgent;
import com.melvitix.activity.BaseActivity;

import org.json.JSONObject;


public class LogAcitivity extends BaseActivity {

	private TextView tv_title_centre, tv_pass, tv_xin;
	private ImageView tv_title_back;

	private Button bt_landing;

	private EditText et_user;
	private EditText et_password;
	private Double _Lat = null;
	private Double _Lon = null;

	/**
	 * Progress dialog for the login request; onPostExecute and onDestroy both dismiss it and set
	 * it to null, so whichever runs first dismisses it and the other skips.
	 */
	private LoaddingDialog load = null;
	private String PhoneNumber, Password = null;

	private String client_id;
	/**
	 * isSave, user_type and user_is are set in onPostExecute just before they are written to
	 * preferences.
	 */
	private boolean isSave = false;
	private int user_type = 1;
	private boolean user_is=false;
	
	private Coordinates cd = null;

	private double[] cityCoordinates = { 91.051301 ,29.791449  };
	private double[] regionCoordinates = { 91.051301,29.791449 ,87.601807,43.922104 };
	private boolean enabled = true;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.logactivity);
		
		
		
		// The Coordinates extra is put by OpenActivity's handler; there are no extras when the
		// screen is started from elsewhere without them.
		Bundle b = this.getIntent().getExtras();
		if (b != null) {
			cd = (Coordinates) b.get("Coordinates");
		}
		
		// The network check only warns; onCreate carries on either way.
		if(!isNetworkAvailable(this)){
			Toast.makeText(getApplicationContext(), "当前没有可用网络！", Toast.LENGTH_LONG).show();
		}
		
		// A fresh Coordinates with type 1 forces the city picker below, and from here on cd is
		// never null.
		if(cd==null){
			cd = new Coordinates();
			cd.type=1;
		}
		
		// The picker preselects index 0 but writes cd only when an item is clicked; closing it
		// another way leaves cd's fields as they were.
		if(cd.type==1){
			new AlertDialog.Builder(this)  
		    .setTitle("请选择您所在的城市")  
		    .setIcon(android.R.drawable.ic_dialog_info)  
		    .setSingleChoiceItems(new String[] {"广州","深圳","上海","杭州","重庆","成都" }, 0,   
		      new DialogInterface.OnClickListener() {  
		      
		        @Override  
		        public void onClick(DialogInterface dialog, int which) { 
		            // which is the index into the array above, so the branch order must match the
		            // array order; adding a city to the array needs a matching branch here.
		            if(which==0){
		            	cd.city="广州";
						cd._Lat=23.125271;
						cd._Lon=113.276327;
		            }else if(which==1){
		            	cd.city="深圳";
						cd._Lat=22.576149;
						cd._Lon=114.066328;
		            }else if(which==2){
		            	cd.city="上海";
						cd._Lat=31.244456;
						cd._Lon=121.491376;
		            }else if(which==3){
		            	cd.city="杭州";
						cd._Lat=30.257664;
						cd._Lon=120.185911;
		            	}else if(which==4){
		            	cd.city="重庆";
						cd._Lat=29.569112;
						cd._Lon=106.558315;
		            	}else if(which==5){
		            	cd.city="成都";
						cd._Lat=30.649007;
						cd._Lon=104.080271;
		            	}
		                dialog.dismiss();  
		        }  
		    }  
		    ).show();
		}
		
		
		String usercount = MySharedPreferences.getInstance().getUserInfoStringKey(
				this, "userAccount");
		String userpass = MySharedPreferences.getInstance().getUserInfoStringKey(
				this, "userPass");
		// The update check runs only when neither an account nor a password is stored and the
		// build is not pointed at the test server.
		if (usercount == null && userpass == null && !HttpContent.isTestServer()) {
			checkNewVersion(this);
		}
		initView();
		initDataEdit();
	}

	/**
	 * Static so any Activity can trigger it; the two update flags are set both before and after
	 * update(act).
	 */
	public static void checkNewVersion(Activity act) {
		Log.d("AppUpdateUtil", "检测新版本");
		UmengUpdateAgent.setDeltaUpdate(false);
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.update(act);
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.setDeltaUpdate(false);
	}

	/**
	 * Returns true as soon as any network reports CONNECTED; a null manager, a null list or an
	 * empty list gives false.
	 */
	public boolean isNetworkAvailable(Activity activity) {
		Context context = activity.getApplicationContext();
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (connectivity == null) {
			return false;
		} else {
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null && info.length > 0) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

	private void initDataEdit() {
		// The fields are filled only when the "user_is" flag is true, which onPostExecute stores
		// after a successful login.
		if(MySharedPreferences.getInstance().getUserInfoBooleanKey(this, "user_is")){
			et_user.setText(MySharedPreferences.getInstance().getUserInfoStringKey(this,
					"userAccount"));
			et_password.setText(MySharedPreferences.getInstance().getUserInfoStringKey(this,
					"userPass"));
		}
	}

	/**
	 * Must run before initDataEdit, which writes into et_user and et_password; setListener runs
	 * last because it needs tv_xin, tv_pass and bt_landing.
	 */
	private void initView() {
		tv_title_centre = (TextView) findViewById(R.id.tv_titile_centre);
		tv_title_centre.setText(R.string.titie_log_denglu);

		tv_title_back = (ImageView) findViewById(R.id.iv_titile_back);
		tv_title_back.setVisibility(View.GONE);

		tv_pass = (TextView) findViewById(R.id.tv_log_passzhaohui);
		tv_xin = (TextView) findViewById(R.id.tv_log_xin);

		// Html.fromHtml underlines the text so these two TextViews look like links.
		tv_xin.setText(Html.fromHtml("<u>注册成为车保姆</u>"));
		tv_pass.setText(Html.fromHtml("<u>忘记密码？</u>"));
		et_user = (EditText) findViewById(R.id.et_log_account);
		et_password = (EditText) findViewById(R.id.et_log_password);

		bt_landing = (Button) findViewById(R.id.bt_log);

		setListener();

	}

	/**
	 * The register and forgot-password labels each start their screen and then call onSkip; the
	 * login button only validates and logs in.
	 */
	public void setListener() {
		tv_xin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(LogAcitivity.this,
						RegisterActivity_One.class);
				startActivity(intent);
				onSkip(LogAcitivity.this);
			}
		});
		bt_landing.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				checkInput();

			}
		});
		tv_pass.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(LogAcitivity.this,
						PassZhaohuiYanZhen.class);
				startActivity(intent);
				onSkip(LogAcitivity.this);
			}
		});

	}

	/**
	 * The phone is trimmed and checked by Util.isMobileNO; a bad number shows an error dialog and
	 * clears the field, and an empty password shows a different dialog.
	 */
	private void checkInput() {
		String user = et_user.getText().toString().trim();
		if (Util.isMobileNO(user)) {
			if (!et_password.getText().toString().equals("")
					&& et_password.getText().length() >= 1) {


				// cd is always set by onCreate, so this check passes there; the coordinates sent
				// are the ones the city picker last wrote.
				if(cd !=null)
				login(cd._Lat, cd._Lon);
			} else {
				MyDialog.show(this, getString(R.string.dialog_title),
						getString(R.string.dialog_mimabunengweikong),
						getString(R.string.dialog_ok),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
			}
		} else {
			MyDialog.show(this, getString(R.string.dialog_title),
					getString(R.string.dialog_err),
					getString(R.string.dialog_ok),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			et_user.setText("");
		}
	}

	
	/**
	 * Leaves the login screen only when the stored "issave" flag is true; otherwise the user stays
	 * here with no message.
	 */
	public void IntentMain() {
		if (MySharedPreferences.getInstance().getUserInfoBooleanKey(this,
				"issave")) {
			
			Intent intent = new Intent(this, MainAcitytTab.class);
			startActivity(intent);
			finish();
			
		}

	}

	@Override
	protected void onDestroy() {
		// Dismissing here keeps a login that is still in flight from leaving its dialog attached
		// to a destroyed activity.
		if (load != null) {
			load.dismiss();
			load = null;
		}
		super.onDestroy();
	}

	/**
	 * The password is not trimmed, unlike the phone; for example a five-character password such as
	 * "abc12" only shows a toast and sends no request.
	 */
	public void login(Double lat, Double lon) {

		PhoneNumber = et_user.getText().toString().trim();
		Password = et_password.getText().toString();
		if (Password.length() < 6) {
			MyToast.Toast(LogAcitivity.this, "密码不能小于6位");
		} else {
			JSONObject js = new JSONObject();
			// If building the JSON fails, the trace is printed and the request still goes out with
			// only the fields added so far.
			try {

				js.put("phone", PhoneNumber);
				js.put("lon", lon);
				js.put("lat", lat);

				String deviceId = DeviceUtil.getDeviceId();

				js.put("device_id", deviceId);

				// The push client id is stored together with the device id; the + "" turns a null
				// id into the text "null".
				String clientid = PushManager.getInstance().getClientid(
						getApplicationContext());

				MySharedPreferences.getInstance().setDeviceID(LogAcitivity.this,
						deviceId, clientid);

				js.put("client_id", clientid + "");

				js.put("passwd", Password);

			} catch (Exception e) {
				e.printStackTrace();
			}

			AsyncTask<JSONObject, Void, String> mTask = new AsyncTask<JSONObject, Void, String>() {

				@Override
				protected String doInBackground(JSONObject... params) {
					// Any exception in the request leaves data null, which onPostExecute reports
					// with the generic MyToast.
					String data = null;
					try {
						data = HttpContent.sendRequest(HttpContent
								.getBasePath("mgt/login.do"),
								params[0].toString());
					} catch (Exception e) {
						e.printStackTrace();
					}
					return data;
				}

				@Override
				protected void onPreExecute() {
					// Runs on the UI thread before doInBackground, so the dialog is showing for
					// the whole request.
					load = new LoaddingDialog(LogAcitivity.this);
					load.show();
				}

				@Override
				protected void onPostExecute(String result) {
					if (load != null) {
						load.dismiss();
						load = null;
					}
					if (result == null) {
						MyToast.Toast(LogAcitivity.this);
					} else {
						try {
							JSONObject js = new JSONObject(result);
							// Success is the string "true" in "r"; "d" holds the user data as a
							// nested JSON string that is parsed again.
							if ("true".equals(js.getString("r"))) {

								JSONObject js_data = new JSONObject(js
										.getString("d"));
								String token = js_data.getString("token");
								
								// user_type is always 1 here, so the setImageInt branch below
								// always runs.
								user_type = 1;

								isSave = true;
								user_is=true;
								MySharedPreferences.getInstance().setUserAP(
										LogAcitivity.this, PhoneNumber,
										Password, token,js_data.getString("score"));
								MySharedPreferences.getInstance().setUserData(
										LogAcitivity.this,
										js_data.getString("name"),
										js_data.getString("company_name"),
										js_data.getInt("finish_order") + "");
								// Whether a bank card is present is decided by searching the
								// serialized data for that key; without it only the balance is
								// stored.
								if(js_data.toString().contains("bank_card")){
									JSONObject js_bank_card = new JSONObject(
											js_data.getString("bank_card"));
									
									MySharedPreferences.getInstance().setBankMessage(
											LogAcitivity.this,
											js_bank_card.getString("type"),
											js_bank_card.getString("card_no")
											,js_data.getString("balance"));
								}else{
									MySharedPreferences.getInstance()
									.setBalance(
											LogAcitivity.this,
											js_data.getString("balance"));
								}
								MySharedPreferences.getInstance().setUserType(
										LogAcitivity.this, user_type);

								MySharedPreferences.getInstance()
										.setUserIsSave(LogAcitivity.this, isSave);
								MySharedPreferences.getInstance()
										.setUser_Is_boolean(LogAcitivity.this,
												user_is);

								if (user_type == 1) {
									MySharedPreferences.getInstance()
											.setImageInt(LogAcitivity.this,
													1, 2, 3);

								}
								// IntentMain reads the "issave" flag, so it is called only after
								// setUserIsSave has stored it.
								IntentMain();
							} else {
								 // On failure the raw "r" value is passed as the dialog title and
								 // "m" as its message.
								 MyDialog_.show(LogAcitivity.this, js.getString("r"),
								 js.getString("m"));
							}

						} catch (Exception e) {
							// Parse or missing-field errors are only printed; the dialog is
							// already gone, so the user stays on this screen with no message.
							e.printStackTrace();
						}

					}
				}
			};
			mTask.execute(js);
		}
	}

}
