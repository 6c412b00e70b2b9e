/*
 * Generic result callback: JSON on success, nothing on cancel, and a code with a message on error.
 */
package com.melsalia.hostlib.listener;

import org.json.JSONObject;

public abstract interface ICallback
{
  public abstract void success(JSONObject result);

  public abstract void cancel();

  public abstract void error(int code, String message);
}
