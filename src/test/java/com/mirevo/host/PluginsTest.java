/*
 * Checks that native's requests for optional service plug-ins are answered. One analytics manager
 * is created once and logs its session under a fixed tag, which flurryLog reads back. Each plug-in
 * that isn't linked throws InternalException naming the library. A result delivered to the
 * activity has to be handled even when no plug-in manager exists.
 */
package com.mirevo.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.content.Intent;

import com.mirevo.engine.AndroidActivity;
import com.mirevo.engine.InternalException;
import com.mirevo.engine.flurry.PhobicFlurryManager;
import com.mirevo.pgame.NativeEngine;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** Native asks for the optional service plug-ins. */
public class PluginsTest extends HostedTest {
    static List<String> flurryLog() {
        List<String> lines = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FlurryWrapper"))
            lines.add(item.msg);
        return lines;
    }

    @Test
    public void flurryManagerIsMadeOnceAndLogsTheSession() {
        Host.launchWithSurface();
        // The first call's argument is the one the session logs as param; the second call, with
        // another argument, must return the same object.
        PhobicFlurryManager flurry = (PhobicFlurryManager) NativeEngine.callJava("flurry", "tablet");
        assertSame(flurry, NativeEngine.callJava("flurry", "other"));
        flurry.startSession();
        flurry.logEvent("Level", true);
        flurry.endSession();
        assertEquals("[startSession 000000000000000000000F, logEvent StartAndroidSession {param=tablet}, "
                + "logEvent AndroidScreenSize {param=normal}, logEvent Level timed=true, endSession]", flurryLog().toString());
    }

    @Test
    public void pluginsNotLinkedFailByName() {
        AndroidActivity activity = Host.launchWithSurface().get();
        // Each row holds the method name, the name expected in the error, and then the call's own
        // arguments.
        Object[][] calls = {
            { "facebook", "Facebook", false, false }, { "amazonObserver", "Amazon" },
            { "urbanAirship", "Urban Airship" }, { "tapjoy", "Tapjoy", "app", "secret" },
            { "mopub", "MoPub" }, { "googleAnalytics", "Google Analytics", "UA-1" },
        };
        for (Object[] call : calls) {
            // Copies everything after the first two entries, so rows with no extra arguments pass
            // an empty array.
            Object[] args = new Object[call.length - 2];
            System.arraycopy(call, 2, args, 0, args.length);
            try {
                NativeEngine.callJava((String) call[0], args);
                fail((String) call[0]);
            } catch (InternalException e) {
                assertEquals(call[1] + " Library not linked", e.getMessage());
            }
        }
        // Reports false rather than throwing, unlike the other plug-in calls.
        assertEquals(false, NativeEngine.callJava("facebookValid"));
        // no Facebook manager: the result goes only to the activity
        activity.onActivityResult(1, 0, new Intent());
    }
}
