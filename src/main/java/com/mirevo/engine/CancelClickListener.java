/*
 * Reports a dialog's cancellation to native code by calling cancelClicked with the dialog id fixed
 * at construction.
 */
package com.mirevo.engine;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnCancelListener {
    final AndroidActivity activity;
    final int dialogId;

    CancelClickListener(AndroidActivity activity, int dialogId) {
        this.activity = activity;
        this.dialogId = dialogId;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        PhobicNativeInterface.cancelClicked(dialogId);
    }
}
