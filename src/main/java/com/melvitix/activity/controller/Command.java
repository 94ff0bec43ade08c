package com.melvitix.activity.controller;

import android.os.Handler;

import java.util.concurrent.atomic.AtomicLong;

public class Command {
	public int _cmdKey = 0;
	public int _isSuccess = 0;
	public Object _param = null;
	public Object _resData = null;
	public String _stateCode = null;
	public Handler _handler = null;
	public long _id;
	public boolean _isWaiting = true;
	public boolean _isCancel = false;
	public int _waitingResId = -1;
	public String _waitingMsg = null;
	public int _ReconnectNum = 0;
	public String _Path = null;
	public boolean _isFlashCache = false;
	private static final AtomicLong _nextId = new AtomicLong();


	
	public Command(int cmdKey ,Handler handler,String Path) {
		_Path = Path;
		_cmdKey = cmdKey;
		_handler = handler;
		// Each command takes the next number as its id; Controller matches queued, waiting and
		// cancelled commands by this value.
		_id = _nextId.incrementAndGet();
		
	}

}
