package com.melsalia.hostlib.common;

public class Constants$Update
{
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

  public Constants$Update(Constants constants) {}
}
