/*
 * Wraps AsyncTask with an optional progress dialog tied to an activity. onPreExecute posts the
 * dialog's creation to the UI thread, and onPostExecute and onCancelled both close it. Cancelling
 * the dialog can cancel the task as well. The constructor fixes every option except isShow, which
 * must be set before execute because onPreExecute reads it.
 */
package com.quadarix.zngj.network;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

/**
 * The app's background task. doInBackground puts a readable message in errorStr when it fails;
 * a progress dialog shows while the task runs unless setShow(false) is called.
 */
public abstract class ItotemAsyncTask<Params, Progress, Result> extends
		AsyncTask<Params, Progress, Result> {

	private static final String DEFAULT_MESSAGE = "请稍候...";

	protected String errorStr;
	/**
	 * The same object as activity, kept for subclasses as a Context.
	 */
	protected Context taskContext;

	private Activity activity;
	private DialogInterface.OnCancelListener cancelListener;
	private boolean cancelable;
	private boolean cancelTaskOnCancel;
	private boolean isShow;
	private String message;
	private ProgressDialog dialog;

	public ItotemAsyncTask(Activity activity) {
		// No cancel listener, cancelable with back, cancelling the dialog also cancels the task,
		// the dialog is shown, and the message is the default.
		this(activity, null, true, true, true, null);
	}

	/**
	 * @param cancelable whether back cancels the progress dialog
	 * @param cancelTaskOnCancel whether cancelling the dialog cancels the task too
	 * @param isShow whether the progress dialog shows
	 * @param message the dialog's text, or null for the default
	 */
	public ItotemAsyncTask(Activity activity,
			DialogInterface.OnCancelListener cancelListener, boolean cancelable,
			boolean cancelTaskOnCancel, boolean isShow, String message) {
		this.activity = activity;
		this.taskContext = activity;
		this.cancelListener = cancelListener;
		this.cancelable = cancelable;
		this.cancelTaskOnCancel = cancelTaskOnCancel;
		this.isShow = isShow;
		this.message = message;
	}

	public void setShow(boolean isShow) {
		this.isShow = isShow;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (!isShow || activity == null || activity.isFinishing()) {
			return;
		}
		// A task may be started from another thread (an SDK callback), so the dialog is made on
		// the UI thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// If the task's end was already handled on the UI thread, dismiss has run and will
				// not run again. Making a dialog here would leave nothing to close it.
				if (activity.isFinishing() || getStatus() == Status.FINISHED) {
					return;
				}
				dialog = new ProgressDialog(activity);
				dialog.setMessage(message != null ? message : DEFAULT_MESSAGE);
				dialog.setCancelable(cancelable);
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface d) {
						if (cancelTaskOnCancel) {
							// Passing true interrupts the running doInBackground, and the task
							// then ends through onCancelled.
							cancel(true);
						}
						if (cancelListener != null) {
							cancelListener.onCancel(d);
						}
					}
				});
				dialog.show();
			}
		});
	}

	@Override
	protected void onPostExecute(Result result) {
		super.onPostExecute(result);
		dismiss();
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		dismiss();
	}

	private void dismiss() {
		// The activity check avoids dismissing on a window that is going away. dialog is cleared
		// either way, so a second call does nothing.
		if (dialog != null && dialog.isShowing() && !activity.isFinishing()) {
			dialog.dismiss();
		}
		dialog = null;
	}
}
