/*
 * Downloads a package file from the URL passed in the start intent into the app's cache directory
 * on external storage, shows progress in a status-bar notification, and on completion opens the
 * system installer. onStart resolves the target directory and file name, posts the first
 * notification and starts updateRunnable on a new thread. That thread calls downloadUpdateFile,
 * which writes the response stream to disk and refreshes the notification in steps of about ten
 * percent, then sends one message to updateHandler. The handler runs on the thread that created
 * the service, acts on the message and, after a completed download, finishes all activities. The
 * fields url, updateDir, updateFile and the notification objects are shared between these steps.
 */
package com.gardavik.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.gardavik.R;
import com.gardavik.ui.LoadingActivity;
import com.gardavik.util.ActivityHolder;
import com.gardavik.util.DXLogUtil;
import com.gardavik.util.DXUtils;
import com.gardavik.util.file.FileConstants;
import com.gardavik.util.file.FileHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownLoadService extends Service {
	/**
	 * Message codes read by updateHandler; updateRunnable sends either COMPLETE or FAIL.
	 */
	private static final int DOWNLOAD_COMPLETE = 0;
    private static final int DOWNLOAD_FAIL = 1;
    private static final int DOWNLOAD_OK = 2;
    private String url;
	public int titleId = 0;

	private File updateDir = null;
	private File updateFile = null;

	private NotificationManager updateNotificationManager = null;
	private Notification updateNotification = null;

	private Intent updateIntent = null;
	private PendingIntent updatePendingIntent = null;
	
	@Override
	public IBinder onBind(Intent intent) {
		// Returns null: the service is only started, never bound.
		return null;
	}
	
	/* 启动下载 */
	@Override
	public void onStart(Intent intent, int startId) {
		// The "Url" extra is needed here; getUrlName parses it for the file name, and the download
		// thread reads it later.
		url = (String)intent.getExtras().get("Url");
		if(DXLogUtil.DEBUG){
			DXLogUtil.i("url = " + url);
		}

		titleId = intent.getIntExtra("titleId", 0);
			
		// Without external storage the download never starts: a toast is shown and every activity
		// held by ActivityHolder is finished.
		if(FileHelper.checkSDCard()){
			if(FileHelper.checkFileDirectory(getApplicationContext())){
		        String SAVE_FILE_PATH_DIRECTORY = FileConstants.SAVE_FILE_PATH+getApplicationContext().getString(R.string.cache_file_directory);
				// 创建文件
				updateDir = new File(SAVE_FILE_PATH_DIRECTORY);
				if (updateDir != null) {
					// The target file is the directory plus the name from getUrlName, so
					// downloading the same URL again writes to the same file.
					updateFile = new File(updateDir.getPath(), getUrlName());
					if(DXLogUtil.DEBUG){
						DXLogUtil.e("updateDir = "+updateDir+", updateFile = "+updateFile);
					}
						
					/* 创建通知 */
					updateNotificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
					updateNotification = new Notification();
				
					/* 点击通知时打开LoadingActivity */
					updateIntent = new Intent(this, LoadingActivity.class);
					// Tapping the notification opens LoadingActivity; the same PendingIntent is
					// reused for the progress and failure updates.
					updatePendingIntent = PendingIntent.getActivity(this, 0, updateIntent, 0);
				
					/* 下载状态栏通知参数 */
					updateNotification.icon = android.R.drawable.arrow_down_float;
					updateNotification.tickerText = getString(R.string.str_start_download);
					// The title is the name of an existing file in updateDir that matches the URL
					// name, or null if there is none yet; the text starts at 0%.
					updateNotification.setLatestEventInfo(this, getName(), "0%", updatePendingIntent);
					updateNotificationManager.notify(0, updateNotification);
					new Thread(new updateRunnable()).start();
					
					super.onStart(intent, startId);
				}	
			}
		}else{
			DXUtils.showToast(getApplicationContext(),R.string.str_no_sdcard);
			ActivityHolder.getInstance().finishAllActivity();
		}

	}

    /**
     * 下载新的安装包 返回文件的大小
     * **/
    public long downloadUpdateFile(String downloadUrl, File saveFile) throws Exception {
        // downloadCount holds the last progress step shown, in units of percent rising by 10.
        int downloadCount = 0;
        int currentSize = 0;
        long totalSize = 0;
        HttpURLConnection httpConnection = null;
        InputStream is = null;
        FileOutputStream fos = null;

        try {
            URL url = new URL(downloadUrl);
            httpConnection = (HttpURLConnection) url.openConnection();
            httpConnection.setRequestProperty("User-Agent", "PacificHttpClient");
            if (currentSize > 0) {
                httpConnection.setRequestProperty("RANGE", "bytes=" + currentSize + "-");
            }
            httpConnection.setConnectTimeout(10000);
            httpConnection.setReadTimeout(20000);
            // The size from the response header is the denominator of the progress percentage.
            int updateTotalSize = httpConnection.getContentLength();
            // Only a 404 becomes an exception here; the caller catches it and reports
            // DOWNLOAD_FAIL.
            if (httpConnection.getResponseCode() == 404) {
                throw new Exception("fail!");
            }
            is = httpConnection.getInputStream();
            // With append set to false, any earlier content of the file is replaced.
            fos = new FileOutputStream(saveFile, false);
            byte buffer[] = new byte[4096];
            String loading = getString(R.string.str_download_loading);
            int readsize = 0;
            while ((readsize = is.read(buffer)) > 0) {
                fos.write(buffer, 0, readsize);
                totalSize += readsize;
                // 进度每增加10%更新一次通知
                if ((downloadCount == 0) || (int) (totalSize * 100 / updateTotalSize) - 10 > downloadCount) {
                    downloadCount += 10;
                    updateNotification.setLatestEventInfo(this, loading, (int) totalSize * 100 / updateTotalSize + "%",
                            updatePendingIntent);
                    updateNotificationManager.notify(0, updateNotification);
                }//end if 
            } //end while
        } finally {
            if (httpConnection != null) {
                httpConnection.disconnect();
            }
            if (is != null) {
                is.close();
            }
            if (fos != null) {
                fos.close();
            }
        } //end try
        // Bytes written, summed over all reads; 0 when the body was empty.
        return totalSize;
    }

    /**
	 * 处理下载结果
	 * */
	 private Handler updateHandler = new Handler() {	
		 
        @Override
		public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOAD_COMPLETE:
                        if (updateFile != null) {
                            Uri uri = Uri.fromFile(updateFile);
                            Intent installIntent = new Intent(Intent.ACTION_VIEW);
                            // The installer is started directly only when
                            // isRemoveInstallPermissionVersion is false; the notification and
                            // cleanup below run either way.
                            if(!DXUtils.isRemoveInstallPermissionVersion()){
                            	installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
                                installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            	startActivity(installIntent);
                            }
                            updatePendingIntent = PendingIntent.getActivity(DownLoadService.this, 0, installIntent, 0);
                        
                            updateNotification.vibrate = new long[]{100, 250, 100, 500};
                            updateNotification.tickerText = getString(R.string.success);
                            updateNotificationManager.notify(0, updateNotification);
                            //移除通知
                            updateNotificationManager.cancel(0);
                            stopService(updateIntent);
                            ActivityHolder.getInstance().finishAllActivity();
                        }
                    break;
                case DOWNLOAD_FAIL:
                    // On failure the notification stays up with the URL's file name and the error
                    // text; the service is not stopped here.
                    updateNotification.setLatestEventInfo(DownLoadService.this,
                            getUrlName(), getString(R.string.error),updatePendingIntent);
                    updateNotificationManager.notify(0, updateNotification);
                    break;
                case DOWNLOAD_OK:
                	if(!DXUtils.isRemoveInstallPermissionVersion()){
                		 if (updateFile != null) {
                         	Uri uri = Uri.fromFile(updateFile);
 		                    Intent installIntent = new Intent(Intent.ACTION_VIEW);
 	                        installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
 	                        installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
 	                        startActivity(installIntent);
                         }
                	}
                	 
                	
                	break;
                default:
                    if (updateIntent != null) {
						stopService(updateIntent);
					}
                    break;
            }//end switch
        }//end handleMessage
    };

	// 下载线程
	class updateRunnable implements Runnable {
		/**
		 * Obtained once when the runnable is built; each path through run() sends it exactly once.
		 */
		Message message = updateHandler.obtainMessage();

		@Override
		public void run() {
			// Starting value: what stays DOWNLOAD_COMPLETE for both size outcomes below, and only
			// a caught exception changes it to DOWNLOAD_FAIL.
			message.what = DOWNLOAD_COMPLETE;
			try {
				//判断文件目录是否存在
				if (updateDir != null) {
					// The directory and the empty file are created first so that the
					// FileOutputStream in downloadUpdateFile has a place to write.
					if (!updateDir.exists()) {
						boolean isOk = updateDir.mkdirs();
						if(DXLogUtil.DEBUG){
							DXLogUtil.i("updateDir.mkdirs : " + isOk);
						}
					}
				}
				//判断文件是否存在文件
				if (updateFile != null) {
					if (!updateFile.exists()) {
						boolean  isOk = updateFile.createNewFile();
                        if(DXLogUtil.DEBUG){
                            DXLogUtil.i("updateDir.mkdirs : " + isOk);
                        }
					}
				}
				
				long downloadSize = downloadUpdateFile(url, updateFile);
				if (downloadSize > 0) {
					// 下载成功
					updateHandler.sendMessage(message);
    			}

				if ((downloadSize <= 0 ) ) {
					// 下载失败
					updateHandler.sendMessage(message);
				}

			} catch (Exception ex) {
				ex.printStackTrace();
				message.what = DOWNLOAD_FAIL;
				updateHandler.sendMessage(message);
			}
		}
	}
	
	/**
	 * Takes the last path segment when it ends in .apk. Otherwise, if the URL contains '&' and
	 * ends in .apk, the text after the last '&' is used: a URL whose path ends in /get with the
	 * query id=1&app.apk gives the segment "get", so the name becomes "app.apk". In every other
	 * case the segment is returned as it is, which may not end in .apk or may be null.
	 */
	private String getUrlName(){
		String name = null;
		Uri uri = Uri.parse(url);
		name = uri.getLastPathSegment();
		if(DXLogUtil.DEBUG){
			DXLogUtil.e("fileName = "+name);
		}
		if(TextUtils.isEmpty(name)||!name.endsWith(".apk")){
			int index = url.lastIndexOf('&');

			if(index>-1){
				if(url.endsWith(".apk")){
					name = url.substring(url.lastIndexOf('&')+1);
				}
			}
			if(DXLogUtil.DEBUG){
				DXLogUtil.e("DownLoadService = "+name);
			}
		}
		return name;
	}
	
	/**
	 * Scans updateDir for a regular file whose name equals getUrlName(); returns that name, or
	 * null when updateDir is unset or nothing matches.
	 */
	private String getName(){
		String name = null;
		if(updateDir!=null){
			String path = updateDir.getPath();
			File composeFile = new File(path);
			File[] composes = composeFile.listFiles();
			for(File fi:composes){
				if(fi.isFile()){
					name = fi.getName();
					if(name.equals(getUrlName())){
						return name;
					}
				}
			}
			
		}
		return null;
	}
}
