/*
 * Runnable that finishes the given InitActivity when run; finishAfterDelay posts it through the
 * activity's handler so the screen closes later.
 */
package com.melsalia.hostlib;

final class FinishActivityRunnable implements Runnable {
	private InitActivity activity;

	FinishActivityRunnable(InitActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.finish();
	}
}
