/*
 * Starts one command's download off the caller's thread. download() spawns a short-lived thread
 * whose only job is to start a DownLoadThread with the command and listener.
 */
package com.melvitix.activity.download;

import android.content.Context;

//启动下载线程的类
public class DownLoad {
	Context context;
	DownLoadCommand cmd;
	LoadManage.DownloadListener listener;
	
	public DownLoad(Context context, DownLoadCommand cmd, LoadManage.DownloadListener listener) {
		this.context = context;
		this.cmd = cmd;
		this.listener = listener;
	}

	public void download() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					DownLoadThread thread = new DownLoadThread(cmd, listener);
					thread.start();
				} catch (Exception e) {
					// Only failures while creating or starting the worker land here. Errors during
					// the transfer are handled inside DownLoadThread.
					e.printStackTrace();					
				}
			}
		}).start();

	}
}
