/*
 * Once permissions are granted, forwards the caller's pay parameters, along with the host package
 * name, to the plugin service. A denial or a failed call is reported through the SDK's
 * payCallback.
 */
package com.melsalia.hostlib;

import android.app.Activity;

import com.anthonycr.grant.PermissionsResultAction;
import com.melsalia.pluginapk.model.PluginData;

import java.util.HashMap;

/**
 * 执行支付操作
 */
final class PayPermissionAction extends PermissionsResultAction {
	
	PayPermissionAction(MelsaLiaSDK sdk, Activity activity, HashMap params) {
		this.sdk = sdk;
		this.activity = activity;
		this.params = params;
	}
	
	private MelsaLiaSDK sdk;
	private final Activity activity;
	private final HashMap params;
	
	@Override
	public void onGranted() {
		try {
			// With no connected plugin service the call throws, and the catch reports it as a
			// request to initialise first.
			MelsaLiaSDK.pluginService.pay(new PluginData(activity.getPackageName(), params));
		} catch (Exception e) {
			e.printStackTrace();
			sdk.payCallback.onError("调用失败，请先初始化");
		}
	}

	@Override
	public void onDenied(String permission) {
		sdk.payCallback.onError("您拒绝了相关授权，请允许授权申请");
	}

}
