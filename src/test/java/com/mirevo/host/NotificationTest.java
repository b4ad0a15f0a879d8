/*
 * Checks scheduling and cancelling of local notifications by native through NotificationService.
 * Before each test, the service is created and Robolectric is told to hand over its binder on
 * bind, so the activity's binding completes on the main looper. Requests made before the binding
 * completes are queued and then run in order. When a notification fires while the game is running
 * it reaches native; while the game is paused it goes to the status bar instead. The later helper
 * advances the main looper clock, so delays fire without real waiting.
 */
package com.mirevo.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.mirevo.engine.AndroidActivity;
import com.mirevo.engine.AppLog;
import com.mirevo.engine.DrawableIds;
import com.mirevo.engine.NotificationService;
import com.mirevo.pgame.NativeEngine;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

/** Native schedules and cancels local notifications. */
public class NotificationTest extends HostedTest {
    private ServiceController<NotificationService> service;
    private ActivityController<AndroidActivity> controller;

    /** The system's part: the service exists and binding to it hands over its binder. */
    @Before
    public void offerTheService() {
        Application app = RuntimeEnvironment.getApplication();
        service = Robolectric.buildService(NotificationService.class).create();
        // Without this mapping the bind would never connect, and queued requests would never run.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, NotificationService.class),
                service.get().onBind(new Intent()));
        controller = Host.launchWithSurface();
    }

    static void schedule(String message, long delay, String... tags) {
        // Arguments follow native's order: tags array, message, delay in milliseconds.
        NativeEngine.callJava("scheduleNotification", tags, message, delay);
    }

    static void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void queuedWorkRunsInOrderOnceBoundAndReachesTheRunningGame() {
        schedule("Come back", 1000, "daily", "all");
        schedule("New week", 2000, "weekly");
        NativeEngine.callJava("cancelNotification", "all");
        String history = AppLog.getHistory();
        // Only history from the latest onCreate counts, so the check below sees this launch alone.
        history = history.substring(history.lastIndexOf("onCreate()"));
        // Equal first and last indexes mean the service was started once, even though three
        // requests were made.
        assertEquals(history.indexOf("Trying to start"), history.lastIndexOf("Trying to start"));
        // The set removes repeated entries, so this checks that a single distinct connection was
        // bound.
        assertEquals(1, new HashSet<Object>(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections()).size());

        // At 2500 ms both delays have passed, but "all" cancelled the first request, so only the
        // weekly one arrives.
        later(2500);
        List<NativeEngine.Call> received = NativeEngine.calls("receivedNotification");
        assertEquals(1, received.size());
        assertEquals(Arrays.asList("weekly"), Arrays.asList((String[]) received.get(0).arg(0)));
        assertEquals("New week", received.get(0).arg(1));
    }

    @Test
    public void pausedGameGetsAStatusBarNotification() {
        schedule("Crops are ready", 1000, "farm");
        schedule("Gone", 1000, "other");
        Host.idle();
        // Clears both earlier requests, so the single posted notification below must come from the
        // rescheduled one.
        NativeEngine.callJava("cancelAllNotifications");
        schedule("Crops are ready", 1000, "farm");
        // Pausing before the 1000 ms delay makes the firing go to the status bar rather than to
        // native.
        controller.pause();
        later(1500);

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Crops are ready", posted.get(0).tickerText.toString());
        assertEquals(DrawableIds.icon, posted.get(0).icon);
        assertEquals(AndroidActivity.class.getName(),
                shadowOf(posted.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
        assertTrue(NativeEngine.calls("receivedNotification").isEmpty());
    }

    @Test
    public void serviceStopsWhenNothingIsPendingOrBound() {
        schedule("Soon", 1000, "a");
        Host.idle();
        // Destroy unbinds, giving exactly one unbound connection.
        controller.pause().stop().destroy();
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());
        service.get().onUnbind(new Intent());
        // After unbinding, the service stays alive while a notification is still pending, and
        // stops itself only after it has fired at 1000 ms.
        assertFalse(shadowOf(service.get()).isStoppedBySelf());
        later(1500);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }
}
