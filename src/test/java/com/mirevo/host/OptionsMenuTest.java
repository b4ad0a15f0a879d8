/*
 * Checks the options menu: the debug button opens and closes the preference panel, and a release
 * build shows an empty menu. Native is asked through optionsPressed first, and a true answer keeps
 * the panel shut, so no preferences are built. The release test clears the debuggable flag between
 * build and start, as in the launch tests.
 */
package com.mirevo.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.view.View;
import android.view.ViewGroup;

import com.mirevo.engine.AndroidActivity;
import com.mirevo.engine.ViewIds;
import com.mirevo.pgame.NativeEngine;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/** The options menu and its debug button. */
public class OptionsMenuTest extends HostedTest {
    @Test
    public void debugButtonTogglesThePreferencePanel() {
        AndroidActivity activity = Host.launchWithSurface().get();
        assertNotNull(Host.optionsMenu(activity).findItem(ViewIds.debug_button));
        View panel = activity.findViewById(ViewIds.pref_view);

        shadowOf(activity).clickMenuItem(ViewIds.debug_button);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // Six rows: the category heading and the five preference kinds the panel test checks.
        assertEquals(6, ((ViewGroup) activity.findViewById(ViewIds.pref_list)).getChildCount());
        shadowOf(activity).clickMenuItem(ViewIds.debug_button);
        assertEquals(View.GONE, panel.getVisibility());
        // Two clicks but one optionsPressed call: only the click that opens the panel consults
        // native.
        assertEquals(1, NativeEngine.calls("optionsPressed").size());
    }

    @Test
    public void panelStaysShutWhenNativeTakesTheButton() {
        AndroidActivity activity = Host.launchWithSurface().get();
        // A true answer means native handled the button.
        NativeEngine.answer("optionsPressed", true);
        shadowOf(activity).clickMenuItem(ViewIds.debug_button);
        assertEquals(View.GONE, activity.findViewById(ViewIds.pref_view).getVisibility());
        assertEquals(0, NativeEngine.calls("nativeBuildPreferences").size());
    }

    @Test
    public void releaseBuildHasTheReleaseMenu() {
        ActivityController<AndroidActivity> controller = Host.build();
        // Cleared before start, so the menu is created as in a release build.
        controller.get().getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        AndroidActivity activity = Host.start(controller).get();
        assertEquals(0, Host.optionsMenu(activity).size());
    }
}
