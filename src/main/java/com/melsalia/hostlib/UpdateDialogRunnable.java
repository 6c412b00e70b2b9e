/*
 * Shows the optional update prompt with the patch size formatted into its message, and passes the
 * patch url and file name to UpdateDialogListener for the download.
 */
package com.melsalia.hostlib;

import com.melsalia.hostlib.util.ResUtil;
import com.melsalia.hostlib.widgets.JoyPluginSDKDialog;

/**
 * 有更新时的提示对话框
 */
final class UpdateDialogRunnable implements Runnable {
	
	private final String url;
	private final String fileName;
	private final String size;
	
	/**
	 * Package-private so that UpdateDialogListener can call back into the activity.
	 */
	InitActivity activity;
	
	UpdateDialogRunnable(InitActivity activity, String size, String url, String fileName) {
		this.activity = activity;
		this.size = size;
		this.url = url;
		this.fileName = fileName;
	}
	
	@Override
	public void run() {
		JoyPluginSDKDialog dialog = new JoyPluginSDKDialog(activity);
		dialog.setTitle(ResUtil.getResString(activity, "af_update_title"));
		// The size string fills the format specifier in af_update_message. String.format ignores
		// extra arguments, so a message without a specifier simply leaves the size out.
		dialog.setMessage(String.format(ResUtil.getResString(activity, "af_update_message"), size));
		dialog.setCancelText(ResUtil.getResString(activity, "af_update_cancel"));
		dialog.setContinueText(ResUtil.getResString(activity, "af_update_download"));
		dialog.setAFTipsListener(new UpdateDialogListener(this, url, fileName));
		dialog.show();
	}
}
