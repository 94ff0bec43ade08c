/*
 * Decides whether analytics events are reported and forwards them to an engine. initStatService
 * picks the engine and its manifest key, then resolves the channel and enables reporting only when
 * the channel is non-empty. The channel comes, in order, from memory, from SharePreUtil under
 * KEY_STAT_CHANEL, and from the app's manifest meta-data, and is cached back to preferences. Every
 * event method also skips when isDebugChanel is true, and calls MobclickAgent when the Umeng
 * engine is selected. Until initStatService succeeds, enableAnalyse stays false and every event
 * call does nothing.
 */
package com.aldaza.baomu.Util;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.aldaza.baomu.AppContext;
import com.umeng.analytics.MobclickAgent;

public class AnalyseHelper {
    private static void log(String msg) {
        Log.d("AnalyseHelper", msg);
    }

    //百度统计
    public static final int ENGINE_BAIDU = 1;
    //友盟
    public static final int ENGINE_UMENG = 2;
    //开发渠道, develop version
    public static final String CHANEL_DEBUG = "debug";

    /**
     * When true, isDebugChanel always returns false, so even the debug channel would report.
     */
    private static final boolean isTestDebugAnalyze = false;
    
    private static final String KEY_STAT_CHANEL = "STAT_KEYS_";

    private static final String CHANEL_KEY_BD = "BaiduMobAd_CHANNEL";
    private static final String CHANEL_KEY_UMENG = "UMENG_CHANNEL";
    /**
     * The manifest meta-data name used by getCacheChanel. initStatService sets it before it
     * resolves the channel.
     */
    private static String CHANEL_KEY = CHANEL_KEY_BD;

    private static String chanel = "";

    private static int ANALYSE_ENGINE = ENGINE_BAIDU;

    private static boolean enableAnalyse = false;

    public static void initStatService(int engine_type) {
        // Any other value, for example 3, falls back to ENGINE_BAIDU.
        ANALYSE_ENGINE = (engine_type == ENGINE_BAIDU || engine_type == ENGINE_UMENG) ? engine_type : ENGINE_BAIDU;
        if (ANALYSE_ENGINE == ENGINE_BAIDU) {
            CHANEL_KEY = CHANEL_KEY_BD;
        }
        else if (ANALYSE_ENGINE == ENGINE_UMENG) {
            CHANEL_KEY = CHANEL_KEY_UMENG;
        }

        // Resolved after CHANEL_KEY is chosen, so a manifest lookup uses the selected engine's
        // key.
        chanel = getCacheChanel();
        if (!StringUtil.isEmpty(chanel)) {
            try {
                if (ANALYSE_ENGINE == ENGINE_BAIDU) {
                } else if (ANALYSE_ENGINE == ENGINE_UMENG) {
                    MobclickAgent.setDebugMode(false);
                }
                // Reached only when the engine setup above did not throw.
                enableAnalyse = true;
                log("启用移动统计，使用统计引擎：" + CHANEL_KEY + "， 渠道：" + chanel);
            } catch (Exception e) {
            }
        }
        else {
            log("未启动移动统计，统计引擎：" + CHANEL_KEY + "， 渠道：" + chanel);
        }
    }

    /**
     * A null or empty name is rejected with false and leaves the current channel unchanged. An
     * accepted name is also persisted, so getCacheChanel returns it later without reading the
     * manifest. It does not change enableAnalyse.
     */
    public static boolean setChanel(String new_chanel) {
        boolean result = false;
        if (isCorrectChanel(new_chanel)) {
            chanel = new_chanel;
            SharePreUtil.putString(KEY_STAT_CHANEL, chanel);
            result = true;
        }

        return result;
    }

    private static boolean isCorrectChanel(String chanel) {
        boolean flag = false;
        if (!StringUtil.isEmpty(chanel)) {
            flag = true;
        }
        return flag;
    }

    public static boolean isDebugChanel() {
        boolean result = false;
        if (isTestDebugAnalyze) {
            result = false;
        }
        else {
            // Treated as debug when the channel is "debug" or when no channel can be resolved
            // anywhere.
            result = CHANEL_DEBUG.equals(getCacheChanel()) || StringUtil.isEmpty(getCacheChanel());
        }
        return result;
    }

