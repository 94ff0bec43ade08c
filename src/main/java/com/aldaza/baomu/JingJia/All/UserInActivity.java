/*
 * Shows the detail of one car-insurance bidding request and, for open requests, lets the user
 * submit a price quote. onCreate reads the request id and an OpenType mode from the intent, and
 * initView binds the views and calls showForOpenType, which sends one detail request. The response
 * handler parses ten coverage JSON objects plus a JingOpenModel into fields, and setData renders
 * the owner block, the coverage list and either a countdown or the user's own earlier quote. The
 * submit button runs submitQuote, then sendQuote, and submitHandler closes the screen on success.
 * ID, OpenType, jop, the coverage objects, list and companyPosition are shared across these steps.
 */
package com.aldaza.baomu.JingJia.All;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.aldaza.baomu.Data.MySharedPreferences;
import com.aldaza.baomu.Dialog.MyDialog;
import com.aldaza.baomu.Dialog.MyDialog_;
import com.aldaza.baomu.Http.HttpContent;
import com.aldaza.baomu.Http.JJGetData;
import com.aldaza.baomu.Main.R;
import com.aldaza.baomu.Util.Util;
import com.aldaza.baomu.model.JingOpenModel;
import com.aldaza.baomu.model.JingPriductModel;
import com.aldaza.baomu.model.JingProduct;
import com.aldaza.baomu.view.OpenUserView;
import com.melvitix.activity.BaseActivity;
import com.melvitix.activity.controller.Command;
import com.melvitix.activity.controller.Constant;
import com.melvitix.activity.controller.Controller;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInActivity extends BaseActivity implements OnClickListener {
	private ListView lv_userinfo;
	private LinearLayout ll_time_userin, ll_view, ll_bottom, ll_bottom_two,
			ll_dingdan_heji;
	private TextView tv_open, tv_open_two, tv_time, tv_not_baojia, tv_dingdan,
			tv_centre, tv_baojia, tv_company, tv_gongsi, tv_baofei;
	private ImageView tv_back, iv_call, iv_down, iv_inlist_user;
	private EditText et_meony;
	private Button bt_tijiao;
	private ScrollView mScrollView;
	private Spinner sp_spinner;
	private OpenUserView oud_user;
	private JingProduct pro;
	/**
	 * Coverage rows rebuilt by buildCoverageRows on every setData; the list adapter reads it
	 * directly, so it must be assigned before the adapter is set.
	 */
	private List<JingPriductModel> list;
	/**
	 * Sent both with a quote and to the no-quote screen; nothing in this class reassigns it, so it
	 * stays 1.
	 */
	private int type = 1;

	/**
	 * One JSON object per coverage type, filled only when a detail response parses.
	 * buildCoverageRows reads "select" from each, and "iop" from some, so all ten must be set
	 * before it runs. myQuote holds the parsed "my" quote for modes 2 and 3.
	 */
	private JSONObject js_car_scratch = null,// 划痕
			js_car_water = null, // 涉水
			js_car_third = null, // 第三方
			js_car_glass = null, // 玻璃
			js_car_burn = null, // 自燃
			js_car_passenger = null, // 乘客
			js_car_tci = null, // 交强
			js_car_driver = null, // 司机
			js_car_loss = null, // 车损
			js_car_stole = null, // 盗抢
			myQuote = null;
	private boolean or_type = true;
	private String startTime = null;
	private String phone = null;
	private int user_one = 1;
	private int user_two = 2;
	/**
	 * Parsed detail of the request. The handlers create it only after all ten coverage objects
	 * have parsed, so a non-null jop means buildCoverageRows has objects to read. setData and
	 * callOwner both do nothing while it is null.
	 */
	private JingOpenModel jop = null;
	private String price = null;
	private String company = null;
	private int user_type = 1;
	/**
	 * Sentinel meaning no id was passed; onResume closes the screen while ID still equals it.
	 */
	private String ID = "0000000000";
	private int OpenType = 1; // 1为正在进行、2为我的报价、3为结束的

	/**
	 * Handed to the owner view in setData. It dials the phone number from the loaded detail and
	 * ignores taps before any detail exists.
	 */
	View.OnClickListener callOwner = new OnClickListener() {
		@Override
		public void onClick(View arg0) {
			if (jop != null)
				Util.PhoneCall(UserInActivity.this, jop.phone);
		}
	};
	/**
	 * Result of sendQuote. It matches on msg.what, while the detail handlers match on cmd._cmdKey.
	 * A reply whose "r" is "true" shows a confirmation, and closing that dialog finishes the
	 * activity. Any other "r" shows "r" and "m" and keeps the screen open so the user can retry. A
	 * failed command does nothing.
	 */
	Handler submitHandler = new Handler() { // 提交报价
		public void handleMessage(android.os.Message msg) {
			Command cmd = (Command) msg.obj;
			JSONObject js = (JSONObject) cmd._resData;
			if (msg.what == Constant.SUBMIT_PRICE) {
				if (cmd._isSuccess == Constant.SUCCESS) {
					try {
						// "r" is read as a string and compared with the text "true", so a value
						// such as "false" or an error code goes to the else branch.
						if ("true".equals(js.getString("r"))) {
							MyDialog.show(UserInActivity.this, getString(R.string.dialog_title), getString(R.string.tv_tijiao), getString(R.string.btn_ok),
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
											UserInActivity.this.finish();
										}
											});
						} else {
							MyDialog_.show(UserInActivity.this, js.getString("r"), js.getString("m"));
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

		};
	};

	/**
	 * Sets the ListView's height to the sum of all item heights plus dividers, so the whole list
	 * can lie inside the ScrollView without scrolling by itself. Each item is built fresh through
	 * getView with no recycled view. It returns early when there is no list or no adapter, so it
	 * must run after setAdapter.
	 */
	public void setListViewHeightBasedOnChildren(ListView lv_userinfo) {
		if (lv_userinfo == null) {
			return;
		}

		ListAdapter listAdapter = lv_userinfo.getAdapter();
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) {
			View listItem = listAdapter.getView(i, null, lv_userinfo);

			// measure(0, 0) passes UNSPECIFIED for both axes, so each row reports its natural
			// height rather than one bounded by the parent.
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = lv_userinfo.getLayoutParams();
		// Dividers sit between rows only, so there is one fewer than the row count. Example: three
		// rows of 50 px with a 2 px divider give 150 + 2 × 2 = 154 px. buildCoverageRows always
		// appends three blank rows, so the count here is at least 3.
		params.height = totalHeight
				+ (lv_userinfo.getDividerHeight() * (listAdapter.getCount() - 1));
		lv_userinfo.setLayoutParams(params);
	}

	/**
	 * Index into sp_str for the chosen insurer. It is restored from the stored "city" value and
	 * updated by the spinner. Index 0 counts as no company chosen, and submitQuote refuses to send
	 * in that case.
	 */
	private int companyPosition = 0;
	/**
	 * Insurer names from the spinner array resource, indexed by companyPosition. submitQuote sends
	 * the entry at that index as the company.
	 */
	private String[] sp_str = null;
	/**
	 * Detail response for an in-progress bid (OpenType 1), requested by requestOpenDetail. It fills the ten
	 * coverage objects and jop, then calls setData.
	 */
	Handler openDetailHandler = new Handler() { // 首页列表的报价详情
		public void handleMessage(android.os.Message msg) {
			Command cmd = (Command) msg.obj;
			JSONObject js = (JSONObject) cmd._resData;
			// Both detail handlers filter on BIDDING_DETAIL, but each is a separate Handler
			// instance, so only the one passed with the request receives its reply.
			if (cmd._cmdKey == Constant.BIDDING_DETAIL) {
				if (cmd._isSuccess == Constant.SUCCESS) {
					try {
						if ("true".equals(js.getString("r"))) {
							// "d" arrives as a string holding JSON, so it is parsed a second time,
							// and each coverage field is itself a JSON string parsed once more. A
							// missing key or text that is not JSON throws JSONException. The catch
							// below then only logs it, and setData is skipped.
							JSONObject js_data = new JSONObject(js.getString("d"));
							js_car_scratch = new JSONObject(js_data.getString("car_scratch"));
							js_car_water = new JSONObject(js_data.getString("car_water"));
							js_car_third = new JSONObject(js_data.getString("car_third"));
							js_car_glass = new JSONObject(js_data.getString("car_glass"));
							js_car_burn = new JSONObject(js_data.getString("car_burn"));
							js_car_passenger = new JSONObject(js_data.getString("car_passenger"));
							js_car_tci = new JSONObject(js_data.getString("car_tci"));
							js_car_driver = new JSONObject(js_data.getString("car_driver"));
							js_car_loss = new JSONObject(js_data.getString("car_loss"));
							js_car_stole = new JSONObject(js_data.getString("car_stole"));
							// Fields read with plain getString or getInt are required: if one is
							// missing, parsing stops with JSONException and setData does not run.
							// Fields inside the contains checks are treated as optional and keep
							// the model's defaults when absent.
							jop = new JingOpenModel();
							jop.create_time = js_data.getString("create_time");
							jop.appointment_addr = js_data.getString("appointment_addr");
							jop.order_no = js_data.getString("id");
							if (js_data.toString().contains("car_buy_price")) {
								jop.buy_price = js_data.getInt("car_buy_price");
							}
							if (js_data.toString().contains("user_name")) {
								jop.owner = js_data.getString("user_name");
							}
							if (js_data.toString().contains("car_no")) {
								jop.car_no = js_data.getString("car_no");
							}
							jop.reg_date = js_data.getString("car_register_time");
							if (js_data.toString().contains("car_vin_no")) {
								jop.vin = js_data.getString("car_vin_no");
							}
							jop.status = js_data.getInt("status");
							if (js_data.toString().contains("car_brand_no")) {
								jop.alvelor = js_data.getString("car_brand_no");
							}
							if (js_data.toString().contains("user_card_img")) {
								jop.user_card_img = js_data.getString("user_card_img");
							}
							jop.phone = js_data.getString("user_phone");
							if (js_data.toString().contains("car_usage")) {
								jop.car_usage = js_data.getString("car_usage");
							}
							if (js_data.toString().contains("compete_avg_price")) {
								jop.compete_avg_price = js_data.getInt("compete_avg_price");
							}
							if (js_data.toString().contains("car_vin_no")) {
								jop.vin = js_data.getString("car_vin_no");
							}
							jop.compete_count = js_data.getInt("compete_count");
							// surplus_time is the remaining bidding time in milliseconds;
							// initUserView turns it into hours and minutes.
							jop.surplus_time = js_data.getInt("surplus_time");
							if (js_data.toString().contains("car_engine_no")) {
								jop.engine_type = js_data.getString("car_engine_no");
							}

						} else {
							MyDialog_.show(UserInActivity.this, js.getString("r"), js.getString("m"));
						}
						// This runs on both the success and the failure path. When no detail has
						// ever been parsed, jop is still null and setData does nothing.
						setData();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

		};
	};
	/**
	 * Detail response for "my quotes" and finished bids (OpenType 2 and 3), requested through
	 * JJGetData. It parses the same fields as openDetailHandler and also keeps "my", the user's own quote.
	 */
	Handler quotedDetailHandler = new Handler() { // 我的报价、结束的报价详情
		public void handleMessage(android.os.Message msg) {
			Command cmd = (Command) msg.obj;
			JSONObject js = (JSONObject) cmd._resData;
			// Parsing is the same as in openDetailHandler. The difference is the extra "my" field
			// and the request path, JJGetData instead of a Controller command.
			if (cmd._cmdKey == Constant.BIDDING_DETAIL) {
				if (cmd._isSuccess == Constant.SUCCESS) {
					try {
						Log.i("aa", js.toString() + "");
						if ("true".equals(js.getString("r"))) {

							JSONObject js_data = new JSONObject(js.getString("d"));
							js_car_scratch = new JSONObject(js_data.getString("car_scratch"));
							js_car_water = new JSONObject(js_data.getString("car_water"));
							js_car_third = new JSONObject(js_data.getString("car_third"));
							js_car_glass = new JSONObject(js_data.getString("car_glass"));
							js_car_burn = new JSONObject(js_data.getString("car_burn"));
							js_car_passenger = new JSONObject(js_data.getString("car_passenger"));
							js_car_tci = new JSONObject(js_data.getString("car_tci"));
							js_car_driver = new JSONObject(js_data.getString("car_driver"));
							js_car_loss = new JSONObject(js_data.getString("car_loss"));
							js_car_stole = new JSONObject(js_data.getString("car_stole"));
							jop = new JingOpenModel();
							jop.create_time = js_data.getString("create_time");
							jop.appointment_addr = js_data.getString("appointment_addr");
							jop.order_no = js_data.getString("id");
							if (js_data.toString().contains("car_buy_price"))
								jop.buy_price = js_data.getInt("car_buy_price");
							if (js_data.toString().contains("user_name"))
								jop.owner = js_data.getString("user_name");
							if (js_data.toString().contains("car_no"))
								jop.car_no = js_data.getString("car_no");
							jop.reg_date = js_data.getString("car_register_time");
							if (js_data.toString().contains("car_vin_no"))
								jop.vin = js_data.getString("car_vin_no");
							jop.status = js_data.getInt("status");
							if (js_data.toString().contains("car_brand_no"))
								jop.alvelor = js_data.getString("car_brand_no");
							if (js_data.toString().contains("user_card_img"))
								jop.user_card_img = js_data.getString("user_card_img");
							jop.phone = js_data.getString("user_phone");
							if (js_data.toString().contains("car_usage"))
								jop.car_usage = js_data.getString("car_usage");
							if (js_data.toString().contains("compete_avg_price"))
								jop.compete_avg_price = js_data.getInt("compete_avg_price");
							if (js_data.toString().contains("car_vin_no"))
								jop.vin = js_data.getString("car_vin_no");
							jop.compete_count = js_data.getInt("compete_count");
							jop.surplus_time = js_data.getInt("surplus_time");
							if (js_data.toString().contains("car_engine_no"))
								jop.engine_type = js_data.getString("car_engine_no");
							// "my" holds this user's own quote as a JSON string, and setData reads
							// it only for OpenType 2 and 3.
							if (js_data.has("my"))
								jop.my = js_data.getString("my");
						} else {
							MyDialog_.show(UserInActivity.this, js.getString("r"), js.getString("m"));
						}
						setData();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires requestWindowFeature before setContentView; called afterwards it throws
		// an AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.userinactivity);

		Bundle b = getIntent().getExtras();

		drawable_click = this.getBaseContext().getResources().getDrawable(R.drawable.pull_down_click);
		drawable_ = this.getBaseContext().getResources().getDrawable(R.drawable.pull_down);
		// Without extras, ID keeps its sentinel and OpenType stays 1; onResume then closes the
		// activity. Bundle.getInt returns 0 for a missing "OpenType", and showForOpenType loads
		// nothing for 0.
		if (b != null) {
			ID = b.getString("id");
			OpenType = b.getInt("OpenType");
		}
		// Mode 10 only adds a share button to the title bar. showForOpenType has no branch for 10,
		// so no detail is requested in this mode.
		if (OpenType == 10) {
			rightIm(true);
			right(new OnClickListener() {
				@Override
				public void onClick(View view) {

					ShareSDK.initSDK(UserInActivity.this);
					OnekeyShare oks = new OnekeyShare();
					// 关闭sso授权
					oks.disableSSOWhenAuthorize();
					// title标题
					oks.setTitle(getString(R.string.share));
					// titleUrl是标题的网络链接
					oks.setTitleUrl("http://sharesdk.cn");
					// text是分享文本
					oks.setText("我是分享文本");
					// imagePath是图片的本地路径
					oks.setImagePath("/sdcard/test.jpg");
					oks.setUrl("http://sharesdk.cn");
					// comment是我对这条分享的评论
					oks.setComment("我是测试评论文本");
					// site是分享此内容的网站名称
					oks.setSite(getString(R.string.app_name));
					// siteUrl是分享此内容的网站地址
					oks.setSiteUrl("http://sharesdk.cn");
					// 启动分享GUI
					oks.show(UserInActivity.this);
				}
					});
		}
		// Read into a field here, before initView; nothing else in this class reads it.
		user_type = get_intData("user_type");
		initView();
	}

	@Override
	protected void onResume() {
		// Checked on every resume, including the first one right after onCreate. This stops a
		// screen with no request id from staying open.
		if ("0000000000".equals(ID)) // 如果ID没传过来，则 finish
			finish();
		super.onResume();
	}

	private void initView() {
		tv_dingdan = (TextView) findViewById(R.id.tv_dingdan);
		lv_userinfo = (ListView) findViewById(R.id.lstview);
		ll_time_userin = (LinearLayout) findViewById(R.id.ll_time_userin);
		ll_view = (LinearLayout) findViewById(R.id.ll_in_item_kehu);
		tv_open = (TextView) findViewById(R.id.tv_inlist_user);
		tv_open_two = (TextView) findViewById(R.id.tv_inlist_user02);
		tv_not_baojia = (TextView) findViewById(R.id.tv_not_baojia);
		// Html.fromHtml with a u tag underlines the text so it reads as a link to the no-quote
		// screen.
		tv_not_baojia.setText(Html.fromHtml("<u>不能准确报价</u>"));
		tv_back = (ImageView) findViewById(R.id.iv_titile_back);
		tv_centre = (TextView) findViewById(R.id.tv_titile_centre);
		tv_time = (TextView) findViewById(R.id.tv_inman_time);
		tv_centre.setText(getString(R.string.tv_title_neirong));
		bt_tijiao = (Button) findViewById(R.id.bt_inma_tijiao);
		et_meony = (EditText) findViewById(R.id.et_meony);
		et_meony.clearFocus();
		sp_spinner = (Spinner) findViewById(R.id.sp_spinner);
		ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
		mScrollView = (ScrollView) findViewById(R.id.mScrollView);
		ll_dingdan_heji = (LinearLayout) findViewById(R.id.ll_heji);
		tv_baofei = (TextView) findViewById(R.id.tv_baofei);
		iv_call = (ImageView) findViewById(R.id.iv_call_phone);
		oud_user = (OpenUserView) findViewById(R.id.oud_user);
		tv_company = (TextView) findViewById(R.id.tv_company);

		// Restores the last insurer the user quoted with; submitQuote saves the index under the
		// same "city" key. setSelection must follow setAdapter, or the index has nothing to
		// select.
		companyPosition = get_intData("city");
		sp_str = getResources().getStringArray(R.array.spinner);
		ArrayAdapter<String> sp_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_expandable_list_item_1, sp_str);
		sp_spinner.setAdapter(sp_adapter);
		sp_spinner.setSelection(companyPosition);
		setlinstener();

		// Runs last because it changes the visibility of views bound above. The response handlers
		// also write into those views.
		showForOpenType();
	}

	/**
	 * The order matters here. buildCoverageRows fills the rows before the adapter is set, the
	 * height fix needs the adapter in place, and the ScrollView is only shown once data exists.
	 * This can throw JSONException when "my" has neither "remark" nor "price".
	 */
	private void setData() throws JSONException {
		if (jop != null) {
			System.out.println("显示数据。。。");
			tv_dingdan.setText(jop.order_no + "");
			oud_user.setData(jop, callOwner);
			try {
				buildCoverageRows();
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			// Example: a "my" value of {"price":"1200","company":"X"} shows "1200元" and "X". A
			// quote whose text contains "remark" shows the not-quoted reason instead of a price.
			// With no "company" the label shows " (未知)".
			if (OpenType == 2 || OpenType == 3) { // 我的报价 || 结束的
				if (jop.my != null) {
					myQuote = new JSONObject(jop.my);
					if (myQuote.toString().contains("remark")) {
						tv_baofei.setText(" 未报价。原因：" + myQuote.getString("remark"));
					} else {
						tv_baofei.setText(myQuote.getString("price") + "元");
					}
					if (myQuote.toString().contains("company"))
						tv_company.setText(myQuote.getString("company") + "");
					else
						tv_company.setText(" (未知)");
				}

			}
			// Only open requests (mode 1) show the countdown; modes 2 and 3 hide its container in
			// showForOpenType.
			if (OpenType == 1) {
				initUserView();
			}
			System.out.println("0");
			// Fresh adapter over the list just rebuilt, so a second detail response replaces the
			// rows rather than appending to them.
			lv_userinfo.setAdapter(new BaseAdapter() {
				@Override
				public int getCount() {
					return list != null ? list.size() : 0;
				}

				@Override
				public Object getItem(int position) {
					return list != null ? list.get(position) : null;
				}

				@Override
				public long getItemId(int position) {
					return position;
				}

				@Override
				public View getView(int position, View convertView, ViewGroup parent) {

					ViewHolder viewHolder;
					// getView is only asked for positions below getCount, and list is non-null
					// whenever setData reaches here, because buildCoverageRows assigns it first.
					JingPriductModel jingPriductModel = list.get(position);
					if (convertView == null) {
						viewHolder = new ViewHolder();
						convertView = View.inflate(getBaseContext(), R.layout.inlistitem, null);
						viewHolder.tv_inlisitme_name = (TextView) convertView.findViewById(R.id.tv_inlisitme_name);
						viewHolder.iv_base_fu = (ImageView) convertView.findViewById(R.id.iv_base_fu);
						viewHolder.iv_base_ji = (ImageView) convertView.findViewById(R.id.iv_base_ji);
						viewHolder.iv_base_jq = (ImageView) convertView.findViewById(R.id.iv_base_jq);
						convertView.setTag(viewHolder);
					} else
						viewHolder = (ViewHolder) convertView.getTag();
					viewHolder.tv_inlisitme_name.setText(jingPriductModel.name);
					// _status picks which of three badge images to show. buildCoverageRows sets 1,
					// 2 or 3 on coverage rows, and the blank rows never set it.
					int _status = jingPriductModel._status;
					if (_status == 1) {
						viewHolder.iv_base_ji.setVisibility(View.VISIBLE);
					} else if (_status == 2) {
						viewHolder.iv_base_fu.setVisibility(View.VISIBLE);
					} else if (_status == 3) {
						viewHolder.iv_base_jq.setVisibility(View.VISIBLE);
					}
					return convertView;
				}

				class ViewHolder {
					TextView tv_inlisitme_name;
					ImageView iv_base_fu, iv_base_ji, iv_base_jq;
				}
			});
			System.out.println("1");
			setListViewHeightBasedOnChildren(lv_userinfo);
			mScrollView.setVisibility(View.VISIBLE);
		}
	}

	@SuppressLint("NewApi")
	public void initUserView() {
		// Converts milliseconds to whole minutes, dropping the remainder. Example: 5,400,000 ms is
		// 90 minutes and shows "1时:30分". 3,540,000 ms is 59 minutes and shows "00时：59分". Anything
		// under 60,000 ms is 0 minutes and counts as expired.
		long minutesLeft = jop.surplus_time / (1000 * 60);
		if (minutesLeft < 60 && minutesLeft > 0) {
			tv_time.setText("00时：" + minutesLeft + "分");
		} else if (minutesLeft >= 60) {
			long hours = minutesLeft / 60;
			long minutes = minutesLeft % 60;
			tv_time.setText(hours + "时:" + minutes + "分");
		} else if (minutesLeft <= 0) {
			tv_time.setText("已过期");
			bt_tijiao.setText("已过期");
			bt_tijiao.setClickable(false);
			bt_tijiao.setBackground(getBaseContext().getResources().getDrawable(R.drawable._bt_down_));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void setlinstener() {
		tv_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		tv_not_baojia.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UserInActivity.this, NotBaoJiaoActivity.class);
				// price and company are only assigned in submitQuote, so they stay null until a quote
				// has been attempted. bid is the request id from the intent, which the detail also
				// comes back with, so no detail needs to have loaded.
				intent.putExtra("bid", ID);
				intent.putExtra("price", price);
				intent.putExtra("company", company);
				intent.putExtra("type", type);
				startActivity(intent);
			}
		});
		bt_tijiao.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				submitQuote();
			}
		});
		// Only records the position, and submitQuote reads it on submit.
		sp_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() { // 公司的选择
					@Override
					public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
						companyPosition = position;
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});
	}

	public void submitQuote() {
		// Position 0 is treated as "no company chosen", so the user is told to pick one and
		// nothing is sent.
		if (companyPosition == 0) { // tv_gongsinull
			MyDialog.show(UserInActivity.this, getString(R.string.tv_gongsinull), false);
		} else {
			if (sp_str != null) {
				// Saves the chosen index so the next open of this screen preselects the same
				// insurer.
				set_intData("city", companyPosition);
				company = sp_str[companyPosition];
			} else
				company = "平安保险";

			// Non-empty text is trimmed and must parse as a number, but it is sent as the trimmed
			// string. Example: "1200" or "12.5" pass. "abc", or only spaces (which trim to ""),
			// fail parse and show the invalid-amount dialog without sending. An empty field shows
			// the enter-a-price dialog.
			if (et_meony.getText().length() >= 1 && !et_meony.getText().equals("")) { // tv_baojia
				price = et_meony.getText().toString().trim();
				try {
					Double.parseDouble(price);
				} catch (Exception e) {
					MyDialog.show(UserInActivity.this, "提示", "请输入正确的金额", "确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();

						}
					});
					return;
				}
				// Token and phone come from the stored login; bid is the request id from the
				// intent.
				HashMap<Object, Object> map = new HashMap<Object, Object>();
				map.put("token", MySharedPreferences.getInstance().getUserInfoStringKey(UserInActivity.this, "result_code"));
				map.put("phone", MySharedPreferences.getInstance().getUserInfoStringKey(UserInActivity.this, "userAccount"));
				map.put("bid", ID);
				map.put("price", price);
				map.put("type", type);
				map.put("company", company);
				sendQuote(map);
			} else {
				MyDialog.show(UserInActivity.this, getString(R.string.tv_baojia), false);
			}
		}
	}

	@SuppressWarnings("rawtypes")
	void sendQuote(HashMap<Object, Object> map) {
		// The reply comes back on submitHandler under the SUBMIT_PRICE key. _isWaiting is set in
		// the same way as for the detail request.
		Command cmd = new Command(Constant.SUBMIT_PRICE, submitHandler, HttpContent.getBasePath("mgt/bidding.do"));
		cmd._param = map;
		cmd._isWaiting = true;
		Controller.getInstance().addCommand(cmd);
	}

	private Drawable drawable_click, drawable_;

	/**
	 * Picks the layout and the request for each OpenType. 1 shows the countdown, call icon and
	 * quote controls and loads through openDetailHandler. 2 and 3 hide the quote controls, show the quoted
	 * total and load through quotedDetailHandler. Other values load nothing.
	 */
	private void showForOpenType() {
		if (OpenType == 1) {// 进行中的
			ll_time_userin.setVisibility(View.VISIBLE);
			iv_call.setVisibility(View.VISIBLE);
			ll_bottom.setVisibility(View.VISIBLE);
			ll_dingdan_heji.setVisibility(View.GONE);
			loadOpenDetail(ID);
		} else if (OpenType == 2) {// 我的报价
			ll_time_userin.setVisibility(View.GONE);
			iv_call.setVisibility(View.VISIBLE);
			ll_bottom.setVisibility(View.GONE);
			ll_dingdan_heji.setVisibility(View.VISIBLE);
			loadQuotedDetail(ID);
		} else if (OpenType == 3) {// 历史中的
			ll_time_userin.setVisibility(View.GONE);
			iv_call.setVisibility(View.VISIBLE);
			ll_bottom.setVisibility(View.GONE);
			ll_dingdan_heji.setVisibility(View.VISIBLE);
			loadQuotedDetail(ID);
		}
	}

	private boolean or = false;
	private boolean or_ = false;

	/**
	 * Sets whether submit accepts taps from bt_on and then shows the cannot-quote notice whatever
	 * the value is. The button text is forced to white.
	 */
	public void chengButton(boolean bt_on) {
		bt_tijiao.setClickable(bt_on);
		bt_tijiao.setTextColor(Color.WHITE);
		MyDialog.show(this, getString(R.string.tishi), getString(R.string.tv_dialog_buneng), getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Mode 1 request: the stored token plus the request id, sent through the Controller queue. The
	 * reply lands on openDetailHandler.
	 */
	private void loadOpenDetail(String id) {
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		map.put("token", MySharedPreferences.getInstance().getUserInfoStringKey(UserInActivity.this, "result_code"));
		map.put("id", id);
		requestOpenDetail(map);
	}

	@SuppressWarnings("rawtypes")
	private void requestOpenDetail(HashMap<Object, Object> map) {
		Command cmd = new Command(Constant.BIDDING_DETAIL, openDetailHandler, HttpContent.getBasePath("mgt/insurance_query_detail.do"));
		cmd._param = map;
		cmd._isWaiting = true;
		Controller.getInstance().addCommand(cmd);
	}

	/**
	 * The reply arrives on quotedDetailHandler with the BIDDING_DETAIL key.
	 */
	private void loadQuotedDetail(String id) {
		new JJGetData().requestBiddingDetail(UserInActivity.this, id, quotedDetailHandler, Constant.BIDDING_DETAIL);
	}

	/**
	 * Rebuilds list from the ten coverage objects in a fixed order. A coverage appears only when
	 * its "select" is at least 1, and select chooses the amount while iop == 1 chooses the 不计免赔
	 * label. A missing key throws JSONException, which setData catches, leaving list as built so
	 * far.
	 */
	private void buildCoverageRows() throws JSONException {
		list = new ArrayList<JingPriductModel>();
		// For vehicle loss the longer label is chosen when "select" is exactly 1; any higher value
		// keeps the short label.
		if (js_car_loss.getInt("select") >= 1) {
			JingPriductModel jo = new JingPriductModel();
			jo.name = "车辆损失险  ";
			if (js_car_loss.getInt("select") == 1) {
				jo.name = "车辆损失险      不计免赔";
			}
			jo._status = 1;
			list.add(jo);
		}
		if (js_car_third.getInt("select") >= 1) {
			JingPriductModel jo = new JingPriductModel();
			int select = js_car_third.getInt("select");
			// select 1 to 7 map to 5w, 10w, 20w, 30w, 50w, 100w and 150w. A select above 7 adds
			// the row with no label assigned. Example: select 3 with iop 1 gives "第三方责任险  不计免赔
			// 20w".
			int iop = js_car_third.getInt("iop");
			if (iop == 1) {
				if (select == 1) {
					jo.name = "第三方责任险  不计免赔  5w";
				} else if (select == 2) {
					jo.name = "第三方责任险  不计免赔  10w";
				} else if (select == 3) {
					jo.name = "第三方责任险  不计免赔  20w";
				} else if (select == 4) {
					jo.name = "第三方责任险  不计免赔  30w";
				} else if (select == 5) {
					jo.name = "第三方责任险  不计免赔  50w";
				} else if (select == 6) {
					jo.name = "第三方责任险  不计免赔  100w";
				} else if (select == 7) {
					jo.name = "第三方责任险  不计免赔  150w";
				}
			} else {
				if (select == 1) {
					jo.name = "第三方责任险    5w";
				} else if (select == 2) {
					jo.name = "第三方责任险    10w";
				} else if (select == 3) {
					jo.name = "第三方责任险    20w";
				} else if (select == 4) {
					jo.name = "第三方责任险    30w";
				} else if (select == 5) {
					jo.name = "第三方责任险    50w";
				} else if (select == 6) {
					jo.name = "第三方责任险    100w";
				} else if (select == 7) {
					jo.name = "第三方责任险    150w";
				}
			}
			// The first five coverages, from vehicle loss through theft, use badge status 1.
			jo._status = 1;
			list.add(jo);
		}

		if (js_car_driver.getInt("select") >= 1) {
			JingPriductModel jo = new JingPriductModel();
			jo.name = "司机座位险  ";
			int iop = js_car_driver.getInt("iop");
			int select = js_car_driver.getInt("select");
			// Driver and passenger seats share one scale: select 1 to 6 map to 1w, 2w, 3w, 5w, 10w
			// and 20w. Values outside that range keep the plain label set before the checks.
			if (iop == 1) {
				if (select == 1) {
					jo.name = "司机座位险      不计免赔  1w";
				} else if (select == 2) {
					jo.name = "司机座位险      不计免赔  2w";
				} else if (select == 3) {
					jo.name = "司机座位险      不计免赔  3w";
				} else if (select == 4) {
					jo.name = "司机座位险      不计免赔  5w";
				} else if (select == 5) {
					jo.name = "司机座位险      不计免赔  10w";
				} else if (select == 6) {
					jo.name = "司机座位险      不计免赔  20w";
				}
			} else {
				if (select == 1) {
					jo.name = "司机座位险        1w";
				} else if (select == 2) {
					jo.name = "司机座位险        2w";
				} else if (select == 3) {
					jo.name = "司机座位险        3w";
				} else if (select == 4) {
					jo.name = "司机座位险        5w";
				} else if (select == 5) {
					jo.name = "司机座位险        10w";
				} else if (select == 6) {
					jo.name = "司机座位险        20w";
				}
			}
			jo._status = 1;
			list.add(jo);
		}

		if (js_car_passenger.getInt("select") >= 1) {
			JingPriductModel jo = new JingPriductModel();
			jo.name = "乘客座位险  ";
			int iop = js_car_passenger.getInt("iop");
			int select = js_car_passenger.getInt("select");
			if (iop == 1) {
				if (select == 1) {
					jo.name = "乘客座位险     不计免赔  1w";
				} else if (select == 2) {
					jo.name = "乘客座位险     不计免赔  2w";
				} else if (select == 3) {
					jo.name = "乘客座位险     不计免赔  3w";
				} else if (select == 4) {
					jo.name = "乘客座位险      不计免赔  5w";
				} else if (select == 5) {
					jo.name = "乘客座位险      不计免赔  10w";
				} else if (select == 6) {
					jo.name = "乘客座位险      不计免赔  20w";
				}
			} else {
				if (select == 1) {
					jo.name = "乘客座位险        1w";
				} else if (select == 2) {
					jo.name = "乘客座位险        2w";
				} else if (select == 3) {
					jo.name = "乘客座位险        3w";
				} else if (select == 4) {
					jo.name = "乘客座位险        5w";
				} else if (select == 5) {
					jo.name = "乘客座位险        10w";
				} else if (select == 6) {
					jo.name = "乘客座位险        20w";
				}
			}
			jo._status = 1;
			list.add(jo);
		}

		if (js_car_stole.getInt("select") >= 1) {
			JingPriductModel jo = new JingPriductModel();
			jo.name = "全车盗抢险  ";
			if (js_car_stole.getInt("iop") == 1) {
				jo.name = "全车盗抢险      不计免赔";
			}
			jo._status = 1;
			list.add(jo);
		}

		if (js_car_glass.getInt("select") >= 1) {
			JingPriductModel jo = new JingPriductModel();
			jo.name = "玻璃破碎险  ";
			int iop = js_car_glass.getInt("iop");
			int select = js_car_glass.getInt("select");
			// select 1 means domestic glass, and any other positive value means imported.
			if (iop == 1) {
				if (select == 1) {
					jo.name = "玻璃破碎险      不计免赔  国产";
				} else {
					jo.name = "玻璃破碎险      不计免赔  进口";
				}
			} else {
				if (select == 1) {
					jo.name = "玻璃破碎险      国产";
				} else {
					jo.name = "玻璃破碎险      进口";
				}
			}
			// Glass, scratch, water and self-ignition use badge status 2.
			jo._status = 2;
			list.add(jo);
		}

		if (js_car_scratch.getInt("select") >= 1) {
			JingPriductModel jo = new JingPriductModel();
			// select 1 to 6 map to 1000元, 2000元, 3000元, 5000元, 1w and 2w. There is no default
			// label, so other values add an unlabeled row.
			int select = js_car_scratch.getInt("select");
			if (select == 1) {
				jo.name = "划痕险              1000元";
			} else if (select == 2) {
				jo.name = "划痕险              2000元";
			} else if (select == 3) {
				jo.name = "划痕险              3000元";
			} else if (select == 4) {
				jo.name = "划痕险              5000元";
			} else if (select == 5) {
				jo.name = "划痕险              1w";
			} else if (select == 6) {
				jo.name = "划痕险              2w";
			}
			jo._status = 2;
			list.add(jo);
		}

		// Water damage and self-ignition have no levels; any select of at least 1 adds a fixed
		// label.
		if (js_car_water.getInt("select") >= 1) {
			JingPriductModel jo = new JingPriductModel();
			jo.name = "涉水险";
			jo._status = 2;
			list.add(jo);
		}

		if (js_car_burn.getInt("select") >= 1) {
			JingPriductModel jo = new JingPriductModel();
			jo._status = 2;
			jo.name = "自燃险";
			list.add(jo);
		}

		// The compulsory coverage is the only one given badge status 3.
		if (js_car_tci.getInt("select") >= 1) {
			JingPriductModel jo = new JingPriductModel();
			jo._status = 3;
			jo.name = "交强险     ";
			list.add(jo);
		}

		// 列表末尾的三个空白项
		JingPriductModel jo = new JingPriductModel();
		jo.name = "";
		list.add(jo);

		JingPriductModel jo1 = new JingPriductModel();
		jo1.name = "";
		list.add(jo1);

		JingPriductModel jo2 = new JingPriductModel();
		jo2.name = "";
		list.add(jo2);
	}

	private static final boolean BT_NO = false;
	private static final boolean BT_YES = true;
}
