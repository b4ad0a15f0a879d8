/*
 * Checks that Android lifecycle events, the back key and native failures are passed to native or
 * handled in the right order. Calls that fire on every frame are filtered out, so each test sees
 * only lifecycle traffic. Host.beats drives the heartbeat and Host.idle runs posted main-thread
 * work. NativeEngine.answer sets the value native returns for a call, and failOn makes a call
 * throw instead.
 */
package com.mirevo.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;

import com.mirevo.engine.AndroidActivity;
import com.mirevo.engine.AppLog;
import com.mirevo.engine.InternalException;
import com.mirevo.engine.ViewIds;
import com.mirevo.pgame.NativeEngine;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Android's lifecycle reaches native. */
public class LifecycleTest extends HostedTest {
    /**
     * Filters the recorded call names; removeAll drops every occurrence of a per-frame name, not
     * just the first one.
     */
    static List<String> lifecycleCalls() {
        List<String> names = NativeEngine.names();
        names.removeAll(Arrays.asList("update", "drawFrame", "orientationChanged"));
        return names;
    }

    @Test
    public void lifecycleIsForwardedInOrder() {
        ActivityController<AndroidActivity> controller = Host.launchWithSurface();
        // One beat first, then the record is cleared, so the list below begins with the pause.
        Host.beats(1);
        NativeEngine.clearCalls();

        controller.pause();
        controller.resume();
        controller.windowFocusChanged(false).windowFocusChanged(true);
        controller.get().onLowMemory();
        controller.pause().stop();
        assertTrue(AppLog.getHistory().endsWith("Heartbeat is ending\nstopped\n"));
        controller.destroy();

        // Expected trace: pause gives appLostFocus, appDidSleep; resume gives appDidWake,
        // appBecameFocus; the focus toggle gives a lost/became pair; onLowMemory gives
        // lowMemoryWarning; the second pause repeats the pause pair; stop adds only log lines;
        // destroy gives destroy.
        assertEquals(Arrays.asList("appLostFocus", "appDidSleep", "appDidWake", "appBecameFocus",
                "appLostFocus", "appBecameFocus", "lowMemoryWarning", "appLostFocus", "appDidSleep", "destroy"),
                lifecycleCalls());
    }

    @Test
    public void heartbeatStopsEvenBeforeTheGameStarts() {
        // Launches with no surface, so the heartbeat has to end on stop even though no game was
        // ever created.
        Host.launch().pause().stop();
        assertTrue(AppLog.getHistory().endsWith("Heartbeat is ending\nstopped\n"));
    }

    @Test
    public void backGoesToNativeThenToTheSystem() {
        AndroidActivity activity = Host.launchWithSurface().get();
        // A true answer means native consumed back, so the activity keeps running; with false, the
        // activity finishes.
        NativeEngine.answer("backPressed", true);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        NativeEngine.answer("backPressed", false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(2, NativeEngine.calls("backPressed").size());
    }

    @Test
    public void backClosesAnOpenPreferencePanelInstead() {
        AndroidActivity activity = Host.launchWithSurface().get();
        shadowOf(activity).clickMenuItem(ViewIds.debug_button);
        View panel = activity.findViewById(ViewIds.pref_view);
        assertEquals(View.VISIBLE, panel.getVisibility());

        // With the panel open, back only hides the panel and never asks native.
        activity.onBackPressed();
        assertEquals(View.GONE, panel.getVisibility());
        assertTrue(NativeEngine.calls("backPressed").isEmpty());
    }

    @Test
    public void nativeFailureShowsTheExceptionDialog() {
        AndroidActivity activity = Host.launchWithSurface().get();
        NativeEngine.failOn("lowMemoryWarning", new InternalException("out of memory"));
        activity.onLowMemory();
        // Idling runs the posted work that shows the dialog built for the failure.
        Host.idle();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Exception", shadowOf(dialog).getTitle().toString());
    }
}
