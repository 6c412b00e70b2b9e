package com.melsalia.hostlib;

final class FinishActivityRunnable implements Runnable {
	private InitActivity activity;

	FinishActivityRunnable(InitActivity init) {
		activity = init;
	}

	@Override
	public final void run() {
		activity.finish();
	}
}
