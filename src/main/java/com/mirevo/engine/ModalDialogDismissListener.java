/*
 * Decrements the activity's pendingDialogs count when a dialog is dismissed, undoing the increment
 * ModalDialogShowListener makes when it is shown.
 */
package com.mirevo.engine;

import android.content.DialogInterface;

class ModalDialogDismissListener implements DialogInterface.OnDismissListener {
    final AndroidActivity activity;

    ModalDialogDismissListener(AndroidActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        AppLog.addToHistory("Removing Modal Dialog");
        activity.pendingDialogs--;
    }
}
