/*
 * Application subclass that initialises app-wide services once per process and exposes itself
 * through a static accessor. onCreate publishes the instance first, then starts analytics, the
 * image loader and device logging, and calls the initDatabase hook last. The other methods read
 * manifest meta-data, write debug logs, and close all activities before killing the process.
 */
package com.aldaza.baomu;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.aldaza.baomu.Util.AnalyseHelper;
import com.aldaza.baomu.Util.DeviceUtil;
import com.aldaza.baomu.manager.ActivityManager;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.L;

/**
 * Application 基类
 */
public class AppContext extends Application {

	/* 统计分析引擎类型 */
	protected int getAnalyseEngine() {
		// Value handed to AnalyseHelper.initStatService in onCreate; subclasses override this
		// method to change it.
		return 2;
	}

	/**
	 * Null until onCreate runs.
	 */
	private static AppContext instance;

	public AppContext() {
		super();
	}

	/**
	 * 取得AppContext实例对象
	 */
	public static AppContext getInstance() {
		return instance;
	}

	/**
	 * AppContext 入口
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		// 置应用上下文instance
		instance = this;
		// 初始化分析引擎
		AnalyseHelper.initStatService(getAnalyseEngine());
		// 初始化图片异步加载引擎
		initImageEngine();
		// 初始化一些需要打印的设备信息
		DeviceUtil.printDeviceInfo();
		// 初始化数据库
		initDatabase();
	}

	/**
	 * 初始化数据库，由子类覆盖
	 */
	protected void initDatabase() {

	}

	protected void debug(String info) {
		Log.d(AppContext.class.getSimpleName(), info);
	}

	private void initImageEngine() {
		// Thread priority works out to 3 (NORM_PRIORITY 5 minus 2), and the disk cache is
		// 50*1024*1024 = 52428800 bytes. LIFO means the newest request loads first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this.getApplicationContext())
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.diskCacheSize(50 * 1024 * 1024)
				.tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs()
				.build();
		// These global switches turn the library's logging off again, even though the builder
		// called writeDebugLogs.
		L.writeLogs(false);
		L.writeDebugLogs(false);
		ImageLoader.getInstance().init(config);
	}

	public void exitApp(Activity activity) {
		activity.finish();
		ActivityManager.getInstance().finishAllActivities();
		System.exit(0);
	}

	/**
	 * 获取AndroidManifest.xml下application标签下meta-data属性值 的String
	 * 
	 */
	public String getManifestMetaDataString(String metaName) {
		String result = "";
		try {
			ApplicationInfo appInfo = getPackageManager().getApplicationInfo(
					getPackageName(), PackageManager.GET_META_DATA);
			// Any exception, such as a null metaData bundle, leaves the empty-string default in
			// place; a bundle without the key yields null.
			result = appInfo.metaData.getString(metaName);
		} catch (Exception e) {

		}
		return result;
	}

	/**
	 * 获取AndroidManifest.xml下application标签下meta-data属性值int
	 * 
	 */
	public int getManifestMetaDataInt(String metaName) {
		int result = -1;
		try {
			ApplicationInfo appInfo = getPackageManager().getApplicationInfo(
					getPackageName(), PackageManager.GET_META_DATA);
			// A failure leaves -1, whereas a bundle without the key yields Bundle.getInt's default
			// of 0.
			result = appInfo.metaData.getInt(metaName);
		} catch (Exception e) {

		}
		return result;
	}
}
