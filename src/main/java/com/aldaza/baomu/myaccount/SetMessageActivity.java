/*
 * Personal settings screen. It adds itself to CloseActivity's activity list, shows the app version
 * and switches a prompt-sound setting that is stored under the "voice" preference. The isSelect
 * field mirrors the stored value: true means the sound is off and the select drawable is shown.
 * The other entries open the account editor, run an update check, or log out through a confirm
 * dialog. Logging out clears the token and closes the listed activities.
 */
package com.aldaza.baomu.myaccount;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldaza.baomu.Data.MySharedPreferences;
import com.aldaza.baomu.Dialog.LoaddingDialog;
import com.aldaza.baomu.Dialog.MyDialog;
import com.aldaza.baomu.Dialog.MyToast;
import com.aldaza.baomu.Http.HttpContent;
import com.aldaza.baomu.Main.CloseActivity;
import com.aldaza.baomu.Main.R;
import com.aldaza.baomu.Util.AppInfoUti;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.melvitix.activity.BaseActivity;

//个人设置
public class SetMessageActivity extends BaseActivity implements
		View.OnClickListener {
	
	/**
	 * True means the prompt sound is off; it is kept in step with the stored "voice" value by
	 * changeVoice.
	 */
	private boolean isSelect;
	private ImageView iv_voice_;// 声音
	private TextView tv_version_;//版本

	private Drawable select_close, select_open;// 声音开启关闭图片

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 添加到list集合
		CloseActivity.activityList.add(this);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_setting_activity);

		TextView tv_titile_centre = (TextView) findViewById(R.id.tv_titile_centre);
		TextView tv_checkversion_ = (TextView) findViewById(R.id.tv_checkversion_);
		ImageView iv_titile_back = (ImageView) findViewById(R.id.iv_titile_back);
		TextView modify_account = (TextView) findViewById(R.id.modify_account);// 基本信息
		iv_voice_ = (ImageView) findViewById(R.id.iv_voice_);// 声音
		tv_version_ = (TextView) findViewById(R.id.tv_version_);//版本
		tv_version_.setText("V" + AppInfoUti.getAppVersionName());
		iv_voice_.setOnClickListener(this);
		modify_account.setOnClickListener(this);
		iv_titile_back.setOnClickListener(this);
		tv_checkversion_.setOnClickListener(this);
		tv_titile_centre.setText("个人设置");

		// 声音
		select_close = getBaseContext().getResources().getDrawable(
				R.drawable.select);
		select_open = getBaseContext().getResources().getDrawable(
				R.drawable.select_);
		MySharedPreferences.getInstance()
				.getUserInfoStringKey(this, "userAccount");
		String voice = MySharedPreferences.getInstance().getUserInfoStringKey(
				this, "voice");
		// A missing value counts as sound on. Only the exact string "true" turns the sound off,
		// and any other stored text leaves it on.
		if (voice == null) {
			iv_voice_.setBackgroundDrawable(select_open);
			isSelect = false;
		} else {
			voice = MySharedPreferences.getInstance().getUserInfoStringKey(this,
					"voice");
			if ("true".equals(voice)) {
				iv_voice_.setBackgroundDrawable(select_close);
				isSelect = true;
			} else {
				iv_voice_.setBackgroundDrawable(select_open);
				isSelect = false;
			}
		}
	}

	// 实现回退
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_voice_:
			// The flag is flipped first, and changeVoice then sets the image, shows the toast and
			// stores the new state from that flipped value.
			isSelect = !isSelect;
			changeVoice(isSelect);
			break;
		// 基本信息
		case R.id.modify_account:
			Intent intent = new Intent(this, ModifyActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_checkversion_:
			// A test-server build does not run the Umeng check and only shows a dialog saying that
			// automatic update is not supported.
			if(HttpContent.isTestServer()){
				MyDialog.show(this, "提示", "测试版暂不支持自动更新", "好的", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
			}else{
				forceCheckNewVersion(this);
			}
			break;
		case R.id.iv_titile_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 声音打开关闭
	 * 
	 * @param isSelect
	 */
	private void changeVoice(boolean isSelect) {
		// Storing "true" here, together with the select drawable, is the sound-off state that
		// onCreate reads back next time.
		if (isSelect) {
			iv_voice_.setBackgroundDrawable(select_close);
			MyToast.Toast(SetMessageActivity.this, "关闭提示声音");
			MySharedPreferences.getInstance().setVoice(SetMessageActivity.this,
					"true");
		} else {
			iv_voice_.setBackgroundDrawable(select_open);
			MyToast.Toast(SetMessageActivity.this, "开启提示声音");
			MySharedPreferences.getInstance().setVoice(SetMessageActivity.this,
					"false");
		}
	}

	/**
	 * 检查新版本
	 */
	public static void forceCheckNewVersion(final Activity act) {
		// The loading dialog stays up until the Umeng callback fires. The listener must be set
		// before the forceUpdate call below.
		final LoaddingDialog load = new LoaddingDialog(act);
		load.show();
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {

			@Override
			public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
				load.dismiss();
				// The listener clears itself, so the callback that holds this activity and its
				// dialog is not kept for later update checks.
				UmengUpdateAgent.setUpdateListener(null);
				// When an update exists, nothing is shown here. Only a response with no update, or
				// a null response, gives a toast; the null case shows the status code.
				if (updateInfo != null) {
					if (!updateInfo.hasUpdate) {
						MyToast.Toast(act, "当前已经是最新版本");
					}
				} else {
					MyToast.Toast(act, "检测新版本错误：" + updateStatus);
				}
			}
		});
		UmengUpdateAgent.forceUpdate(act);
	}

	/**
	 * 退出
	 * 
	 * @param v
	 */
	public void logout(View v) {
		// The View parameter is not used; it fits the signature of a handler wired from a layout's
		// onClick attribute.
		MyDialog.show(SetMessageActivity.this,
				getString(R.string.dialog_title),
				getString(R.string.dialog_logout),
				getString(R.string.dialog_ok),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						MyToast.Toast(getBaseContext(), "退出成功");
						// Order matters: the token is cleared first, then the listed activities
						// are closed, then this screen finishes, and CancelUser runs last.
						MySharedPreferences.getInstance().clearToken(
								SetMessageActivity.this);
						CloseActivity.exitClient(SetMessageActivity.this);
						finish();
						CancelUser(SetMessageActivity.this);
					}
				}, getString(R.string.dialog_no));
	}
}
