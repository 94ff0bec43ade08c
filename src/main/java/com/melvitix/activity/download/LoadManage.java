/*
 * Keeps a static list of DownLoadCommands keyed by content id and starts one worker for each new
 * id. UI code queries progress, size and state by id, requests a stop or cancellation, and removes
 * entries. DownLoadThread shares the list and removes a command after an exception. Lookups scan
 * the list linearly and use the first match. Unknown ids give 0 from getLoadSize and getFileSize,
 * -1 from getDownLoadState and null from getDownLoadCmd.
 */
package com.melvitix.activity.download;

import android.content.Context;

import com.melvitix.activity.controller.Constant;

import java.util.ArrayList;
import java.util.List;

//控制用户界面和下载线程
public class LoadManage {

	public static final String VERSIONPATH = "/sdcard/com/ytxt/esurfing/activity/Version/";

	/**
	 * Downloaded files are written here, named from the URL's hash code by DownLoadThread.
	 */
	public static final String PATH = Constant.ROOTPATH + "/apk/data/";

	private static LoadManage loadManage;

	public static LoadManage getInstance() {
		// The manager is created on the first call. The command list is static, so it is shared
		// regardless of the instance.
		if (loadManage == null) {
			loadManage = new LoadManage();
		}
		return loadManage;
	}

	//用户下载的向量
	public static List<DownLoadCommand> downLoadCmds = new ArrayList<DownLoadCommand>();

	private Context context;

	/**
	 * Returns false and starts nothing when an entry with the same id exists, whatever its state.
	 * For example, id "a" with state 1 or 2 is refused until deleteDownLoadCmd("a") removes it.
	 */
	public boolean addDownLoadCmd(Context context, DownLoadCommand cmd, DownloadListener listener) {
		boolean isAdd = false;
		if (!isPresence(cmd.getContentId())) {
			isAdd = true;
			downLoadCmds.add(cmd);
			// Only the Context from the most recent successful add is kept.
			this.context = context;
			DownLoad load = new DownLoad(context, cmd, listener);
			load.download();
		}
		return isAdd;
	}

	//向量中是否存在该元素
	private boolean isPresence(String Id) {
		//如果指令个数大于0
		if (downLoadCmds.size() > 0) {
			//把向量中的指令遍历一边
			for (int i = 0; i < downLoadCmds.size(); i++) {
				//取出当前要处理的指令
				DownLoadCommand cmd = downLoadCmds.get(i);

				//如果有向量中有相同的指令
				if (cmd.getContentId().equals(Id)) {
					//返回真
					return true;
				}
			}
		}

		//说明向量中当前指令不存在
		return false;
	}

	/**
	 * 返回某个下载ID已下载的长度
	 * 
	 * @param id
	 */
	public int getLoadSize(String id) {
		//遍历储存的下载命令的向量
		for (int i = 0; i < downLoadCmds.size(); i++) {
			//取出当前的要操作的下载指令
			DownLoadCommand cmd = downLoadCmds.get(i);
			//如果传进来的ID和当前的指令id相同
			if (cmd.getContentId().equals(id)) {
				//返回当前下载了的传输量
				return cmd.getLoadsezi();
			}
		}
		//没有该ID的下载命令
		return 0;
	}

	/**
	 * 返回某个下载ID的文件总长度
	 * 
	 * @param id
	 */
	public int getFileSize(String id) {
		//遍历储存的下载命令的向量
		for (int i = 0; i < downLoadCmds.size(); i++) {
			//取出当前的要操作的下载指令
			DownLoadCommand cmd = downLoadCmds.get(i);
			//如果传进来的ID和当前的指令id相同
			if (cmd.getContentId().equals(id)) {
				//返回文件总大小
				return cmd.getFilesezi();
			}
		}
		//没有该ID的下载命令
		return 0;
	}

