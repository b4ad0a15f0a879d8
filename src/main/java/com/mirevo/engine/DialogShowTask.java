package com.mirevo.engine;

import android.os.Bundle;

/**
 * Shows editor dialog 4, which must run on the UI thread.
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
        // Dialog id 4 is the one EditorCloseButtonListener dismisses.
        activity.showDialog(4, args);
    }
}
