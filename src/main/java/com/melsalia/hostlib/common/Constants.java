package com.melsalia.hostlib.common;

public class Constants {
	public static String SDK_VERSION = "2.0.0";
	public static String HOST_SDK_VERSION = "host_sdk_version";
	public static String PLUGIN_APK_PACKAGE_NAME = "com.melsalia.pluginapk";
	public static String PLUGIN_APK_SERVICE_NAME = "com.melsalia.pluginapk.services.PluginService";
	public static String ORIENTATION = "orientation";

	public static int INVOKE_ERROR_CODE = -1;

	public static final String INIT_DEBUG_URL = "http://api-qa.sdkhost.example/init/android/sdk";
	public static final String INIT_URL = "http://api.sdkhost.example/init/android/sdk";
	public static final int RESULT_SUCCESS = 1;

	public static final String RESULT = "result";

	public static final String PATCHVERSOIN = "patchVersion";

	public static final String DATA = "data";

	public static final String SIGNATURE = "signature";

	public static final String APPID = "appID";
	public static final String CHANNELMASTERID = "channelMasterID";
	public static final String APPKEY = "appKey";

	public static final String ISDEBUG = "is_debug";

	public static final String sdkVersion = "sdkVersion";

	public static final String subChannel = "subChannel";

	public static final String deviceUID = "deviceUID";

	public static final String manufacturer = "manufacturer";
	public static final String device = "device";
	public static final String osVersion = "osVersion";
	public static final String osVersionName = "osVersionName";
	public static final String netWorkType = "netWorkType";
}
