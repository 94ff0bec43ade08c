/*
 * A full-screen-themed progress dialog that touches outside the window cannot close.
 */
package com.aldaza.baomu.Dialog;

import android.app.Dialog;
import android.content.Context;

import com.aldaza.baomu.Main.R;

/**
 * 正在加载对话框
 */
public class LoaddingDialog extends Dialog {

	public LoaddingDialog(Context context) {
		super(context, R.style.Dialog);
		setContentView(R.layout.loadding_dailog);
		setCanceledOnTouchOutside(false);
	}
}
