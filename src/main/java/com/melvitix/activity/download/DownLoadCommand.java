/*
 * Holds mutable state shared between the download worker and LoadManage or UI code. The worker
 * writes size, progress, path and state, while callers read them and set the stop state or the
 * break flag. loadstate and isBreak are volatile, so a stop request from another thread is seen by
 * the worker's copy loop.
 */
package com.melvitix.activity.download;

//下载的命令
public class DownLoadCommand {

	//请求下载的内容的id
	private String contentId = "";
	//已下载大小
	private int loadsezi = 0;
	//文件总大小
	private int filesezi = -1;
	//当前下载的状态（-1：未下载或失败，0：正在下载，1：已停止，2：下载完成）
	private volatile int loadstate = -1;
	//下载的绝对路径（包括自己定义的文件名）
	private String filePath = null;
	//是否停下
	private volatile boolean isBreak = false;
	//下载的URl
	private String loaddownURL = "";

	public boolean isBreak() {
		return isBreak;
	}

	public void setBreak(boolean isBreak) {
		this.isBreak = isBreak;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getLoaddownURL() {
		return loaddownURL;
	}

	public void setLoaddownURL(String loaddownURL) {
		this.loaddownURL = loaddownURL;
	}

	public int getLoadsezi() {
		return loadsezi;
	}

	public void setLoadsezi(int loadsezi) {
		this.loadsezi = loadsezi;
	}

	public int getFilesezi() {
		return filesezi;
	}

	public void setFilesezi(int filesezi) {
		// Stays -1 until the worker stores the response length. The worker also stores -1 when the
		// server reports no length.
		this.filesezi = filesezi;
	}

	public int getLoadstate() {
		return loadstate;
	}

	public void setLoadstate(int loadstate) {
		this.loadstate = loadstate;
	}

	public String getContentId() {
		return contentId;
	}

	/**
	 * The id must not be null, because every LoadManage lookup calls getContentId().equals(...).
	 */
	public void setContentId(String id) {
		this.contentId = id;
	}

}
