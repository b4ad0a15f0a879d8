/*
 * Tests start-up once a surface arrives. The activity creates the native app, passes on surface
 * creation and size, and starts a heartbeat that calls update and drawFrame; a test EGL counts
 * buffer swaps. The GL config follows the depth and stencil native asks for, frames follow
 * native's answers, and rotation and storage changes are reported.
 */
package com.mirevo.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.mirevo.engine.AndroidActivity;
import com.mirevo.engine.AppLog;
import com.mirevo.pgame.NativeEngine;

import java.util.Arrays;
import java.util.List;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.StandInEgl;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowEnvironment;

/** The surface arrives, the game starts and the heartbeat runs frames. */
public class GameStartTest extends HostedTest {
    /**
     * The EGL object is shared across tests, so counts are read before each action and compared as
     * differences.
     */
    private final StandInEgl egl = (StandInEgl) EGLContext.getEGL();

    @Test
    public void firstSurfaceStartsTheGameAndTheFrameLoop() {
        int swaps = egl.swaps;
        int surfaces = egl.windowSurfaces.size();
        ActivityController<AndroidActivity> controller = Host.launch();
        SurfaceHolder holder = Host.handOverSurface(controller.get());
        Host.beats(2);

        List<String> names = NativeEngine.names();
        // The first nine calls fix the start order: app creation, surface, start and wake,
        // orientation, a first frame, focus, then the surface size.
        assertEquals(Arrays.asList("getNewApp", "surfaceCreated", "start", "appDidWake", "orientationChanged",
                "update", "drawFrame", "appBecameFocus", "surfaceChanged"), names.subList(0, 9));
        assertEquals("getNewApp(mirevo, engine, 12)", NativeEngine.calls().get(0).toString());
        assertEquals("surfaceChanged(640, 480)", NativeEngine.calls("surfaceChanged").get(0).toString());
        assertTrue(NativeEngine.calls("update").size() >= 2);
        // Swaps since launch equal drawFrame calls, so each frame drawn is swapped once.
        assertEquals(NativeEngine.calls("drawFrame").size(), egl.swaps - swaps);
        assertTrue(AppLog.getHistory().contains("D: Loaded Flurry"));
        assertTrue(AppLog.getHistory().contains("D: No Facebook factory"));
        // With no request from native, the config asks for no depth or stencil bits.
        assertEquals(0, egl.contextConfig.depth);
        assertEquals(0, egl.contextConfig.stencil);

        Host.takeSurface(controller.get(), holder);
        names = NativeEngine.names();
        assertEquals("surfaceDestroyed", names.get(names.size() - 1));
        // Taking the surface back leaves as many window surfaces as before launch.
        assertEquals(surfaces, egl.windowSurfaces.size());
    }

    @Test
    public void configMatchesTheDepthAndStencilNativeAsksFor() {
        // Three of the four depth and stencil combinations, each on a fresh launch and fresh
        // engine.
        for (boolean[] wanted : new boolean[][] { { true, true }, { true, false }, { false, true } }) {
            AndroidActivity activity = Host.launch().get();
            NativeEngine.requestGL(wanted[0], wanted[1]);
            Host.handOverSurface(activity);
            assertEquals(wanted[0], egl.contextConfig.depth != 0);
            assertEquals(wanted[1], egl.contextConfig.stencil != 0);
        }
    }

    @Test
    public void framesFollowWhatNativeAnswers() {
        Host.launchWithSurface();
        int swaps = egl.swaps;
        // When drawFrame answers false, no buffer is swapped.
        NativeEngine.answer("drawFrame", false);
        Host.beats(2);
        assertEquals(swaps, egl.swaps);

        // When update answers false, drawFrame is not called at all.
        NativeEngine.answer("update", false);
        int draws = NativeEngine.calls("drawFrame").size();
        Host.beats(2);
        assertEquals(draws, NativeEngine.calls("drawFrame").size());
    }

    @Test
    public void pulseReportsRotationAndStorageChanges() {
        // External storage is made non-emulated and mounted, so the first pulse reports it present
        // and writable.
        ShadowEnvironment.setIsExternalStorageEmulated(false);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Host.launchWithSurface();
        Host.beats(1);
        assertEquals("[orientationChanged(0)]", NativeEngine.calls("orientationChanged").toString());
        assertEquals("[externalStorageStateChanged(true, true)]", NativeEngine.calls("externalStorageStateChanged").toString());

        // Rotation 90 is reported as 1, and a read-only mount as (true, false).
        shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_90);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);
        Host.beats(1);
        assertEquals("orientationChanged(1)", NativeEngine.calls("orientationChanged").get(1).toString());
        assertEquals("externalStorageStateChanged(true, false)", NativeEngine.calls("externalStorageStateChanged").get(1).toString());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        Host.beats(1);
        assertEquals("externalStorageStateChanged(false, false)", NativeEngine.calls("externalStorageStateChanged").get(2).toString());
        // An unchanged state on the next beat sends no further report, so the count stays at 3.
        Host.beats(1);
        assertEquals(3, NativeEngine.calls("externalStorageStateChanged").size());
    }
}
