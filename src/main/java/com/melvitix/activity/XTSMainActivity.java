/*
 * Main screen, built on BaseActivity. After the base setup it inflates activity_main, looks up the
 * slide menu, and hands AdvManager an AdvertisData holding three default-constructed entries. The
 * title right button opens MipcaActivityCapture for a result, and onActivityResult reads the
 * "result" extra it sends back under request code 100.
 */
package com.melvitix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.aldaza.baomu.Main.R;
import com.melvitix.activity.data.AdvertisData;
import com.melvitix.activity.view.AdvManager;
import com.melvitix.activity.view.NoScrollListView;
import com.melvitix.activity.view.SlideMenu;

import java.util.ArrayList;

public class XTSMainActivity extends BaseActivity{
	private SlideMenu slideMenu;
	private AdvManager advManager;
	private NoScrollListView listview;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		setTitle("晨曦");
		slideMenu=(SlideMenu) findViewById(R.id.slide_menu);
		init();
	}
	private void init(){
		View view=findViewById(R.id.adv_layout);
		// AdvManager is built on the adv_layout view, so the layout has to contain it before
		// showAdv runs.
		advManager=new AdvManager(this, view);
		
		AdvertisData data=new AdvertisData();
		ArrayList<AdvertisData.Bag> advertiseBag=new ArrayList<AdvertisData.Bag>();
		advertiseBag.add(new AdvertisData.Bag());
		advertiseBag.add(new AdvertisData.Bag());
		advertiseBag.add(new AdvertisData.Bag());
		data.setAdvertiseBag(advertiseBag);
		advManager.showAdv(data);
		
		listview=(NoScrollListView) findViewById(R.id.list_id);
		ArrayList<Object> list=new ArrayList<Object>();
		list.add(new Object());
		list.add(new Object());
	}
	
	@Override
	protected void onRButtonClick() {
		super.onRButtonClick();
		Intent intent = new Intent();
		intent.setClass(this, MipcaActivityCapture.class);// 定义一个新的意图
		// CLEAR_TOP: if a capture activity is already in the task, the activities above it are
		// cleared and that instance is reused rather than a second one being stacked.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Request code 100 has to match the case in onActivityResult for the scan result to be
		// read.
		startActivityForResult(intent, 100); 
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 100:
			if (resultCode == RESULT_OK) {
				Bundle bundle = null;
				String scanResult = null;
				// A null Intent, a null extras bundle or a missing "result" value raises
				// NullPointerException here; it is caught and only printed.
				try {
					bundle = data.getExtras();
					scanResult = bundle.getString("result");
					scanResult.indexOf("Hzzum");
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			break;
		default:
			break;
		}
	}
	
}
