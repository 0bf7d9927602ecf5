/*
 * Downloads an APK over HTTP into external storage while showing progress in a custom
 * notification, then launches the package installer. The constructor checks connectivity and
 * builds the notification. sureButtonEvnet creates the target directory and starts DownloadThread,
 * which runs downloadAppApk and getHttpConnData and, on success, installApk. isConnect,
 * downLoadSuccessfull, filePath and appApkName are shared across these steps and the thread, so
 * setFilePath takes effect only if called before sureButtonEvnet.
 */
package com.quadarix.zngj.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.dalretra.plambus.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

/**
 * 升级
 */
public class UpgradeDownUtil {
	
	private final static String TAG = "UpgradeDownUtil";
	
	public static int SUCCEED_CONN = 0; 
	public static int FAILED_CONN = 1; 
	public static int DISCONNECT_CONN = 2;
	
	/**
	 * Number of buffer reads between progress updates and connectivity checks; with reads of at
	 * most 1024 bytes, 50 reads cover up to 50 KB.
	 */
	private int progressInterval = 50;
	
	protected String appApkName = "";
	
	protected Context mContext;
	private String upgradeFailedZHStr = "未联网，更新失败";
	private String upgradeFailedENStr = "Please make sure you are connected to internet, update failed";
	private Notification mNotification;
	private NotificationManager mNotificationManager;
	private String urlConn;
	private int iconRes;
	protected String filePath;
	private boolean isConnect = true;
	private boolean isInstalled = true;
	/**
	 * Holds SUCCEED_CONN, FAILED_CONN or DISCONNECT_CONN as set by connStatus; only FAILED_CONN
	 * stops initNotification from building the notification.
	 */
	protected int currentConnStatus = SUCCEED_CONN;
	/**
	 * Created on the constructing thread, so the Runnables DownloadThread posts to it run on that
	 * thread's looper, where toasts can be shown.
	 */
	private Handler mHandler = new Handler();
	private boolean downLoadSuccessfull;
	
	public boolean isConnect(){
		
		return isConnect;
	}

	/**
	 * setTitle and setIcon need the notification from initNotification, which is never built when
	 * the network was down at construction.
	 */
	public void setTitle(String titleString) {
		mNotification.contentView.setTextViewText(R.id.title, titleString);
	}

	public void setFilePath(String strPath) {
		filePath = strPath;
	}
	public void setIcon(int iRes) {
		iconRes = iRes;
		mNotification.icon = iconRes;
		mNotification.contentView.setImageViewResource(R.id.appIcon, iconRes);
	}
	public void setInstalled(boolean installed) {
		isInstalled = installed;
	}
	
	public UpgradeDownUtil(Context c, String url, String title,
			String updatingAppStr, String description) {
		// Any failure while building the notification becomes isConnect = false, which turns
		// sureButtonEvnet into a no-op.
		try {
			initNotification(c, url, title, updatingAppStr, description);
		} catch (Exception e) {
			isConnect = false;
		}
	}

	public void sureButtonEvnet() {
		if (isConnect) {
			createFile(filePath);
			DownloadThread downloadThread = new DownloadThread(this);
			downloadThread.start();
		}
	}
	
	private void initNotification(Context c, String url, String title,
			String updatingAppStr, String description) {
		mContext = c;
		// connStatus may show a toast, so construction has to happen on a thread that can display
		// one.
		connStatus(); //  Prompt to connect Network when the connection is not exist
		if (currentConnStatus == FAILED_CONN) {
			isConnect = false;
		} else {
			File sdDir = Environment.getExternalStorageDirectory();//获取根目录  
			// The default target is the download folder under the external storage root;
			// UpdateInfo replaces it through setFilePath.
			filePath = sdDir.getParent()+"/" +sdDir.getName()+"/download";
			urlConn = url;
			iconRes = android.R.drawable.stat_sys_download;
			mNotification = new Notification(iconRes, title, 1);
			mNotification.flags |= Notification.FLAG_ONGOING_EVENT;
			RemoteViews rView = new RemoteViews(mContext.getPackageName(),
					R.layout.mobile_download_notification);
			rView.setProgressBar(R.id.progress_bar, 100, 0, false);
			rView.setTextViewText(R.id.progress_text, "0%");
			rView.setTextViewText(R.id.title, updatingAppStr);
			rView.setTextViewText(R.id.description, description);
			rView.setImageViewResource(R.id.appIcon, iconRes);
			mNotification.contentView = rView;
			mNotificationManager = (NotificationManager) mContext
					.getSystemService(Context.NOTIFICATION_SERVICE);
		}
	}
	
	class DownloadThread extends Thread {
		
		UpgradeDownUtil mUpgradeDownUtil;
		
		DownloadThread(UpgradeDownUtil upgradeDownUtil) {
			mUpgradeDownUtil = upgradeDownUtil;
		}
		
