package com.melsalia.hostlib.common;

public class Constants$CallbackString
{
  public static final String DATA_ERROR = "数据异常，请稍后重试";
  public static final String INVOKE_ERROR = "调用失败，请先初始化";
  public static final String DENIED_PERSSION = "您拒绝了相关授权，请允许授权申请";
  public static final String INSTALL_PLUGIN_FAIL = "安装资源失败，请强制退出游戏并重启！";
  public static final String START_SERVICE_FAIL = "启动服务失败，请强制退出游戏并重启！";
  public static final String GUEST_NO_PAY = "游客不能充值";

  public Constants$CallbackString(Constants constants) {}
}
