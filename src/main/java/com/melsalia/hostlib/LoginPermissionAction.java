/*
 * Runs the plugin login once permissions are granted, and reports a denial or a failed call to the
 * login callback.
 */
package com.melsalia.hostlib;

import android.app.Activity;

import com.anthonycr.grant.PermissionsResultAction;
import com.melsalia.hostlib.listener.LoginCallback;
import com.melsalia.pluginapk.model.PluginData;

/**
 * 执行登录操作
 */
final class LoginPermissionAction extends PermissionsResultAction {
	
	LoginPermissionAction(MelsaLiaSDK sdk, Activity activity, LoginCallback callback) {
		this.activity = activity;
		this.callback = callback;
	}
	
	private final Activity activity;
	private final LoginCallback callback;
	
	@Override
	public void onGranted() {
		try {
			// pluginService is nulled when the service disconnects (see PluginServiceConnection),
			// so a call then throws and is reported through the catch.
			MelsaLiaSDK.pluginService.login(new PluginData(activity.getPackageName(), null));
		} catch (Exception e) {
			e.printStackTrace();
			callback.onError("调用失败，请先初始化");
		}
	}

	@Override
	public void onDenied(String permission) {
		callback.onError("您拒绝了相关授权，请允许授权申请");
	}

}
