/*
 * Handles the optional update dialog's buttons. Continue downloads the patch with the forced flag
 * false, whereas the forced path in CheckPluginUpdateTask passes true. Cancel keeps the current
 * plugin and starts it.
 */
package com.melsalia.hostlib;

import com.melsalia.hostlib.widgets.JoyPluginSDKDialog.AFTipsListener;

final class UpdateDialogListener implements AFTipsListener {
	
	private UpdateDialogRunnable owner;
	private final String url;
	private final String fileName;
	
	UpdateDialogListener(UpdateDialogRunnable owner, String url, String fileName) {
		this.owner = owner;
		this.url = url;
		this.fileName = fileName;
	}
	 
	@Override
	public void onContinueClick() {
		owner.activity.downloadPlugin(url, fileName, false);
	}

	@Override
	public void onCancelClick() {
		owner.activity.runOnUiThread(new PluginStartRunnable(owner.activity));
	}

}
