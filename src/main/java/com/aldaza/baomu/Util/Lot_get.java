/*
 * Gets one location fix. _getLication stores the caller's handler and context, then starts
 * MyLoctaion with locationHandler. The first Coordinates received stops location updates and is
 * passed on to the caller.
 */
package com.aldaza.baomu.Util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.aldaza.baomu.BaiduLoctaion.Coordinates;
import com.aldaza.baomu.BaiduLoctaion.MyLoctaion;

public class Lot_get {
	private Coordinates cd = null;
	private Handler handler = null;
	private Context context = null;
	public void _getLication(Context context,Handler handler){
		this.handler = handler;
		this.context = context;
		// The application context goes to the MyLoctaion singleton instead of the caller's
		// context.
		MyLoctaion.getInget(context.getApplicationContext()).onStartLoctaion(locationHandler);
		
	}
	Handler locationHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			cd = (Coordinates)msg.obj;
			MyLoctaion.getInget(context.getApplicationContext()).onStopLoctaion();
			if(handler!=null){
				Message smsg = new Message();
				smsg.obj = cd;
				// Calling handleMessage directly runs the caller's code right away on this thread,
				// without queuing a message.
				handler.handleMessage(smsg);
			}
		};
		};
}
