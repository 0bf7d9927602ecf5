/*
 * Reports a content-view event to a logging server. It builds one GET URL from the stored user id,
 * the encoded content and channel ids, the package name and device details, then sends it on a new
 * thread. readUserId and getPackageName supply query values. doGetData performs the request and
 * reads the whole response, but writeLogToServer ignores what it returns. Nothing is retried, and
 * failures only reach the log.
 */
package com.quadarix.zngj.utils;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class DalretraLogUtil {
	public static String readUserId(Context context){
		
		// A null stored value and an empty one both yield "", so the userId parameter is always
		// present in the URL, just blank.
		String userId = SharedPreferencesUtil.getinstance(context).getString("user_id");
		if(userId != null){
			
			if(userId.length() > 0){
				
			return userId;
			}else {
				
				return "";
			}
		}else{
			
			return "";
		}
	}
	
	public static String getPackageName(Context context){
		
		return context.getPackageName();
	}
	
	// 向服务器写入日志
	public static void writeLogToServer(final Context context, String contentID,
			String channelID) {
		// The base URL comes from the zngj.log system property when it is set, otherwise from the
		// default given here; the longitude, latitude and location parameters are always sent
		// empty.
		final String writeLogUrl = System.getProperty("zngj.log", "http://log.example:7788/client/content/saveLog.do") + "?userId="
				+ readUserId(context) + "&contentId="
				+ DeviceInfoUtil.encode(contentID) + "&channelId=" + DeviceInfoUtil.encode(channelID)
				+ "&channelNo=" + getPackageName(context)
				+ "&tMobile=" + DeviceInfoUtil.getIMSI(context) + "&online="
				+ DeviceInfoUtil.getInternetAccessType(context) + "&IMEI="
				+ DeviceInfoUtil.getIMEI(context) + "&system=" + DeviceInfoUtil.getAndroidOSVersion()
				+ "&resolution=" + DeviceInfoUtil.getScreenResolution(context) + "&model="
				+ DeviceInfoUtil.getDeviceType() + "&longitude=&latitude=&location=";

		// The request runs on its own thread so the network I/O never blocks the caller; the
		// thread is neither kept nor joined, so the caller never learns the outcome.
		new Thread() {
			@Override
			public void run() {

				doGetData(context, writeLogUrl);
			}
		}.start();

	};

	// 执行Get请求
	private static String doGetData(Context context, String httpUrl) {
		String result = "";
		BufferedReader reader = null;
		try {
			URL url = new URL(httpUrl);
			URLConnection conn = url.openConnection();

			
				Log.e("zzz", "write log to server url=" + httpUrl);
				// 设置通用的请求属性
				conn.setRequestProperty("accept", "*/*");
				conn.setRequestProperty("connection", "Keep-Alive");
				conn.setRequestProperty("user-agent", "Dalretra");
				// 建立实际的连接
				conn.connect();
			
			// 定义 BufferedReader输入流来读取URL的响应
			reader = new BufferedReader(new InputStreamReader(
					conn.getInputStream()));
			String line;
			while ((line = reader.readLine()) != null) {
				result += line;
			}
		} catch (MalformedURLException e) {
			Log.e("zzzz", "DalretraLogUtil.MalformedURLException");
			e.printStackTrace();
		} catch (IOException e) {
			Log.e("zzzz", "DalretraLogUtil.IOException");
			e.printStackTrace();
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (Exception ex) {
				result = "";
			}
		}
		return result;
	}
}
