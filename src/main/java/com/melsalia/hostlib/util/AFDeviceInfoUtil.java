/*
 * Reads the device facts that go with the plugin update check, each from its own source: a random
 * id kept in preferences, Build fields, and the active network.
 */
package com.melsalia.hostlib.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import java.util.UUID;

/**
 * The device facts that the plugin update check sends.
 */
public class AFDeviceInfoUtil {

	/**
	 * A random id made on first use and kept in the app's preferences.
	 */
	public static synchronized String getUUID(Context context) {
		// synchronized on the class, so two threads making the first call cannot store two
		// different ids.
		SharedPreferences prefs = context.getSharedPreferences("af_device", Context.MODE_PRIVATE);
		String uuid = prefs.getString("uuid", null);
		if (uuid == null) {
			uuid = UUID.randomUUID().toString();
			// apply saves in the background, but the preferences object already returns the new
			// value, so the next call reads the same id. The id lasts until the app's data is
			// cleared.
			prefs.edit().putString("uuid", uuid).apply();
		}
		return uuid;
	}

	public static String getManufacturer() {
		return Build.MANUFACTURER;
	}

	public static String getDeviceName() {
		return Build.MODEL;
	}

	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	public static String getOsName() {
		return "Android";
	}

	/**
	 * WIFI, MOBILE and the like, or NONE without a connected network.
	 */
	public static String getNetworkType(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		// A missing ConnectivityManager, no active network, and a network that is not yet
		// connected all give NONE.
		return info != null && info.isConnected() ? info.getTypeName() : "NONE";
	}
}
