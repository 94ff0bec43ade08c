/*
 * Fetches the command's URL with an HTTP GET and streams the body to a file under LoadManage.PATH.
 * The file is named from the URL's hash code with an .apk suffix and is recreated fresh on each
 * run. While copying in 1024-byte chunks, it updates the command's progress and calls the listener
 * after each chunk. The loop ends at end of stream, when the state becomes 1 (stopped), or when
 * the break flag is set. A complete file sets state 2 and triggers onDownLoadEnd. A partial file
 * is deleted and the state reset to -1. Any exception sets -1 and removes the command from
 * LoadManage's list.
 */
package com.melvitix.activity.download;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class DownLoadThread extends Thread {
	// 下载命令
	private DownLoadCommand cmd;
	// 下载监听
	LoadManage.DownloadListener listener;
	// 临时文件（只用在下载的时候）
	private File tempFile = null;

	public DownLoadThread(DownLoadCommand cmd, LoadManage.DownloadListener listener) {
		this.cmd = cmd;
		this.listener = listener;
	}

	@Override
	public void run() {
		try {
			Log.e("aa", "start down load ");
			HttpClient httpClient = new DefaultHttpClient();
			// 下载状态为正在下载
			cmd.setLoadstate(0);
			// 设置不中断下载
			cmd.setBreak(false);
			// http的下载请求
			// 当前下载的URL
			HttpGet httpGet = new HttpGet(cmd.getLoaddownURL());
			// 执行请求
			HttpResponse httpResponse = httpClient.execute(httpGet);
			// 得到响应实体
			HttpEntity httpEntity = httpResponse.getEntity();
			// 得到流文件的长度
			long length = httpEntity.getContentLength();
			// 设置长度去向上层
			cmd.setFilesezi((int) length);
			// 得到输入流
			InputStream inputStream = httpEntity.getContent();
			// 判断输入流是不是空的
			if (inputStream != null) {
				// 临时文件的名称
				tempFile = new File(LoadManage.PATH + cmd.getLoaddownURL().hashCode() + ".apk");
				// 取得文件的绝对路径
				String currentTempFilePath = tempFile.getAbsolutePath();
				// 如果文件不存在的话自动创建
				if (!tempFile.exists()) {
					// The directory is created only in this branch. An existing file implies its
					// directory already exists.
					File dir = new File(LoadManage.PATH);
					dir.mkdirs();
					tempFile.createNewFile();
				} // 如果文件存在的话先删除再自动创建
				else {
					// Any file left by an earlier run at the same path is removed before writing
					// starts.
					delFile(currentTempFilePath);
					tempFile.createNewFile();
				}
				// 设置存储的路径
				cmd.setFilePath(LoadManage.PATH + cmd.getLoaddownURL().hashCode() + ".apk");

				Log.e("aa", "cmd.getName----------------" + cmd.getFilePath());
				// 定义一个输入流缓冲区
				BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
				// 定义文件输出流
				FileOutputStream fileOutputStream = new FileOutputStream(tempFile);
				// 定义一个输出流，性能更好的流
				BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
				// 创建一个缓冲区
				byte[] buffer = new byte[1024];
				// 本次读取的长度
				int len = 0;
				// Counts the bytes written so far. Both this and length are passed on to the
				// command and listener as int.
				long count = 0;
				// 如果还没读完并且没有被停止
				while ((len = bufferedInputStream.read(buffer)) != -1 && cmd.getLoadstate() != 1) {
					// 执行写
					bufferedOutputStream.write(buffer, 0, len);
					// 总长度+len
					count += len;
					// 把下载的数据汇报给上层
					cmd.setLoadsezi((int) count);
					// Fires after every chunk on this worker thread. With 1024-byte reads, a 1 MB
					// file gives about 1024 callbacks.
					if (listener != null) {
						listener.onDownLoadLength(cmd.getContentId(), (int) length, (int) count);
					}
					// The break flag is checked after the chunk is written and reported, so that
					// chunk still counts. A state of 1 is checked in the loop condition, so a
					// chunk just read is dropped unwritten.
					if (cmd.isBreak()) {
						Log.e("aa", "isBreak-----------------");
						break;
					}
				}
				// Streams are closed before the outcome is judged. With a known length, count must
				// equal it: for example, length 5000 broken off at 3072 gives state -1 and the
				// file is deleted. With length -1, the download counts as complete only when the
				// loop ended because read returned -1.
				bufferedOutputStream.flush();
				bufferedOutputStream.close();
				fileOutputStream.flush();
				fileOutputStream.close();
				inputStream.close();
				bufferedInputStream.close();
				// 长度未知（-1）时以读到流末尾为下载结束
				if (length >= 0 ? count != length : len != -1) {
					// 下载没结束状态为没结束（-1）
					cmd.setLoadstate(-1);
					// 如果下载没结束的话删除文件
					tempFile.delete();
				} else {
					// 下载结束状态为结束(2)
					cmd.setLoadstate(2);
					// 给上层汇报
					if (listener != null) {
						// The command carries filePath, so the listener can locate the finished
						// file.
						listener.onDownLoadEnd(cmd);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// 下载失败，状态为失败（-1）并移出队列，以便重新下载
			cmd.setLoadstate(-1);
			// Removal happens only on an exception, so the same id can be added again. A download
			// that merely ends short stays in the list with state -1.
			LoadManage.getInstance().deleteDownLoadCmd(cmd.getContentId());
		}
	}

	// 删除文件
	private void delFile(String filePath) {
		File myFile = new File(filePath);
		// Does nothing when the file is absent.
		if (myFile.exists()) {
			myFile.delete();
		}
	}

}
