package com.melsalia.hostlib.common;

public class Constants$Broadcast
{
  public static final String ACTION = "com.melsalia.plugin.receiver";
  public static final String FORM_PACKAGE = "form_package";
  public static final String SIGN = "sign";
  public static final String CHECK_STRING = "plugin";
  public static final String DATA = "data";
  public static final String METHOD = "method";
  public static final String TYPE = "type";

  public Constants$Broadcast(Constants constants) {}
}
