/*
 * Dialog button listener that closes the activity's choices dialog by its id, whichever button was
 * pressed.
 */
package com.mirevo.engine;

import android.content.DialogInterface;

/**
 * Dismisses the choices dialog.
 */
class ChoicesDismissListener implements DialogInterface.OnClickListener {
    final AndroidActivity activity;

    ChoicesDismissListener(AndroidActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.dismissDialog(AndroidActivity.DIALOG_CHOICES);
    }
}
