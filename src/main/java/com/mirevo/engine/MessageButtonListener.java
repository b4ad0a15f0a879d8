/*
 * Click listener for the message dialog. Every click dismisses the dialog. While a nonzero dialog
 * id is held, a click on the ok or cancel view reports that choice to native for that id. The
 * first click clears the id, whichever view it hit.
 */
package com.mirevo.engine;

import android.view.View;

class MessageButtonListener implements android.view.View.OnClickListener {
    final AndroidActivity activity;
    private int dialogId = 0;
    private View okView = null;
    private View cancelView = null;

    public MessageButtonListener(AndroidActivity activity, int dialogId, View ok, View cancel) {
        this.activity = activity;
        this.dialogId = dialogId;
        this.okView = ok;
        this.cancelView = cancel;
    }

    public void onClick(View view) {
        // The message dialog is dismissed on any click, including clicks on other views.
        activity.dismissDialog(AndroidActivity.DIALOG_MESSAGE);
        // A zero id means native is waiting for no answer, so the click only dismisses.
        if (dialogId != 0) {
            if (view == okView) {
                PhobicNativeInterface.okClicked(dialogId);
            } else if (view == cancelView) {
                PhobicNativeInterface.cancelClicked(dialogId);
            }
            // Clearing the id means native hears at most one answer per listener. Later clicks
            // only dismiss.
            dialogId = 0;
        }
    }
}
