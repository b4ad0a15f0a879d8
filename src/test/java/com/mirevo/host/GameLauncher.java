package com.mirevo.host;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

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
    /**
     * Asserts nothing; what it prints is the result of the run.
     */
    @Test
    public void run() {
        ActivityController<AndroidActivity> controller = Host.launchWithSurface();
        Host.beats(5);
        shadowOf(controller.get()).clickMenuItem(ViewIds.debug_button);
        ViewGroup panel = (ViewGroup) controller.get().findViewById(ViewIds.pref_list);
        StringBuilder shown = new StringBuilder("== Preference panel");
        // Each top-level panel row goes on its own line, and describe appends that row's parts
        // after the newline.
        for (int i = 0; i < panel.getChildCount(); i++)
            describe(panel.getChildAt(i), shown.append('\n'));
        // The panel is read before teardown, while its views still hold their state.
        controller.pause().stop().destroy();

        System.out.println(shown);
        System.out.println("== AppLog history");
        System.out.print(AppLog.getHistory());
        System.out.println("== Calls to the native engine");
        for (NativeEngine.Call call : NativeEngine.calls())
            System.out.println(call);
    }

    /** One panel row: its texts, a check box's state, a seek bar's progress. */
    static void describe(View view, StringBuilder out) {
        // Groups are walked depth first, so a row's parts print in layout order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                describe(((ViewGroup) view).getChildAt(i), out);
        } else if (view instanceof CheckBox) {
            out.append(((CheckBox) view).isChecked() ? "[x] " : "[ ] ");
        } else if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append(' ');
        } else if (view instanceof SeekBar) {
            out.append(((SeekBar) view).getProgress()).append('/').append(((SeekBar) view).getMax()).append(' ');
        }
    }
}
