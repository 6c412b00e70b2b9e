/*
 * Handles the overlay-permission dialog from InitActivity: continue opens the system overlay
 * settings for this package, and cancel starts the plugin check without the permission.
 */
package com.melsalia.hostlib;

import android.content.Intent;
import android.net.Uri;

import com.melsalia.hostlib.widgets.JoyPluginSDKDialog.AFTipsListener;

final class OverlayTipsListener implements AFTipsListener {
    private InitActivity activity;

    OverlayTipsListener(InitActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onContinueClick() {
        Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + activity.getPackageName()));
        // The result returns to InitActivity.onActivityResult, which starts the check whether or
        // not the permission was granted.
        activity.startActivityForResult(intent, InitActivity.OVERLAY_PERMISSION_REQ_CODE);
    }

    @Override
    public final void onCancelClick() {
        activity.startPluginCheck();
    }
}
