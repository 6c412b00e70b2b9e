/*
 * Central store of string keys, numeric codes, endpoints and user-facing messages shared across
 * the host library. The nested classes group these by use: broadcast extras, callback messages,
 * result method and type names, and plugin update request and response fields. Several Update keys
 * repeat top-level values, so both names refer to the same JSON field. The first six fields are
 * not final, so any code can reassign them at runtime; the rest are compile-time constants.
 */
package com.melsalia.hostlib.common;

public class Constants {
	/**
	 * HOST_SDK_VERSION below holds a key name, not a version value.
	 */
	public static String SDK_VERSION = "2.0.0";
	public static String HOST_SDK_VERSION = "host_sdk_version";
	public static String PLUGIN_APK_PACKAGE_NAME = "com.melsalia.pluginapk";
	public static String PLUGIN_APK_SERVICE_NAME = "com.melsalia.pluginapk.services.PluginService";
	public static String ORIENTATION = "orientation";

	/**
	 * Same value as ResultType.CHECK_ERROR_CODE, so a code of -1 alone does not tell the two
	 * apart.
	 */
	public static int INVOKE_ERROR_CODE = -1;

	/**
	 * The debug and release init endpoints differ only in host.
	 */
	public static final String INIT_DEBUG_URL = "http://api-qa.sdkhost.example/init/android/sdk";
	public static final String INIT_URL = "http://api.sdkhost.example/init/android/sdk";
	public static final int RESULT_SUCCESS = 1;

	public static final String RESULT = "result";

	public static final String PATCHVERSOIN = "patchVersion";

	public static final String DATA = "data";

	public static final String SIGNATURE = "signature";

	/**
	 * APPID, CHANNELMASTERID, sdkVersion and PATCHVERSOIN have the same values as Update.APP_ID,
	 * CHANNEL_ID, SDK_VERSION and PATCH_VERSOIN. APPKEY and Update.APP_KEY have different values,
	 * so they are distinct fields.
	 */
	public static final String APPID = "appID";
	public static final String CHANNELMASTERID = "channelMasterID";
	public static final String APPKEY = "appKey";

	public static final String ISDEBUG = "is_debug";

	/**
	 * These lower-case names match their string values exactly, unlike the upper-case keys above.
	 */
	public static final String sdkVersion = "sdkVersion";

	public static final String subChannel = "subChannel";

	public static final String deviceUID = "deviceUID";

	public static final String manufacturer = "manufacturer";
	public static final String device = "device";
	public static final String osVersion = "osVersion";
	public static final String osVersionName = "osVersionName";
	public static final String netWorkType = "netWorkType";

	/**
	 * Intent action and extra names for plugin broadcasts; DATA repeats the top-level DATA value.
	 */
	public static class Broadcast {
		public static final String ACTION = "com.melsalia.plugin.receiver";
		public static final String FORM_PACKAGE = "form_package";
		public static final String SIGN = "sign";
		public static final String CHECK_STRING = "plugin";
		public static final String DATA = "data";
		public static final String METHOD = "method";
		public static final String TYPE = "type";
	}

	/**
	 * Chinese user-facing messages for data errors, calls made before init, denied permissions,
	 * failed plugin installs and service starts, and guest top-up attempts.
	 */
	public static class CallbackString {
		public static final String DATA_ERROR = "数据异常，请稍后重试";
		public static final String INVOKE_ERROR = "调用失败，请先初始化";
		public static final String DENIED_PERSSION = "您拒绝了相关授权，请允许授权申请";
		public static final String INSTALL_PLUGIN_FAIL = "安装资源失败，请强制退出游戏并重启！";
		public static final String START_SERVICE_FAIL = "启动服务失败，请强制退出游戏并重启！";
		public static final String GUEST_NO_PAY = "游客不能充值";
	}

	public static class ResultMethod {
		public static final String INIT = "init";
		public static final String LOGIN = "login";
		public static final String PAY = "pay";
	}

	/**
	 * String outcome types sit beside two negative int codes; CHECK_ERROR_CODE is -1 and
	 * JSON_FORMATE_ERROR is -2.
	 */
	public static class ResultType {
		public static final String SUCCESS = "success";
		public static final String CANCLE = "cancle";
		public static final String ERROR = "error";
		public static final String LOGOUT = "logout";
		public static final String SWITCH = "switch";
		public static final int CHECK_ERROR_CODE = -1;
		public static final int JSON_FORMATE_ERROR = -2;
	}

	/**
	 * Keys for the plugin update check request and response; UPDATE_ACTION_VALUE is the fixed
	 * action value. NO_PLUGIN_CODE is 0, which is distinct from RESULT_SUCCESS, which is 1.
	 */
	public static class Update {
		public static final String UPDATE_DEBUG_URL = "http://api-qa.sdkhost.example/plugin/android/latest";
		public static final String UPDATE_URL = "http://api.sdkhost.example/plugin/android/latest";
		public static final String APP_KEY = "app_key";
		public static final String APP_ID = "appID";
		public static final String SDK_VERSION = "sdkVersion";
		public static final String PATCH_VERSOIN = "patchVersion";
		public static final String CHANNEL_ID = "channelMasterID";
		public static final String UPDATE_ACTION = "action";
		public static final String UPDATE_ACTION_VALUE = "pluginCheck";

		public static final String RESULT = "result";
		public static final String CODE = "code";
		public static final String PATCH = "patch";
		public static final int RESULT_SUCCESS = 1;
		public static final int NO_PLUGIN_CODE = 0;
		public static final String DATA = "data";
		public static final String SIGN = "sign";
		public static final String TIMESTAMP = "timestamp";
		public static final String UPDATE_TYPE = "update_type";
		public static final String PLUGIN_APK_ADDRESS = "plugin_apk_address";
		public static final String PLUGIN_APK_NAME = "plugin_apk_name";
		public static final String PLUGIN_APK_SIZE = "plugin_apk_size";
	}
}
