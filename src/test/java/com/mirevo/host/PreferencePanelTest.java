/*
 * Checks the preference panel built from native's description, in both directions. Before each
 * test the panel is opened through the debug button and the recorded calls are cleared, so only
 * the test's own actions are counted. Widgets are looked up by kind in NativeEngine.prefViews, and
 * row labels are read from each list child's text widget. User edits are reported to native with
 * the widget and its new value; native's setters change the widgets, and of those setters only the
 * dropdown one reports back.
 */
package com.mirevo.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mirevo.engine.AndroidActivity;
import com.mirevo.engine.ViewIds;
import com.mirevo.engine.WidgetIds;
import com.mirevo.pgame.Jni;
import com.mirevo.pgame.NativeEngine;

import org.junit.Before;
import org.junit.Test;

/** The preference panel that native describes. */
public class PreferencePanelTest extends HostedTest {
    /**
     * The panel's row container: child 0 is the category heading and children 1 to 5 are the
     * preference rows.
     */
    private ViewGroup list;

    @Before
    public void openPanel() {
        AndroidActivity activity = Host.launchWithSurface().get();
        shadowOf(activity).clickMenuItem(ViewIds.debug_button);
        list = (ViewGroup) activity.findViewById(ViewIds.pref_list);
        // Clears the calls made while the panel was built, so each test sees only its own changes.
        NativeEngine.clearCalls();
    }

    private String label(int row) {
        return ((TextView) list.getChildAt(row).findViewById(WidgetIds.text)).getText().toString();
    }

    private View pref(String kind) {
        return NativeEngine.prefViews.get(kind);
    }

    @Test
    public void panelShowsEveryKindWithLabelAndValue() {
        TextView category = (TextView) list.getChildAt(0);
        assertEquals("Game", category.getText().toString());
        // The category heading uses twice the default TextView text size.
        assertEquals(2 * new TextView(list.getContext()).getTextSize(), category.getTextSize(), 0.01);
        assertEquals("Progress", label(1));
        assertEquals("Reset", ((Button) pref("trigger")).getText().toString());
        assertEquals("Difficulty", label(2));
        assertEquals("Normal", ((Button) pref("dropdown")).getText().toString());
        assertEquals("Sound", label(3));
        assertEquals(true, ((CheckBox) pref("bool")).isChecked());
        assertEquals("Volume", label(4));
        // The float preference is shown as a seek bar out of 10, so progress 5 stands for half.
        assertEquals(10, ((SeekBar) pref("float")).getMax());
        assertEquals(5, ((SeekBar) pref("float")).getProgress());
        assertEquals("Name", label(5));
        assertEquals("Player", ((EditText) pref("string")).getText().toString());
    }

    @Test
    public void eachChangeReachesNative() {
        // Expected results: the trigger click and bool toggle each report once, the bool with its
        // new false value, and setting the seek bar to 3 reports 3 / 10.9f.
        pref("trigger").performClick();
        pref("bool").performClick();
        ((SeekBar) pref("float")).setProgress(3);
        // Each entered text has to be reported exactly once: "Ann" after focus is lost and "Bo"
        // after the field is hidden.
        EditText field = (EditText) pref("string");
        field.setText("Ann");
        field.requestFocus();
        field.clearFocus();
        field.setText("Bo");
        field.setVisibility(View.GONE);

        assertEquals("[triggerPreference(" + pref("trigger") + ")]", NativeEngine.calls("triggerPreference").toString());
        assertEquals("[boolPreferenceChanged(" + pref("bool") + ", false)]", NativeEngine.calls("boolPreferenceChanged").toString());
        assertEquals(3 / 10.9f, (Float) NativeEngine.calls("floatPreferenceChanged").get(0).arg(1), 0);
        assertEquals("[stringPreferenceChanged(" + field + ", Ann), stringPreferenceChanged(" + field + ", Bo)]",
                NativeEngine.calls("stringPreferenceChanged").toString());
    }

    @Test
    public void nativeSettersChangeTheWidgets() {
        Jni.call(NativeEngine.preferences, "setBoolPreference", pref("bool"), false);
        // Setting 0.5 on the 10-step bar gives progress 5, and these setters add no change calls.
        Jni.call(NativeEngine.preferences, "setFloatPreference", pref("float"), 0.5f);
        Jni.call(NativeEngine.preferences, "setStringPreference", pref("string"), "Cy");
        // The dropdown is set by its key and an index; choosing 2 shows "Hard" and also reports
        // dropdownPreferenceChanged back to native.
        Jni.call(NativeEngine.preferences, "setDropdownPreference", "difficulty", 2);

        assertFalse(((CheckBox) pref("bool")).isChecked());
        assertEquals(5, ((SeekBar) pref("float")).getProgress());
        assertEquals("Cy", ((EditText) pref("string")).getText().toString());
        assertEquals("Hard", ((Button) pref("dropdown")).getText().toString());
        assertEquals("[dropdownPreferenceChanged(" + pref("dropdown") + ", 2)]", NativeEngine.calls("dropdownPreferenceChanged").toString());
    }
}
