/*
 * Init outcome callback: nothing on success, only a message on error.
 */
package com.melsalia.hostlib.listener;

public abstract interface InitCallback
{
  public abstract void onSuccess();

  public abstract void onError(String message);
}
