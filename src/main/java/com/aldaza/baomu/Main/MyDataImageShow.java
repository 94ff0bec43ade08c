/*
 * Shows a fixed layout under a title bar and is opened from MyDataAcitivity's title-bar button.
 * The only interaction is the back arrow, which finishes the activity.
 */
package com.aldaza.baomu.Main;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvitix.activity.BaseActivity;

public class MyDataImageShow extends BaseActivity implements View.OnClickListener{
	private ImageView tv_back;
	private TextView tv_content;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Removing the title must happen before setContentView or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_mydataimageshow);
		initView();
	}

	private void initView() {
		tv_back = (ImageView) findViewById(R.id.iv_titile_back);
		tv_content = (TextView) findViewById(R.id.tv_titile_centre);
		tv_content.setText(R.string.tv_image_show);
		tv_back.setOnClickListener(this);
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_titile_back:
			finish();
			break;
		}
	}

}