    public static String getCacheChanel() {
        // If the package lookup fails, appInfo stays null and the empty value read from
        // preferences is returned. A manifest without the key makes Bundle.getString return null,
        // which is returned and not persisted.
        if (StringUtil.isEmpty(chanel)) {
            chanel = SharePreUtil.getString(KEY_STAT_CHANEL, "");
            if (StringUtil.isEmpty(chanel)) {
                ApplicationInfo appInfo = null;
                try {
                    appInfo = AppContext.getInstance().getPackageManager()
                            .getApplicationInfo(AppContext.getInstance().getPackageName(),
                                    PackageManager.GET_META_DATA);
                } catch (PackageManager.NameNotFoundException e) {
                }
                if (appInfo != null && appInfo.metaData != null) {
                    chanel = appInfo.metaData.getString(CHANEL_KEY);
                    if (!StringUtil.isEmpty(chanel)) {
                        SharePreUtil.putString(KEY_STAT_CHANEL, chanel);
                    }
                }
            }
        }
        
        return chanel;
    }

    /**
     * Any exception from the analytics SDK is swallowed, so a reporting failure never reaches the
     * caller.
     */
    public static void onEventClick(Activity act, String event_id) {
        if(enableAnalyse){
        	if(!isDebugChanel()){
	            log("click event:" + event_id);
	            try {
	                if (ANALYSE_ENGINE == ENGINE_BAIDU) {
	                } else if (ANALYSE_ENGINE == ENGINE_UMENG) {
	                    MobclickAgent.onEvent(act, event_id);
	                }
	            } catch (Exception e) {
	            }
        	}
        }
    }

    public static void onResume(Activity act) {
        if(enableAnalyse){
        	if(!isDebugChanel()){
	            try {
	                if (ANALYSE_ENGINE == ENGINE_BAIDU) {
	                } else if (ANALYSE_ENGINE == ENGINE_UMENG) {
	                    MobclickAgent.onResume(act);
	                }
	            } catch (Exception e) {
	            }
        	}
        }
    }
    
    public static void onAppStart(Activity act) {
    	if(enableAnalyse){
    		if(!isDebugChanel()){
    			// onAppStart and onAppExit must use the same event id so the begin and end events
    			// pair up. These two methods do not catch SDK exceptions.
    			String event_id = "APP启动";
    			if (ANALYSE_ENGINE == ENGINE_BAIDU) {
    			} else if (ANALYSE_ENGINE == ENGINE_UMENG) {
    				MobclickAgent.onEventBegin(act, event_id);
    			}
    		}
    	}
    }
    
    public static void onAppExit(Activity act) {
    	if(enableAnalyse){
    		if(!isDebugChanel()){
    			String event_id = "APP退出";
    			if (ANALYSE_ENGINE == ENGINE_BAIDU) {
    			} else if (ANALYSE_ENGINE == ENGINE_UMENG) {
    				MobclickAgent.onEventEnd(act, event_id);
    			}
    		}
    	}
    }

    public static void onResumeFragment(Fragment fragment) {
        if(enableAnalyse){
        	if(!isDebugChanel()){
	            try {
	                if (ANALYSE_ENGINE == ENGINE_BAIDU) {
	                } else if (ANALYSE_ENGINE == ENGINE_UMENG) {
	                    // The page name is the fragment's simple class name, matching the name
	                    // onPauseFragment sends.
	                    MobclickAgent.onPageStart(fragment.getClass().getSimpleName());
	                }
	            } catch (Exception e) {
	            }
        	}
        }
    }

    public static void onPause(Activity act) {
        if(enableAnalyse){
        	if(!isDebugChanel()){
	            try {
	                if (ANALYSE_ENGINE == ENGINE_BAIDU) {
	                } else if (ANALYSE_ENGINE == ENGINE_UMENG) {
	                    MobclickAgent.onPause(act);
	                }
	            } catch (Exception e) {
	            }
        	}
        }
    }

    public static void onPauseFragment(Fragment fragment) {
        if(enableAnalyse){
        	if(!isDebugChanel()){
	            try {
	                if (ANALYSE_ENGINE == ENGINE_BAIDU) {
	                } else if (ANALYSE_ENGINE == ENGINE_UMENG) {
	                    MobclickAgent.onPageEnd(fragment.getClass().getSimpleName());
	                }
	            } catch (Exception e) {
	            }
        	}
        }
    }
}
