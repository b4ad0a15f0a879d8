package com.mirevo.host;

import static org.robolectric.Shadows.shadowOf;

import com.mirevo.engine.AndroidActivity;
import com.mirevo.engine.AppLog;
import com.mirevo.engine.ViewIds;
import com.mirevo.pgame.NativeEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the game as a device would: run with `mvn -q test -Dtest=GameLauncher`. Android creates,
 * starts and resumes AndroidActivity, the surface is handed over, the heartbeat runs a few frames,
 * the debug button is pressed, then the activity is paused, stopped and destroyed. It prints
 * AppLog's history and the calls the stand-in engine received.
 */
@RunWith(RobolectricTestRunner.class)
public class GameLauncher {
    @Test
    public void run() {
        ActivityController<AndroidActivity> controller = Host.launchWithSurface();
        Host.beats(5);
        shadowOf(controller.get()).clickMenuItem(ViewIds.debug_button);
        controller.pause().stop().destroy();

        System.out.println("== AppLog history");
        System.out.print(AppLog.getHistory());
        System.out.println("== Calls to the native engine");
        for (NativeEngine.Call call : NativeEngine.calls())
            System.out.println(call);
    }
}
