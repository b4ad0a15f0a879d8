/*
 * Stand-in for the Flurry analytics library's wrapper (the library and its server are not
 * available here): writes each call to Android's log under the tag "FlurryWrapper".
 */
package com.mirevo;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class FlurryWrapper {
    private static final String TAG = "FlurryWrapper";

    private FlurryWrapper() {
    }

    public static void startSession(Context context, String apiKey) {
        Log.i(TAG, "startSession " + apiKey);
    }

    public static void endSession(Context context) {
        Log.i(TAG, "endSession");
    }

    public static void logEvent(String name) {
        Log.i(TAG, "logEvent " + name);
    }

    public static void logEvent(String name, boolean timed) {
        Log.i(TAG, "logEvent " + name + " timed=" + timed);
    }

    public static void logEvent(String name, Map params) {
        Log.i(TAG, "logEvent " + name + " " + params);
    }

    public static void logEvent(String name, Map params, boolean timed) {
        Log.i(TAG, "logEvent " + name + " " + params + " timed=" + timed);
    }
}
