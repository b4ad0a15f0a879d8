/*
 * Stand-in for the crash-report library's CrashReporter (the library and its server are not
 * available here): register keeps the app id and log reporter, report writes the exception and
 * the reporter's log to Android's log under the tag "CrashReporter".
 */
package com.mirevo;

import android.content.Context;
import android.util.Log;

public final class CrashReporter {
    private static final String TAG = "CrashReporter";
    private static String appId = null;
    private static LogReporter registered = null;

    private CrashReporter() {
    }

    public static void register(Context context, String id, LogReporter reporter) {
        appId = id;
        registered = reporter;
        Log.i(TAG, "Registered " + id + " for " + context.getPackageName());
    }

    public static void report(Throwable exception, LogReporter reporter) {
        if (reporter == null)
            reporter = registered;
        Log.e(TAG, "Crash report for " + appId, exception);
        if (reporter != null)
            Log.e(TAG, reporter.getLog());
    }
}
