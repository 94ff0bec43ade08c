/*
 * Shows the list layout under a fixed title and looks up its list view; init builds a local list
 * of eleven placeholder objects, one added before the loop and ten inside it.
 */
package com.melvitix.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.aldaza.baomu.Main.R;

import java.util.ArrayList;

public class InfoListActivity extends BaseActivity{

	private ListView listview;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);
		setTitle("晨曦");
		init();
	}
	private void init(){
		listview=(ListView) findViewById(R.id.list_id);
		ArrayList<Object> list=new ArrayList<Object>();
		list.add(new Object());
		for (int i = 0; i < 10; i++) {
			list.add(new Object());
		}
	}
	
	
	
	@Override
	protected void onRButtonClick() {
		super.onRButtonClick();
		
	}

}
