/*
 * Singleton entry point for the host app. init opens InitActivity to prepare and bind the plugin
 * service, and login, pay and invoke forward requests to that remote IPluginService. The static
 * pluginService is set through PluginServiceConnection after connectionService binds, and exitSDK
 * clears it. Each request stores its callback in a field. The plugin answers through
 * callbackFromPlugin, which routes by API name and status, checks signatures and parses JSON
 * before calling the stored callback. Only one callback of each kind is kept, so a newer request
 * replaces the receiver of an older one.
 */
package com.melsalia.hostlib;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.os.RemoteException;

import com.anthonycr.grant.PermissionsManager;
import com.melsalia.hostlib.common.Constants;
import com.melsalia.hostlib.listener.ICallback;
import com.melsalia.hostlib.listener.InitCallback;
import com.melsalia.hostlib.listener.InstallCallback;
import com.melsalia.hostlib.listener.LoginCallback;
import com.melsalia.hostlib.listener.PayCallback;
import com.melsalia.hostlib.util.MD5;
import com.melsalia.pluginapk.model.PluginData;
import com.melsalia.pluginapk.services.IPluginService;
import com.morgoo.droidplugin.pm.PluginManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class MelsaLiaSDK {
	static String TAG = "MelsaLiaSDK";
	/**
	 * Created eagerly; every static and instance call shares it.
	 */
	static MelsaLiaSDK instance = new MelsaLiaSDK();
	/**
	 * Static so that init can tell, across calls, whether a bound service already exists.
	 */
	static IPluginService pluginService;
	Context mContext;
	HashMap config;
	InitCallback initCallback;
	private LoginCallback loginCallback;
	PayCallback payCallback;
	InstallCallback installCallback;
	private ICallback pluginCallback;
	private boolean debugMode = false;
	Activity payActivity;
	Timer serviceStartTimer;

	private String[] loginPermissions = new String[] {
			Manifest.permission.READ_SMS,
			Manifest.permission.RECEIVE_SMS,
			Manifest.permission.READ_PHONE_STATE };
	private String[] payPermissions = new String[] {
			Manifest.permission.READ_PHONE_STATE };

	private ServiceConnection serviceConnection = new PluginServiceConnection(this);

	private MelsaLiaSDK() {

	}

	public static void init(Activity activity, HashMap config, InitCallback callback) {
		instance.mContext = activity.getApplicationContext();
		// Already connected: success is reported at once, without storing the new config or
		// callback and without opening InitActivity.
		if (null != pluginService) {
			callback.onSuccess();
			return;
		}
		instance.initCallback = callback;
		instance.config = config;
		// Boolean.valueOf is true only for "true", ignoring case; any other string means false.
		instance.debugMode = Boolean.valueOf(((String)config.get("is_debug")).toString());

		Intent intent = new Intent(activity, InitActivity.class);
		intent.putExtra("appID", (String)config.get("app_id"));
		intent.putExtra("channelMasterID", (String)config.get("channel"));
		intent.putExtra("app_key", (String)config.get("app_key"));
		// Config values are strings, so the orientation is parsed to an int here; InitActivity
		// treats 0 as landscape.
		intent.putExtra(Constants.ORIENTATION, Integer.valueOf((String)config.get(Constants.ORIENTATION))
);
		intent.putExtra("is_debug", Boolean.valueOf((String)config.get("is_debug")));
		if(config.containsKey("subChannel")){
			intent.putExtra("subChannel", (String)config.get("subChannel"));
		}
		activity.startActivity(intent);
	}

	public static MelsaLiaSDK getInstance() {
		return instance;
	}

	/**
	 * 登录，先申请短信和电话状态权限，申请结果交给 LoginPermissionAction 处理。
	 */
	public void login(final Activity activity, final LoginCallback callback) {
		// Stored now because callbackFromPlugin reads this field, not the request, when the plugin
		// replies.
		loginCallback = callback;
		PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(activity, loginPermissions,
			new LoginPermissionAction(this, activity, callback));
	}

	public void pay(Activity activity, final HashMap hashMap, final PayCallback callback) {
		payCallback = callback;
		// payActivity is kept so that a guest-payment error can be shown as a toast on its UI
		// thread.
		payActivity = activity;
		PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(activity, payPermissions,
				new PayPermissionAction(this, activity, hashMap));
	}

	public void invoke(Context context, String apiName, HashMap param, ICallback callback) {
		// Replaces any earlier callback, so replies for every generic API go to the latest caller
		// of invoke.
		pluginCallback = callback;
		try {
			PluginData command = new PluginData(context.getPackageName(), param);
			pluginService.invoke(apiName, command);
		} catch (Exception e) {
			e.printStackTrace();
			callback.error(Constants.INVOKE_ERROR_CODE, "调用失败，请先初始化");
		}
	}
	
	public void callbackFromPlugin(String apiName, String status, String msg, String sign) {
		// The init result goes both to InitActivity, as the install callback, and to the host's
		// init callback.
		if("init".equals(apiName)) {
			if("success".equals(status)) {
				installCallback.onSuccess();
				initCallback.onSuccess();
			} else {
				installCallback.onError(msg);
				initCallback.onError(msg);
			}
		} else if("login".equals(apiName)) {
			if("success".equals(status)) {
				// Replies with status success, error and switch are checked against sign, while
				// cancle and logout are not; an unknown status is ignored.
				boolean valid = checkDataValid(msg, sign);
				if(!valid) {
					loginCallback.onError("数据异常，请稍后重试");
				} else {
					try {
						JSONObject jsonObject = new JSONObject(msg);
						// optString returns an empty string for a missing key, so a reply without
						// userId still reaches onSuccess.
						String userId = jsonObject.optString("userId");
						String token = jsonObject.optString("token");
						String nickName = jsonObject.optString("userName");
						loginCallback.onSuccess(userId, token, nickName);
					} catch (JSONException e) {
						e.printStackTrace();
						loginCallback.onError("数据异常，请稍后重试");
					}
				}
			} else if("cancle".equals(status)) {
				loginCallback.onCancle();
			} else if("error".equals(status)) {
				boolean valid = checkDataValid(msg, sign);
				if(!valid) {
					loginCallback.onError("数据异常，请稍后重试");
				} else {
					loginCallback.onError(msg);
				}
			} else if("logout".equals(status)) {
				loginCallback.onLogout();
			} else if("switch".equals(status)) {
				boolean valid = checkDataValid(msg, sign);
				if(!valid) {
					loginCallback.onError("数据异常，请稍后重试");
				} else {
					try {
						JSONObject jsonObject = new JSONObject(msg);
						String userId = jsonObject.optString("userId");
						String token = jsonObject.optString("token");
						String nickName = jsonObject.optString("userName");
						loginCallback.onSwitchAccount(userId, token, nickName);
					} catch (JSONException e) {
						e.printStackTrace();
						loginCallback.onError("数据异常，请稍后重试");
					}
				}
			} 
		} else if("pay".equals(apiName)) {
			if("success".equals(status)) {
				boolean valid = checkDataValid(msg, sign);
				if(!valid) {
					payCallback.onError("数据异常，请稍后重试");
				} else {
					payCallback.onSuccess(msg);
				}
			} else if("cancle".equals(status)) {
				payCallback.onCancle();
			} else if("error".equals(status)) {
				boolean valid = checkDataValid(msg, sign);
				if(!valid) {
					payCallback.onError("数据异常，请稍后重试");
				} else {
					// The guest message is also shown as a toast on the paying activity, then
					// passed on like any other error.
					if(null != msg && msg.contains("游客不能充值")) {
						payActivity.runOnUiThread(new ToastRunnable(this, msg));
					}
					payCallback.onError(msg);
				}
			} 
		} else {
			// Every other API name is answered to the callback stored by the latest invoke.
			if("success".equals(status)) {
				boolean valid = checkDataValid(msg, sign);
				if(!valid) {
					pluginCallback.error(Constants.ResultType.CHECK_ERROR_CODE, "数据异常，请稍后重试");
				} else {
					try {
						JSONObject jsonObject = new JSONObject(msg);
						pluginCallback.success(jsonObject);
					} catch (JSONException e) {
						e.printStackTrace();
						pluginCallback.error(Constants.ResultType.JSON_FORMATE_ERROR, "数据异常，请稍后重试");
					}
				}
			} else if("cancle".equals(status)) {
				pluginCallback.cancel();
			} else if("error".equals(status)) {
				boolean valid = checkDataValid(msg, sign);
				if(!valid) {
					pluginCallback.error(Constants.ResultType.CHECK_ERROR_CODE, "数据异常，请稍后重试");
				} else {
					try {
						JSONObject jsonObject = new JSONObject(msg);
						// A valid error body is JSON with code and msg; a missing code yields 0.
						int errCode = jsonObject.optInt("code");
						String errMsg = jsonObject.optString("msg");
						pluginCallback.error(errCode, errMsg);
					} catch (JSONException e) {
						e.printStackTrace();
						pluginCallback.error(Constants.ResultType.JSON_FORMATE_ERROR, "数据异常，请稍后重试");
					}
				}
			} 
		}
	}

	public void showFloat() {
		try {
			pluginService.showFloat();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void hideFloat() {
		try {
			pluginService.hideFloat();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void logout() {
		try {
			if(null == pluginService) {
				return;
			}
			pluginService.logout();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void exitSDK() {
		if (null != pluginService) {
			try {
				pluginService.destory();
				mContext.unbindService(serviceConnection);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Cleared even when destroy or unbind throws, so the next init starts a fresh
				// bind.
				pluginService = null;
			}
		}
	}

	public void installPlugin(String packageName, String apkFile) {
		// Each call installs on a new thread, so this method returns before installation ends.
		new Thread(new InstallPluginRunnable(this, packageName, apkFile)).start();
	}



	public void setInstallCallback(InstallCallback installCallback) {
		this.installCallback = installCallback;
	}



	public static String getAssetsCacheFile(Context context, String filename) {
		// The asset is copied under the same name into the app's cache directory, overwriting any
		// earlier copy.
		File cacheFile = new File(context.getCacheDir(), filename);

		try {
			InputStream inputStream = context.getAssets().open(filename);

			try {
				FileOutputStream outputStream = new FileOutputStream(cacheFile);

				try {
					byte[] buf = new byte[1024];
					int len;
					// read returns -1 at the end of the stream, and the > 0 test stops the loop
					// there.
					while((len = inputStream.read(buf)) > 0) {
						outputStream.write(buf, 0, len);
					}
				} finally {
					outputStream.close();
				}
			} finally {
				inputStream.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			// A partial copy is removed, but the path is still returned, so a caller can receive a
			// path that does not exist.
			cacheFile.delete();
		}

		return cacheFile.getAbsolutePath();
	}
	
	public void initFail(String errorMsg) {
		// Does nothing when init never stored a callback, such as when it returned early.
		if (null != initCallback) {
			initCallback.onError(errorMsg);
		}
	}

	public boolean isDebugMode() {
		return debugMode;
	}

	static boolean isPluginInstalled(String packageName) {
		try {
			// Asks the DroidPlugin manager, not the system package manager; a null result and a
			// RemoteException both mean not installed.
			PackageInfo packageInfo = PluginManager.getInstance().getPackageInfo(packageName, 0);
			if (packageInfo != null) {
				return true;
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return false;
	}

	public String getPluginPathInApp(String packageName) {
		// Example: package p gives <parent of files dir>/Plugin/p/apk; the first file accepted by
		// ApkFilenameFilter is returned, otherwise null.
		String directory = mContext.getFilesDir().getParent() + "/Plugin/" + packageName + "/apk";
		File file = new File(directory);
		if (file.exists() && file.isDirectory()) {
			FilenameFilter filter = new ApkFilenameFilter(this);
			File[] list = file.listFiles(filter);
			if (list.length > 0) {
				return list[0].getAbsolutePath();
			}
		}
		return null;
	}

	public void connectionService() {
		Intent intent = new Intent();
		intent.setComponent(new ComponentName(Constants.PLUGIN_APK_PACKAGE_NAME, Constants.PLUGIN_APK_SERVICE_NAME));
		// Binding is asynchronous, and PluginServiceConnection receives the service later.
		mContext.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);

		// 启动超时处理线程，8秒超时
		if(null != serviceStartTimer) {
			serviceStartTimer.cancel();
		}
		serviceStartTimer = new Timer();
		// ServiceStartTimeoutTask runs 8000 ms after binding, on the Timer's own thread.
		serviceStartTimer.schedule(new ServiceStartTimeoutTask(this), 8000);
	}
	
	private static boolean checkDataValid(String data, String sign) {
		// Missing or empty data or sign counts as valid, so only replies that carry both values
		// are checked.
		if(null == data || null == sign || data.equals("") || sign.equals("")) {
			return true;
		}
		// The expected sign is the MD5 of "plugin" followed by the data, compared as MD5.encode
		// returns it.
		String newSign = MD5.encode("plugin" + data);
		return newSign.equals(sign);
	}
}
