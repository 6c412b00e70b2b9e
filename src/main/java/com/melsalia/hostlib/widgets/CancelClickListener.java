/*
 * Handles the dialog's cancel button: it tells the dialog's listener through onCancelClick when
 * one is set, then dismisses the dialog either way.
 */
package com.melsalia.hostlib.widgets;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    private JoyPluginSDKDialog dialog;

    CancelClickListener(JoyPluginSDKDialog dialog) {
        this.dialog = dialog;
    }

    public final void onClick(View view) {
        if (this.dialog.tipsListener != null) {
            this.dialog.tipsListener.onCancelClick();
        }
        this.dialog.dismiss();
    }
}
