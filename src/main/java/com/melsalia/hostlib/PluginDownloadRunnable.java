/*
 * Downloads a file into the app's cache on a background thread and reports to InitActivity's
 * handler. A delayed what 20 shows progress, and what 31 carries the absolute path, which is empty
 * on failure, with arg1 51 when pluginDownload is set.
 */
package com.melsalia.hostlib;

import android.os.Message;

import com.melsalia.hostlib.file.Filedownloader;

import java.io.File;

final class PluginDownloadRunnable implements Runnable {
	private InitActivity activity;
	private final String url;
	private final String fileName;
	private final boolean pluginDownload;
	
	PluginDownloadRunnable(InitActivity activity, String url, String fileName, boolean pluginDownload) {
		this.activity = activity;
		this.url = url;
		this.fileName = fileName;
		this.pluginDownload = pluginDownload;
	}

	@Override
	public final void run() {
		// Delayed 300 ms so that quick downloads never show the progress state; removeMessages
		// below cancels it if it has not yet fired.
		activity.handler.sendEmptyMessageDelayed(20, 300L);
		Filedownloader downloader = new Filedownloader();
		File cache = activity.getExternalCacheDir();
		// The external cache may be absent, for example when no storage is mounted, so the
		// internal cache is the fallback.
		if(cache == null || !cache.exists()) {
			cache = activity.getCacheDir();
		}

		File file = downloader.downloadFile(this.url, cache.getAbsolutePath(), fileName);
		Message msgToSend = Message.obtain();
		msgToSend.what = 31;
		if(file != null) {
			msgToSend.obj = file.getAbsolutePath();
		} else {
			// An empty string rather than null, because MessageHandler calls isEmpty on this
			// value.
			msgToSend.obj = "";
		}
		
		if(pluginDownload) {
			msgToSend.arg1 = 51;
		}
		activity.handler.removeMessages(20);
		activity.handler.sendMessage(msgToSend);
	}
}
