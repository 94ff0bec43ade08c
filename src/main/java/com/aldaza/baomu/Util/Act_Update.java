/*
 * Offers the user an update and downloads it while showing progress. askToUpdate shows a confirm
 * dialog, and its positive button opens the progress dialog and then passes strURL to LoadManage.
 * The download listener turns its callbacks into Messages for downloadHandler. That handler moves
 * the progress bar, or, when the download ends, opens the file with a VIEW intent and closes the
 * dialog. The dialog field is shared state: showWaitDialog must run before downloadTheFile,
 * because both the handler and the error path dereference it. getMIMEType picks the intent type
 * from the file extension.
 */
package com.aldaza.baomu.Util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.melvitix.activity.download.DownLoadCommand;
import com.melvitix.activity.download.LoadManage;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class Act_Update {
	public static  boolean isUpdata=false;
	public Activity 				activity;//=null;
	public String 					versionName;//用来保存当前版本值
	private String 					currentFilePath;//记录当前下载的文件路径
	private String					currentTempFilePath;//
	private String					fileEx;//文件后缀
	private String					strURL;
	ProgressDialog					m_Dialog;
	private ProgressDialog          dialog;
	private final int 				TIMER_EXECUTE=1;
	/**
	 * All string fields start as empty strings, not null, so later concatenation and File
	 * construction never see a null.
	 */
	public Act_Update(Activity activity) {
		currentFilePath="";
		currentTempFilePath="";
		versionName="";
		fileEx="";
		strURL="";
		this.activity=activity;
	}
	
	/**
	 * Stores the URL in strURL because the positive-button listener reads the field, not this
	 * parameter. The dialog is built here but shown through handler.post, so show() runs on the
	 * looper of the thread that constructed this object.
	 */
	public void askToUpdate(String URL,String message){
		strURL=URL;
		 AlertDialog.Builder builder = new AlertDialog.Builder(activity)
         .setTitle("升级提示：")
         .setMessage("当前有新版本,"+message).setNegativeButton("关闭",   
                 new DialogInterface.OnClickListener() {   
                     public void onClick(DialogInterface dialog, int i) { 
                     	dialog.cancel();
                     }
                 });   
         builder.setPositiveButton("确定",   
            new DialogInterface.OnClickListener() {
                // The progress dialog is created before the download is queued, so the first
                // progress message already finds dialog non-null.
                public void onClick(DialogInterface dialog, int whichButton) {   
						//设置对话框显示，提示当前在下载文件
						showWaitDialog();
						//下载最新的版本程序
						downloadTheFile(strURL);
					dialog.cancel();
					
                 }   
         }); 
         
  		// Only the first Back press (repeat count 0) is consumed and dismisses the dialog.
  		// Auto-repeats and all other keys return false and fall through to the default handling.
  		builder.setOnKeyListener(new DialogInterface.OnKeyListener(){
 			public boolean onKey(DialogInterface dialog, int keyCode,KeyEvent event) {    
 				boolean isrun = false;
 				if( keyCode == KeyEvent.KEYCODE_BACK  && event.getRepeatCount()==0 ){    
 					isrun=true; 
 					dialog.dismiss(); 
 				} 
 				return isrun;
 			}
        });
  		 handler.post(new Runnable(){       
	          public void run(){ 
				builder.show();
			 }
	     });
           
	}
	/**
	 * Created during field initialisation, so it binds to the looper of the thread running the
	 * constructor.
	 */
	Handler handler = new Handler();        //生成一个handler

	
	protected void checkThread(){
		Message msg=new Message();
    	msg.what=TIMER_EXECUTE;
		
	}
	//判断有无网络
	public static boolean isNetworkAvailable(Context ctx) {
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) ctx
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetInfo = connectivityManager
					.getActiveNetworkInfo();
			if ((activeNetInfo != null) && activeNetInfo.isConnected()) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	//显示一个进度条
	public void showWaitDialog(){
		dialog = new ProgressDialog(activity);
		
		dialog.setMessage("正在下载中请稍后......");
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dialog.setCancelable(true);
		dialog.show();
	}
    /**
     * Message protocol: what == -1 carries the finished file's path in obj, and any other what
     * treats arg1 as the total length and arg2 as the bytes so far. For example, arg1=2048 and
     * arg2=512 shows the bar at a quarter.
     */
    private Handler downloadHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
            {
                // process incoming messages here
                switch (msg.what)
                {
					case -1 :
					{
						File myTempFile= new File(msg.obj.toString());
						openFile(myTempFile);
						dialog.cancel();
						dialog.dismiss();
						break;
					}
                    default :
                    {
						dialog.setMax(msg.arg1);
						dialog.setProgress(msg.arg2);
						break;
					}
                }
            }
    };
	/**
	 * Registers a DownLoadCommand with LoadManage and forwards its callbacks through
	 * downloadHandler, so dialog updates run on that handler's thread rather than the callback's.
	 * If queueing throws, the progress dialog is closed and a failure toast is shown.
	 */
	private void downloadTheFile(String strPath) {
		try{
			DownLoadCommand cmd= new DownLoadCommand();
			cmd.setLoaddownURL(strURL);
			LoadManage.getInstance().addDownLoadCmd(activity, cmd, new LoadManage.DownloadListener(){

				@Override
				public void onDownLoadEnd(DownLoadCommand cmd) {
					Message msg=new Message();
					// -1 marks completion and must stay distinct from the progress code 1 sent
					// below.
					msg.what=-1;
					msg.obj=cmd.getFilePath();
					downloadHandler.sendMessage(msg);
					
				}

				@Override
				public void onDownLoadLength(String id, int filelength,
						int downloadsize) {
					Message msg=new Message();
					msg.arg1=filelength;
					msg.arg2=downloadsize;
					msg.what=1;
					downloadHandler.sendMessage(msg);
				}
				
			});
		}
		catch (Exception e){
			e.printStackTrace();
			dialog.cancel();
			dialog.dismiss();
			Toast.makeText(activity,"下载失败",Toast.LENGTH_LONG).show();
		}
	}

	//远程下载服务器文件
	private void doDownloadTheFile(String strPath) throws Exception {
		// URLUtil.isNetworkUrl accepts only http and https URLs; anything else returns without
		// touching the dialog.
		if (URLUtil.isNetworkUrl(strPath)) {
			//生成URL指向要下载的文件
			URL myURL = new URL(strPath);	
			//打开远程链接
			URLConnection conn = myURL.openConnection();
			//设置进度条最大值
			dialog.setMax(conn.getContentLength());
			//连接
			conn.connect();
			//返回获取的流
			InputStream is = conn.getInputStream();
			if (is == null) {
				throw new RuntimeException("stream is null");
			}
			//创建下载文件的临时文件
			String tempBase="mnt/sdcard/Act_Update/mmk";
			File myTempFile = new File(tempBase+"."+fileEx);
			// currentTempFilePath must be set before the existence check, because delFile reads
			// that field to find the file to delete.
			currentTempFilePath=myTempFile.getAbsolutePath();
			//如果已经存在 就先删除
			if(!myTempFile.exists()){
				//创建文件夹，否则写文件时会出错
				File filepath=new File(tempBase);
				filepath.mkdirs();
				myTempFile.createNewFile();
			}
			else{
				delFile();
				//重新创建
				myTempFile.createNewFile();
			}
			FileOutputStream fos = new FileOutputStream(myTempFile);
			BufferedInputStream bis = new BufferedInputStream(is);
			byte[] buf = new byte[1024];
			int total=0;
			// Copies in 1024-byte chunks, adding each read length to total. For example, reads of
			// 1024, 1024 and 300 bytes leave the progress bar at 2348.
			while (true) {
				int len = bis.read(buf);
				if (len == -1) {
					break;
				}
				fos.write(buf, 0, len);
				total+=len;
				dialog.setProgress(total);
			}
			dialog.cancel();
			dialog.dismiss();
			openFile(myTempFile);
			try{
				bis.close();
				fos.close();
				is.close();
			}catch(Exception e){
				Log.d("mmmmm>>>>>>>>>",e.getMessage());
				dialog.cancel();
				dialog.dismiss();
				Toast.makeText(activity,"下载失败",Toast.LENGTH_LONG).show();
			}
		}
	}
	//打开一个文件
	private void openFile(File f) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(android.content.Intent.ACTION_VIEW);
		String type = getMIMEType(f);//保存文件的类型
		
		intent.setDataAndType(Uri.fromFile(f), type);
		//开始一个新的activty  
		activity.startActivity(intent);
	}
	
	//删除一个文件
	private void delFile(){
		// 如果临时文件存在则删除它，否则不操作
		File myFile = new File(currentTempFilePath);
		if (myFile.exists()) {
			myFile.delete();
		}
	}
	
	//获取文件的类型信息，区别打开方式
	private String getMIMEType(File f) {
			String type = "";
			String fName = f.getName();
			/* 取得扩展名 */
			String end = fName.substring(fName.lastIndexOf(".") + 1,fName.length()).toLowerCase();

			/* 依扩展名的类型决定MimeType */
			if (end.equals("m4a") || end.equals("mp3") || end.equals("mid")|| end.equals("xmf") || end.equals("ogg")|| end.equals("wav")) {
				type = "audio";
			} else if (end.equals("3gp") || end.equals("mp4")) {
				type = "video";
			} else if (end.equals("jpg") || end.equals("gif") || end.equals("png") || end.equals("jpeg")|| end.equals("bmp")) {
				type = "image";
			}else if(end.equals("apk")){
				type = "application/vnd.android.package-archive";
			}else {
				type = "*";
			}
			//如果无法直接打开，就跳出软件列表给用户选择 
			if(end.equals("apk")){
			}else{
				type += "/*";
			}
			return type;
		}
}
