/*
 * The retry button of the failure dialog reruns the activity's check; cancel does nothing, and
 * that button is hidden anyway.
 */
package com.melsalia.hostlib;

import com.melsalia.hostlib.widgets.JoyPluginSDKDialog.AFTipsListener;

final class RetryDialogListener implements AFTipsListener {
	private RetryDialogRunnable owner;
	
	RetryDialogListener(RetryDialogRunnable owner) {
		this.owner = owner;
	}
	
	@Override
	public void onContinueClick() {
		owner.activity.retryCheck();
	}

	@Override
	public void onCancelClick() {
		
	}

}
