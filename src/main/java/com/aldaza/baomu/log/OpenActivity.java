/*
 * Splash screen that decides the next screen from location, network state and a stored token.
 * onCreate schedules a poll that starts after 3 s and repeats every 200 ms until nextScreen leaves
 * -1; at the same time it sets up the push SDK and starts location 200 ms later. locationHandler
 * receives the Coordinates and either picks the next screen at once or sends an AES-encrypted
 * auto-login and picks it from the reply. The poll then sends nextScreen to handler, which opens
 * LogAcitivity for codes 0 to 3 or MainAcitytTab for code 4, passing cd along each time.
 */
package com.aldaza.baomu.log;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.aldaza.baomu.BaiduLoctaion.Coordinates;
import com.aldaza.baomu.BaiduLoctaion.MyLoctaion;
import com.aldaza.baomu.Data.MySharedPreferences;
import com.aldaza.baomu.Http.HttpContent;
import com.aldaza.baomu.Main.MainAcitytTab;
import com.aldaza.baomu.Main.R;
import com.aldaza.baomu.Util.AES;
import com.aldaza.baomu.Util.StringUtil;
import com.igexin.sdk.PushManager;
import com.melvitix.activity.BaseActivity;

import org.json.JSONObject;

public class OpenActivity extends BaseActivity {
	private TextView tv_bb;
	private Coordinates cd = null;
	/**
	 * Values 0 to 4 are the route codes that handler switches on.
	 */
	private int nextScreen = -1;// -1: 定位或自动登录还没有结果


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.openactivity);

		// The Runnable reposts itself on the handler field while no result exists, so the splash
		// shows at least 3 s and then waits for the result; isFinishing stops navigation once the
		// activity is closing.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				if (nextScreen == -1) {
					handler.postDelayed(this, 200);
				} else if (!isFinishing()) {
					handler.sendEmptyMessage(nextScreen);
				}
			}
		}, 3000);
		// Both counters are reset to "1" on every launch.
		MySharedPreferences.getInstance().setCheXianCount(this, "1");
		
		MySharedPreferences.getInstance().setJinJiaCount(this, "1");
		
		initGeTuiEngine();

		PushManager.getInstance().initialize(this.getApplicationContext());

		startLocationLater();
	}

	/**
	 * Retries initialize and getClientid until the id is non-empty, giving up after the 30th
	 * retry, so later code can still see an empty id.
	 */
	private void initGeTuiEngine() {
		PushManager.getInstance().initialize(this.getApplicationContext());
		String client_id = PushManager.getInstance().getClientid(
				getApplicationContext());
		int count = 0;

		while (StringUtil.isEmpty(client_id)) {
			count++;
			PushManager.getInstance().initialize(this.getApplicationContext());
			client_id = PushManager.getInstance().getClientid(
					getApplicationContext());
			this.debug("初始化个推client_id="
					+ PushManager.getInstance()
							.getClientid(getApplicationContext()));
			if (count == 30) {
				break;
			}
		}
	}

	public void startLocationLater() {
		// Location starts 200 ms after onCreate, after the push setup has run.
		new Handler().postDelayed(new Runnable() {
					public void run() {
						startLocation();
						debug("初始化个推引擎, client_id:"
								+ PushManager.getInstance().getClientid(
										OpenActivity.this));
					}
				}, 200);

	}

	public void startLocation() {
		MyLoctaion.getInget(getApplicationContext()).onStartLoctaion(locationHandler);

	}

	Handler locationHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// msg.obj is cast to Coordinates, and location is stopped after this first result.
			cd = (Coordinates) msg.obj;
			MyLoctaion.getInget(getApplicationContext()).onStopLoctaion();

			if (!isNetworkAvailable(OpenActivity.this)) {
				// With no network there is no auto-login; code 0 goes straight to the login
				// screen.
				nextScreen = 0;
			} else {

				String datatoken = MySharedPreferences.getInstance().getUserInfoStringKey(OpenActivity.this, "result_code");
				// No stored "result_code" token means no auto-login: a null city gives code 1 (the
				// city picker is forced), a known city gives code 2.
				if(datatoken == null){
					if(cd.city==null){
						nextScreen = 1;
					}else{
						nextScreen = 2;
					}
				}else{
					JSONObject js = new JSONObject();
					try {
						String client_id = PushManager.getInstance().getClientid(getApplicationContext());
						js.put("client_id", client_id + "");
						// The device id comes from the stored "did" value when present, otherwise
						// a fixed fallback string is sent.
						if(MySharedPreferences.getInstance().getUserInfoStringKey(OpenActivity.this, "did") != null){
							js.put("device_id",MySharedPreferences.getInstance().getUserInfoStringKey(OpenActivity.this,"did"));
						}else{
							js.put("device_id","123345234534");
						}
						js.put("token",MySharedPreferences.getInstance().getUserInfoStringKey(OpenActivity.this,"result_code"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					AsyncTask<JSONObject, Void, String> mTask = new AsyncTask<JSONObject, Void, String>() {
	
						@Override
						protected String doInBackground(JSONObject... params) {
							String data = null;
							try {
								// Unlike LogAcitivity's plain JSON, the auto-login body is
								// AES-encrypted before it is sent.
								data = HttpContent
										.sendRequest(
												HttpContent.getBasePath("mgt/auto_login.do"),
												AES.Encrypt(params[0].toString(),
														"AES_KEY_PLACEHOLDER",
														"AES_IV_PLACEHOLDER"));
							} catch (Exception e) {
								e.printStackTrace();
							}
							return data;
						}
	
						@Override
						protected void onPreExecute() {
						}
	
						@Override
						protected void onPostExecute(String result) {
							if (result == null) {
								// No reply still goes to the login screen, through code 3.
								nextScreen = 3;
						}else{
							
							try {
								JSONObject js = new JSONObject(result);
								// A "true" reply stores the user data, token, score and bank or
								// balance and gives code 4 (main screen); any other reply or a
								// parse error gives code 0.
								if ("true".equals(js.getString("r"))) {
	
									JSONObject js_data = new JSONObject(js.getString("d"));
									
									MySharedPreferences.getInstance().setUserData(
											OpenActivity.this,
											js_data.getString("name"),
											js_data.getString("company_name"),
											js_data.getInt("finish_order") + "");
								
								    MySharedPreferences.getInstance().setToken(OpenActivity.this, js_data.getString("token"),js_data.getString("score"));
								
									if(js_data.toString().contains("bank_card")){
										JSONObject js_bank_card = new JSONObject(
												js_data.getString("bank_card"));
										
										MySharedPreferences.getInstance().setBankMessage(
												OpenActivity.this,
												js_bank_card.getString("type"),
												js_bank_card.getString("card_no")
												,js_data.getString("balance"));
									}else{
										MySharedPreferences.getInstance()
										.setBalance(
												OpenActivity.this,
												js_data.getString("balance"));
									}
									nextScreen = 4;
	
								} else {
									nextScreen = 0;
								}
	
							} catch (Exception e) {
								e.printStackTrace();
								nextScreen = 0;
							}
	
						}
				
					}
	
					};
					mTask.execute(js);
				  }
				}
		};
	};

	/**
	 * Codes 0, 2 and 3 all open LogAcitivity with cd unchanged; code 1 sets type 1 first, and code
	 * 4 opens MainAcitytTab. Each case finishes this activity and fades.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			System.out.println(msg.what + "这是case的值--------------------");
			switch (msg.what) {
			case 0:
				Intent intent = new Intent(OpenActivity.this,
						LogAcitivity.class);
				intent.putExtra("Coordinates", cd);
				startActivity(intent);
				finish();
				overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);
				break;
			case 1:
				Intent pickCityIntent = new Intent(OpenActivity.this,
						LogAcitivity.class);
				// type 1 makes LogAcitivity show its city picker.
				cd.type=1;
				
				pickCityIntent.putExtra("Coordinates", cd);
				startActivity(pickCityIntent);
				finish();
				overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);
				break;
			case 2:
				Intent loginIntent = new Intent(OpenActivity.this,
						LogAcitivity.class);
				loginIntent.putExtra("Coordinates", cd);
				startActivity(loginIntent);
				finish();
				overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);
				break;
			case 3:
				Intent noReplyIntent = new Intent(OpenActivity.this,
						LogAcitivity.class);
				noReplyIntent.putExtra("Coordinates", cd);
				startActivity(noReplyIntent);
				finish();
				overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);
				break;
			case 4:
				Intent mainIntent = new Intent(OpenActivity.this,
						MainAcitytTab.class);
				mainIntent.putExtra("Coordinates", cd);
				startActivity(mainIntent);
				finish();
				overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);
				break;
			}
		};
	};

	/**
	 * Same check as in LogAcitivity: true if any network reports CONNECTED, false for a null
	 * manager or an empty list.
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

}
