/*
 * Shows the message as a long toast on the SDK's payActivity, so it must be posted to the UI
 * thread.
 */
package com.melsalia.hostlib;

import android.widget.Toast;

final class ToastRunnable implements Runnable {
	private final String message;
	private MelsaLiaSDK sdk;
	
	ToastRunnable(MelsaLiaSDK sdk, String message) {
		this.sdk = sdk;
		this.message = message;
	}

	@Override
	public void run() {
		Toast.makeText(sdk.payActivity, message, Toast.LENGTH_LONG).show();
	}
}
