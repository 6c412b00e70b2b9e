/*
 * Asks the update endpoint which plugin patches exist for this app and channel, checks the reply's
 * signature, and then either starts the installed plugin, forces a download or offers an optional
 * update. Request parameters come from the constructor and from device and intent data. The
 * activity's checkStarted flag is raised for the length of the request. Every outcome is handed
 * back to InitActivity through PluginStartRunnable, downloadPlugin, promptPluginUpdate or retry,
 * and UI work is posted with runOnUiThread.
 */
package com.melsalia.hostlib;

import com.melsalia.hostlib.common.Constants;
import com.melsalia.hostlib.entity.PatchEntity;
import com.melsalia.hostlib.net.SyncHttp;
import com.melsalia.hostlib.util.AFDeviceInfoUtil;
import com.melsalia.hostlib.util.MD5;
import com.melsalia.hostlib.util.ResUtil;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 检查更新
 */
final class CheckPluginUpdateTask implements Runnable {

	private final String appId;
	private final String channelId;
	private final String patchVersion;
	private InitActivity activity;
	
	CheckPluginUpdateTask(InitActivity activity, String appId, String channelId, String patchVersion) {
		this.activity = activity;
		this.appId = appId;
		this.channelId = channelId;
		this.patchVersion = patchVersion;
	}

	@Override
	public void run() {
		// Cleared again after the response arrives and also in the catch, so the flag stays true
		// only while the request is in flight.
		activity.checkStarted = true;
		HashMap params = new HashMap();
		params.put("appID", appId);
		params.put("channelMasterID", channelId);
		params.put("patchVersion", patchVersion);
		params.put("sdkVersion", Constants.SDK_VERSION);
		// A missing subChannel extra is sent as an empty string rather than being left out.
		params.put("subChannel", activity.getIntent().getStringExtra("subChannel") != null ? activity
				.getIntent().getStringExtra("subChannel") : "");
		params.put("deviceUID", AFDeviceInfoUtil.getUUID(activity));
		params.put("manufacturer", AFDeviceInfoUtil.getManufacturer());
		params.put("device", AFDeviceInfoUtil.getDeviceName());
		params.put("osVersion", AFDeviceInfoUtil.getOsVersion());
		params.put("osVersionName", AFDeviceInfoUtil.getOsName());
		params.put("netWorkType", AFDeviceInfoUtil.getNetworkType(activity));
		try {
			String result = new SyncHttp().httpPostByConnect(
					MelsaLiaSDK.getInstance().isDebugMode() ? "http://qa.platform.example/plugin/android/latest" : "http://platform.example/plugin/android/latest",
					params);
			activity.checkStarted = false;
			// A null or empty body sends message 42 to the activity's handler and stops here,
			// without showing the retry dialog.
			if (result == null || result.equals("")) {
				activity.handler.sendEmptyMessage(42);
				return;
			}
			JSONObject resultJson = new JSONObject(result);
			int resCode = resultJson.optInt("result", 0);
			if (resCode == Constants.Update.RESULT_SUCCESS) {
				// A success result whose code equals NO_PLUGIN_CODE leaves nothing to compare, so
				// the installed plugin is started directly.
				if (resultJson.optInt("code", 1) == Constants.Update.NO_PLUGIN_CODE) {
					activity.runOnUiThread(new PluginStartRunnable(activity));
					return;
				}
				JSONObject json = resultJson.getJSONObject("data");
				String timestamp = json.optString("timestamp");
				String signServer = json.optString("sign");
				// The server's sign must equal the MD5 of appId, channelId, timestamp and the
				// app_key extra, concatenated in that order. Any mismatch aborts with a retry
				// prompt.
				String signLocal = MD5.encode(appId + channelId + timestamp + activity.getIntent().getStringExtra("app_key"));
				if (!signLocal.equals(signServer)) {
					activity.retry(ResUtil.getResString(activity, "af_sign_data_fail"));
					return;
				}
				JSONArray jsonOfPatchInfoArray = json.optJSONArray("patch");
				List<PatchEntity> patchList = PatchEntity.json2Entity(jsonOfPatchInfoArray);
				int sumPatchType = 0;
				int latestPatchVersion = 0;
				int newerPatchCount = 0;
				if (patchList.size() > 0) {
					// The first entry is treated as the latest patch, and its url and file name
					// are the ones downloaded.
					PatchEntity patchEntity = patchList.get(0);
					latestPatchVersion = patchEntity.getPatchVersion();
					if (latestPatchVersion <= activity.patchVersion) {
						activity.runOnUiThread(new PluginStartRunnable(activity));
					} else {
						for (PatchEntity pe : patchList) {
							if (pe.getPatchVersion() > activity.patchVersion) {
								sumPatchType += pe.getType();
								newerPatchCount += 1;
							}
						}
						// A forced download happens when the type sum reaches 8 plus the number of
						// newer patches minus one. For example, two newer patches give a threshold
						// of 9: types 8 and 1 (sum 9) force the download, while types 1 and 1 (sum
						// 2) only prompt.
						if (sumPatchType >= (8 + newerPatchCount - 1)) {
							activity.downloadPlugin(patchEntity.getUrl(), patchEntity.getFileName(), true);
						} else {
							activity.promptPluginUpdate(patchEntity.getFileName(), patchEntity.getSize(),
									patchEntity.getUrl());
						}
					}
				} else {
					activity.runOnUiThread(new PluginStartRunnable(activity));
				}
			} else {
				activity.retry(ResUtil.getResString(activity, "af_plugin_version_msg"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			activity.checkStarted = false;
			activity.retry(ResUtil.getResString(activity, "af_plugin_version_msg"));
		}
	}

}
