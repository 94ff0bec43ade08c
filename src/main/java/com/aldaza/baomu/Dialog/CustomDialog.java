/*
 * Builds a themed dialog from mydialog_layout through a fluent Builder. The setters only store a
 * title, a message and two button labels with their listeners. create() then inflates the layout,
 * fills it in and wires both buttons. The int overloads turn resource ids into text through the
 * Builder's context at the moment they are called. Each create() call makes a new dialog from
 * whatever the builder holds at that time.
 */
package com.aldaza.baomu.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.aldaza.baomu.Main.R;

/**
 * 自定义提示对话框，由Builder创建
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Every setter returns the same Builder so calls can be chained. Nothing is shown until
	 * create() is called and the caller shows the returned dialog.
	 */
	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private String positiveButtonText;
		private String negativeButtonText;
		private DialogInterface.OnClickListener positiveButtonClickListener;
		private DialogInterface.OnClickListener negativeButtonClickListener;

		/**
		 * The context is used to resolve string resources, to inflate the layout and as the owner
		 * of the dialog, so it must be one that can host a window.
		 */
		public Builder(Context context) {
			this.context = context;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setTitle(int title) {
			// The resource is resolved right away and stored as a String. Later, create() only
			// sees the text, not the id.
			this.title = context.getString(title);
			return this;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setPositiveButton(int positiveButtonText,
				DialogInterface.OnClickListener listener) {
			// Delegates to the String overload so both forms store the label and listener in the
			// same two fields. A later call replaces an earlier one.
			return setPositiveButton(context.getString(positiveButtonText), listener);
		}

		public Builder setPositiveButton(String positiveButtonText,
				DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(int negativeButtonText,
				DialogInterface.OnClickListener listener) {
			return setNegativeButton(context.getString(negativeButtonText), listener);
		}

		public Builder setNegativeButton(String negativeButtonText,
				DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		/**
		 * 没有文字的标题和按钮不显示；监听为null的按钮只关闭对话框
		 */
		public CustomDialog create() {
			// A new dialog and layout are created on every call, so a Builder can be reused to
			// produce several independent dialogs.
			final CustomDialog dialog = new CustomDialog(context, R.style.Dialog);
			View layout = LayoutInflater.from(context).inflate(R.layout.mydialog_layout, null);
			dialog.setContentView(layout);
			TextView tv_title = (TextView) layout.findViewById(R.id.title);
			// A null title hides the title view completely rather than leaving an empty line. The
			// message is set even when null, which leaves the message view empty.
			if (title != null) {
				tv_title.setText(title);
			} else {
				tv_title.setVisibility(View.GONE);
			}
			((TextView) layout.findViewById(R.id.message)).setText(message);
			// The positive settings go to bt_ok and the negative ones to bt_no. The which value
			// passed along lets a single shared listener tell the two buttons apart.
			initButton(dialog, (Button) layout.findViewById(R.id.bt_ok), positiveButtonText,
					positiveButtonClickListener, DialogInterface.BUTTON_POSITIVE);
			initButton(dialog, (Button) layout.findViewById(R.id.bt_no), negativeButtonText,
					negativeButtonClickListener, DialogInterface.BUTTON_NEGATIVE);
			return dialog;
		}

		/**
		 * A null label hides the button and skips wiring it. With a listener set, the dialog is
		 * not dismissed automatically, so the listener must dismiss it itself if it should close.
		 */
		private void initButton(final CustomDialog dialog, Button bt, String text,
				final DialogInterface.OnClickListener listener, final int which) {
			if (text == null) {
				bt.setVisibility(View.GONE);
				return;
			}
			bt.setText(text);
			bt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onClick(dialog, which);
					} else {
						dialog.dismiss();
					}
				}
			});
		}
	}
}
