/*
 * Shows one car insurance quote, passed in as the intent extra "serviceDetialModel": the quoting
 * company, the price, customer and car details, and a list of the chosen coverages. onCreate loads
 * the layout and reads the model, then calls initView to bind the views and setData to fill them.
 * setData needs the fields that initView binds, so that order must hold. For the coverage list,
 * initBaoXian parses each coverage's JSON text into a field, buildCoverageRows turns those objects
 * into DaiBanInfo rows, and an anonymous adapter shows the rows. The back icon closes the screen
 * and the phone icon dials the number shown in tv_phone.
 */
package com.aldaza.baomu.DaiBan.All;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.aldaza.baomu.Dialog.MyToast;
import com.aldaza.baomu.Http.HttpContent;
import com.aldaza.baomu.Main.R;
import com.aldaza.baomu.Util.Util;
import com.aldaza.baomu.bean.DaiBanInfo;
import com.aldaza.baomu.bean.ServiceDetialModel;
import com.example.android.bitmapfun.util.ImageCache;
import com.example.android.bitmapfun.util.ImageFetcher;
import com.melvitix.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Suppresses deprecation warnings, such as the one for Resources.getDrawable(int) used in
 * onCreate.
 */
@SuppressWarnings("deprecation")
public class OrderCheXianActivity extends BaseActivity implements View.OnClickListener{
	private TextView tv_conetent,tv_money,tv_time,tv_open,tv_open_two,tv_position,tv_my_price,tv_gongsi,tv_phone,
	tv_buy_price,tv_car_mode,tv_car_models,tv_user_phone_,tv_dingdan_,tv_bespeak_position_,tv_baojia,tv_copy,tv_copy2,tv_copy3;
	private ListView lv_userinfo;
	private LinearLayout ll_bottom,ll_bottom_two,ll_view,ll_time_userin,ll_my,ll_not,ll_tupian,ll_wenzi;
	/**
	 * Replaced by a new list on each setData call; the adapter reads this field, not a copy of it.
	 */
	private List<DaiBanInfo> list_item=null;
	private boolean or=false;
	private boolean or_=false;
	private TextView tv_user_name,tv_user_phone,tv_bespeak_position,tv_user_car_MadaNum,tv_user_car_jiaNum,tv_user_car_time,tv_dingdan;
	private Drawable drawable_click;
	private Drawable drawable_;
	private ImageView tv_back,iv_icon,iv_call_phone;
	private ServiceDetialModel serviceDetialModel;
	/**
	 * These ten coverage objects stay null until initBaoXian parses them. Each one holds a
	 * "select" value, and most also hold an "iop" flag that buildCoverageRows reads.
	 */
	private JSONObject js_car_scratch=null;
	private JSONObject js_car_water=null;
	private JSONObject js_car_third=null;
	private JSONObject js_car_glass=null;
	private JSONObject js_car_burn=null;
	private JSONObject js_car_passenger=null;
	private JSONObject js_car_tci=null;
	private JSONObject js_car_driver=null;
	private JSONObject js_car_loss=null;
	private JSONObject js_car_stole=null;
	private TextView tv_user_car_Number;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// requestWindowFeature must be called before setContentView; calling it afterwards throws
		// an AndroidRuntimeException.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		setContentView(R.layout.userinactivity);
		// The model is null when the extra is missing; setData handles that case.
		serviceDetialModel= (ServiceDetialModel) getIntent().getSerializableExtra("serviceDetialModel");
		drawable_click=getBaseContext().getResources().getDrawable(R.drawable.pull_down_click);
		drawable_=getBaseContext().getResources().getDrawable(R.drawable.pull_down);
		// initView must run before setData, because setData writes to the views that initView
		// looks up.
		initView();
		setData();
	}

	private void setData() {
		// With no model, the screen shows a toast and closes, and no list is built.
		if (serviceDetialModel==null) {
			MyToast.Toast(getBaseContext(), "参数出错！");
			finish();
		}else {
			tv_gongsi.setText("报价公司："+serviceDetialModel.company);
			tv_baojia.setText(serviceDetialModel.price+"元");
			// A user card image selects the picture layout: ll_tupian is shown and ll_wenzi is
			// hidden. Without an image, the text fields are filled with car details instead.
			if (serviceDetialModel.user_card_img!=null) {
				ll_tupian.setVisibility(View.VISIBLE);
				ll_wenzi.setVisibility(View.GONE);
				tv_dingdan_.setText(serviceDetialModel.id);
				// The image URL is the server base plus "img.do?i=" and the image id from the
				// model.
				String url=HttpContent.getServer()+
				"img.do?"+"i="+serviceDetialModel.user_card_img;
				tv_bespeak_position.setText(serviceDetialModel.appointment_addr.trim()+"");
				if (serviceDetialModel.user_name!=null) {
					tv_user_name.setText(serviceDetialModel.user_name+"");
				}
				tv_user_phone.setText(serviceDetialModel.user_phone+"");
				// Fetched bitmaps are sized to 220 by 130 and kept in a disk cache named
				// "zigezheng", then loaded into iv_icon.
				ImageFetcher imageFetcher=new ImageFetcher(getBaseContext(), 220, 130);
				imageFetcher.setImageCache(new ImageCache(getBaseContext(), "zigezheng"));//获取本地图片cache
				imageFetcher.loadImage(url, iv_icon);
			}else {
				tv_user_car_MadaNum=(TextView) findViewById(R.id.tv_user_car_MadaNum);
				tv_user_car_jiaNum=(TextView) findViewById(R.id.tv_user_car_jiaNum);
				tv_user_car_time=(TextView) findViewById(R.id.tv_user_car_time);
				tv_dingdan=(TextView) findViewById(R.id.tv_dingdan);
				tv_copy=(TextView) findViewById(R.id.tv_copy);
				tv_copy2=(TextView) findViewById(R.id.tv_copy2);
				tv_copy3=(TextView) findViewById(R.id.tv_copy3);
				tv_user_name.setText(serviceDetialModel.user_name);
				tv_user_phone.setText(serviceDetialModel.user_phone);
				tv_bespeak_position.setText(serviceDetialModel.appointment_addr);
				tv_car_mode.setText(serviceDetialModel.car_brand_no);
				tv_car_models.setText(serviceDetialModel.car_usage);
				// Concatenating with "" passes a String to setText. If the field is numeric, the
				// value is then shown as text and not taken as a resource id.
				tv_buy_price.setText(serviceDetialModel.car_buy_price+"");
				tv_user_car_Number.setText(serviceDetialModel.car_no);
			}
				// The list is rebuilt empty before buildCoverageRows fills it. If parsing throws, the
				// exception is only logged, so the adapter shows whatever rows were added before
				// the failure.
				list_item = new ArrayList<DaiBanInfo>();
				try {
					buildCoverageRows();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// getCount reads list_item.size() on every call, so the list shows all rows that
				// buildCoverageRows added before it returned or threw.
				lv_userinfo.setAdapter(new BaseAdapter() {
					
					@Override
					public View getView(int position, View convertView, ViewGroup parent) {
						DaiBanInfo daiBanInfo=list_item.get(position);
						ViewHolder viewHolder=null;
						// Row views are recycled. A new view gets a ViewHolder stored in its tag,
						// and a reused view gets its holder back from the tag, which avoids
						// repeated findViewById calls.
						if (convertView==null) {
							viewHolder=new ViewHolder();
							convertView=View.inflate(getBaseContext(), R.layout.inlistitem, null);
							viewHolder.tv_inlisitme_name=(TextView) convertView.findViewById(R.id.tv_inlisitme_name);
							viewHolder.iv_base_fu=(ImageView) convertView.findViewById(R.id.iv_base_fu);
							viewHolder.iv_base_ji=(ImageView) convertView.findViewById(R.id.iv_base_ji);
							convertView.setTag(viewHolder);
						}else {
							viewHolder=(ViewHolder) convertView.getTag();
						}
						viewHolder.tv_inlisitme_name.setText(daiBanInfo.name);
						// Main coverages are tagged with status 1 and show iv_base_ji; the
						// additional coverages are tagged with 2 and show iv_base_fu.
						if (daiBanInfo._status==1) {
							viewHolder.iv_base_ji.setVisibility(View.VISIBLE);
						}else {
							viewHolder.iv_base_fu.setVisibility(View.VISIBLE);
						}
						return convertView;
					}
					
					@Override
					public long getItemId(int position) {
						// A row's id is simply its position in the list.
						return position;
					}
					
					@Override
					public Object getItem(int position) {
						return list_item.get(position);
					}
					
					@Override
					public int getCount() {
						return list_item.size();
					}
					// Holds the three child views of one inlistitem row.
					class ViewHolder{
						TextView tv_inlisitme_name;
						ImageView iv_base_fu;
						ImageView iv_base_ji;
					}
				});
			}

	}
	
	/**
	 * Turns the parsed coverage objects into list rows, one per object whose "select" is 1 or more
	 * (stole, water, burn and tci use only 1).
	 * The order of the checks is the order of the rows on screen. getInt throws JSONException when
	 * "select" or "iop" is missing or not numeric, and the exception propagates to setData.
	 */
	private void buildCoverageRows() throws JSONException {
		// This runs first because the js_car_* fields are null until it does. If parsing fails
		// there, the exception leaves before any row is added, so the list stays empty.
		initBaoXian();
		// For any "select" other than 1, the name stays the plain label with trailing spaces.
		if (js_car_loss.getInt("select")>=1) {
			DaiBanInfo jo=new DaiBanInfo();
			jo.name="车辆损失险  ";
			// A "select" of 1 is the choice with 不计免赔.
			if (js_car_loss.getInt("select")==1) {
				jo.name="车辆损失险      不计免赔";
			}
			jo._status=1;
			list_item.add(jo);
		}
		// An "iop" of 1 picks the 不计免赔 labels. "select" values 1 to 6 map to 5w, 10w, 20w, 30w,
		// 50w and 100w; for example, select 3 with iop 0 gives "第三方责任险    20w". A select above 6
		// matches no branch, so name stays null and the row is still added.
		if (js_car_third.getInt("select")>=1) {
			DaiBanInfo jo=new DaiBanInfo();
			int select=js_car_third.getInt("select");
			int iop=js_car_third.getInt("iop");
			if (iop==1) {
				if (select==1) {
					jo.name="第三方责任险  不计免赔  5w";
				}else if (select==2) {
					jo.name="第三方责任险  不计免赔  10w";
				}else if (select==3) {
					jo.name="第三方责任险  不计免赔  20w";
				}else if (select==4) {
					jo.name="第三方责任险  不计免赔  30w";
				}else if (select==5) {
					jo.name="第三方责任险  不计免赔  50w";
				}else if (select==6) {
					jo.name="第三方责任险  不计免赔  100w";
				}
			}else {
				if (select==1) {
					jo.name="第三方责任险    5w";
				}else if (select==2) {
					jo.name="第三方责任险    10w";
				}else if (select==3) {
					jo.name="第三方责任险    20w";
				}else if (select==4) {
					jo.name="第三方责任险    30w";
				}else if (select==5) {
					jo.name="第三方责任险    50w";
				}else if (select==6) {
					jo.name="第三方责任险    100w";
				}
			}
			jo._status=1;
			list_item.add(jo);
		}
		// "select" values 1 to 5 map to 1w to 5w and 6 maps to 10w; "iop" 1 adds 不计免赔. For
		// example, select 6 with iop 1 gives "司机座位险      不计免赔  10w". A select above 6 keeps the
		// initial label.
		if (js_car_driver.getInt("select")>=1) {
			DaiBanInfo jo=new DaiBanInfo();
			jo.name="司机座位险  ";
			int iop=js_car_driver.getInt("iop");
			int select=js_car_driver.getInt("select");
			if (iop==1) {
				if (select==1) {
					jo.name="司机座位险      不计免赔  1w";
				}else if (select==2) {
					jo.name="司机座位险      不计免赔  2w";
				}else if (select==3) {
					jo.name="司机座位险      不计免赔  3w";
				}else if (select==4) {
					jo.name="司机座位险      不计免赔  4w";
				}else if (select==5) {
					jo.name="司机座位险      不计免赔  5w";
				}else if (select==6) {
					jo.name="司机座位险      不计免赔  10w";
				}
			}else {
				if (select==1) {
					jo.name="司机座位险        1w";
				}else if (select==2) {
					jo.name="司机座位险        2w";
				}else if (select==3) {
					jo.name="司机座位险        3w";
				}else if (select==4) {
					jo.name="司机座位险        4w";
				}else if (select==5) {
					jo.name="司机座位险        5w";
				}else if (select==6) {
					jo.name="司机座位险        10w";
				}
			}
			jo._status=1;
			list_item.add(jo);
		}
		// Uses the same 1w to 10w scale and iop rule as the driver seat coverage. Some labels here
		// differ in their spacing.
		if (js_car_passenger.getInt("select")>=1) {
			DaiBanInfo jo=new DaiBanInfo();
			jo.name="乘客座位险  ";
			int iop=js_car_passenger.getInt("iop");
			int select=js_car_passenger.getInt("select");
			if (iop==1) {
				if (select==1) {
					jo.name="乘客座位险      不计免赔  1w";
				}else if (select==2) {
					jo.name="乘客座位险      不计免赔  2w";
				}else if (select==3) {
					jo.name="乘客座位险     不计免赔  3w";
				}else if (select==4) {
					jo.name="乘客座位险      不计免赔  4w";
				}else if (select==5) {
					jo.name="乘客座位险      不计免赔  5w";
				}else if (select==6) {
				jo.name="乘客座位险      不计免赔  10w";
				}
			}else {
				if (select==1) {
					jo.name="乘客座位险        1w";
				}else if (select==2) {
					jo.name="乘客座位险        2w";
				}else if (select==3) {
					jo.name="乘客座位险       3w";
				}else if (select==4) {
					jo.name="乘客座位险        4w";
				}else if (select==5) {
					jo.name="乘客座位险        5w";
				}else if (select==6) {
					jo.name="乘客座位险        10w";
				}
			}
			jo._status=1;
			list_item.add(jo);
		}
		// Only a "select" of exactly 1 adds this row. An "iop" of 1 then adds 不计免赔 to the label.
		if (js_car_stole.getInt("select")==1) {
			DaiBanInfo jo=new DaiBanInfo();
			jo.name="全车盗抢险  ";
			if (js_car_stole.getInt("iop")==1) {
				jo.name="全车盗抢险      不计免赔";
			}
			jo._status=1;
			list_item.add(jo);
		}
		/**
		 * 附加险
		 */
		if (js_car_glass.getInt("select")>=1) {
			DaiBanInfo jo=new DaiBanInfo();
			jo.name="玻璃破碎险  ";
			int iop=js_car_glass.getInt("iop");
			int select=js_car_glass.getInt("select");
			if (iop==1) {
				if (select==1) {
					jo.name="玻璃破碎险      不计免赔  国产";
				}else {
					jo.name="玻璃破碎险      不计免赔  进口";
				}
			}else {
				if (select==1) {
					jo.name="玻璃破碎险      国产";
				}else {
					jo.name="玻璃破碎险      进口";
				}
			}
			jo._status=2;
			list_item.add(jo);
		}
		// Scratch coverage reads no "iop". "select" values 1 to 6 map to 1000元, 2000元, 3000元,
		// 5000元, 1w and 2w; for example, select 4 gives "划痕险              5000元".
		if (js_car_scratch.getInt("select")>=1) {
			DaiBanInfo jo=new DaiBanInfo();
			int select=js_car_scratch.getInt("select");
			if (select==1) {
				jo.name="划痕险              1000元";
			}else if (select==2) {
				jo.name="划痕险              2000元";
			}else if (select==3) {
				jo.name="划痕险              3000元";
			}else if (select==4) {
				jo.name="划痕险              5000元";
			}else if (select==5) {
				jo.name="划痕险              1w";
			}else if (select==6) {
				jo.name="划痕险              2w";
			}
			jo._status=2;
			list_item.add(jo);
		}
		// Water, self-ignition and tci rows are each added only when their "select" is exactly 1,
		// and each has a fixed label.
		if (js_car_water.getInt("select")==1) {
			DaiBanInfo jo=new DaiBanInfo();
			jo.name="涉水险";
			jo._status=2;
			list_item.add(jo);
		}
		if (js_car_burn.getInt("select")==1) {
			DaiBanInfo jo=new DaiBanInfo();
			jo._status=2;
			jo.name="自燃险";
			list_item.add(jo);
		}
		if (js_car_tci.getInt("select")==1) {
			DaiBanInfo jo=new DaiBanInfo();
			jo._status=2;
			jo.name="交强险     ";
			list_item.add(jo);
		}
		
		
	}

	/**
	 * Each model field holds JSON text. A malformed string makes the JSONObject constructor throw
	 * JSONException, which leaves the fields after it null and lets the exception reach setData
	 * through buildCoverageRows.
	 */
	private void initBaoXian() throws JSONException {
		if (serviceDetialModel!=null) {
			/**
			 * 划痕险
			 */
			js_car_scratch=new JSONObject(serviceDetialModel.car_scratch);
			js_car_water=new JSONObject(serviceDetialModel.car_water);
			js_car_third=new JSONObject(serviceDetialModel.car_third);
			js_car_glass=new JSONObject(serviceDetialModel.car_glass);
			js_car_burn=new JSONObject(serviceDetialModel.car_burn);
			js_car_passenger=new JSONObject(serviceDetialModel.car_passenger);
			js_car_tci=new JSONObject(serviceDetialModel.car_tci);
			js_car_driver=new JSONObject(serviceDetialModel.car_driver);
			js_car_loss=new JSONObject(serviceDetialModel.car_loss);
			js_car_stole=new JSONObject(serviceDetialModel.car_stole);
		}
		
	}

	/**
	 * Must run after setContentView, since findViewById searches the layout set there. This method
	 * also sets the title, hides ll_bottom and ll_time_userin, and shows ll_bottom_two.
	 */
	private void initView() {
		tv_back=(ImageView) findViewById(R.id.iv_titile_back);
		tv_back.setOnClickListener(this);
		tv_conetent=(TextView) findViewById(R.id.tv_titile_centre);
		tv_conetent.setText("内容详情");
		tv_open=(TextView) findViewById(R.id.tv_inlist_user);
		tv_open_two=(TextView) findViewById(R.id.tv_inlist_user02);
		ll_view=(LinearLayout) findViewById(R.id.ll_in_item_kehu);
		lv_userinfo=(ListView) findViewById(R.id.lstview);
		ll_bottom=(LinearLayout) findViewById(R.id.ll_bottom);
		ll_bottom.setVisibility(View.GONE);
		ll_bottom_two=(LinearLayout) findViewById(R.id.ll_bottom_two);
		ll_bottom_two.setVisibility(View.VISIBLE);
		tv_gongsi=(TextView) findViewById(R.id.tv_gongsi);
		tv_baojia=(TextView) findViewById(R.id.tv_baojia);
		tv_phone=(TextView) findViewById(R.id.tv_phone);
		ll_time_userin=(LinearLayout) findViewById(R.id.ll_time_userin);
		ll_time_userin.setVisibility(View.GONE);
		
		ll_tupian=(LinearLayout) findViewById(R.id.ll_tupian);
		iv_icon=(ImageView) findViewById(R.id.iv_icon);
		tv_bespeak_position_=(TextView) findViewById(R.id.tv_bespeak_position_);
			tv_user_phone_=(TextView) findViewById(R.id.tv_user_phone_);
			tv_dingdan_=(TextView) findViewById(R.id.tv_dingdan_);
			ll_wenzi=(LinearLayout) findViewById(R.id.ll_wenzi);
			tv_user_name=(TextView) findViewById(R.id.tv_user_name);
			tv_user_phone=(TextView) findViewById(R.id.tv_user_phone);
			tv_bespeak_position=(TextView) findViewById(R.id.tv_bespeak_position);
			tv_car_mode=(TextView) findViewById(R.id.tv_car_mode);
			tv_car_models=(TextView) findViewById(R.id.tv_car_models);
			tv_buy_price=(TextView) findViewById(R.id.tv_buy_price);
			tv_user_car_Number=(TextView) findViewById(R.id.tv_user_car_Number);
			tv_user_car_MadaNum=(TextView) findViewById(R.id.tv_user_car_MadaNum);
			tv_user_car_jiaNum=(TextView) findViewById(R.id.tv_user_car_jiaNum);
			tv_user_car_time=(TextView) findViewById(R.id.tv_user_car_time);
			tv_dingdan=(TextView) findViewById(R.id.tv_dingdan);
			tv_copy=(TextView) findViewById(R.id.tv_copy);
			tv_copy2=(TextView) findViewById(R.id.tv_copy2);
			tv_copy3=(TextView) findViewById(R.id.tv_copy3);
		iv_call_phone=(ImageView) findViewById(R.id.iv_call_phone);
		// This activity handles clicks for both the back icon and the call icon, and onClick tells
		// them apart by view id.
		iv_call_phone.setOnClickListener(this);
	}
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_titile_back:
			finish();
			break;
		case R.id.iv_call_phone:
			// The trimmed text of tv_phone is passed to Util.PhoneCall as the number to call.
			Util.PhoneCall(OrderCheXianActivity.this, tv_phone.getText().toString().trim());
			break;
		}
	}
}
