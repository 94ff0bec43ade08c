/*
 * Click listener that sends every click to the owning Activity's back-press handling, so the
 * context it is given must be an Activity.
 */
package com.melvitix.activity.onclistener;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public class ReturnOnclistener implements View.OnClickListener{
	private Activity contextActivity;

	public ReturnOnclistener(Context context) {
		this.contextActivity = (Activity)context;
	}
	
	@Override
	public void onClick(View v) {
		contextActivity.onBackPressed();
	}

}
