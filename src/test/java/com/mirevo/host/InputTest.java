/*
 * Checks that touch events on the main surface and accelerometer readings are passed to native in
 * the form native expects. Two static helpers build multi-pointer MotionEvents from rows of x,y
 * pairs, with each pointer's id equal to its row index. Each test launches the activity through
 * Host, feeds input, and then reads back the calls that NativeEngine recorded, grouped by call
 * name. A surface must already be handed over before any input counts: without one, touches are
 * refused and nothing reaches native.
 */
package com.mirevo.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.MotionEvent;
import android.view.View;

import com.mirevo.engine.AndroidActivity;
import com.mirevo.engine.ViewIds;
import com.mirevo.pgame.NativeEngine;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;

/** Touches and accelerometer readings reach native. */
public class InputTest extends HostedTest {
    /**
     * Builds an event at event time 10 with one pointer per row of points, so the first row is
     * pointer id 0, the second is id 1, and so on.
     */
    static MotionEvent event(int action, float[][] points) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[points.length];
        for (int i = 0; i < points.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
        }
        return MotionEvent.obtain(0, 10, action, points.length, properties, coords(points), 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /**
     * Returns a fresh coords array on each call, so the same rows can also feed addBatch for a
     * later sample.
     */
    static MotionEvent.PointerCoords[] coords(float[][] points) {
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[points.length];
        for (int i = 0; i < points.length; i++) {
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = points[i][0];
            coords[i].y = points[i][1];
        }
        return coords;
    }

    @Test
    public void touchesReachNativeWithPointerIdsInTimeOrder() {
        AndroidActivity activity = Host.launchWithSurface().get();
        View surface = activity.findViewById(ViewIds.main_surface);
        // Opens the preference panel first, so the next assertion can show that a touch on the
        // surface closes it again.
        shadowOf(activity).clickMenuItem(ViewIds.debug_button);

        assertTrue(surface.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, new float[][] { { 1, 2 } })));
        assertEquals(View.GONE, activity.findViewById(ViewIds.pref_view).getVisibility());
        // addBatch at time 20 moves the first pair of coordinates into history, so native should
        // get the older sample (3,4),(5,6) before the newer one (7,8),(9,10), each listed by
        // pointer id.
        MotionEvent move = event(MotionEvent.ACTION_MOVE, new float[][] { { 3, 4 }, { 5, 6 } });
        move.addBatch(20, coords(new float[][] { { 7, 8 }, { 9, 10 } }), 0);
        surface.dispatchTouchEvent(move);
        // The pointer index 1 shifted into the action marks the second pointer as the one lifted,
        // so the expected result is a single touchLift for id 1 at (9,10).
        surface.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                new float[][] { { 7, 8 }, { 9, 10 } }));
        // Cancel returns false and adds no touchLift, which is why the lift list ends up with only
        // one entry.
        assertFalse(surface.dispatchTouchEvent(event(MotionEvent.ACTION_CANCEL, new float[][] { { 7, 8 } })));

        assertEquals("[touchDown(0, 1.0, 2.0)]", NativeEngine.calls("touchDown").toString());
        assertEquals("[touchMove(0, 3.0, 4.0), touchMove(1, 5.0, 6.0), touchMove(0, 7.0, 8.0), touchMove(1, 9.0, 10.0)]",
                NativeEngine.calls("touchMove").toString());
        assertEquals("[touchLift(1, 9.0, 10.0)]", NativeEngine.calls("touchLift").toString());
    }

    @Test
    public void noTouchReachesNativeBeforeTheGameExists() {
        // Launches without handing over a surface, so no game exists yet.
        AndroidActivity activity = Host.launch().get();
        assertFalse(activity.findViewById(ViewIds.main_surface)
                .dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, new float[][] { { 1, 2 } })));
        assertTrue(NativeEngine.calls().isEmpty());
    }

    @Test
    public void accelerometerReadingsAreNegatedAndInUnitsOfGravity() {
        ActivityController<AndroidActivity> controller = Host.build();
        SensorManager sensors = (SensorManager) controller.get().getSystemService(Context.SENSOR_SERVICE);
        // The accelerometer is added before start, because the listener is registered during
        // start.
        Sensor accelerometer = Host.addAccelerometer(sensors);
        Host.start(controller);
        Host.handOverSurface(controller.get());

        float g = SensorManager.GRAVITY_EARTH;
        // Readings of g, -g/2 and 2g are divided by gravity and negated, which gives -1, 0.5 and
        // -2.
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[] { g, -g / 2, 2 * g }).build());
        assertEquals("[didAccel(-1.0, 0.5, -2.0)]", NativeEngine.calls("didAccel").toString());

        // Pausing has to unregister the activity's sensor listener.
        controller.pause();
        assertFalse(shadowOf(sensors).hasListener(controller.get()));
    }
}
