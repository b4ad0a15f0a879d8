/*
 * Finishes the given activity whenever a dialog it listens to is dismissed, whatever caused the
 * dismissal.
 */
package com.mirevo.engine;

import android.content.DialogInterface;

class ActivityFinishListener implements DialogInterface.OnDismissListener {
    final AndroidActivity activity;

    ActivityFinishListener(AndroidActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}