	//停下某个下载ID
	public void stopCmd(String id) {
		//遍历储存的下载命令的向量
		for (int i = 0; i < downLoadCmds.size(); i++) {
			//取出当前的要操作的下载指令
			DownLoadCommand cmd = downLoadCmds.get(i);
			//如果传进来的ID和当前的指令id相同
			if (cmd.getContentId().equals(id)) {
				//如果下载已经停止了，则不用再停止
				if (cmd.getLoadstate() != 1) {
					//1为停止下载
					cmd.setLoadstate(1);
				}
			}
		}
	}

	//中断某个下载ID并从队列中移除
	public void destoryCmd(String id) {
		//遍历储存的下载命令的向量
		for (int i = 0; i < downLoadCmds.size(); i++) {
			//取出当前的要操作的下载指令
			DownLoadCommand cmd = downLoadCmds.get(i);
			//如果传进来的ID和当前的指令id相同
			if (cmd.getContentId().equals(id)) {
				//中断下载
				cmd.setBreak(true);
				// Setting the break flag makes a running worker stop after its current chunk.
				// Because count then falls short of the length, the worker deletes the partial
				// file and sets state -1.
				downLoadCmds.remove(cmd);
			}
		}
	}

	/**
	 * 用以返回相应的下载状态
	 * @param contentID 下载ID
	 * @return -1,没有下载或者下载失败，0正在下载,1 已停止，2 下载成功
	 */
	public int getDownLoadState(String contentID) {
		//遍历储存的下载命令的向量
		for (int i = 0; i < downLoadCmds.size(); i++) {
			//取出当前的要操作的下载指令
			DownLoadCommand cmd = downLoadCmds.get(i);
			//如果传进来的ID和当前的指令id相同
			if (cmd.getContentId().equals(contentID)) {
				//返回相应的下载状态
				return cmd.getLoadstate();
			}
		}

		// Unknown ids return -1, the same value as not started or failed.
		return -1;
	}

	/**
	 * 用以返回相应的下载命令
	 * @param contentID 下载ID
	 * @return 对应的下载命令，没有则返回null
	 */
	public DownLoadCommand getDownLoadCmd(String contentID) {
		//遍历储存的下载命令的向量
		for (int i = 0; i < downLoadCmds.size(); i++) {
			//取出当前的要操作的下载指令
			DownLoadCommand cmd = downLoadCmds.get(i);
			//如果传进来的ID和当前的指令id相同
			if (cmd.getContentId().equals(contentID)) {
				//返回相应的下载命令
				return cmd;
			}
		}

		// Callers must handle null when no entry has this id.
		return null;
	}

	//删除某个下载ID（只从队列中移除）
	public boolean deleteDownLoadCmd(String id) {
		boolean issuccess = false;
		//遍历储存的下载命令的向量
		for (int i = 0; i < downLoadCmds.size(); i++) {
			//取出当前的要操作的下载指令
			DownLoadCommand cmd = downLoadCmds.get(i);
			//如果传进来的ID和当前的指令id相同
			if (cmd.getContentId().equals(id)) {
				//移除相应的下载命令
				downLoadCmds.remove(cmd);
				issuccess = true;
				// Stops at the first match, so at most one entry is removed. It returns true only
				// when one was found.
				break;
			}
		}
		return issuccess;
	}

	//删除多个下载ID
	public void deleteDownLoadCmds(String[] ids) {
		for (int j = 0; j < ids.length; j++) {
			// Ids with no entry are skipped silently.
			deleteDownLoadCmd(ids[j]);
		}

	}

	/**
	 * 清空下载队列
	 */
	public void clear() {
		//清空下载队列
		downLoadCmds.clear();
	}

	/**
	 * Both callbacks run on the worker thread, so UI updates must be posted to the main thread. In
	 * onDownLoadLength, sumSize is the response length (-1 when unknown) and downLoadSize is the
	 * number of bytes written so far.
	 */
	public interface DownloadListener {
		//下载结束
		public void onDownLoadEnd(DownLoadCommand cmd);

		//下载进度
		public void onDownLoadLength(String contentId, int sumSize, int downLoadSize);
	}
}
