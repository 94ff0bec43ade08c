/*
 * Shows the detail of one agent-service order and lets the user submit a price quote for it.
 * onCreate reads the order id and an OpenType mode from the intent extras and binds the views.
 * loadDetail then sends the token and id through the Controller, and detailHandler parses the
 * reply into a DaibanOpenModel before setData fills the screen. The services list is built from
 * six 0/1 flags and shown through the inner CheAdapter. Tapping submit validates the amount, posts
 * it through the same Controller, and submitHandler closes the page once the server confirms.
 * OpenType decides which rows are shown: 1 shows the countdown and quoting controls, while 2 and
 * any other value show the user's earlier quote instead.
 */
package com.aldaza.baomu.DaiBan.All;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.aldaza.baomu.Data.MySharedPreferences;
import com.aldaza.baomu.Dialog.MyDialog;
import com.aldaza.baomu.Dialog.MyDialog_;
import com.aldaza.baomu.Http.HttpContent;
import com.aldaza.baomu.JingJia.All.NotBaoJiaoActivity_;
import com.aldaza.baomu.Main.R;
import com.aldaza.baomu.Util.Util;
import com.aldaza.baomu.bean.DaiBanInfo;
import com.aldaza.baomu.bean.ServiceDetialModel;
import com.aldaza.baomu.model.DaibanOpenModel;
import com.melvitix.activity.BaseActivity;
import com.melvitix.activity.controller.Command;
import com.melvitix.activity.controller.Constant;
import com.melvitix.activity.controller.Controller;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 *代办订单详情及报价页面
 *
 */
public class CheZhuOpenActivity extends BaseActivity implements View.OnClickListener {
	//标题部分
	private ImageView tv_back;
	/**
	 * Title text in the header bar, set from R.string.tv_conten in initView.
	 */
	private TextView tv_conetent;
	private TextView tv_not_baojia;//不能准确报价提示
	private ScrollView sv_all;

	//内容部分

	private Button bt_tijiao;
	/**
	 * Lists the requested services; its rows come from list_item through CheAdapter.
	 */
	private ListView lv_che_open;
	/**
	 * Countdown text, filled only when OpenType is 1.
	 */
	private TextView tv_inman_time;
	/**
	 * Shows the user's earlier quote or refusal reason from dom.my when OpenType is not 1.
	 */
	private TextView tv_my_price;
	private LinearLayout ll_time_userin;
	private TextView tv_name;
	private EditText et_meony;
	private String phone = null;
	/**
	 * Its text is also the number dialled by the call icon. setData only sets it to a notice text
	 * for OpenType 2 and other modes.
	 */
	private TextView tv_che_chezhou_userphone;
	private LinearLayout ll_start_;
	private TextView tv_wei_time;
	private TextView tv_wei_meony;
	private TextView tv_dd;
	private TextView tv_a_bespeak_position;
	private TextView tv_w_bespeak_position;
	private ImageView iv_call_phone;
	private TextView tv_time_clock;

