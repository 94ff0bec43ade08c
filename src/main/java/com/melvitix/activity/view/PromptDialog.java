/*
 * Shows a system AlertDialog with a message and one OK button, and passes a caller-chosen flag
 * back through a listener so one listener can tell several prompts apart.
 */
package com.melvitix.activity.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 提示对话框：显示文字和一个确定按钮，点确定时把flag交给监听
 */
public class PromptDialog {

	public interface DialogListener {
		void onClick(int flag);
	}

	public static void show(Context context, String showStr,
			DialogListener dialogListener) {
		// The short overloads default to flag 0 and cancelable true. A cancel through Back or an
		// outside tap never calls the listener.
		show(context, showStr, dialogListener, 0);
	}

	public static void show(Context context, String showStr,
			DialogListener dialogListener, int flag) {
		show(context, showStr, dialogListener, flag, true);
	}

	/**
	 * isCancel为false时返回键不能关闭对话框
	 */
	public static void show(Context context, String showStr,
			final DialogListener dialogListener, final int flag, boolean isCancel) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(showStr);
		builder.setCancelable(isCancel);
		builder.setPositiveButton(android.R.string.ok,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The dialog is dismissed before the listener runs, so the listener may
						// open another dialog without stacking on this one.
						dialog.dismiss();
						if (dialogListener != null) {
							dialogListener.onClick(flag);
						}
					}
				});
		builder.show();
	}
}
