/*
 * Polls on a repeating Timer. startListRequests or startTicks stores a TimerModel and a mode, then
 * start schedules a TimerTask. Each run of the task posts to handler, which either builds a
 * Command whose parameters depend on _listType and queues it on Controller, or sends message 1 to
 * the model's own handler. Only one Timer exists per instance, so start does nothing while one
 * exists. stopTimer cancels and clears it so that a later start can schedule again.
 */
package com.aldaza.baomu.Util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.aldaza.baomu.Data.MySharedPreferences;
import com.melvitix.activity.controller.Command;
import com.melvitix.activity.controller.Controller;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class TimerData {
	private Context context = null;
	private Timer tim = null;
	private TimerTask task = null;
	/**
	 * Type codes grouped by list family. requestList compares _listType against these arrays by
	 * index.
	 */
	public static int[] Jlist_type = { 1000, 1001, 1002, 1003 };
	public static int[] Dlist_type = { 2000, 2001, 2002, 2003 };
	public static int[] Flist_type = { 3000, 3001 };
	private TimerModel tm = null;
	/**
	 * Stays -1 until a start method runs, and handler ignores any value other than 1 or 2.
	 */
	private int type = -1;
	private int JAllcount = 10;

	public void startListRequests(TimerModel tm, Context context) {
		this.context = context;
		this.tm = tm;
		type = 1;
		start(tm);
	}
	
	public void startTicks(TimerModel tm){
		this.tm = tm;
		type = 2;
		start(tm);
	}
	
	public void start(TimerModel tm) {
		// If a Timer already runs, the old period is kept, but tm and type have already been
		// replaced, so the running timer switches to the new behaviour.
		if(tim==null){
			tim = new Timer();
			task = new TimerTask() {

				@Override
				public void run() {
					// The TimerTask runs on the Timer's background thread. Posting to handler
					// moves the work onto the thread whose Looper the Handler is bound to.
					handler.sendEmptyMessage(1);
				}
			};
			// _time picks the period: 0 gives 60 s, 1 gives 5 s, 2 gives 10 s, 3 gives 15 s and 4
			// gives 20 s, each with an immediate first run. Any other value creates a Timer but
			// schedules nothing, and later start calls then do nothing until stopTimer.
			if (tm._time == 0) {
				tim.schedule(task, 0, 60 * 1000);
			} else if (tm._time == 1) {
				tim.schedule(task, 0, 5 * 1000);
			} else if (tm._time == 2) {
				tim.schedule(task, 0, 10 * 1000);
			} else if (tm._time == 3) {
				tim.schedule(task, 0, 15 * 1000);
			} else if (tm._time == 4) {
				tim.schedule(task, 0, 20 * 1000);
			}
		}
		
	}

	/**
	 * The no-argument constructor binds this Handler to the Looper of the thread that creates this
	 * TimerData.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (type == 1) {
				requestList();
			} else if (type == 2) {
				sendTick();
			}
		};
	};
	
	private void sendTick() {
		if (tm._handler != null) {
			tm._handler.sendEmptyMessage(1);
		}
	}
	
	public void stopTimer(){
		if(tim!=null){
			// Both are cancelled and nulled because a cancelled Timer cannot be scheduled again,
			// so the next start builds a fresh one.
			task.cancel();
			tim.cancel();
			task = null;
			tim = null;
		}
		
	}

	private void requestList() {
		if (tm != null) {
			Command cmd = new Command(tm._cmdKey, tm._handler, tm._Httppath);
			// Index 0 of the J family and the D family both use getJinAllMap. A _listType that
			// matches nothing leaves _param unset by this method.
			if (tm._listType == TimerData.Jlist_type[0] || tm._listType == TimerData.Dlist_type[0]) {
				cmd._param = getJinAllMap();
			} else if (tm._listType == TimerData.Jlist_type[1]) {
				cmd._param = getwinmap(1);
			} else if (tm._listType == TimerData.Jlist_type[2]) {
				cmd._param = getwinmap(2);
			} else if (tm._listType == TimerData.Jlist_type[3]) {
				cmd._param = getwinmap(3);
			} else if (tm._listType == TimerData.Dlist_type[1]) {
				cmd._param = getDAllMap(1);
			} else if (tm._listType == TimerData.Dlist_type[2]) {
				cmd._param = getDAllMap(2);
			} else if (tm._listType == TimerData.Dlist_type[3]) {
				cmd._param = getDAllMap(3);
			} else if (tm._listType == TimerData.Flist_type[0]) {
				cmd._param = getFuWuMap(1);
			} else if (tm._listType == TimerData.Flist_type[1]) {
				cmd._param = getFuWuMap(2);
			}
			cmd._isWaiting = false;
			Controller.getInstance().addCommand(cmd);
		}
	}

	/**
	 * 进行中
	 */
	private HashMap<Object, Object> getJinAllMap() {
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		// Token and phone are read again on each poll using the context from startListRequests.
		// startTicks does not set context, but tick mode never reaches these maps.
		map.put("token", MySharedPreferences.getInstance().getUserInfoStringKey(context,"result_code"));
		map.put("phone", MySharedPreferences.getInstance().getUserInfoStringKey(context,"userAccount"));
		map.put("count", JAllcount);
		return map;
	}
	
	/**
     * 获取服务记录
     */
    private HashMap<Object, Object> getwinmap(int queryType) {
    	HashMap<Object, Object> map = new HashMap<Object, Object>();
    	map.put("token", MySharedPreferences.getInstance().getUserInfoStringKey(context,"result_code"));
		map.put("phone", MySharedPreferences.getInstance().getUserInfoStringKey(context,"userAccount"));
		map.put("type", queryType);
		map.put("start", 0);
		// Each page is fixed at start 0 and count 50. Only this map also sends sort 1.
		map.put("count", 50);
		map.put("sort", 1);
		return map;
	}
    /**
     * 代办
     */
    private HashMap<Object, Object> getDAllMap(int queryType) {
    	HashMap<Object, Object> map = new HashMap<Object, Object>();
    	map.put("token", MySharedPreferences.getInstance().getUserInfoStringKey(context,"result_code"));
		map.put("phone", MySharedPreferences.getInstance().getUserInfoStringKey(context,"userAccount"));
		map.put("type", queryType);
		map.put("start", 0);
		map.put("count", 50);
		return map;
	}
    /**
     * 服务
     */
    private HashMap<Object, Object> getFuWuMap(int status) {
       HashMap<Object, Object> map = new HashMap<Object, Object>();
   	   // This map sends token, status and paging but no phone.
   	   map.put("token", MySharedPreferences.getInstance().getUserInfoStringKey(context,"result_code"));
   	   map.put("status", status);
	   map.put("start", 0);
	   map.put("count", 50);
	   return map;
	}
    
	/**
	 * A non-static inner class, so creating one needs an enclosing TimerData instance. The default
	 * _time of 4 means a 20-second period.
	 */
	public class TimerModel{
		public int _listType = -1;
		public Handler _handler = null;
		public int _cmdKey = -1;
		public String _Httppath = null;
		public int _time = 4;
	}
}
