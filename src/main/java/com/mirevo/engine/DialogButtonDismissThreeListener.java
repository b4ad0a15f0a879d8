package com.mirevo.engine;

import android.content.DialogInterface;

/**
 * Dismisses dialog 3.
 */
class DialogButtonDismissThreeListener implements DialogInterface.OnClickListener {
    final AndroidActivity activity;

    DialogButtonDismissThreeListener(AndroidActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The id must match the dialog this button belongs to.
        activity.dismissDialog(3);
    }
}
