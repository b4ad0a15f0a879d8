/*
 * Handles dialog button clicks by asking the activity to dismiss its managed dialog with the
 * DIALOG_EXCEPTION id.
 */
package com.mirevo.engine;

import android.content.DialogInterface;

/**
 * Dismisses the exception dialog.
 */
class DialogButtonDismissListener implements DialogInterface.OnClickListener {
    final AndroidActivity activity;

    DialogButtonDismissListener(AndroidActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The button index is ignored, so every button wired to this listener closes the same
        // dialog.
        activity.dismissDialog(AndroidActivity.DIALOG_EXCEPTION);
    }
}
