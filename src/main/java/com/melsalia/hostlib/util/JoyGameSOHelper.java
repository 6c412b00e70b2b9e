/*
 * Chooses at init between starting the plugin already installed in DroidPlugin's PluginManager and
 * installing the APK bundled in the app's assets. Both paths report onward through MelsaLiaSDK. An
 * IOException or RemoteException on either path ends init with INSTALL_PLUGIN_FAIL.
 */
package com.melsalia.hostlib.util;

import android.content.Context;
import android.os.RemoteException;

import com.melsalia.hostlib.MelsaLiaSDK;
import com.melsalia.hostlib.common.Constants;
import com.morgoo.droidplugin.pm.PluginManager;

import java.io.IOException;

/**
 * Starts the installed plugin, or installs the one the app bundles in its assets.
 */
public class JoyGameSOHelper {

	/**
	 * The plugin's service, started through the plugin framework: the SDK binds it.
	 */
	public static void startService(Context context, String packageName) {
		MelsaLiaSDK.getInstance().connectionService();
	}

	/**
	 * Starts the plugin when it is installed, else installs the APK bundled in the assets as
	 * com.melsalia.pluginapk.apk; with none bundled, init fails.
	 */
	public static void check(Context context, Object unused) {
		String packageName = Constants.PLUGIN_APK_PACKAGE_NAME;
		try {
			// An installed plugin of any version is started as it is.
			if (PluginManager.getInstance().getPackageInfo(packageName, 0) != null) {
				startService(context, packageName);
				return;
			}
			String assetName = packageName + ".apk";
			// Opening and closing the asset only proves that it exists; a missing one throws
			// IOException here, before installPlugin is reached.
			context.getAssets().open(assetName).close();
			MelsaLiaSDK.getInstance().installPlugin(packageName, MelsaLiaSDK.getAssetsCacheFile(context, assetName));
		} catch (IOException | RemoteException e) {
			e.printStackTrace();
			MelsaLiaSDK.getInstance().initFail(Constants.CallbackString.INSTALL_PLUGIN_FAIL);
		}
	}
}
