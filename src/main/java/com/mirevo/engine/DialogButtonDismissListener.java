package com.mirevo.engine;

import android.content.DialogInterface;

/**
 * Dismisses dialog 1.
 */
class DialogButtonDismissListener implements DialogInterface.OnClickListener {
    final AndroidActivity activity;

    DialogButtonDismissListener(AndroidActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The id must match the dialog this button belongs to.
        activity.dismissDialog(1);
    }
}
