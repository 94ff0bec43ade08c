/*
 * Shows a fixed about page. onCreate hides the window title, sets the header text, wires the back
 * icon and loads a bundled HTML file into a WebView with JavaScript on. onClick finishes the
 * screen when the back icon is tapped.
 */
package com.aldaza.baomu.myaccount;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldaza.baomu.Main.R;
import com.melvitix.activity.BaseActivity;

/**
 * 关于我们
 * 
 */
public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, or Android throws when the feature is requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_abooutus_activity);
		TextView tv_titile_centre = (TextView) findViewById(R.id.tv_titile_centre);
		ImageView iv_titile_back = (ImageView) findViewById(R.id.iv_titile_back);
		iv_titile_back.setOnClickListener(this);
		tv_titile_centre.setText("关于我们");
		WebView webview = (WebView) findViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true);
		String url = "file:///android_asset/about_us.html";
		webview.loadUrl(url);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_titile_back:
			finish();
			break;

		default:
			break;
		}
	}

}
