/*
 * Forwards each result broadcast's method, type, data and sign extras, unchanged, to
 * MelsaLiaSDK.callbackFromPlugin, which chooses the game callback; an absent extra arrives as
 * null.
 */
package com.melsalia.hostlib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melsalia.hostlib.common.Constants;

/**
 * Receives the plugin's results (Constants.Broadcast) and hands them to the game's callbacks.
 */
public class PluginResultReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// The sign is not examined here; PluginCallsTest shows a wrong one turning into a login
		// error further on.
		MelsaLiaSDK.getInstance().callbackFromPlugin(intent.getStringExtra(Constants.Broadcast.METHOD),
				intent.getStringExtra(Constants.Broadcast.TYPE), intent.getStringExtra(Constants.Broadcast.DATA),
				intent.getStringExtra(Constants.Broadcast.SIGN));
	}
}
