/*
 * Feedback screen with one text field and a submit button. Submitting empty text shows a dialog
 * and keeps the screen. Submitting non-empty text shows a confirmation dialog whose button closes
 * the activity.
 */
package com.aldaza.baomu.Main;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldaza.baomu.Dialog.MyDialog;
import com.melvitix.activity.BaseActivity;

public class MyUserSetActivity extends BaseActivity implements View.OnClickListener {
	private ImageView tv_back;
	private TextView tv_content;
	private Button bt_mysuer_ok;
	private EditText et_myuser_set;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_myuserset);
		initView();
	}

	private void initView() {
		tv_back = (ImageView) findViewById(R.id.iv_titile_back);
		tv_back.setOnClickListener(this);
		tv_content = (TextView) findViewById(R.id.tv_titile_centre);
		tv_content.setText(R.string.tv_yijianfankui_centent);
		et_myuser_set = (EditText) findViewById(R.id.et_myuser_set);
		bt_mysuer_ok = (Button) findViewById(R.id.bt_mysuer_ok);
		bt_mysuer_ok.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_titile_back:
			finish();
			break;
		case R.id.bt_mysuer_ok:
			// Trimmed, so input made only of whitespace counts as empty.
			String msg=et_myuser_set.getText().toString().trim();
			if("".equals(msg)){
				MyDialog.show(this, "提示", "内容不能为空！", "确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
			}else{
				// finish runs only inside the dialog's button handler, so the screen stays until
				// the user confirms.
				MyDialog.show(this, "提示", "提交成功！我们将尽快处理！", "确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								finish();
							}
						});
			}
			break;
		}
	}
}
