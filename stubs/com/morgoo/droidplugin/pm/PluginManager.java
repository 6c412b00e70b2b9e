/*
 * Stand-in for DroidPlugin's PluginManager (com.morgoo.droidplugin.pm), the plugin framework that
 * hosts the plugin; no registry serves it. It installs for real as far as this SDK sees: it reads the
 * APK's package info and keeps a copy at <data dir>/Plugin/<package>/apk/, where
 * MelsaLiaSDK.getPluginPathInApp looks. It does not load or run the plugin's code.
 */
package com.morgoo.droidplugin.pm;

import android.app.ActivityThread;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.RemoteException;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class PluginManager {

	private static final PluginManager instance = new PluginManager();

	public static PluginManager getInstance() {
		return instance;
	}

	private static Context context() {
		return ActivityThread.currentApplication();
	}

	private static File apkDir(String packageName) {
		return new File(context().getFilesDir().getParent(), "Plugin/" + packageName + "/apk");
	}

	/** The installed plugin's package info, or null when it is not installed. */
	public PackageInfo getPackageInfo(String packageName, int flags) throws RemoteException {
		File apk = new File(apkDir(packageName), "base.apk");
		return apk.isFile() ? context().getPackageManager().getPackageArchiveInfo(apk.getPath(), flags) : null;
	}

	public int deletePackage(String packageName, int flags) throws RemoteException {
		File dir = apkDir(packageName);
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
		return dir.delete() ? 1 : -1;
	}

	/** 1 once installed; -2 for a file that is not an APK. */
	public int installPackage(String apkPath, int flags) throws RemoteException {
		PackageInfo info = context().getPackageManager().getPackageArchiveInfo(apkPath, 0);
		if (info == null) {
			return -2;
		}
		File dir = apkDir(info.packageName);
		dir.mkdirs();
		try {
			Files.copy(new File(apkPath).toPath(), new File(dir, "base.apk").toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			throw new RemoteException(e.getMessage());
		}
		return 1;
	}
}
