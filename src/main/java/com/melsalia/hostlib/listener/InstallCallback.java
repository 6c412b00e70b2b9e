/*
 * Install outcome callback with the same shape as InitCallback: success, or an error message.
 */
package com.melsalia.hostlib.listener;

public abstract interface InstallCallback
{
  public abstract void onSuccess();

  public abstract void onError(String message);
}
