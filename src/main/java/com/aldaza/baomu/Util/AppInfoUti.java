/*
 * Reads this app's own version code and name from PackageManager. It also checks, using only the
 * top activity of the most recent running task, whether the app or a given activity class is in
 * the foreground.
 */
package com.aldaza.baomu.Util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.aldaza.baomu.AppContext;

import java.util.List;

public class AppInfoUti {

    /**
     * 获取当前APP的版本号
     * @return APP版本code
     */
    public static int getAppVersionCode() {
        // Stays 0 if the package lookup throws NameNotFoundException.
        int version = 0;
        PackageManager pm = AppContext.getInstance().getPackageManager();
        PackageInfo pi;
        try {
            pi = pm.getPackageInfo(AppContext.getInstance().getPackageName(), 0);
            version = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }

        return version;
    }
    
    public static boolean isActivityRunningForeground(Class<? extends Activity> activity)
    {
        if(activity == null)
        {
        	return false;
        }
        ActivityManager am = (ActivityManager)AppContext.getInstance().getSystemService(Context.ACTIVITY_SERVICE); 
        // Asks for just one task and compares its top activity's class name with the given class's
        // fully qualified name.
        List<ActivityManager.RunningTaskInfo> list =am.getRunningTasks(1); 
        if (list != null && list.size() > 0){ 
	        ComponentName cpn = list.get(0).topActivity;  
	        if(activity.getName().equals(cpn.getClassName()))
	        {
	        	return true;  
	        }             
        }
        return false;
    }

    //判断应用是否在前台活跃
    public static boolean isAppRunningForeground() {
        String packageName = AppContext.getInstance().getPackageName();
        ActivityManager activityManager = (ActivityManager) AppContext.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasksInfo = activityManager.getRunningTasks(1);
        // True when the top activity belongs to this package, so any of the app's own screens
        // counts as foreground.
        return ((tasksInfo.size() > 0) &&
                (tasksInfo.get(0).topActivity.getPackageName().equals(packageName)));
    }

    /**
     * 获取当前APP的版本名
     */
    public static String getAppVersionName() {
        // Stays empty if the package lookup fails.
        String name = "";

        PackageManager pm = AppContext.getInstance().getPackageManager();
        PackageInfo pi;
        try {
            pi = pm.getPackageInfo(AppContext.getInstance().getPackageName(), 0);
            name = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {

        }

        return name;
    }
}
