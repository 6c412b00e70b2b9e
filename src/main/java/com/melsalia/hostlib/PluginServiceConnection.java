/*
 * Binds the host to the plugin's IPluginService. On connect it stores the proxy in the SDK's
 * static pluginService and initialises the plugin with the host config. On disconnect it clears
 * that field, so later login or pay calls fail into their catch blocks.
 */
package com.melsalia.hostlib;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.melsalia.hostlib.common.Constants;
import com.melsalia.pluginapk.model.PluginData;
import com.melsalia.pluginapk.services.IPluginService;

final class PluginServiceConnection implements ServiceConnection {
	
	private MelsaLiaSDK sdk;
	
	PluginServiceConnection(MelsaLiaSDK sdk) {
		this.sdk = sdk;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		try {
			// Cancelling the pending start timer keeps its timeout from firing once the service is
			// up.
			if (sdk.serviceStartTimer != null)
				sdk.serviceStartTimer.cancel();
			MelsaLiaSDK.pluginService = IPluginService.Stub.asInterface(service);
			// The host SDK version is added to config before init so that the plugin receives it.
			sdk.config.put(Constants.HOST_SDK_VERSION, Constants.SDK_VERSION);
			MelsaLiaSDK.pluginService.init(new PluginData(sdk.mContext.getPackageName(), sdk.config));
		} catch (RemoteException e) {
			e.printStackTrace();
			//具体动作交给用户，是要弹框等
			if (sdk.initCallback != null)
				sdk.initCallback.onError("启动服务失败，请强制退出游戏并重启！");
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		Log.e(MelsaLiaSDK.TAG, "service disconnected, ComponentNmae:" + name);
		MelsaLiaSDK.pluginService = null;
	}
	
}
