/*
 * Login callback: success and account switch both deliver user id, user name and token, while
 * cancel and logout carry no data.
 */
package com.melsalia.hostlib.listener;

public abstract interface LoginCallback
{
  public abstract void onSuccess(String userId, String userName, String token);

  public abstract void onCancle();

  public abstract void onError(String message);

  public abstract void onLogout();

  public abstract void onSwitchAccount(String userId, String userName, String token);
}
