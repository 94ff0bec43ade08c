/*
 * Runs network commands on two background worker threads that poll a shared queue, and reports
 * results through Android Handlers. A caller gets the singleton, registers the current activity
 * with set_activityHandler, then calls addCommand. Commands flagged _isWaiting are also tracked in
 * _waitingCmds and trigger a STARTWAITIG message so the activity can show a waiting dialog. A
 * worker takes a command, checks it has not been cancelled, has Operation perform the request,
 * sends the result to the command's own handler, then sends STOPWAITING to the activity handler.
 * Methods touching the queue or the waiting list are synchronized on the controller.
 */
package com.melvitix.activity.controller;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.melvitix.activity.BaseActivity;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.client.ClientProtocolException;

public class Controller {

	private  static Controller controller = null;

	private final List<Object> _commandList = new ArrayList<Object>();
	private final int _threadNum = 2;
	private final ControlThread[] _threads = new ControlThread[_threadNum];
	private Handler _activityHandler = null;
	public BaseActivity _baseActivity = null;
	public Activity _activity = null;
	/**
	 * Commands shown with a waiting dialog, matched by _id; an entry leaves when its request
	 * finishes, fails or is found cancelled.
	 */
	private final  ArrayList<Command> _waitingCmds = new ArrayList<Command>();
	/**
	 * False by default, so getCommand picks the first Command in the queue; true makes it strictly
	 * first-in first-out.
	 */
	private boolean _isNotRequestImage = false;
	

	private Controller() {
		init();
	}

	public static Controller getInstance() {
		if (Controller.controller == null) {
			Controller.controller = new Controller();
		}
		return Controller.controller;
	}
	
	/**
	 * _activity is the same object as _baseActivity and becomes the Context passed to Operation.
	 * Commands added before this call get no waiting dialog, because _activityHandler is still
	 * null.
	 */
	public void set_activityHandler(Handler handler,BaseActivity baseActivity){
		_activityHandler = null;
		_baseActivity = null;
		_activity = null;
		 _activityHandler = handler;
		 _baseActivity = baseActivity;
		 _activity = _baseActivity;
	}

	/**
	 * 将命令放入Command队列中
	 * 
	 * @param cmd
	 *            ： Command命令对象
	 */
	public synchronized void addCommand(Object cmd) {
		Log.e("aa", "---addCommand");
		if(cmd instanceof Command){
			Command tmpCmd = (Command)cmd;
			// The waiting message carries the command's resource id in arg1 (default -1) and its
			// text in obj, for the activity handler.
			if(_activityHandler!=null && tmpCmd._isWaiting){
				_waitingCmds.add(tmpCmd);
				Message msg = Message.obtain();
				msg.what = Constant.STARTWAITIG;
				msg.arg1 = tmpCmd._waitingResId;
				msg.obj  = tmpCmd._waitingMsg;
				_activityHandler.sendMessage(msg);

			}
		}
		
		_commandList.add(cmd);
	}
	
	/**
	 * 找到并删除一个命令
	 * 
	 * @return:删除的命令对象
	 */
	private synchronized Object getCommand() {
		Object command = null;
		if (_commandList.size() > 0) {
			// Default mode scans from the head and removes the first entry that is a Command,
			// passing over other entries.
			if(! _isNotRequestImage){
				int size =  _commandList.size();
				for(int i= 0;i<size;i++){
					command =  _commandList.get(i);
					if(command instanceof Command){
						_commandList.remove(command);
						return command;
					}
				}
				
				return command;
			}else{
				command = _commandList.get(0);
				_commandList.remove(command);
				return command;
				
			}
			
			
		}
		return command;
	}

