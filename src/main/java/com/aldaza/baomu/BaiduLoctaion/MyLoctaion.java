/*
 * Wraps the Baidu location client and reports each fix to a caller-supplied Handler as a Message
 * whose obj is a Coordinates. One shared instance comes from getInget. onStartLoctaion stores the
 * handler and then takes one of two paths: on an emulator it posts one fixed position after 2000
 * ms; otherwise it configures and starts the client, whose listener forwards every result.
 * onStopLoctaion stops the client.
 */
package com.aldaza.baomu.BaiduLoctaion;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.GeofenceClient;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.aldaza.baomu.Util.DeviceUtil;

/**
 * 定位客户端类
 */
public class MyLoctaion {
	public LocationClient mLocationClient = null;// 声明LocationClient类实例并配置定位参数
	public GeofenceClient mGeofenceClient = null;// 地理围栏客户端
	public MyLocationListener mMyLocationListener = null;// 位置监听器
	private Context context;
	private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy; // 设置定位模式
	private String tempcoor = "gcj02"; // 设置坐标类型
	private int span = 1000;
	private boolean isMan = false;
	public static MyLoctaion loctaion = null;

	private Handler handler = null;

	public MyLoctaion(Context context) {
		this.context = context;
		mLocationClient = new LocationClient(context); // 声明LocationClient类实例并配置定位参数
		mMyLocationListener = new MyLocationListener();// 位置监听器
		mLocationClient.registerLocationListener(mMyLocationListener);// 注册监听函数
		mGeofenceClient = new GeofenceClient(context);

	}

	// 单例
	public static MyLoctaion getInget(Context context) {
		// The context passed on the first call is the one kept; context arguments on later calls
		// are ignored.
		if (MyLoctaion.loctaion == null) {
			MyLoctaion.loctaion = new MyLoctaion(context);
			return MyLoctaion.loctaion;
		} else {
			return MyLoctaion.loctaion;
		}
	}

	public void onStartLoctaion(Handler paramHandler) {
		// The handler is replaced on each start, so results go only to the most recent caller.
		this.handler = paramHandler;
		if (DeviceUtil.isEmulator()) {
			// 模拟器上延时返回固定位置
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {

					Message msg = new Message();
					Coordinates cd = new Coordinates();
					cd.city = "广州市";
					cd._Lat = 23.043776;
					cd._Lon = 113.326699;
					msg.obj = cd;
					handler.sendMessage(msg);
				}
			}, 2000);

		} else {
			Log.i("LogAcitivity", "MyLoction___");
			InitLocation();
		}

	}

	public void onStopLoctaion() {
		mLocationClient.stop();

	}

	/**
	 * 初始化定位客服端
	 */

	private void InitLocation() {

		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(tempMode);// 设置定位模式
		// Coordinates come back in the gcj02 system.
		option.setCoorType(tempcoor);// 设置返回的坐标类型
		// A 1000 ms span makes the client request fixes repeatedly, so the listener keeps sending
		// messages until onStopLoctaion.
		option.setScanSpan(span);// 设置发起定位请求的间隔时间
		option.setIsNeedAddress(true);// 返回的定位结果包含地址信息

		mLocationClient.setLocOption(option);
		mLocationClient.start();
	}

	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			Log.i("Loctaion", "code----------" + location.getLocType());
			Log.i("Loctaion", "latitude---纬度----" + location.getLatitude());
			Log.i("Loctaion", "lontitude---经度----" + location.getLongitude());
			Log.i("Loctaion", "city---城市----" + location.getCity());

			// Message.what stays 0 and Coordinates.type keeps its default of 0. handler must
			// already have been set by onStartLoctaion.
			Message msg = new Message();
			Coordinates cd = new Coordinates();
			cd.city = location.getCity();
			cd._Lat = location.getLatitude();
			cd._Lon = location.getLongitude();
			msg.obj = cd;
			handler.sendMessage(msg);
		}
	}

}
