/*
 * Shows the sound and vibration switches and saves their states. initData reads the stored int
 * array under viceSET and sets both switches from it, or turns both on when nothing is stored.
 * Every click, including the back icon, writes both current states back under the same key as a
 * comma-joined string.
 */
package com.aldaza.baomu.Main;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldaza.baomu.view.MyTextView;
import com.melvitix.activity.BaseActivity;

import java.util.HashMap;

public class VoiceSet extends BaseActivity implements View.OnClickListener {
	private ImageView tv_back;
	private TextView tv_content;
	// 全局
	public static final String viceSET = "voiceset";
	// 开启状态
	public static final int YES = 1;
	// 关闭状态
	public static final int NO = 0;
	/**
	 * Index 0 is the sound row and index 1 the vibration row; name, chenge_name, type and
	 * on_offData all share that order.
	 */
	private String[] name = { "开启声音", "开启震动" };
	private String[] chenge_name = { "关闭声音", "关闭震动" };
	private int[] type = { 2, 2 };
	private MyTextView my_tv_one, my_tv_two;
	private HashMap<String, Object> map = new HashMap<String, Object>();
	private int[] on_offData = null;
	private LinearLayout ll_voice_centen;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_voiceset);
		initView();
	}

	/**
	 * 
	 * 初始化控件
	 */
	private void initView() {
		tv_back = (ImageView) findViewById(R.id.iv_titile_back);
		tv_content = (TextView) findViewById(R.id.tv_titile_centre);
		tv_content.setText(R.string.tv_xinxiaoxi);
		ll_voice_centen = (LinearLayout) findViewById(R.id.ll_voice_centen);
		my_tv_one = (MyTextView) findViewById(R.id.my_tv_one);
		my_tv_two = (MyTextView) findViewById(R.id.my_tv_two);
		my_tv_one.setOnClickListener(this);
		my_tv_two.setOnClickListener(this);
		tv_back.setOnClickListener(this);
		initData();
	}

	/**
	 * 
	 * 赋值数据
	 */
	private void initData() {
		// A null result means no stored setting, so both switches start in the YES state.
		on_offData = get_intlist(viceSET);
		my_tv_one._setType(name[0], type[0]);
		my_tv_two._setType(name[1], type[1]);
		if (on_offData == null) {
			my_tv_one._seton_off(chenge_name[0], YES);
			my_tv_two._seton_off(chenge_name[1], YES);
		} else {
			// A stored array is read at indexes 0 and 1, so it needs at least two entries.
			my_tv_one._seton_off(chenge_name[0], on_offData[0]);
			my_tv_two._seton_off(chenge_name[1], on_offData[1]);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_tv_one:
			my_tv_one.toggleOnOff();
			break;
		case R.id.my_tv_two:
			my_tv_two.toggleOnOff();
			break;
		case R.id.iv_titile_back:
			this.finish();
			break;
		}

		// Runs after every handled click, so even pressing back saves the current states before
		// the screen closes.
		set_StringData(viceSET, getOnOffStates());

	}

	/**
	 * Joins the two get_on_off values in row order; for example, sound 1 and vibration 0 give
	 * "1,0".
	 */
	private String getOnOffStates() {
		String states = new StringBuilder(String.valueOf(my_tv_one.get_on_off()))
				.append(",").append(my_tv_two.get_on_off()).toString();
		return states;
	}

}
