/*
 * Main-thread handler that turns InitActivity's background events into UI changes. What 20 shows
 * the downloading state, 31 handles a finished download, 41 and 42 show retry dialogs, and 21
 * shows an error toast and closes the screen. It reads and writes the activity's package-private
 * fields directly.
 */
package com.melsalia.hostlib;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.melsalia.hostlib.common.Constants;
import com.melsalia.hostlib.util.JoyGameSOHelper;
import com.melsalia.hostlib.util.ResUtil;

final class MessageHandler extends Handler {
	private InitActivity activity;
	
	MessageHandler(InitActivity activity, Looper looper) {
		super(looper);
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		switch(msg.what) {
			case 20:
				// The downloading flag makes repeated 20 messages update the UI only once.
				if(!activity.downloading) {
					activity.statusText.setText(activity.getString(ResUtil.getResId(activity, "af_downloading", "string")));
					activity.progressBar.setVisibility(View.VISIBLE);
					activity.downloading = true;
				}
				break;
			case 31:
				activity.statusText.setText(activity.getString(ResUtil.getResId(activity, "af_download_finish", "string")));
				activity.progressBar.setVisibility(View.INVISIBLE);
				String absPath = (String)msg.obj;
				// arg1 51 marks a plugin download from PluginDownloadRunnable. An empty path in
				// that case means the download failed and offers a retry; an empty path for any
				// other download goes to JoyGameSOHelper.check.
				if(msg.arg1 == 51 && absPath.isEmpty()) {
					activity.runOnUiThread(new RetryDialogRunnable(activity, ResUtil.getResString(activity, "af_plugin_download_msg")));
				} else {
					if(!absPath.isEmpty()) {
						MelsaLiaSDK.getInstance().installPlugin(Constants.PLUGIN_APK_PACKAGE_NAME, absPath);
					} else {
						JoyGameSOHelper.check(activity.mContext, null);
					}
				}
				break;
			case 41: {
				String networkErrorMsg = ResUtil.getResString(activity,
						"af_get_plugin_info_fail");
				activity.runOnUiThread(new RetryDialogRunnable(activity,
						networkErrorMsg));
				break;
			}
			case 42: {
				String openErrorMsg = ResUtil.getResString(activity,
						"af_no_intent");
				activity.runOnUiThread(new RetryDialogRunnable(activity, openErrorMsg));
				break;
			}
			case 21:
				Toast.makeText(activity, (String)msg.obj, Toast.LENGTH_LONG).show();
				activity.finish();
				break;
		}
	
	}
}
