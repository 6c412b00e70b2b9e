/*
 * Handles the dialog's continue button: it tells the dialog's listener through onContinueClick
 * when one is set, then dismisses the dialog either way.
 */
package com.melsalia.hostlib.widgets;

import android.view.View;

final class ContinueClickListener implements View.OnClickListener {
    private JoyPluginSDKDialog dialog;

    ContinueClickListener(JoyPluginSDKDialog dialog) {
        this.dialog = dialog;
    }

    public final void onClick(View view) {
        if (this.dialog.tipsListener != null) {
            this.dialog.tipsListener.onContinueClick();
        }
        this.dialog.dismiss();
    }
}
