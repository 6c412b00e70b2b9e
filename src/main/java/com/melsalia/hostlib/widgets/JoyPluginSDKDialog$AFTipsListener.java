package com.melsalia.hostlib.widgets;

/**
 * Button callbacks. Each runs before the dialog dismisses itself.
 */
public interface JoyPluginSDKDialog$AFTipsListener {
    void onContinueClick();

    void onCancelClick();
}
