/*
 * Carries one image request: the URL, the handler to notify, and the resulting bitmap and status.
 */
package com.melvitix.activity.controller;

import android.graphics.Bitmap;
import android.os.Handler;

public class ImgCommand {
	public int _isSuccess = 0;
	public String _url = null;
	public Bitmap _bmp = null;
	public Handler _handler = null;
	
	public ImgCommand(String url,Handler handler){
		_url =url;
		_handler = handler;
	}

}
