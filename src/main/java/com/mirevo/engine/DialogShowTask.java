package com.mirevo.engine;

import android.os.Bundle;

/**
 * Shows the editor dialog, which must run on the UI thread.
 */
class DialogShowTask implements Runnable {
    final AndroidActivity activity;
    final Bundle args;

    DialogShowTask(AndroidActivity activity, Bundle args) {
        this.activity = activity;
        this.args = args;
    }

    @Override
    public void run() {
        activity.showDialog(AndroidActivity.DIALOG_EDIT, args);
    }
}
