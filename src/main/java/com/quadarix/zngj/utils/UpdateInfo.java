/*
 * Checks for a newer app version as soon as it is constructed. The constructor starts
 * UpdateInfoTask with the current version, and the task stores the server reply in the shared
 * update field. On success checkVersion compares the versions and offers a dialog, and accepting
 * starts an UpgradeDownUtil download. A vUpdateControl of "1" marks a forced update: it exits the
 * process when declined and finishes the activity once downloading starts.
 */
package com.quadarix.zngj.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.quadarix.zngj.bean.UpdateInfoBean;
import com.quadarix.zngj.network.ItotemAsyncTask;
import com.quadarix.zngj.network.ItotemNetLib;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;

/**
 * 描述：对比版本获取最新文件并下载
 */
public class UpdateInfo {

	private Activity context;
	private Boolean isShowingDlg = false;// 是否正在显示对话框

	UpdateInfoBean update = null;

	public UpdateInfo(Activity activity) {
		this.context = activity;

		new UpdateInfoTask(context).execute(PublicUtils.getAppVersion(context));

	}

	/**
	 * 检测是否有新版本
	 */
	private void checkVersion() {
		// Without a download URL there is nothing to offer, so the check stops without any
		// message.
		if (update == null || (TextUtils.isEmpty(update.vDownloadUrl))) {

			return;
		}
		
		try {
			// Versions compare as decimals: a server "1.5" against a current "1.4" gives 1.5 > 1.4
			// and shows the dialog. A value that is not a number is caught below, and then nothing
			// is shown.
			double newVersion = Double.parseDouble(update.vVersion);
			double currentVersion = Double.parseDouble(PublicUtils.getAppVersion(context));
			// A vUpdateControl of "no" suppresses the prompt even for a higher version and falls
			// through to the up-to-date toast.
			if (newVersion > currentVersion && !update.vUpdateControl.equals("no")) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle("更新提示");
				builder.setMessage(update.description);

				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
								startDownload(update.vDownloadUrl);
							}
						});
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
								if (!TextUtils
										.isEmpty(update.vUpdateControl)) {
									if (update.vUpdateControl
											.equals("1")) {
										exitClient();
									} else if (update.vUpdateControl
											.equals("0")) {

									}
								}
							}
						});
				// Not cancelable, so the user must press a button; Back cannot skip the
				// forced-update exit in the negative button.
				builder.setCancelable(false);
				builder.create();
				builder.show();
			} else {
				Toast.makeText(context, "已经是最新版本", Toast.LENGTH_SHORT).show();
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 开始下载APK
	 */
	private void startDownload(String urlStr) {

		final UpgradeDownUtil downloader = new UpgradeDownUtil(context, urlStr, "开始下载更新",
				"掌上公交", update.vVersion+"版");
		// Without mounted external storage the download never starts, and a forced update exits
		// once the notice is acknowledged.
		if (!Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {// 没有检测到SD卡
			isShowingDlg = true;
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("温馨提示");
			builder.setMessage("请插入SD卡");

			builder.setPositiveButton("知道了",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							isShowingDlg = false;
							if (!TextUtils
									.isEmpty(update.vUpdateControl)) {
								if (update.vUpdateControl
										.equals("1")) {
									exitClient();
								} else if (update.vUpdateControl
										.equals("0")) {

								}
							}
						}
					});
		    
			builder.setCancelable(true);
			builder.create();
			builder.show();
		
		} else {
			Toast.makeText(context, "开始下载...", Toast.LENGTH_SHORT).show();

			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			   	downloader.setFilePath(Environment.getExternalStorageDirectory().getAbsolutePath() + "/lavaradio/");
			}
			downloader.setInstalled(true);
			downloader.sureButtonEvnet();
			// For a forced update the activity finishes right after the download thread starts,
			// while that thread still uses the activity as its context.
			if (!TextUtils.isEmpty(update.vUpdateControl)) {
				if (update.vUpdateControl.equals("1")) {
					context.finish();
				} else if (update.vUpdateControl.equals("0")) {

				}
			}
		}
	}

	/**
	 * 退出客户端
	 */
	public void exitClient() {
		System.exit(0);
	}

	/**
	 * 请求网络，查询是否有新版本
	 */
	class UpdateInfoTask extends
			ItotemAsyncTask<String, String, UpdateInfoBean> {

		public UpdateInfoTask(Activity activity) {
			super(activity, null, true, true, false, null);
			this.setShow(false);
		}

		@Override
		protected UpdateInfoBean doInBackground(String... params) {
			try {
				ItotemNetLib netLib = ItotemNetLib.getInstance(context);
				// The reply goes into the outer update field, which checkVersion and the dialog
				// callbacks read later. Only IOException and TimeoutException set errorStr. Other
				// failures leave update null, so onPostExecute then does nothing.
				update = netLib.getUpdateInfo(params[0]);

			} catch (IOException e) {
				this.errorStr = e.getMessage();
				e.printStackTrace();
			} catch (TimeoutException e) {
				this.errorStr = e.getMessage();
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return update;
		}

		@Override
		protected void onPostExecute(UpdateInfoBean result) {
			super.onPostExecute(result);
			// A network error shows a toast; otherwise only a reply with recode 1 continues to the
			// version check.
			if (errorStr != null) {
				Toast.makeText(taskContext, "网络错误！", Toast.LENGTH_SHORT).show();
			} else {
				if (result != null && result.recode == 1) {
					checkVersion();

				}
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

	}

}
