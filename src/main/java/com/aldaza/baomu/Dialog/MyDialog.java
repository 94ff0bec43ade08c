/*
 * Shows the app's dialogs: message boxes with an optional title and one or two buttons, an
 * exit/logout chooser, a single progress spinner, and a mapping from server result codes to
 * message boxes. The code path is circular. show(Context, String) stores the context and, for
 * "0005", asks for a location whose callback calls loginAgain. loginAgain builds a login request
 * from saved credentials and queues it with the controller. The reply reaches the static handler,
 * which feeds its result_code back into show(Context, String) and saves the token only when that
 * returns true.
 */
package com.aldaza.baomu.Dialog;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.os.Handler;
import android.os.Message;

import com.aldaza.baomu.BaiduLoctaion.Coordinates;
import com.aldaza.baomu.Data.MySharedPreferences;
import com.aldaza.baomu.Dialog.CustomDialog.Builder;
import com.aldaza.baomu.Http.HttpContent;
import com.aldaza.baomu.Main.R;
import com.aldaza.baomu.Util.Lot_get;
import com.melvitix.activity.controller.Command;
import com.melvitix.activity.controller.Constant;
import com.melvitix.activity.controller.Controller;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MyDialog {
	/**
	 * Set only by show(Context, String); loginAgain and the login reply handler read it, so they
	 * do nothing useful until that method has run once.
	 */
	private static Context context = null;
	/**
	 * Builder shared across calls to show(Context, String); each call replaces it with a fresh one
	 * before use.
	 */
	private static Builder da;
	/**
	 * Holds only the most recent spinner; a second show(Context) overwrites the reference, so
	 * Progressdown closes only the latest one.
	 */
	private static ProgressDialog pd;

	/**
	 * Title and message are skipped when null, so the dialog shows only what was given; the single
	 * button runs listenr.
	 */
	public static void show(Context context, String title, String text,
			String btname, OnClickListener listenr) {
		Builder da = new Builder(context);
		if (title != null)
			da.setTitle(title);
		if (text != null)
			da.setMessage(text);

		da.setPositiveButton(btname, listenr);
		da.create().show();
	}

	/**
	 * Title and OK label come from string resources rather than arguments, and the OK button only
	 * dismisses the dialog.
	 */
	public static void show(Context context, String text, boolean flag) {
		Builder da = new Builder(context);
		da.setTitle(R.string.dialog_title);
		if (text != null)
			da.setMessage(text);
		da.setPositiveButton(R.string.dialog_ok, new OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				dialog.dismiss();
			}
		});
		da.create().show();
	}
	/**
	 * Same as the one-button form, plus a second button labelled from the resource id negativeId
	 * with no listener of its own.
	 */
	public static void show(Context context, String title, String text,
			String btname, OnClickListener listenr,int negativeId) {
		Builder da = new Builder(context);
		if (title != null)
			da.setTitle(title);
		if (text != null)
			da.setMessage(text);
		da.setPositiveButton(btname, listenr);
		da.setNegativeButton(negativeId,null);
		da.create().show();
	} 
	/**
	 * Same as the resource-id variant, but the second button's label is passed as text.
	 */
	public static void show(Context context, String title, String text,
			String btname, OnClickListener listenr,String negativeText) {
		Builder da = new Builder(context);
		if (title != null)
			da.setTitle(title);
		if (text != null)
			da.setMessage(text);
		da.setPositiveButton(btname, listenr);
		da.setNegativeButton(negativeText, null);
		da.create().show();
	} 
	/**
	 * Uses the platform AlertDialog rather than CustomDialog; the positive button has no listener
	 * and only closes, while the negative and neutral buttons pass the choice to exitListener and
	 * logoutListener.
	 */
	public static void showThree(Context context,OnClickListener exitListener,OnClickListener logoutListener){
		AlertDialog.Builder da = new AlertDialog.Builder(context);
		da.setTitle("提示");
		da.setMessage("您是否要退出？");
		da.setPositiveButton("返回",null);
		da.setNegativeButton("退出",exitListener);
		da.setNeutralButton("注销", logoutListener);
		da.show();
	}
	/**
	 * The spinner cannot be dismissed by touching outside it, so callers must close it with
	 * Progressdown.
	 */
	public static void show(Context context ) {
		pd = new ProgressDialog(context);
		pd.setCanceledOnTouchOutside(false);
		pd.show();
	}
	/**
	 * Must follow show(Context), since pd is null before that first call.
	 */
	public static void Progressdown(){
		pd.dismiss();
	}
	/**
	 * Returns true only for "0000", and shows no dialog in that case. A known error code shows its
	 * message and returns false. "0005" shows nothing and starts a location lookup that leads to a
	 * fresh login. A null or unknown code shows nothing and returns false. Any exception is
	 * swallowed and also yields false.
	 */
	public static boolean show(Context _context, String resultCode)  {
		 boolean  ok= false;
		context = _context;
		try {
			if (da != null)
			da.create();
			// Each call starts from a new builder, so the message from an earlier code never
			// carries over.
			da = new Builder(context);
			da.setTitle(context.getString(R.string.dialog_title));
			da.setPositiveButton(context.getString(R.string.dialog_ok), null);
			if (resultCode != null) {
				if (resultCode.equals("0001")) {
					da.setMessage("密码不符合长度！长度不能少于6位。");
					da.create().show();

				} else if (resultCode.equals("0002")) {
					da.setMessage("手机号码已被注册！");
					da.create().show();

				} else if (resultCode.equals("0003")) {
					da .setMessage("密码错误！");
					da.create().show();

				} else if (resultCode.equals("0004")) {
					da .setMessage("非法令牌！");
					da.create().show();
				} else if (resultCode.equals("0005")) {
					 // The cast requires the location helper to post a Coordinates in msg.obj; its
					 // latitude and longitude go straight to loginAgain.
					 Handler handler=new Handler(){
						public void handleMessage(Message msg) {
							Coordinates cd = (Coordinates)msg.obj;
	    	 					loginAgain(cd._Lat, cd._Lon);
	    	     			 };  
					 };
					new Lot_get()._getLication(context, handler);
				} else if (resultCode.equals("1111")) {
					da .setMessage("失败！");
					da.create().show();
				} else if (resultCode.equals("9999")) {
					da .setMessage("其他错误！");
					da.create().show();
				} else if (resultCode.equals("0006")) {
					da .setMessage("参数错误！");
					da.create().show();
				} else if (resultCode.equals("0007")) {
					da .setMessage("没有权限操作！");
					da.create().show();
				} else if (resultCode.equals("0008")) {
					da .setMessage("验证码超时！");
					da.create().show();
				}
				else if (resultCode.equals("0009")) {
					da .setMessage("验证码错误！");
					da.create().show();
				}
				else if (resultCode.equals("0010")) {
					da .setMessage("手机号码未注册！");
					da.create().show();
				}
				else if (resultCode.equals("0011")) {
					da .setMessage("解密失败！");
					da.create().show();
				}
				else if (resultCode.equals("0012")) {
					da .setMessage("缺少必要参数！");
					da.create().show();
				}
				else if (resultCode.equals("0013")) {
					da .setMessage("一分钟只能返回一次验证码！");
					da.create().show();
				}else if (resultCode.equals("0014")) {
					da .setMessage("一年内有成交记录或者或者存在未过期竞价信息");
					da.create().show();
				}else if (resultCode.equals("0015")) {
					da .setMessage("您以提交!,同一用户只允许对一条竞价信息进行一次报价");
					da.create().show();
				}else if (resultCode.equals("0016")) {
					da .setMessage("竞价记录不存在");
					da.create().show();
				}else if (resultCode.equals("0017")) {
					da .setMessage("竞价已成交或者已经失效");
					da.create().show();
				}else if (resultCode.equals("0018")) {
					da .setMessage("报价不存在");
					da.create().show();
				}else if (resultCode.equals("0019")) {
					da .setMessage("代办记录不存在");
					da.create().show();
				}else if (resultCode.equals("0020")) {
					da .setMessage("代办已被接单");
					da.create().show();
				}else if (resultCode.equals("0021")) {
					da .setMessage("同一用户只允许对同一条代办信息进行一次接单");
					da.create().show();
				}else if (resultCode.equals("0022")) {
					da .setMessage("短信接口余额不足，无法发送短信");
					da.create().show();
				}else if (resultCode.equals("0023")) {
					da .setMessage("存在未过期的代办记录，无法提交");
					da.create().show();
				}else if (resultCode.equals("0024")) {
					da .setMessage("用户已提交，待审批中");
					da.create().show();
				}else if (resultCode.equals("0025")) {
					da .setMessage("已经申诉过");
					da.create().show();
				}else if (resultCode.equals("0026")) {
					da .setMessage("没有IMEI的绑定信息");
					da.create().show();
				}else if (resultCode.equals("0027")) {
					da .setMessage("根据经纬度获取");
					da.create().show();
				}else if (resultCode.equals("0028")) {
					da .setMessage("账号审核中");
					da.create().show();
				}else if (resultCode.equals("0029")) {
					da .setMessage("账号审核不通过");
					da.create().show();
				}else if (resultCode.equals("0030")) {
					da .setMessage("用户不存在");
					da.create().show();
				}else if (resultCode.equals("0031")) {
					da .setMessage("账号被禁用");
					da.create().show();
				}else if (resultCode.equals("0000")) {
					// On success the builder is left unshown, and the caller acts on the returned
					// true.
					ok = true;
				}
			}
		} catch (Exception e) {
			// 此处不做任何处理，仅防控

      		}
		return ok;
	}
	/**
	 * Does nothing while context is null. Otherwise sends the stored account, password and client
	 * id under phone, passwd and client_id, with lat and lon from the location fix.
	 */
	public  static void loginAgain(Double lat,Double lon){
		if(context!=null){
			HashMap<Object, Object> map = new HashMap<Object, Object>();
			map.put("phone",MySharedPreferences.getInstance().getUserInfoStringKey(context, "userAccount"));
			map.put("passwd", MySharedPreferences.getInstance().getUserInfoStringKey(context,"userPass"));
			map.put("lon", lon);
			map.put("lat",lat);
			map.put("client_id", MySharedPreferences.getInstance().getUserInfoStringKey(context, "cid"));
			sendLogin(map);
				
		}
	}
	/**
	 * Receives the reply to sendLogin and reads only LOGIN messages flagged SUCCESS. The JSON's
	 * result_code goes through show(Context, String), so an error code gets its dialog. On "0000"
	 * the token is written to preferences under the key result_code. A missing field raises
	 * JSONException, which is printed, and the save is skipped.
	 */
	private static Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == Constant.LOGIN) {
				Command cmd =(Command)msg.obj;
				JSONObject js = (JSONObject)cmd._resData;
				if(cmd._isSuccess==Constant.SUCCESS){
					try {
						if (MyDialog.show(context, js.getString("result_code"))) {
							MySharedPreferences.getInstance()._set_String(context, "result_code",js.getString("token"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
	};
	/**
	 * Queues a LOGIN command for mgt/login.do whose reply goes to handler; _isWaiting is set
	 * before the command is queued.
	 */
	private static void sendLogin(HashMap<Object, Object> map){
		Command cmd=new Command(Constant.LOGIN,handler,HttpContent.getBasePath("mgt/login.do"));
		 cmd._param=map;
		 cmd._isWaiting=true;
		 Controller.getInstance().addCommand(cmd);
	}
}
