package com.mirevo.engine;

import android.view.View;

class ChoiceButtonListener implements android.view.View.OnClickListener {
    final AndroidActivity activity;
    /**
     * Zero means no native reply is owed.
     */
    private int buttonId = 0;
    private View okView = null;
    private View cancelView = null;

    public ChoiceButtonListener(AndroidActivity activity, int buttonId, View ok, View cancel) {
        this.activity = activity;
        this.buttonId = buttonId;
        this.okView = ok;
        this.cancelView = cancel;
    }

    public void onClick(View view) {
        // Dialog 2 is dismissed on any click, including clicks on other views.
        activity.dismissDialog(2);
        if (buttonId != 0) {
            if (view == okView) {
                PhobicNativeInterface.okClicked(buttonId);
            } else if (view == cancelView) {
                PhobicNativeInterface.cancelClicked(buttonId);
            }
            // The id is cleared so the reply is sent at most once.
            buttonId = 0;
        }
    }
}
