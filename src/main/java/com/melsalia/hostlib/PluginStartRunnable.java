/*
 * Shows the install status text, then starts the plugin service if the plugin package is already
 * installed; otherwise it hands off to the helper's check. It touches views, so callers post it
 * with runOnUiThread.
 */
package com.melsalia.hostlib;

import com.melsalia.hostlib.common.Constants;
import com.melsalia.hostlib.util.JoyGameSOHelper;
import com.melsalia.hostlib.util.ResUtil;

/**
 * 进行插件启动操作
 */
final class PluginStartRunnable implements Runnable {
	
	PluginStartRunnable(InitActivity activity) {
		this.activity = activity;
	}
	
	InitActivity activity;
	@Override
	public void run() {
		activity.statusText.setText(ResUtil.getResString(activity, "af_install_package"));
		if (MelsaLiaSDK.isPluginInstalled(Constants.PLUGIN_APK_PACKAGE_NAME)) {
			JoyGameSOHelper.startService(activity.mContext, Constants.PLUGIN_APK_PACKAGE_NAME);
		} else {
			JoyGameSOHelper.check(activity.mContext, null);
		}
	}

}
