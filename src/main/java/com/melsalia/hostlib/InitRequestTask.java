/*
 * Sends the one-off init request in the background, then on the main thread compares the server's
 * patchVersion with the installed one. A newer server version runs the full update check;
 * otherwise the plugin is started directly.
 */
package com.melsalia.hostlib;

import android.os.AsyncTask;

import com.melsalia.hostlib.common.Constants;
import com.melsalia.hostlib.net.SyncHttp;
import com.melsalia.hostlib.util.MD5;
import com.melsalia.hostlib.util.ResUtil;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 一次性请求初始化接口 ，再检查插件版本
 */
final class InitRequestTask extends AsyncTask {

	private InitActivity activity;
	
	InitRequestTask(InitActivity activity) {
		this.activity = activity;
	}
	
	private String requestInit() {
		HashMap params = new HashMap();
		params.put("appID", activity.getIntent().getStringExtra("appID"));
		params.put("channelMasterID", activity.getIntent().getStringExtra("channelMasterID"));
        params.put("patchVersion", activity.getPatchVersion()+"");
        // The signature is the MD5 of the appID extra followed by the app_key extra.
        params.put("signature", MD5.encode(activity.getIntent().getStringExtra("appID")
        								 + activity.getIntent().getStringExtra("app_key")));
		String result = null;
		try {
			// The is_debug extra selects the QA endpoint instead of production.
			result = new SyncHttp().httpPostByConnect(
					activity.getIntent().getBooleanExtra("is_debug", false) ? "http://qa.platform.example/init/android/sdk" 
							: "http://platform.example/init/android/sdk", params);
		} catch (Exception e) {
			// Network failures are swallowed here, and onPostExecute then receives null.
			e.printStackTrace();
		}
		return result;
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		return requestInit();
	}
	
	@Override
	protected void onPostExecute(Object result) {
		String response = (String) result;
		activity.checkStarted = false;
		try {
			JSONObject obj = new JSONObject(response);
			// Any non-success result still starts the installed plugin; only a newer server
			// patchVersion triggers checkPluginUpdate.
			if (Constants.RESULT_SUCCESS == obj.optInt("result", 0)) {
				final int patchVersion = obj.optJSONObject("data").optInt("patchVersion");

				if (patchVersion > activity.getPatchVersion()) {
					activity.checkPluginUpdate();
				} else {
					activity.runOnUiThread(new PluginStartRunnable(activity));
				}
			} else {
				activity.runOnUiThread(new PluginStartRunnable(activity));
			}
		} catch (Exception e) {
			// Parse errors, or a success reply without a data object, end here with a retry
			// prompt.
			e.printStackTrace();
			activity.retry(ResUtil.getResString(activity, "af_get_plugin_info_fail"));
		}
	}

}
