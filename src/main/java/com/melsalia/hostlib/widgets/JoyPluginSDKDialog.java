/*
 * Shows a modal prompt with two buttons, built from a layout and style looked up by name through
 * ResUtil. The constructor inflates the view and keeps its title, message and button views. It
 * wires each button to a listener class that calls back into tipsListener and then dismisses the
 * dialog. The setters change the text and visibility of those views. setAFTipsListener may be
 * called at any time before a click, and without a listener a click still closes the dialog.
 */
package com.melsalia.hostlib.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melsalia.hostlib.util.ResUtil;

public class JoyPluginSDKDialog extends Dialog {
    private Context mContext;
    private TextView titleView;
    private TextView messageView;
    private Button continueButton;
    private Button cancelButton;
    /**
     * Package-private so that the two click listeners can read it at click time; when it is null,
     * clicks only dismiss the dialog.
     */
    AFTipsListener tipsListener;

    public JoyPluginSDKDialog(Context context) {
        super(context, ResUtil.getResId(context, "AF_PluginDialog", "style"));
        this.mContext = context;
        LayoutInflater layoutInflater = this.getLayoutInflater();
        View view = layoutInflater.inflate(ResUtil.getResId(this.mContext, "af_dialog_layout", "layout"), null);
        this.titleView = view.findViewById(ResUtil.getResId(this.mContext, "af_dialog_title"));
        this.messageView = view.findViewById(ResUtil.getResId(this.mContext, "af_dialog_text_message"));
        this.continueButton = view.findViewById(ResUtil.getResId(this.mContext, "af_dialog_continue_bt"));
        this.cancelButton = view.findViewById(ResUtil.getResId(this.mContext, "af_dialog_cancel_bt"));
        // Neither an outside touch nor Back dismisses the dialog, so the user leaves it through
        // the buttons.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
        super.setContentView(view);
        this.continueButton.setOnClickListener(new ContinueClickListener(this));
        this.cancelButton.setOnClickListener(new CancelClickListener(this));
    }

    /**
     * Writes to the inflated title view rather than to the window title that Dialog.setTitle would
     * set.
     */
    public void setTitle(CharSequence charSequence) {
        this.titleView.setText(charSequence);
    }

    public void setMessage(CharSequence charSequence) {
        this.messageView.setText(charSequence);
    }

    public void setCancelText(CharSequence charSequence) {
        this.cancelButton.setText(charSequence);
    }

    public void setContinueText(CharSequence charSequence) {
        this.continueButton.setText(charSequence);
    }

    /**
     * viewState is passed straight to View.setVisibility, so it takes View.VISIBLE, INVISIBLE or
     * GONE.
     */
    public void setCancelButtonShowState(int viewState) {
        this.cancelButton.setVisibility(viewState);
    }

    public void setContinueButtonShowSate(int viewState) {
        this.continueButton.setVisibility(viewState);
    }

    public void setAFTipsListener(AFTipsListener tipsListener) {
        this.tipsListener = tipsListener;
    }

    public interface AFTipsListener {
        void onContinueClick();

        void onCancelClick();
    }
}
