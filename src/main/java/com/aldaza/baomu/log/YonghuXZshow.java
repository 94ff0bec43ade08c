/*
 * Shows the registration agreement screen, titled with the tv_zhucetiaoyue string, and closes it
 * when the back icon is tapped.
 */
package com.aldaza.baomu.log;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldaza.baomu.Main.R;
import com.melvitix.activity.BaseActivity;

/**
 * 注册条约,用户协议
 */
public class YonghuXZshow extends BaseActivity implements View.OnClickListener {
	
	private ImageView tv_back;
	private TextView tv_content;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_yonghuzcshow);
		initView();
	}

	private void initView(){
		tv_back = (ImageView) findViewById(R.id.iv_titile_back);
		tv_content = (TextView) findViewById(R.id.tv_titile_centre);
		tv_content.setText(R.string.tv_zhucetiaoyue);
		tv_back.setOnClickListener(this);
		
	}
	@Override
	public void onClick(View view) {
	// Only the back icon is registered with this listener, so any other id falls to the default
	// branch and does nothing.
	switch (view.getId()) {
	case R.id.iv_titile_back:
		finish();
		break;

	default:
		break;
	}
	}
}
