/*
 * Collects free text for a complaint about an item and submits it to the server. The id and type
 * come from the launching intent's extras. The confirm button checks the trimmed text length
 * before building the request. submitComplaint queues a Command on the shared Controller, and the
 * result comes back to the handler. On success the handler shows a dialog whose OK button closes
 * the screen.
 */
package com.aldaza.baomu.Main;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldaza.baomu.Data.MySharedPreferences;
import com.aldaza.baomu.Dialog.MyDialog;
import com.aldaza.baomu.Http.HttpContent;
import com.melvitix.activity.BaseActivity;
import com.melvitix.activity.controller.Command;
import com.melvitix.activity.controller.Constant;
import com.melvitix.activity.controller.Controller;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayActivity extends BaseActivity implements View.OnClickListener {
	private ImageView tv_back;
	private TextView tv_content;
	private EditText et_content;
	private Button bt_mysuer_ok;
	/**
	 * Without extras, type stays -1 and id stays 0, and these values are still sent with the
	 * complaint.
	 */
	private int type = -1, id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.play_activity);
		Bundle b = getIntent().getExtras();
		if (b != null) {
			id = b.getInt("id");
			type = b.getInt("type");
		}
		initView();
	}

	private void initView() {
		tv_back = (ImageView) findViewById(R.id.iv_titile_back);
		tv_back.setOnClickListener(this);
		tv_content = (TextView) findViewById(R.id.tv_titile_centre);
		tv_content.setText(R.string.tv_title_ss);
		et_content = (EditText) findViewById(R.id.et_content);
		bt_mysuer_ok = (Button) findViewById(R.id.bt_mysuer_ok);
		bt_mysuer_ok.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_mysuer_ok:
			// The sent text is trimmed, so the 5-character minimum is counted after trimming.
			if (et_content.getText().toString().trim().length() >= 5) {
				// 上传数据
				upData();
			} else {
				// Text under five characters after trimming shows a prompt dialog, and nothing is
				// sent.
				MyDialog.show(this, getString(R.string.tv_xiyu5), false);
			}

			break;
		case R.id.iv_titile_back:
			this.finish();
			break;

		}

	}

	// 上传数据
	private void upData() {
		// Values are sent under the keys type, id, content and token, with content trimmed the
		// same way as the length check.
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		map.put("type", type);
		map.put("id", id);
		map.put("content", et_content.getText().toString().trim());
		map.put("token", MySharedPreferences.getInstance()
				.getUserInfoStringKey(this, "result_code"));
		submitComplaint(map);

	}

	/**
	 * The Controller delivers the finished Command as msg.obj, with the response JSON in _resData.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Command cmd = (Command) msg.obj;
			JSONObject js = (JSONObject) cmd._resData;
			// Only results for this command key with a success flag are handled; failures and
			// other keys are ignored here.
			if (cmd._cmdKey == Constant.SUBMIT_COMPLAIN) {
				if (cmd._isSuccess == Constant.SUCCESS) {
					try {
						// The closing dialog is shown only when this call on the response's
						// result_code returns true. A missing result_code throws JSONException,
						// which is only logged.
						if (MyDialog.show(PlayActivity.this,
								js.getString("result_code"))) {
							MyDialog.show(PlayActivity.this,
									getString(R.string.dialog_title),
									getString(R.string.tv_naixing),
									getString(R.string.dialog_ok),
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog, int which) {
											PlayActivity.this.finish();
										}
									});
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
	};

	private void submitComplaint(HashMap<Object, Object> map) {
		// Ties the request to SUBMIT_COMPLAIN and to this handler so the response is routed back
		// to handleMessage.
		Command cmd = new Command(Constant.SUBMIT_COMPLAIN, handler,
				HttpContent.getBasePath("submitComplain.do"));
		cmd._param = map;
		// Requests the Controller's waiting state while the command runs.
		cmd._isWaiting = true;
		Controller.getInstance().addCommand(cmd);

	}

}
