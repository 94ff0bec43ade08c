/*
 * Base activity that the app's screens extend, supplying shared setup plus dialog, transition and
 * preference helpers. onCreate hands this instance's waiting handler to Controller, measures the
 * screen once for the process, registers the activity with the app's activity manager and
 * configures the shared ImageLoader. onStart rebinds ImageController and builds the waiting dialog
 * that the handler shows or hides on Controller's messages. The handler mirrors the dialog's state
 * in the global Constant.ISSHOWWAITING, which onBackPressed reads to cancel the running command
 * instead of leaving the screen.
 */
package com.melvitix.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.aldaza.baomu.Data.MySharedPreferences;
import com.aldaza.baomu.Dialog.MyDialog;
import com.aldaza.baomu.Main.R;
import com.aldaza.baomu.log.OpenActivity;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;
import com.melvitix.activity.controller.Constant;
import com.melvitix.activity.controller.Controller;
import com.melvitix.activity.controller.ImageController;
import com.melvitix.activity.controller.UICommand;
import com.melvitix.activity.controller.UIController;
import com.melvitix.activity.view.CustomAlertDialog;
import com.melvitix.activity.view.PromptDialog;

public class BaseActivity extends Activity {

	/**
	 * Static, so every activity shares it; 0 means not yet measured, and the first onCreate fills
	 * both values for the whole process.
	 */
	public static int ScreenWidth = 0;
	public static int ScreenHeight = 0;

	public static String version = "1.0.0";// 版本号
	protected TextView tv_title = null;
	protected CustomAlertDialog _dialog = null;
	protected boolean _isSetListener = false;
	protected boolean _isSetWaitingHandler = false;
	protected int activityScreenState = 0;
	protected Button ig_left, ig_righter;
	private Drawable drawable;
	private UICommand _uiCmd = null;

	/**
	 * Created with the no-argument constructor, so it is bound to the looper of the thread that
	 * builds the activity, the main thread; messages that arrive before onStart find _dialog null
	 * and are ignored, leaving ISSHOWWAITING unchanged.
	 */
	protected Handler _waitingHandler = new Handler() {
		public void handleMessage(Message msg) {

			// 开始等待对话框
			if (msg.what == Constant.STARTWAITIG) {
				if (_dialog != null) {
					Log.e("aa", "--------_waitingHandler");
					// The flag is set before show so that onBackPressed sees the dialog as up as
					// soon as it appears.
					Constant.ISSHOWWAITING = true;
					_dialog.show();
				}
			} else if (msg.what == Constant.STOPWAITING) { // 停止等待对话框
				if (_dialog != null) {
					Constant.ISSHOWWAITING = false;
					// Hidden rather than dismissed so the same dialog can be shown again; only
					// onDestroy dismisses it.
					_dialog.hide();
				}
			}

		}
	};

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Has to run before setContentView, which subclasses call after super.onCreate returns.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (!_isSetWaitingHandler) {
			_isSetWaitingHandler = true;
			// Each new instance takes over Controller's handler, so waiting messages go to the
			// activity created most recently.
			Controller.getInstance().set_activityHandler(_waitingHandler, this);
			ImageController.getInstance().set_baseActivity(this);

		}
		// Both values are zero only before the first measurement; later activities reuse the size
		// taken in whatever orientation the first one had.
		if (ScreenWidth == 0 && ScreenHeight == 0) {
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			ScreenWidth = dm.widthPixels;
			ScreenHeight = dm.heightPixels;
		}

