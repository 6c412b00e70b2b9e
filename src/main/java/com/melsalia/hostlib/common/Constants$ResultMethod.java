package com.melsalia.hostlib.common;

public class Constants$ResultMethod
{
  public static final String INIT = "init";
  public static final String LOGIN = "login";
  public static final String PAY = "pay";

  public Constants$ResultMethod(Constants constants) {}
}
