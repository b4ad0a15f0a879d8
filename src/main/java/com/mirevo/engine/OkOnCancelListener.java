/*
 * Treats cancelling a dialog, for example with the back button, as an OK click by calling
 * okClicked with the stored dialog id.
 */
package com.mirevo.engine;

import android.content.DialogInterface;

class OkOnCancelListener implements DialogInterface.OnCancelListener {
    final AndroidActivity activity;
    final int dialogId;

    OkOnCancelListener(AndroidActivity activity, int dialogId) {
        this.activity = activity;
        this.dialogId = dialogId;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        PhobicNativeInterface.okClicked(dialogId);
    }
}
