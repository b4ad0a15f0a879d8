/*
 * Increments the activity's pendingDialogs count when a dialog is shown; paired with
 * ModalDialogDismissListener, the count tracks open modal dialogs.
 */
package com.mirevo.engine;

import android.content.DialogInterface;

class ModalDialogShowListener implements DialogInterface.OnShowListener {
    final AndroidActivity activity;

    ModalDialogShowListener(AndroidActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        AppLog.addToHistory("Adding Modal Dialog");
        activity.pendingDialogs++;
    }
}
