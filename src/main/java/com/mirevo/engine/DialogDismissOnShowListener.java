/*
 * Closes a dialog the moment it is shown, so a dialog using this listener is dismissed as soon as
 * it appears.
 */
package com.mirevo.engine;

import android.content.DialogInterface;

class DialogDismissOnShowListener implements DialogInterface.OnShowListener {
    final AndroidActivity activity;

    DialogDismissOnShowListener(AndroidActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        dialog.dismiss();
    }
}
