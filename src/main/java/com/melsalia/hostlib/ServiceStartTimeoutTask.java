/*
 * A timer task that reports a service start failure to whichever of the init and install callbacks
 * are set; it runs on the Timer's own thread.
 */
package com.melsalia.hostlib;

import java.util.TimerTask;

final class ServiceStartTimeoutTask extends TimerTask {
	private MelsaLiaSDK sdk;
	
	ServiceStartTimeoutTask(MelsaLiaSDK sdk) {
		this.sdk = sdk;
	}
	
	@Override
	public void run() {
		if (sdk.initCallback != null)
			sdk.initCallback.onError("启动服务失败，请强制退出游戏并重启！");
		if (sdk.installCallback != null)
			sdk.installCallback.onError("启动服务失败，请强制退出游戏并重启！");
	}
}
