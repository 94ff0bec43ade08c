/*
 * Loads bitmaps for ImgCommand requests on three background worker threads polling a first-in
 * first-out queue. addCommand appends to the queue, and each worker removes the head and asks
 * RequestManager.getResource for the bitmap. The worker stores the bitmap on the command with
 * SUCCESS or FAILURE and sends the command back as msg.obj to its handler. These messages leave
 * what at 0, so handlers recognise them by the ImgCommand in obj.
 */
package com.melvitix.activity.controller;

import android.graphics.Bitmap;
import android.os.Message;
import android.util.Log;

import com.melvitix.activity.BaseActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ImageController {
	private  static ImageController controller = null;

	private final List<Object> _commandList = new ArrayList<Object>();
	/**
	 * Three workers, so up to three images load at once.
	 */
	private final int _threadNum = 3;
	private final ControlThread[] _threads = new ControlThread[_threadNum];
	public BaseActivity _baseActivity = null;


	private ImageController() {
		init();
	}

	public static ImageController getInstance() {
		if (ImageController.controller == null) {
			ImageController.controller = new ImageController();
		}
		return ImageController.controller;
	}
	
	public void set_baseActivity(BaseActivity baseActivity){
		_baseActivity = null;
		 _baseActivity = baseActivity;
	}

	/**
	 * 将命令放入Command队列中
	 * 
	 * @param cmd
	 *            ： Command命令对象
	 */
	public synchronized void addCommand(Object cmd) {
		_commandList.add(cmd);
	}
	
	/**
	 * 找到并删除一个命令
	 * 
	 * @return:删除的命令对象
	 */
	private synchronized Object getCommand() {
		// Entries that are not ImgCommand are still removed here, and executeCmd then ignores
		// them.
		Object command = null;
		if (_commandList.size() > 0) {
			command = _commandList.get(0);
			_commandList.remove(command);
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

					// Same rhythm as Controller: a 100 ms pause after work, a 500 ms sleep when
					// the queue is empty.
					while (_isRun) {
						Object command = ImageController.this.getCommand();
						if (command != null) {
							ImageController.this.executeCmd(command);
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

		if(cmd instanceof ImgCommand){
			Log.i("home", "-----");
			ImgCommand tmpCmd = (ImgCommand)cmd;
			try {
				// _baseActivity, set through set_baseActivity, is the context for local
				// lookups.
				Bitmap resBmp = RequestManager.getResource(_baseActivity,tmpCmd._url);
				Message msg = Message.obtain();
				Log.i("home", (resBmp == null)+"-----"+tmpCmd._url);
				// A null bitmap, such as from an empty URL, is reported as FAILURE rather than as
				// an exception.
				if(resBmp!=null){
					tmpCmd._bmp = null;
					tmpCmd._bmp  = resBmp;
					tmpCmd._isSuccess =  Constant.SUCCESS;
				}else
					tmpCmd._isSuccess =  Constant.FAILURE;
				
				msg.obj = tmpCmd;
				tmpCmd._handler.sendMessage(msg);

			} catch (IOException e) {
				imgResponseFailure(tmpCmd);
				e.printStackTrace();
			}catch (Exception e) {
				imgResponseFailure(tmpCmd);
				e.printStackTrace();
			}
			
		}
	}

	/**
	 * 销毁所有的工作线程
	 */
	public void destroyAllThread() {
		// Only stops the workers; getInstance keeps returning this same instance.
		for (int i = 0; i < _threadNum; i++) {
			_threads[i]._isRun = false;
		}
	}
	
	/**
	 * Needs a non-null _handler, as the success path does.
	 */
	private void imgResponseFailure(ImgCommand cmd){
		Message msg = Message.obtain();
		msg.obj = cmd;
		cmd._isSuccess =  Constant.FAILURE;
		cmd._handler.sendMessage(msg);
	}
}
