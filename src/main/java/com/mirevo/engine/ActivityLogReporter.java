/*
 * Builds the log text for reporting from AppLog's history, appending the native interface's log
 * buffer only when the activity has one.
 */
package com.mirevo.engine;

import com.mirevo.LogReporter;

class ActivityLogReporter extends LogReporter {
    final AndroidActivity activity;

    ActivityLogReporter(AndroidActivity activity) {
        this.activity = activity;
    }

    @Override
    public String getLog() {
        String buff = AppLog.getHistory();

        if (activity.nativeInterface != null) {
            buff += activity.nativeInterface.getLogBuffer();
        }

        return buff;
    }
}