		@Override
		public void run() {
			if (isConnectedOrConnecting()) {
				mUpgradeDownUtil.downloadAppApk();
				// downLoadSuccessfull is set only when the whole stream was read with the network
				// still up, so an interrupted or failed download never opens the installer.
				if (downLoadSuccessfull) {
					installApk();
				}
			} else {
				// Toast 需在主线程显示
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show();
					}
				});
			}
		}
	}
	
	protected void downloadAppApk() {
		
		try {
			getHttpConnData(urlConn);
			if (!isConnect) {
				// Id 0 is the progress notification and id 1 the result notification, so the
				// progress one is removed before the outcome is posted.
				mNotificationManager.cancel(0);
				mNotificationManager.notify(1, createDownloadFinishNotification("下载失败", "网络错误", false));
			} else {
				mNotificationManager.cancel(0);
				mNotificationManager.notify(1, createDownloadFinishNotification("下载完成", "下载成功", true));
			}
		} catch (Exception e) {
			isConnect = false;
			mNotificationManager.cancel(0);
			mNotificationManager.notify(1, createDownloadFinishNotification("下载失败", "网络错误", false));

		}
	}

	public static byte[] readStream(InputStream inStream) throws Exception {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		while ((len = inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		outStream.close();
		inStream.close();
		return outStream.toByteArray();
	}
	
	private void getHttpConnData(String path) throws Exception
	{
		URL realUrl = new URL(urlConn);
		HttpURLConnection conn = (HttpURLConnection) realUrl.openConnection();

		conn.setRequestMethod("GET");
		conn.setConnectTimeout(5 * 1000);
		conn.connect();
		InputStream inStream = conn.getInputStream();
		mNotificationManager.notify(0, mNotification);

		byte[] buffer = new byte[1024];
		int length = 0;
		int currentSize = 0, progress = 0, fileSize = 0;
		int count = 0;
		fileSize = conn.getContentLength();

		// Each download goes to a new file named from the current millisecond count, and
		// installApk later opens that same name.
		appApkName = System.currentTimeMillis() + ".apk";
		File outputApkFile = new File(filePath, appApkName);
		if (!outputApkFile.exists()) {
			outputApkFile.createNewFile();
		}

		FileOutputStream outStream = new FileOutputStream(outputApkFile);
		try {
			while ((length = inStream.read(buffer)) > 0) {
				currentSize += length;
				for (int a = 0; a < length; a++) {
					outStream.write(buffer[a]);
				}
			
				// count starts at 0, so the very first read already updates progress; after that,
				// reads 50, 100 and so on do.
				if (count++ % progressInterval == 0) {	// 每读取若干次数据检测一次网络状态并更新进度
					if(!isConnectedOrConnecting()){
						// A lost connection ends the loop with isConnect false, which
						// downloadAppApk reports as failure; the partial file stays on disk.
						isConnect = false;
						break;
					}
					// getContentLength returns -1 when the size is unknown, and progress then
					// stays 0; for example, 512000 of 1024000 bytes gives 50%.
					progress = fileSize > 0 ? (int) (currentSize * 100.0f / fileSize) : 0;
					mNotification.contentView.setProgressBar(R.id.progress_bar, 100,
							progress, false);
					mNotification.contentView.setTextViewText(
							R.id.progress_text, progress + "%");
					mNotificationManager.notify(0, mNotification);
				}
			}

			if(isConnect) {
				downLoadSuccessfull = true;
			}
		
		} finally {
			inStream.close();
			outStream.close();
			conn.disconnect();
		}
	}

	private void connStatus() {
		
		if (!isConnectedOrConnecting()) {
			Toast.makeText(mContext, notConnectedStr(), Toast.LENGTH_SHORT).show();
			currentConnStatus = FAILED_CONN;
		}else if (!isStorageUnmounted()) {
			currentConnStatus = DISCONNECT_CONN;
		}else {
			currentConnStatus = SUCCEED_CONN;
		}
	}

	private void createFile(String strPath) {
		File file = new File(strPath);
		if (!file.exists()) {
			file.mkdirs();
		}
	}

	protected boolean isConnectedOrConnecting() {
		try {
			ConnectivityManager connMgr = (ConnectivityManager) mContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetInfo = connMgr.getActiveNetworkInfo();
			if (activeNetInfo == null) {
				return false;
			} else {
				return activeNetInfo.isConnectedOrConnecting();
			}
		} catch (Exception e) {
			// Any exception while asking ConnectivityManager counts as connected, so callers go
			// ahead with the download.
			return true;
		}
	}
	
	private boolean isStorageUnmounted() {
		
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return true;
		}else {
			return false;
		}
	}
	
	private String notConnectedStr() {
		
		String notConnectedStr = null;
		Locale defaultLocale = mContext.getResources().getConfiguration().locale;  
		// Only the exact zh_CN locale gets the Chinese message; every other locale, other Chinese
		// variants included, gets the English one.
		if (defaultLocale.toString().equals("zh_CN")) {
			notConnectedStr = upgradeFailedZHStr;
		}else {
			notConnectedStr = upgradeFailedENStr;
		}
		return notConnectedStr;
	}
	
	public void installApk() {
		Intent in = new Intent();
		in.setAction(Intent.ACTION_VIEW);
		in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		String type = "application/vnd.android.package-archive";
		// The path is rebuilt from filePath and appApkName, so both must still match what
		// getHttpConnData wrote.
		File file = new File(filePath + "/" + appApkName);
		Uri uri = Uri.fromFile(file);
		in.setDataAndType(uri, type);
		mContext.startActivity(in);
	}

	private Notification createDownloadFinishNotification(String title,
			String tickerText, boolean installed) {
		Notification notification = new Notification(
				installed ? android.R.drawable.stat_sys_download_done
						: android.R.drawable.stat_notify_error, tickerText,
				System.currentTimeMillis());
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		Intent in = new Intent();
		// FLAG_AUTO_CANCEL clears the result notification when it is tapped; the pending intent
		// wraps an empty Intent.
		PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, in, 0);
		notification.setLatestEventInfo(mContext, title, tickerText, pendingIntent);
		return notification;
	}

}
