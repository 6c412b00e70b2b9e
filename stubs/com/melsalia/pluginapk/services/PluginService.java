/*
 * Stand-in for the plugin APK's service (another program; its login and pay are sign-in and billing
 * services, which are not rebuilt). It answers each call the way the SDK expects: a broadcast
 * Constants.Broadcast.ACTION to the calling package, each answer signed with MD5("plugin" + data).
 * Login makes a guest account; pay answers unpaid unless a test's own call sets it paid. Under
 * Robolectric, a test or the example registers this binder for bindService of the plugin's component.
 */
package com.melsalia.pluginapk.services;

import android.content.Context;
import android.content.Intent;

import com.melsalia.hostlib.common.Constants;
import com.melsalia.hostlib.util.MD5;
import com.melsalia.pluginapk.model.PluginData;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PluginService extends IPluginService.Stub {

	private final Context context;
	private String hostPackage;
	private String userId;
	private boolean floatShown;
	private boolean paid;

	public PluginService(Context context) {
		this.context = context;
	}

	/** Only a test's own call makes pay succeed. */
	public void setPaid(boolean paid) {
		this.paid = paid;
	}

	public boolean isFloatShown() {
		return floatShown;
	}

	@Override
	public void init(PluginData pluginData) {
		hostPackage = pluginData.getPackageName();
		answer("init", "success", "");
	}

	@Override
	public void login(PluginData pluginData) {
		hostPackage = pluginData.getPackageName();
		userId = "guest" + MD5.encode(hostPackage).substring(0, 8);
		Map<String, String> user = new HashMap<>();
		user.put("userId", userId);
		user.put("token", MD5.encode(userId + System.nanoTime()));
		user.put("userName", "游客" + userId.substring(5));
		answer("login", "success", new JSONObject(user).toString());
	}

	@Override
	public void pay(PluginData pluginData) {
		hostPackage = pluginData.getPackageName();
		if (!paid) {
			answer("pay", "error", userId != null ? Constants.CallbackString.GUEST_NO_PAY : "请先登录");
			return;
		}
		Map<String, Object> order = new HashMap<>(pluginData.getData());
		order.put("userId", userId);
		answer("pay", "success", new JSONObject(order).toString());
	}

	@Override
	public void showFloat() {
		floatShown = true;
	}

	@Override
	public void hideFloat() {
		floatShown = false;
	}

	@Override
	public void destory() {
		hostPackage = null;
		userId = null;
		floatShown = false;
	}

	@Override
	public void logout() {
		userId = null;
		answer("login", "logout", "");
	}

	/** Answers with the call's params and the method name. */
	@Override
	public void invoke(String method, PluginData pluginData) {
		hostPackage = pluginData.getPackageName();
		Map<String, Object> result = new HashMap<>();
		if (pluginData.getData() != null) {
			result.putAll(pluginData.getData());
		}
		result.put("method", method);
		answer(method, "success", new JSONObject(result).toString());
	}

	private void answer(String method, String type, String data) {
		Intent intent = new Intent(Constants.Broadcast.ACTION);
		intent.setPackage(hostPackage);
		intent.putExtra(Constants.Broadcast.FORM_PACKAGE, Constants.PLUGIN_APK_PACKAGE_NAME);
		intent.putExtra(Constants.Broadcast.METHOD, method);
		intent.putExtra(Constants.Broadcast.TYPE, type);
		intent.putExtra(Constants.Broadcast.DATA, data);
		intent.putExtra(Constants.Broadcast.SIGN, MD5.encode(Constants.Broadcast.CHECK_STRING + data));
		context.sendBroadcast(intent);
	}
}
