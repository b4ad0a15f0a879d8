/*
 * Checks the state AndroidActivity is in right after Android creates and starts it, before any
 * surface is handed over. The debuggable test covers views, listeners, sensor registration,
 * crash-reporter logging and engine logging. The release test clears the debuggable flag on the
 * application info before start, and checks that the action bar and the log are then off. Each
 * test builds the controller through Host, so it can adjust the environment between build and
 * start.
 */
package com.mirevo.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.SurfaceView;
import android.view.View;

import com.mirevo.engine.AndroidActivity;
import com.mirevo.engine.AppLog;
import com.mirevo.engine.ViewIds;
import com.mirevo.pgame.NativeEngine;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Android creates AndroidActivity. */
public class LaunchTest extends HostedTest {
    @Test
    public void launchSetsUpViewsSensorsCrashReportingAndLogTag() {
        ActivityController<AndroidActivity> controller = Host.build();
        SensorManager sensors = (SensorManager) controller.get().getSystemService(Context.SENSOR_SERVICE);
        // Registered before start, so the hasListener check below can see the activity subscribe
        // during start.
        Sensor accelerometer = Host.addAccelerometer(sensors);
        AndroidActivity activity = Host.start(controller).get();

        SurfaceView surface = (SurfaceView) activity.findViewById(ViewIds.main_surface);
        assertEquals(View.GONE, activity.findViewById(ViewIds.pref_view).getVisibility());
        assertNotNull(activity.findViewById(ViewIds.pref_list));
        assertNotNull(shadowOf(surface).getOnTouchListener());
        // Exactly one surface-holder callback is expected, so a double registration would fail
        // here.
        assertEquals(1, shadowOf(surface).getFakeSurfaceHolder().getCallbacks().size());
        // debuggable build: the action bar shows whatever show_actionbar says
        assertNotNull(activity.getActionBar());
        assertTrue(shadowOf(sensors).hasListener(activity, accelerometer));
        // The crash reporter's first log line under its tag has to be its registration message.
        assertTrue(ShadowLog.getLogsForTag("CrashReporter").get(0).msg.startsWith("Registered "));
        assertFalse(ShadowLog.getLogsForTag("com.mirevo.engine").isEmpty());
        assertTrue(AppLog.isEnabled());
        // no game before the surface
        assertNull(activity.getGame());
        assertTrue(NativeEngine.calls().isEmpty());
    }

    @Test
    public void releaseBuildHasNoActionBarAndQuietLog() {
        ActivityController<AndroidActivity> controller = Host.build();
        // Clearing the flag between build and start is enough for the activity to behave as a
        // release build.
        controller.get().getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        AndroidActivity activity = Host.start(controller).get();

        assertNull(activity.getActionBar());
        assertFalse(AppLog.isEnabled());
    }
}
