package com.melsalia.hostlib.common;

public class Constants$ResultType
{
  public static final String SUCCESS = "success";
  public static final String CANCLE = "cancle";
  public static final String ERROR = "error";
  public static final String LOGOUT = "logout";
  public static final String SWITCH = "switch";
  public static final int CHECK_ERROR_CODE = -1;
  public static final int JSON_FORMATE_ERROR = -2;

  public Constants$ResultType(Constants constants) {}
}
