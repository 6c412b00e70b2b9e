/*
 * Runs on the UI thread when storage permission is denied. It shows a toast, reports the failure
 * to the host's init callback through MelsaLiaSDK.initFail, then closes InitActivity after its
 * minimum display time.
 */
package com.melsalia.hostlib;

import android.widget.Toast;

import com.melsalia.hostlib.util.ResUtil;

final class PermissionFailRunnable implements Runnable {
    private InitActivity activity;

    PermissionFailRunnable(InitActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Toast.makeText(activity, activity.getString(ResUtil.getResId(activity, "af_request_perssion_fail_hit", "string")), Toast.LENGTH_LONG).show();
        MelsaLiaSDK.getInstance().initFail(activity.getString(ResUtil.getResId(activity, "af_request_perssion_fail", "string")));
		activity.finishAfterDelay();
    }
}
