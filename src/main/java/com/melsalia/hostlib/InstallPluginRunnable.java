/*
 * Installs a plugin APK through PluginManager, first removing any installed package with the same
 * name, and on success starts the plugin's service. Failures are reported to both the install and
 * init callbacks.
 */
package com.melsalia.hostlib;

import android.content.pm.PackageInfo;
import android.util.Log;

import com.melsalia.hostlib.util.JoyGameSOHelper;
import com.morgoo.droidplugin.pm.PluginManager;

import java.io.File;

/**
 * 插件安装类
 */
final class InstallPluginRunnable implements Runnable {

	private final String apkPath;
	private final String packageName;
	private MelsaLiaSDK sdk;

	InstallPluginRunnable(MelsaLiaSDK sdk, String packageName, String apkPath) {
		this.sdk = sdk;
		this.packageName = packageName;
		this.apkPath = apkPath;
	}

	@Override
	public void run() {
		try {
			// 如果已有同包名的插件，先删除
			PackageInfo info = PluginManager.getInstance().getPackageInfo(
					packageName, 0);
			// Any existing package with this name is deleted first, so the new APK replaces it.
			if (info != null) {
				PluginManager.getInstance().deletePackage(info.packageName, 0);
			}
			// 开始安装
			int code = PluginManager.getInstance().installPackage(apkPath, 0);
			Log.e("alice", "inistall code == " + code);
			// Only a return code of 1 counts as success. Any other code reports errors and deletes
			// the APK file at apkPath.
			if (code == 1) {
				//安装成功，启动service
				JoyGameSOHelper.startService(sdk.mContext, packageName);
			} else {
				sdk.installCallback.onError("安装资源失败，请强制退出游戏并重启！");
				sdk.initCallback.onError("安装资源失败，请强制退出游戏并重启！");
				File file = new File(apkPath);
				if (file.exists())
					file.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
			MelsaLiaSDK.instance.initCallback.onError("安装资源失败，请强制退出游戏并重启！");
			sdk.installCallback.onError("install plugin apk fail");
		}
	}

}
