/*
 * Static helpers for device identity and system services, all obtained through AppContext.
 * isEmulator combines a check on the device ID, the list filled by addEmulator, and Build.MODEL.
 * printDeviceInfo logs the getters' results. The remaining methods are thin wrappers over the
 * power, keyguard, device policy and vibrator services.
 */
package com.aldaza.baomu.Util;

import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.os.Build;
import android.os.PowerManager;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.aldaza.baomu.AppContext;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

public class DeviceUtil {
    /**
     * Filled only through addEmulator and read by isEmulator. Duplicates are kept, and there is no
     * synchronisation.
     */
    private static List<String> EMULATOR_IMEIS = new ArrayList<String>();

    /**
     * Checks in order: a null ID or one starting with "000000" returns true immediately. Otherwise
     * an exact match in EMULATOR_IMEIS returns true, and failing that, the model name "sdk" or
     * "google_sdk" decides. getDeviceId gives "" when telephony or permission is unavailable, and
     * that value falls through to the list and model checks.
     */
    public static boolean isEmulator() {
        boolean result = false;
        String imei = getDeviceId();
        //由于模拟的imei都是000000开头的, 只检测非0imei
        if (imei == null || imei.startsWith("000000")) {
            result = true;
        } else {
            Iterator<String> it = EMULATOR_IMEIS.iterator();
            boolean _find = false;
            while (it.hasNext()) {
                String test_imei = it.next();
                if (test_imei.equals(imei)) {
                    _find = true;
                    break;
                }
            }
            if (_find) {
                result = true;
            } else {
                result = Build.MODEL.equals("sdk") || Build.MODEL.equals("google_sdk");
            }
        }
        return result;
    }

    //添加模拟器imei列表, 只判断非0imei的模拟器, 0imei的统一判断为模拟器
    public static void addEmulator(String imei) {
        // Null is ignored; the same ID can be added more than once.
        if (imei != null) {
            EMULATOR_IMEIS.add(imei);
        }
    }

    public static void printDeviceInfo() {
        debug("============设备基本信息start==============");
        debug("设备号（IMEI）：" + DeviceUtil.getDeviceId());
        debug("品牌型号：" + DeviceUtil.getDeviceBrand() + "," + DeviceUtil.getDeviceModel());
        debug("系统版本：" + DeviceUtil.getDeviceSystemVersion() + ", " + DeviceUtil.getDeviceSDK());
        debug("设备IP地址：" + DeviceUtil.getLocalIpAddress());
        debug("============设备基本信息end================");
    }

    /**
     * Returns the first non-loopback address in the order the interfaces are enumerated, which may
     * be IPv4 or IPv6. It returns null when none exists or when enumeration throws.
     */
    public static String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (Exception e) {
        	
        }
        return null;
    }
    
    /**
     * Returns null if the service lookup throws.
     */
    public static TelephonyManager getTelephoneyManager() {
        TelephonyManager tm = null;
        try {
            tm = (TelephonyManager) AppContext.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        } catch (Exception e) {

        }
        return tm;
    }
    
    /**
     * True whenever the screen is off, whether or not a keyguard is actually showing.
     */
    public static boolean isScreenLocked() //点击power后，手机进入了待机状态则返回true
    {
        PowerManager pm = (PowerManager) AppContext.getInstance().getSystemService(Context.POWER_SERVICE);
        boolean isScreenOn = pm.isScreenOn();
        return !isScreenOn;
     }
    
    /**
     * lockNow throws SecurityException unless the app is an active device admin. The exception is
     * swallowed, so the call then has no effect.
     */
    public static void lockScreen() {
        try {
            DevicePolicyManager dpm = (DevicePolicyManager) AppContext.getInstance().getSystemService(
                    Context.DEVICE_POLICY_SERVICE);
            dpm.lockNow();
        } catch (Exception e) {

        }
    }

    public static void unLockScreen(){
        KeyguardManager km= (KeyguardManager)AppContext.getInstance().getSystemService(Context.KEYGUARD_SERVICE);
        // Each call creates a new keyguard lock tagged "DeviceUtil" and disables the keyguard
        // through it.
        KeyguardManager.KeyguardLock kl = km.newKeyguardLock("DeviceUtil");
        kl.disableKeyguard();
    }

    public static String getDeviceId() {
        // Stays empty when there is no TelephonyManager or the phone-state permission is missing.
        // TelephonyManager.getDeviceId can itself return null.
        String imei = "";
        TelephonyManager tm = getTelephoneyManager();
        try {
            if (tm != null) {
                imei = tm.getDeviceId();
            }
        } catch (SecurityException e) {
            // 没有读取手机状态的权限时设备号留空
        }
        return imei;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getDeviceSDK() {
        return Build.VERSION.SDK;
    }

    public static String getDeviceSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    private static void debug(String msg) {
        Log.d("DeviceUtil", msg);
    }

    public static void vibrate(long milliseconds) {
        Vibrator vib = (Vibrator) AppContext.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
        vib.vibrate(milliseconds);
    }
}
