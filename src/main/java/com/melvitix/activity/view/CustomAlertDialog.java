/*
 * Loading dialog that shows one ImageView and animates it by stepping through twelve drawable
 * frames. It moves one frame each time its handler receives Constant.UPDATEWAITING. Those messages
 * must be posted from outside, because the dialog schedules none itself. The image view exists
 * only after onCreate, which is why the handler checks it for null.
 */
package com.melvitix.activity.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldaza.baomu.Main.R;
import com.melvitix.activity.controller.Constant;

public class CustomAlertDialog extends Dialog {
	private TextView tv_string;
	private ImageView ivImageView;
	private Context context;
	private View _view;

	public static final String loging = ".";
	private int index = 0;
	private StringBuffer stringBuffer = new StringBuffer();
	private String _msgString = null;
	private int[] IMG_ID = { R.drawable.loading_01, R.drawable.loading_02,
			R.drawable.loading_03, R.drawable.loading_04, R.drawable.loading_05,
			R.drawable.loading_06, R.drawable.loading_07, R.drawable.loading_08,
			R.drawable.loading_09, R.drawable.loading_10, R.drawable.loading_11,
			R.drawable.loading_12, };
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == Constant.UPDATEWAITING) {
				if (Constant.ISSHOWWAITING) {
					// Frames move only while Constant.ISSHOWWAITING is true. The index wraps from
					// 11 back to 0 so it stays within IMG_ID's twelve entries. When the flag is
					// false the index resets to 0, so the next update shows loading_02.
					index++;
					if (index > 11) {
						index = 0;
					}
					if (ivImageView != null)
						ivImageView.setImageResource(IMG_ID[index]);
				} else {
					index = 0;
				}
			}
		}
	};

	public CustomAlertDialog(Context context) {
		super(context, R.style.MyDialog1);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		_view = LayoutInflater.from(context).inflate(R.layout.load_dialog1,
				null);
		ivImageView = (ImageView) _view.findViewById(R.id.progressBar2);
		super.onCreate(savedInstanceState);
		getWindow().setContentView(_view);
	}

	public void setString(String str) {
	}

}
