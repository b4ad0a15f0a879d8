package com.mirevo.engine;

import android.os.Bundle;
import android.widget.Toast;

class ToastOrDialogTask implements Runnable {
    final AndroidActivity activity;
    final Bundle args;

    ToastOrDialogTask(AndroidActivity activity, Bundle args) {
        this.activity = activity;
        this.args = args;
    }

    /**
     * Display the message from the arguments, using either a dialog or a Toast depending on the
     * "dialog" flag.
     */
    public void run() {
        if (args.getBoolean("dialog")) {
            // The message dialog receives the whole Bundle as its arguments.
            activity.showDialog(AndroidActivity.DIALOG_MESSAGE, args);
        } else {
            Toast.makeText(activity, args.getString("message"), Toast.LENGTH_LONG).show();
        }
    }

}
