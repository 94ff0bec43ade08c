/*
 * Holds a single background thread that keeps ticking while it runs. Every 100 ms it posts one
 * Message per registered command to that command's handler, with what set to the command's _id.
 * Handlers receive the ticks on their own threads, and removing a command stops its ticks.
 */
package com.melvitix.activity.controller;

import android.os.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton with one worker thread. Every 100 ms it sends each loop command's handler a message
 * whose what is the command's _id, which drives the waiting dialog's animation.
 */
public class UIController {
	private static UIController controller = null;

	/**
	 * Guarded by this object's lock. Add, remove and the tick loop all synchronize, so the list is
	 * never changed during a send.
	 */
	private final List<UICommand> _loopCommandList = new ArrayList<UICommand>();
	private ControlThread _thread = null;

	private UIController() {
		init();
	}

	/**
	 * The thread starts with the first call. After destroyAllThread, the next call builds a new
	 * instance and a new thread.
	 */
	public static UIController getInstance() {
		if (UIController.controller == null) {
			UIController.controller = new UIController();
		}
		return UIController.controller;
	}

	/**
	 * 加入循环命令，之后每次循环都会发给它
	 */
	public synchronized void addLoopCommand(UICommand cmd) {
		_loopCommandList.add(cmd);
	}

	public synchronized void removeLoopCommand(UICommand cmd) {
		_loopCommandList.remove(cmd);
	}

	private synchronized void sendLoopCommands() {
		for (UICommand cmd : _loopCommandList) {
			// Commands without a handler are skipped but stay in the list.
			if (cmd._handler != null) {
				Message msg = Message.obtain();
				msg.what = cmd._id;
				cmd._handler.sendMessage(msg);
			}
		}
	}

	private void init() {
		_thread = new ControlThread() {
			@Override
			public void run() {
				while (_isRun) {
					UIController.this.sendLoopCommands();
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		};
		_thread.start();
	}

	/**
	 * 停止循环线程；之后getInstance会重新创建
	 */
	public void destroyAllThread() {
		// The thread stops only after it finishes its current sleep and checks the flag, so one
		// more round of messages may still be sent.
		_thread._isRun = false;
		UIController.controller = null;
	}
}
