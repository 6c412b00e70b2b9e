/*
 * Builds and shows a dialog offering a retry when the update check or the plugin info request
 * fails, with the failure text as its message.
 */
package com.melsalia.hostlib;

import android.view.View;

import com.melsalia.hostlib.util.ResUtil;
import com.melsalia.hostlib.widgets.JoyPluginSDKDialog;

/**
 * 检查更新失败时的重试对话弹框
 */
final class RetryDialogRunnable implements Runnable {
	 
	/**
	 * Package-private so that RetryDialogListener can reach the activity to call retryCheck.
	 */
	InitActivity activity;
	private final String message;
	
	RetryDialogRunnable(InitActivity activity, String message) {
		this.activity = activity;
		this.message = message;
	}

	@Override
	public void run() {
		JoyPluginSDKDialog dialog = new JoyPluginSDKDialog(activity);
		dialog.setTitle(ResUtil.getResString(activity, "af_plugin_version_title"));
		dialog.setMessage(message);
		dialog.setCancelText(ResUtil.getResString(activity, "af_update_cancel"));
		dialog.setContinueText(ResUtil.getResString(activity, "af_plugin_version_retry"));
		// The cancel button is hidden, leaving retry as the only way forward.
		dialog.setCancelButtonShowState(View.GONE);
		dialog.setAFTipsListener(new RetryDialogListener(this));
		dialog.show();
	}

}
