package com.mirevo.host;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.Menu;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.mirevo.engine.AndroidActivity;
import com.mirevo.engine.ViewIds;
import com.mirevo.pgame.NativeEngine;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;

import java.util.ArrayList;
import java.util.List;

/**
 * The host's part of a run, and no more: Android (Robolectric) creates, starts and resumes the
 * activity with window focus, the system hands the SurfaceView a valid surface, and the main
 * looper runs what the heartbeat posts.
 */
public final class Host {
    private Host() {
    }

    /**
     * Static and shared across tests: every controller built is kept here until closeAll destroys
     * it.
     */
    private static final List<ActivityController<AndroidActivity>> launched = new ArrayList<ActivityController<AndroidActivity>>();

    /** Builds AndroidActivity, not yet created, on a fresh stand-in engine. */
    public static ActivityController<AndroidActivity> build() {
        // Resetting here gives each launch a fresh record of native calls, so calls(...).get(0)
        // belongs to this launch.
        NativeEngine.reset();
        ActivityController<AndroidActivity> controller = Robolectric.buildActivity(AndroidActivity.class);
        launched.add(controller);
        return controller;
    }

    /** Creates, starts and resumes the activity, then gives it window focus. */
    public static ActivityController<AndroidActivity> start(ActivityController<AndroidActivity> controller) {
        return controller.setup().windowFocusChanged(true);
    }

    public static ActivityController<AndroidActivity> launch() {
        return start(build());
    }

    /** Destroys every activity launched, so that no heartbeat outlives its test. */
    public static void closeAll() {
        // Closing destroys each activity, which is what stops its heartbeat.
        for (ActivityController<AndroidActivity> controller : launched)
            controller.close();
        launched.clear();
    }

    /** Launches the activity and hands its SurfaceView a 640x480 surface, as a device does. */
    public static ActivityController<AndroidActivity> launchWithSurface() {
        ActivityController<AndroidActivity> controller = launch();
        handOverSurface(controller.get());
        return controller;
    }

    /** The system's part: the surface is created, then sized. */
    public static SurfaceHolder handOverSurface(AndroidActivity activity) {
        SurfaceHolder holder = new ValidHolder();
        // Every callback gets surfaceCreated before any gets surfaceChanged, in the system's
        // order.
        for (SurfaceHolder.Callback callback : callbacks(activity))
            callback.surfaceCreated(holder);
        for (SurfaceHolder.Callback callback : callbacks(activity))
            callback.surfaceChanged(holder, 1, 640, 480);
        return holder;
    }

    /** The system takes the surface back. */
    public static void takeSurface(AndroidActivity activity, SurfaceHolder holder) {
        for (SurfaceHolder.Callback callback : callbacks(activity))
            callback.surfaceDestroyed(holder);
    }

    private static List<SurfaceHolder.Callback> callbacks(AndroidActivity activity) {
        SurfaceView surface = (SurfaceView) activity.findViewById(ViewIds.main_surface);
        // The callbacks are copied into a new list, so a callback that adds or removes callbacks
        // does not disturb the loops over it.
        return new ArrayList<SurfaceHolder.Callback>(shadowOf(surface).getFakeSurfaceHolder().getCallbacks());
    }

    /** Lets the main looper run what the heartbeat thread posts, one post at a time. */
    public static void beats(int count) {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < count; i++) {
            // Waits up to 2000 ms for the heartbeat thread to post. After that, idle runs whatever
            // is queued, which may be nothing.
            long end = System.currentTimeMillis() + 2000;
            while (main.isIdle() && System.currentTimeMillis() < end)
                Thread.yield();
            main.idle();
        }
    }

    /** The device has an accelerometer. */
    public static Sensor addAccelerometer(SensorManager sensors) {
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        return accelerometer;
    }

    /** The system builds the options menu, as it does for the action bar or the menu key. */
    public static Menu optionsMenu(AndroidActivity activity) {
        // The activity fills the menu itself, as it would for the system.
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        return menu;
    }

    /** Runs what is posted to the main looper now. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A holder whose surface is valid, as the system's is once the window has one. */
    static final class ValidHolder implements SurfaceHolder {
        /**
         * Made once, so getSurface always returns the same non-null Surface.
         */
        private final Surface surface = new Surface(new SurfaceTexture(0));

        @Override public void addCallback(Callback callback) { }
        @Override public void removeCallback(Callback callback) { }
        @Override public boolean isCreating() { return false; }
        @Override public void setType(int type) { }
        @Override public void setFixedSize(int width, int height) { }
        @Override public void setSizeFromLayout() { }
        @Override public void setFormat(int format) { }
        @Override public void setKeepScreenOn(boolean screenOn) { }
        /**
         * No canvas is given; the game draws through EGL, not lockCanvas.
         */
        @Override public Canvas lockCanvas() { return null; }
        @Override public Canvas lockCanvas(Rect dirty) { return null; }
        @Override public void unlockCanvasAndPost(Canvas canvas) { }
        /**
         * Matches the 640x480 size passed to surfaceChanged.
         */
        @Override public Rect getSurfaceFrame() { return new Rect(0, 0, 640, 480); }
        @Override public Surface getSurface() { return surface; }
    }
}