		com.aldaza.baomu.manager.ActivityManager.getInstance().addActivity(this);
		drawable = this.getResources().getDrawable(R.drawable.icon);
		// Every displayImage call without its own options gets disk and memory caching, a 50 ms
		// fade-in, RGB_565 bitmaps at 2 bytes per pixel and exact scaling to the target view.
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.cacheOnDisc(true)
				.cacheInMemory(true)
				.displayer(new FadeInBitmapDisplayer(50))
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY).build();

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this)
				.memoryCache(new UsingFreqLimitedMemoryCache(
						1024 * 1024 * 16))
				.defaultDisplayImageOptions(defaultOptions).build();

		ImageLoader.getInstance().init(config);

	}

	protected void debug(String msg) {
		Log.d(getClass().getSimpleName(), msg);
	}
	/**
	 * Loads asynchronously with the default options from onCreate, so it can only be used once
	 * super.onCreate has run.
	 */
	protected void setHttpImage(String url, ImageView imgview) {
		ImageLoader.getInstance().displayImage(url, imgview);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Starts an analytics session for this screen; onPause closes it.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Rebinding on every start points ImageController at the activity most recently shown,
		// including one coming back from the background.
		ImageController.getInstance().set_baseActivity(this);
		initWaitDialog();
	}

	/**
	 * Builds the dialog once per instance and adds its handler as a looping UIController command,
	 * which onDestroy removes. It runs from onStart, so _dialog is still null during onCreate.
	 */
	protected void initWaitDialog() {
		if (_dialog == null) {
			ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
			_dialog = new CustomAlertDialog(this);
			_uiCmd = new UICommand(_dialog.handler,
					Constant.UPDATEWAITING);
			UIController.getInstance().addLoopCommand(_uiCmd);
		}

	}

	protected void clear() {
		// The order is: finish this screen, stop the Controller and UIController threads, finish
		// every tracked activity, then end the process.
		finish();
		Controller.getInstance().destroyAllThread();
		UIController.getInstance().destroyAllThread();
		com.aldaza.baomu.manager.ActivityManager.getInstance().finishAllActivities();
		System.exit(0);
	}

	@Override
	protected void onDestroy() {
		// The Controller handler is cleared only if this instance reached onStart and built its
		// dialog, and only while it is still this instance's.
		if (_dialog != null) {
			_dialog.dismiss();
			UIController.getInstance().removeLoopCommand(_uiCmd);
			if (Controller.getInstance()._baseActivity == this)
				Controller.getInstance().set_activityHandler(null, null);
		}
		_dialog = null;
		try {
			this.finalize();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@SuppressWarnings("static-access")
	@Override
	public void onBackPressed() {
		// While the global flag says the waiting dialog is up, back hides it and cancels
		// Controller's pending command instead of leaving the screen.
		if (Constant.ISSHOWWAITING) {
			_dialog.hide();
			Constant.ISSHOWWAITING = false;
			Controller.getInstance().cancelCmd();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Empty hook for the title bar's right-button action; subclasses override it.
	 */
	protected void onRButtonClick() {

	}

	/**
	 * 显示提示信息
	 * 
	 * @param content
	 */
	public void noDataView(String content) {
		Toast.makeText(this, content, Toast.LENGTH_LONG).show();
	}

	public void showPromptDialog(String showStr) {

		PromptDialog.show(BaseActivity.this, showStr, null);
	}

	public void showPromptDialog(String showStr,
			PromptDialog.DialogListener dialogListener, int flag) {

		PromptDialog.show(BaseActivity.this, showStr, dialogListener, flag);
	}

	public void showPromptDialog(String showStr,
			PromptDialog.DialogListener dialogListener, int flag,
			boolean isCancel) {

		PromptDialog.show(BaseActivity.this, showStr, dialogListener, flag,
				isCancel);
	}

	/**
	 * 获取设备密度
	 */
	protected void getDeviceDensity() {
		DisplayMetrics metrics = new DisplayMetrics();
		// Writes the density to the global Constant.DENSITY; onCreate does not call this, so
		// anyone who reads that value must call it first.
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		Constant.DENSITY = metrics.density;

	}

	protected String getResourcesString(int id) {
		return this.getResources().getString(id);
	}

	/**
	 * 跳转页面
	 * 
	 * @param cont
	 */
	public void onSkip(Activity cont) {
		// overridePendingTransition only takes effect when it is called right after startActivity
		// or finish on the given activity; onRight and onLeft follow the same rule with their own
		// animation pairs.
		cont.overridePendingTransition(R.anim.in_from_right, R.anim.in_from_left);
	}

	/**
	 * 跳转页面
	 * 
	 * @param cont
	 */
	public void onRight(Activity cont) {
		cont.overridePendingTransition(R.anim.in_one_right, R.anim.in_one_left);
	}

	/**
	 * 跳转页面
	 * 
	 * @param cont
	 */
	public void onLeft(Activity cont) {
		cont.overridePendingTransition(R.anim.in_two_right, R.anim.in_two_left);
	}

	
	/**
	 * 注销用户并跳转页面
	 * 
	 * @param cont
	 */
	public void CancelUser(Context cont) {
		// Clears the saved-user flag before opening OpenActivity; this activity is not finished
		// here.
		MySharedPreferences.getInstance().setUserIsSave(cont, false);
		Intent intent = new Intent(cont, OpenActivity.class);
		startActivity(intent);
	}
	/**
	 * 确认返回对话框
	 * 
	 * @param cont
	 */
	public void onSetBack(final Context cont) {
		MyDialog.show(cont, getString(R.string.dialog_title),
				getString(R.string.dialog_back),
				getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						((Activity) cont).finish();
					}
				}, getString(R.string.dialog_no));
	}
	public void show(String text) {
		MyDialog.show(this, text, false);
	}
	public void show(String text, DialogInterface.OnClickListener listenr) {
		MyDialog.show(this, this.getString(R.string.dialog_title), text, this.getString(R.string.dialog_ok), listenr);
	}
	public void show(DialogInterface.OnClickListener listenr) {
		MyDialog.show(this, this.getString(R.string.dialog_title), "发现最新版本是否下载更新软件？", "下载", listenr,"取消");
	}
	
	public void set_StringData(String key,String content){
		MySharedPreferences.getInstance()._set_String(this, key, content);
	}
	public String get_StringData(String key) {
		return MySharedPreferences.getInstance().getUserInfoStringKey(this,key);
	}
	public void set_intData(String key,int num){
		MySharedPreferences.getInstance()._set_int(this, key, num);
	}
	public int get_intData(String key) {
		return MySharedPreferences.getInstance()._get_int(this,key);
	}
	public int[] get_intlist(String key) {
		// Reads a comma-separated string, so "3,10,7" gives {3, 10, 7}; it returns null when
		// nothing is stored, and any non-numeric entry, such as " 4" with a space, throws
		// NumberFormatException, which is not caught here.
		String str=get_StringData(key);
		if(null!=str){
			String[] data=str.split(",");
			int[] values=new int[data.length];
			for (int i = 0; i < data.length; i++) {
				values[i]=Integer.parseInt(data[i]);
			}
			return values;
		}
		return null;
	}
	public void rightIm(boolean visible) {
		// Needs a layout that contains iv_tite_ok; otherwise findViewById returns null and
		// setVisibility throws.
		ImageView iv=(ImageView) findViewById(R.id.iv_tite_ok);
		if(visible){
			iv.setVisibility(View.VISIBLE);
		}else{
			// GONE also frees the icon's space in the layout, unlike INVISIBLE.
			iv.setVisibility(View.GONE);
		}
		
	}
	public void right(android.view.View.OnClickListener onclick ) {
		// Same precondition as rightIm: the current layout must contain iv_tite_ok.
		findViewById(R.id.iv_tite_ok).setOnClickListener(onclick);
	}
	
}