	private CheAdapter adapter = null;
	/**
	 * Rebuilt on every setData call and read directly by CheAdapter, so the adapter always
	 * reflects the latest detail.
	 */
	private List<DaiBanInfo> list_item = null;
	/**
	 * Null until detailHandler parses a successful reply; setData does nothing while it is null.
	 */
	private DaibanOpenModel dom =null;
	private ServiceDetialModel serviceDetialModel = null;
	private SimpleDateFormat format;
	/**
	 * Order id from the "id" extra; sent as "id" when loading the detail and as "bid" when
	 * quoting.
	 */
	private String ID = "";
	/**
	 * Stays 1 when the intent has no extras. If extras exist without "OpenType", Bundle.getInt
	 * returns 0, which takes setData's last branch.
	 */
	private int OpenType = 1;
	/**
	 * Parsed from dom.my. It is kept as a field but only read inside setData.
	 */
	private JSONObject myQuote ;
	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		requestWindowFeature( Window.FEATURE_NO_TITLE );
		setContentView( R.layout.che_chezhuopenactivity );
		Bundle bundle = this.getIntent().getExtras();
		if(bundle!=null){
			ID = bundle.getString("id");
			OpenType = bundle.getInt("OpenType");
		}
		// Views must be bound before loadDetail, because the reply is handled on the main thread
		// and setData writes to these fields.
		initView();
		loadDetail(ID);
	}

	//初始化视图
	private void initView() {
		tv_back = (ImageView) findViewById( R.id.iv_titile_back );
		tv_conetent = (TextView) findViewById( R.id.tv_titile_centre );
		tv_not_baojia=(TextView) findViewById(R.id.tv_not_baojia);
		// Underlines the label through HTML so it reads as a link.
		tv_not_baojia.setText(Html.fromHtml("<u>不能准确报价</u>"));
		tv_not_baojia.setOnClickListener(this);
		sv_all = (ScrollView) findViewById(R.id.sv_all);
		bt_tijiao=(Button) findViewById(R.id.bt_inma_tijiao);
		lv_che_open = (ListView) findViewById( R.id.lv_che_open );
		tv_inman_time = (TextView) findViewById( R.id.tv_inman_time );
		tv_my_price = (TextView) findViewById( R.id.tv_my_price );

		ll_time_userin = (LinearLayout) findViewById( R.id.ll_time_userin );

		tv_name = (TextView) findViewById( R.id.tv_name );
		ll_start_ = (LinearLayout) findViewById( R.id.ll_start_ );
		et_meony = (EditText) findViewById(R.id.et_meony);
		tv_che_chezhou_userphone = (TextView) findViewById(R.id.tv_phone);
		iv_call_phone = (ImageView) findViewById(R.id.iv_call_phone);
		iv_call_phone.setOnClickListener(this);
		tv_conetent.setText( R.string.tv_conten );
		tv_wei_time = (TextView) findViewById(R.id.tv_time);
		tv_back.setOnClickListener( this );
		bt_tijiao.setOnClickListener(this);
		tv_wei_meony = (TextView) findViewById(R.id.tv_money);
		tv_dd = (TextView) findViewById(R.id.tv_dingdan);
		tv_a_bespeak_position = (TextView) findViewById(R.id.tv_position);
	}

	//设置内容
	@SuppressLint("NewApi")
	private void setData() throws JSONException {
		// Fills every view from dom. It is reached only from detailHandler, after a successful
		// parse.
		if(dom!=null){
			tv_dd.setText(dom.order_no+"");
			// Two fixed decimals with optional integer digits: 150 gives "150.00", but 0.5 gives
			// ".50".
			DecimalFormat df = new DecimalFormat("########.00");
			tv_wei_meony.setText(df.format(dom.price)+"元(不含办理工本费)");
			list_item = new ArrayList<DaiBanInfo>();
			// Each flag adds one named service only when it equals exactly 1. The order is fixed:
			// year check, vessel tax, annual ticket, violations, claims, certificate check.
			if(dom.yoc==1){
				DaiBanInfo item = new DaiBanInfo();
				item.name = "代办车辆年审";
				list_item.add(item);
			}
			if(dom.car==1){
				DaiBanInfo item = new DaiBanInfo();
				item.name = "代办车船税";
				list_item.add(item);
			}
			if(dom.ticket==1){
				DaiBanInfo item = new DaiBanInfo();
				item.name = "代办年票";
				list_item.add(item);
			}
			if(dom.illegal==1){
				DaiBanInfo item = new DaiBanInfo();
				item.name = "代办违章";
				list_item.add(item);
			}
			if(dom.claims==1){
				DaiBanInfo item = new DaiBanInfo();
				item.name = "代办理赔";
				list_item.add(item);
			}
			if(dom.cert==1){
				DaiBanInfo item = new DaiBanInfo();
				item.name = "代办证件年审";
				list_item.add(item);
			}

			adapter = new CheAdapter();
			lv_che_open.setAdapter(adapter);

			if(dom.name!=null && !"".equals(dom.name)){
				// A non-empty name is shown trimmed. A null or empty name shows the unknown
				// placeholder.
				tv_name.setText(dom.name.toString().trim());
			}else{
				tv_name.setText("(未知)");
			}

			if(OpenType ==1){
				tv_a_bespeak_position.setText(dom.bespeak_position+"");
				// bespeak_time must be a numeric string of epoch milliseconds. A value of 0 shows
				// the tv_yuetime text instead of a date.
				long startMillis = Long.parseLong(dom.bespeak_time);
				if (startMillis!=0) {
					format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
					String time = format.format(new Date(startMillis));
					tv_wei_time.setText(time);
				} else {
					tv_wei_time.setText(getString(R.string.tv_yuetime));
				}
				tv_wei_meony.setText(df.format(dom.price)+"元(不含办理工本费)");

				// surplus_time is in milliseconds and is cut to whole minutes. 1,800,000 gives 30
				// and shows "00时：30分". 5,400,000 gives 90 and shows "1时:30分". Anything under
				// 60,000 rounds to 0 and counts as expired.
				long minutesLeft = dom.surplus_time/1000/60;
				if(minutesLeft<60 && minutesLeft>0){
					tv_inman_time.setText("00时："+minutesLeft+"分");
				}else if (minutesLeft>=60) {
					long hours = minutesLeft/60;
					long minutes = minutesLeft%60;
					tv_inman_time.setText(hours+"时:"+minutes+"分");
				} else if (minutesLeft<=0) {
					tv_inman_time.setText("已过期");
					bt_tijiao.setText("已过期");
					// Once expired, submitting is disabled and the button gets the greyed
					// drawable. setBackground is the call the NewApi suppression covers.
					bt_tijiao.setClickable(false);
					bt_tijiao.setBackground(getBaseContext().getResources().getDrawable(R.drawable._bt_down_));
				}
			}else if (OpenType == 2) {
				// In review modes the countdown and quoting rows are hidden; the earlier quote is
				// shown instead.
				ll_time_userin.setVisibility(View.GONE);
				ll_start_.setVisibility(View.GONE);
				if(dom.my!=null){
					myQuote = new JSONObject(dom.my);
					// This checks the serialized text, so "remark" anywhere in the quote counts. A
					// quote with a remark shows the refusal reason; otherwise the "price" key is
					// required.
					if(myQuote.toString().contains("remark")){
						tv_my_price.setText("我的报价："+" 未报价。原因："+ myQuote.getString("remark"));
					}else {
						tv_my_price.setText("我的报价："+ myQuote.getString("price")+"元");
					}
				}
				long startMillis = Long.parseLong(dom.bespeak_time);
				if (startMillis!=0) {
					format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
					String time = format.format(new Date(startMillis));
					tv_wei_time.setText(time);
				} else {
					tv_wei_time.setText(getString(R.string.tv_yuetime));
				}
				tv_a_bespeak_position.setText(dom.bespeak_position+"");
				tv_wei_meony.setText(df.format(dom.price)+"元(不含办理工本费)");
				tv_che_chezhou_userphone.setText("报价未被接受不显示客户电话");
			}else{
				// Same as mode 2, except the call icon is also hidden.
				ll_time_userin.setVisibility(View.GONE);
				ll_start_.setVisibility(View.GONE);
				iv_call_phone.setVisibility(View.GONE);
				if(dom.my!=null){
					myQuote = new JSONObject(dom.my);
					if(myQuote.toString().contains("remark")){
						tv_my_price.setText("我的报价："+" 未报价。原因："+ myQuote.getString("remark"));
					}else {
						tv_my_price.setText("我的报价："+ myQuote.getString("price")+"元");
					}
				}
				long startMillis = Long.parseLong(dom.bespeak_time);
				if (startMillis!=0) {
					format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
					String time = format.format(new Date(startMillis));
					tv_wei_time.setText(time);
				} else {
					tv_wei_time.setText(getString(R.string.tv_yuetime));
				}

				tv_a_bespeak_position.setText(dom.bespeak_position+"");
				tv_wei_meony.setText(df.format(dom.price)+"元(不含办理工本费)");
				tv_che_chezhou_userphone.setText("报价未被接受不显示客户电话");
			}
			// The scroll view is made visible only after every field above has been filled.
			sv_all.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * listview配置器
	 *
	 */
	private class CheAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// Reports no rows until setData has built list_item.
			return list_item !=null ? list_item.size():0;
		}

		@Override
		public Object getItem( int position ) {
			return list_item !=null ? list_item.get(position) : null;
		}

		@Override
		public long getItemId( int position ) {
			return position;
		}

		@Override
		public View getView( int position, View convertView, ViewGroup parent ) {
			// Each row shows only the service name. The holder in the tag saves a findViewById on
			// recycled rows.
			DaiBanInfo daiBanInfo = list_item.get(position);
			ViewHolder viewHolder = null;
			if(convertView == null){
				viewHolder = new ViewHolder();
				convertView = View.inflate( getBaseContext() , R.layout.che_chezhuinitem, null );
				viewHolder.tv_name = (TextView) convertView.findViewById( R.id.tv_name );
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.tv_name.setText(daiBanInfo.name);
			return convertView;
		}
		private class ViewHolder {
			private TextView tv_name;
		}
	}

	@Override
	public void onClick( View v ) {
		switch (v.getId()) {
			case R.id.iv_titile_back:
				finish();
				break;
			case R.id.bt_inma_tijiao:
				submitQuote();
				break;
			case R.id.iv_call_phone:
				// Dials whatever text the phone view currently holds.
				Util.PhoneCall(CheZhuOpenActivity.this, tv_che_chezhou_userphone.getText().toString().trim());
				break;
			case R.id.tv_not_baojia:
				// Opens the screen for declining to quote, passing the order id and kind 2.
				Intent intent = new Intent(CheZhuOpenActivity.this, NotBaoJiaoActivity_.class);
				// ID is the request id from the intent, which the detail also comes back with.
				intent.putExtra("bid", ID);
				intent.putExtra("type", 2);
				startActivity(intent);
				break;
			default:
				break;
		}

	}

	/**
	 * 提交数据
	 */
	private void submitQuote() {
		// Parsing only checks the format. The trimmed text, not the parsed number, is what gets
		// sent. Empty or non-numeric input shows a dialog and stops.
		String money = et_meony.getText().toString().trim();
		try {
			// 仅校验金额格式
			Double.parseDouble(money);
		} catch (Exception e) {
			MyDialog.show(CheZhuOpenActivity.this, "提示", "请输入正确的金额", "确定", new android.content.DialogInterface.OnClickListener() {
				@Override
				public void onClick( android.content.DialogInterface dialog, int which ) {
					dialog.dismiss();
				}
			});
			return;
		}
		HashMap<Object, Object> map= new HashMap<Object, Object>();
		// The login token is stored in shared preferences under "result_code". The same key is
		// read in loadDetail.
		String token = MySharedPreferences.getInstance().getUserInfoStringKey(CheZhuOpenActivity.this, "result_code");
		map.put("token",token);
		map.put("bid",ID); //竞价对象
		map.put("type", 2);//1车险2代办
		map.put("price", et_meony.getText().toString().trim());
		sendQuote(map);
	}

	/**
	 * 联网接口
	 * @param map
	 */
	private void sendQuote( HashMap<Object, Object> map ) {
		// The controller delivers the result to submitHandler as a Message whose obj is this Command.
		Command cmd = new Command(Constant.SUBMIT_PRICE, submitHandler, HttpContent.getBasePath("mgt/bidding.do") );
		cmd._param = map;
		// Marks the request as one the user waits on; it is sent with the same flag as the detail
		// request.
		cmd._isWaiting = true;
		Controller.getInstance().addCommand(cmd);
	}

	/**
	 * 详情接口
	 * @param order_ID
	 */
	public void loadDetail( String order_ID ) {
		// Builds the token and id map for requestDetail. Its reply arrives asynchronously in
		// detailHandler.
		HashMap<Object, Object> map= new HashMap<Object, Object>();
		String token = MySharedPreferences.getInstance().getUserInfoStringKey(CheZhuOpenActivity.this, "result_code");
		map.put("token", token);
		map.put("id", order_ID);
		requestDetail(map);
	}
	/**
	 * 联网接口
	 * @param map
	 */
	private void requestDetail( HashMap<Object, Object> map ) {
		// HANDLE_DETAIL is the key detailHandler checks, so a reply under any other key is
		// ignored.
		Command cmd = new Command(Constant.HANDLE_DETAIL, detailHandler, HttpContent.getBasePath("mgt/agent_query_detail.do") );
		cmd._param = map;
		cmd._isWaiting = true;
		Controller.getInstance().addCommand(cmd);
	}

	/**
	 * Created with the default constructor while the activity is built on the main thread, so
	 * messages run on the UI thread and may touch views.
	 */
	Handler submitHandler = new Handler(){

		//处理代办报价提交结果
		@Override
		public void handleMessage( Message msg ) {
			Command cmd = (Command)msg.obj;
			JSONObject js = (JSONObject) cmd._resData;
			// Only a successful SUBMIT_PRICE command is handled. A string "r" of "true" means the
			// quote was accepted, and dismissing the dialog also closes the page. Any other "r"
			// shows the server's "r" and "m".
			if (cmd._cmdKey == Constant.SUBMIT_PRICE && cmd._isSuccess == Constant.SUCCESS) {
				try {

					if ("true".equals(js.getString("r"))) {
						MyDialog.show(CheZhuOpenActivity.this, getString(R.string.dialog_title), getString(R.string.tv_jingjia),getString(R.string.tv_ok), new DialogInterface.OnClickListener() {

							@Override
							public void onClick( DialogInterface dialog, int which ) {
								dialog.dismiss();
								finish();
							}
						});

					} else {
						MyDialog_.show(CheZhuOpenActivity.this, js.getString("r"), js.getString("m"));
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

	};

	Handler detailHandler = new Handler() {

		@Override
		public void handleMessage( Message msg ) {
			Command cmd = (Command) msg.obj;
			JSONObject js = (JSONObject) cmd._resData;
			if (cmd._cmdKey == Constant.HANDLE_DETAIL && cmd._isSuccess == Constant.SUCCESS) {
				try {
					if ("true".equals(js.getString("r"))) {
						// "d" holds the detail as a nested JSON string and is parsed a second
						// time.
						JSONObject js_data = new JSONObject(js.getString("d"));
						//解析详情
						dom = new DaibanOpenModel();
						dom.order_no=js_data.getString("id");
						// agent_price is read as an int and widened to double, so fractional
						// prices are not kept.
						dom.price =(double) js_data.getInt("agent_price");
						dom.create_time = js_data.getString("create_time");
						// user_name and my are optional. user_name is read only when its name
						// appears in the response text, my only when it is a key; otherwise it is
						// not set here, and setData shows "(未知)" or skips the quote.
						if(js_data.toString().contains("user_name")){
							dom.name = js_data.getString("user_name");
						}
						if(js_data.has("my")){
							dom.my = js_data.getString("my");
						}
						dom.phone = js_data.getString("user_phone");
						// The other getInt and getString calls below are required. A missing key
						// throws JSONException, which skips setData and leaves the screen
						// unfilled.
						dom.surplus_time=js_data.getInt("surplus_time");
						dom.yoc = js_data.getInt("agent_car_year_check");
						dom.car = js_data.getInt("agent_car_ship_tax");
						dom.ticket = js_data.getInt("agent_year_ticket");
						dom.illegal = js_data.getInt("agent_break");
						dom.claims = js_data.getInt("agent_settle");
						dom.cert=js_data.getInt("agent_id_year_check");
						dom._status = js_data.getInt("status");
						dom.compete_count = js_data.getInt("compete_count");
						dom.bespeak_position = js_data.getString("appointment_addr");
						dom.bespeak_time = js_data.getString("start_time");
						// setData runs only after every field is parsed, so it never sees a partly
						// filled model.
						setData();
					} else {
						MyDialog_.show(CheZhuOpenActivity.this, js.getString("r"), js.getString("m"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};
}
