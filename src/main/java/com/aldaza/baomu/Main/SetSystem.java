/*
 * Builds the settings screen, adding one MyTextView row to ll_content for each entry in name, with
 * its matching type. Each row gets the id ID + i and this activity as its click listener. onClick
 * opens VoiceSet for id 1000 and closes the screen for the back icon.
 */
package com.aldaza.baomu.Main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldaza.baomu.view.MyTextView;
import com.melvitix.activity.BaseActivity;

public class SetSystem extends BaseActivity implements View.OnClickListener {
	private ImageView tv_back;
	private TextView tv_content;
	private LinearLayout ll_content;
	private String[] name = { "新消息设置" };
	private int[] type = { 1 };
	/**
	 * Base for generated row ids. Row i gets ID + i, so the single row is 1000, which is the case
	 * onClick handles.
	 */
	private int ID = 1000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.item_setsystem);
		initView();
	}

	/**
	 * 
	 * 初始化控件
	 */
	private void initView() {
		tv_back = (ImageView) findViewById(R.id.iv_titile_back);
		tv_content = (TextView) findViewById(R.id.tv_titile_centre);
		tv_content.setText(R.string.tv_shezhi);
		ll_content = (LinearLayout) findViewById(R.id.ll_content);
		tv_back.setOnClickListener(this);
		initData();
	}

	private void initData() {
		// name and type are read at the same index, so both arrays must be the same length.
		for (int i = 0; i < name.length; i++) {
			MyTextView mtv = new MyTextView(this);
			mtv._setType(name[i], type[i]);
			mtv.setId(ID + i);
			mtv.setOnClickListener(this);
			ll_content.addView(mtv);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 1000 equals ID + 0, so a new row needs its own case at ID + its index.
		case 1000:
			// 声音设置
			Intent intent = new Intent(this, VoiceSet.class);
			startActivity(intent);
			break;
		case R.id.iv_titile_back:
			this.finish();
			break;

		}

	}

}
