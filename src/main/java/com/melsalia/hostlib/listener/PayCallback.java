/*
 * Pay callback: success delivers a result string, cancel carries nothing, and error carries a
 * message.
 */
package com.melsalia.hostlib.listener;

public abstract interface PayCallback
{
  public abstract void onSuccess(String result);

  public abstract void onCancle();

  public abstract void onError(String message);
}