	/**
	 * 初始化
	 */
	private void init() {
		for (int i = 0; i < _threadNum; i++) {
			_threads[i] = new ControlThread() {
				@Override
				public void run() {

					// After a command the worker pauses 100 ms; with an empty queue it sleeps 500
					// ms, so a new command can wait up to half a second.
					while (_isRun) {
						Object command = Controller.this.getCommand();
						if (command != null) {
							Controller.this.executeCmd(command);
							try {
								Thread.sleep(100);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						} else {
							try {
								_isSleep = true;
								Thread.sleep(500);
								_isSleep = false;
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}

					}

				}

			};
			_threads[i].start();
		}

	}

	/**
	 * 执行一条命令
	 * @param cmd：包含命令的cmd
	 */
	private void executeCmd(Object cmd) {

		if(cmd instanceof Command){
			try{
				Command tmpCmd = (Command)cmd;
				// Checked before the request, so a command cancelled while queued never reaches
				// the network; isCancelCmd sends its failure reply.
				if(isCancelCmd(tmpCmd)){
					return;
				}

				Message msg = null;
				try {
					msg = executeComCmd(tmpCmd);
				} catch (FileNotFoundException e) {
					hideWaitingDialog();
					comonnResponseFailure((Command)cmd, "10002");
					e.printStackTrace();
					return;
				} 

				// This check also removes the command from _waitingCmds whether or not it was
				// cancelled; that is how a completed command leaves the list.
				if(isCancelCmd(msg)){
					return;
				}

				if(tmpCmd._handler!=null){
					if(msg!=null){
						tmpCmd._handler.sendMessage(msg);
					}else{
						comonnResponseFailure(tmpCmd, null);
					}
				}

				hideWaitingDialog();


			}catch(Exception e){
				hideWaitingDialog();
				comonnResponseFailure((Command)cmd, null);
				e.printStackTrace();
			}
		}
	}
	
	private synchronized boolean isCancelCmd(Command cmd){
		Iterator<Command> iterat = _waitingCmds.iterator();
		while(iterat.hasNext()){
			try{
				Command tmpCmd = iterat.next();
				if(tmpCmd._id== cmd._id){
					if(tmpCmd._isCancel){
						
						// comonnResponseFailure已将该命令移出等待列表
						comonnResponseFailure(cmd, null);
						// Returning at once matters: the nested call removed an entry from the
						// list this iterator walks, so advancing it would throw
						// ConcurrentModificationException. The lock is re-entered, not blocked.
						return true;
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
		return false;
	}
	
	/**
	 * Runs after the request. A cancelled command still gets its reply, but with _isSuccess forced
	 * to FAILURE.
	 */
	private synchronized boolean isCancelCmd(Message msg){
		if(msg!=null){
			Command cmd= (Command)msg.obj;
			Iterator<Command> iterat = _waitingCmds.iterator();
			while(iterat.hasNext()){
				try{
					Command tmpCmd = iterat.next();
					if(tmpCmd._id== cmd._id){

						if(tmpCmd._isCancel){
							cmd._isSuccess = Constant.FAILURE;
							cmd._handler.sendMessage(msg);
							iterat.remove();
							return true;

						}else{
							iterat.remove();
						}
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
		return false;
	}

	/**
	 * 关闭等待框
	 */
	private void hideWaitingDialog(){
		if(_activityHandler!=null){
			Message msg = Message.obtain();
			msg.what = Constant.STOPWAITING;
			_activityHandler.sendMessage(msg);
		}
	}
	
	/**
	 * Removes the command from the waiting list, resetting _ReconnectNum to 0 on a cancelled one.
	 * Then sends a failure with what set to the command key and _stateCode set to code, or "-1"
	 * when code is null. Nothing is sent when the command has no handler.
	 */
	private synchronized void comonnResponseFailure(Command cmd,String code){
		Iterator<Command> iterat = _waitingCmds.iterator();
		while(iterat.hasNext()){
			try{
				Command tmpCmd = iterat.next();
				if(tmpCmd._id== cmd._id){

					if(tmpCmd._isCancel){
						tmpCmd._ReconnectNum = 0;
						iterat.remove();
					}else{
						iterat.remove();
					}
					
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		Message msg= Message.obtain();
		if(code==null)cmd._stateCode = "-1";
		else
		cmd._stateCode = code;
		cmd._isSuccess = Constant.FAILURE;
		msg.obj = cmd;
		msg.what = cmd._cmdKey;
		if(cmd._handler!=null)
			cmd._handler.sendMessage(msg);
	}

	/**
	 * 执行一条命令
	 * @param cmd：将要被执行的命令
	 * @return：包含执行结果的msg
	 * @throws SocketTimeoutException 
	 * @throws SocketException 
	 * @throws ClientProtocolException 
	 * @throws IOException 
	 */
	private Message executeComCmd(Command cmd) throws SocketTimeoutException, SocketException, ClientProtocolException, IOException {
		cmd._ReconnectNum++;

		// Each listed key takes the same path through Operation. A key not listed, such as
		// GET_PHONE_LIST or CHECK_VERSION, falls through to null and is reported as failure, so
		// new request types need a branch here.
		if(cmd._cmdKey==Constant.LOGIN)    
			return Operation.getInstance().executeRequest(_activity, cmd);
		else if(cmd._cmdKey==Constant.GETSMSCODE)    
			return Operation.getInstance().executeRequest(_activity, cmd);	
		else if(cmd._cmdKey==Constant.RED)    
			return Operation.getInstance().executeRequest(_activity, cmd);
		else if(cmd._cmdKey==Constant.RESET_PASSWD)    
			return Operation.getInstance().executeRequest(_activity, cmd);
		else if(cmd._cmdKey==Constant.UP_LOADIMG)    
			return Operation.getInstance().executeRequest(_activity, cmd);
		else if(cmd._cmdKey==Constant.BIDDING_LIST)    
			return Operation.getInstance().executeRequest(_activity, cmd);
		else if(cmd._cmdKey==Constant.BIDDING_DETAIL)    
			return Operation.getInstance().executeRequest(_activity, cmd);
		else if(cmd._cmdKey==Constant.SUBMIT_PRICE)    
			return Operation.getInstance().executeRequest(_activity, cmd);
		else if(cmd._cmdKey==Constant.QUOTE_LIST)    
			return Operation.getInstance().executeRequest(_activity, cmd);
		else if(cmd._cmdKey==Constant.QUOTE_DETAIL)    
			return Operation.getInstance().executeRequest(_activity, cmd);	
		else if(cmd._cmdKey==Constant.HANDLE_LIST)    
			return Operation.getInstance().executeRequest(_activity, cmd);
		else if(cmd._cmdKey==Constant.CHANGE_PWD)    
			return Operation.getInstance().executeRequest(_activity, cmd);
		else if(cmd._cmdKey==Constant.HANDLE_DETAIL)    
			return Operation.getInstance().executeRequest(_activity, cmd);
		else if(cmd._cmdKey==Constant.HANDLE_ORDER)    
			return Operation.getInstance().executeRequest(_activity, cmd);
		else if(cmd._cmdKey==Constant.MY_HANDLE_LIST)    
			return Operation.getInstance().executeRequest(_activity, cmd);
		else if(cmd._cmdKey==Constant.SUBMIT_COMPLAIN)    
			return Operation.getInstance().executeRequest(_activity, cmd);
		else if(cmd._cmdKey==Constant.SUBMIT_ADVICE)    
			return Operation.getInstance().executeRequest(_activity, cmd);
		else if(cmd._cmdKey==Constant.AD_LIST)    
			return Operation.getInstance().executeRequest(_activity, cmd);
		else if(cmd._cmdKey==Constant.GETNEWVERSION)    
			return Operation.getInstance().executeRequest(_activity, cmd);
		else if(cmd._cmdKey==Constant.FUWU_LIST)    
			return Operation.getInstance().executeRequest(_activity, cmd);

		return null;
	}

	/**
	 * 销毁所有的工作线程
	 */
	public void destroyAllThread() {
		// Only clears flags, so each worker ends after its current sleep or command. Clearing the
		// singleton makes the next getInstance start fresh threads.
		for (int i = 0; i < _threadNum; i++) {
			_threads[i]._isRun = false;
		}
		
		Controller.controller = null;
	}

	/**
	 * 取消所有等待中的命令
	 */
	public synchronized void cancelCmd() {
		int size= _waitingCmds.size();
		if(size > 0 ){
			Iterator<Command> iterat = _waitingCmds.iterator();
			while (iterat.hasNext()) {
				try{
					Command cmd = iterat.next();
					cmd._isCancel = true;
				}catch(Exception e){
					e.printStackTrace();
				}
			
			}

		}

	}
	
	public synchronized void set_isNotRequestImage(boolean isNotRequestImage) {
		this._isNotRequestImage = isNotRequestImage;
	}
}
