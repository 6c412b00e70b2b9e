/*
 * Result of the storage permission request made in checkPluginUpdate. On grant it starts
 * CheckPluginUpdateTask on a new thread with the app ID, channel and patch version taken from
 * InitActivity. On denial it posts PermissionFailRunnable to the UI thread.
 */
package com.melsalia.hostlib;

import com.anthonycr.grant.PermissionsResultAction;

final class StartupPermissionAction extends PermissionsResultAction {
    private InitActivity activity;

    StartupPermissionAction(InitActivity activity) {
        this.activity = activity;
    }

    public final void onGranted() {
    	if(!activity.checkStarted) {
    		// The patch version is concatenated into a decimal string before it is passed on.
    		new Thread(new CheckPluginUpdateTask(activity, activity.getIntent().getStringExtra("appID"), activity.getIntent().getStringExtra("channelMasterID"), "" + activity.patchVersion)).start();
    	}
    }

    public final void onDenied(String permission) {
    	activity.runOnUiThread(new PermissionFailRunnable(activity));
    }
}
