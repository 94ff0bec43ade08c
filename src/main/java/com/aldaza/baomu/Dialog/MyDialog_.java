/*
 * Offers the same dialog helpers as MyDialog, but server replies are judged by a result flag and
 * message text instead of a result code. show(Context, String, String) stores the context, shows
 * msg when result is "false" and reports success otherwise. loginAgain reuses that stored context
 * to queue a login from saved credentials and coordinates. The static handler passes the reply's r
 * and m back through that method and saves the token only when it returns true.
 */
package com.aldaza.baomu.Dialog;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.os.Handler;
import android.os.Message;

import com.aldaza.baomu.Data.MySharedPreferences;
import com.aldaza.baomu.Dialog.CustomDialog.Builder;
import com.aldaza.baomu.Http.HttpContent;
import com.aldaza.baomu.Main.R;
import com.melvitix.activity.controller.Command;
import com.melvitix.activity.controller.Constant;
import com.melvitix.activity.controller.Controller;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MyDialog_ {
	/**
	 * Set by show(Context, String, String); loginAgain does nothing until that method has run.
	 */
	private static Context context = null;
	private static ProgressDialog pd;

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

	public static void show(Context context, String text, boolean flag) {
		Builder da = new Builder(context);
		da.setTitle(R.string.dialog_title);
		if (text != null)
			da.setMessage(text);
		// The OK button gets no listener here.
		da.setPositiveButton(R.string.dialog_ok, null);
		da.create().show();
	}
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
	public static void showThree(Context context,OnClickListener exitListener,OnClickListener logoutListener){
		AlertDialog.Builder da = new AlertDialog.Builder(context);
		da.setTitle("提示");
		da.setMessage("您是否要退出？");
		da.setPositiveButton("返回",null);
		da.setNegativeButton("退出",exitListener);
		da.setNeutralButton("注销", logoutListener);
		da.show();
	}
	public static void show(Context context ) {
		pd = new ProgressDialog(context);
		pd.setCanceledOnTouchOutside(false);
		pd.show();
	}
	/**
	 * Must follow show(Context), since pd is null until then.
	 */
	public static void Progressdown(){
		pd.dismiss();
	}
	/**
	 * Starts from true, so only a result equal to "false" with a non-null msg counts as failure.
	 * For example, "false" with "x" shows x and returns false, while "false" with a null msg
	 * returns true with no dialog. An exception thrown before ok is cleared also returns true.
	 */
	public static boolean show(Context _context, String result,String msg)  {
		context=_context;

		boolean ok = true;
		try {
			CustomDialog.Builder da =new CustomDialog.Builder(context);
			da.setTitle(context.getString(R.string.dialog_title));
			da.setPositiveButton(context.getString(R.string.dialog_ok),new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			if ("false".equals(result)) {
					if (msg != null) {
						da.setMessage(msg);
						da.create().show();
						ok = false;
					}
			}else{ 
				// Prints to standard output for any result other than "false".
				System.out.println("返回true");}
			
		} catch (Exception e) {
			System.out.println("异常");
		}
		return ok;
	}
	
	/**
	 * Builds the same request as MyDialog.loginAgain, but its reply is judged by this class's
	 * handler.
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
	 * On a successful LOGIN reply, reads r and m. For example, r "false" with m "x" shows x and
	 * saves nothing, while any other r saves token under the preferences key result_code. A
	 * missing r, m or token throws JSONException, which is printed.
	 */
	private static Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == Constant.LOGIN) {
				Command cmd =(Command)msg.obj;
				JSONObject js = (JSONObject)cmd._resData;
				if(cmd._isSuccess==Constant.SUCCESS){
					try {
						if (MyDialog_.show(context, js.getString("r"),js.getString("m"))) {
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
	 * Posts the login command to the shared controller queue, with this class's handler as the
	 * reply target.
	 */
	private static void sendLogin(HashMap<Object, Object> map){
		Command cmd=new Command(Constant.LOGIN,handler,HttpContent.getBasePath("mgt/login.do"));
		 cmd._param=map;
		 cmd._isWaiting=true;
		 Controller.getInstance().addCommand(cmd);
	}
}
