/*
 * Tests a dropdown preference on the debug panel. Clicking it opens a dialog whose radio group
 * lists the choices with the current one checked. Picking an item updates the button text and
 * reports the index to native at once. The positive button closes the dialog.
 */
package com.mirevo.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.mirevo.engine.AndroidActivity;
import com.mirevo.engine.ViewIds;
import com.mirevo.engine.WidgetIds;
import com.mirevo.pgame.NativeEngine;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** A dropdown preference opens its choices. */
public class ChoiceDialogTest extends HostedTest {
    @Test
    public void choosingAnItemUpdatesTheDropdownAndTellsNative() {
        AndroidActivity activity = Host.launchWithSurface().get();
        // The debug menu item opens the preference panel that holds the dropdown button.
        shadowOf(activity).clickMenuItem(ViewIds.debug_button);
        Button dropdown = (Button) NativeEngine.prefViews.get("dropdown");
        dropdown.performClick();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Difficulty", shadowOf(dialog).getTitle().toString());
        RadioGroup group = (RadioGroup) dialog.findViewById(WidgetIds.dropdowngroup);
        assertEquals(3, group.getChildCount());
        assertEquals("Easy", ((RadioButton) group.getChildAt(0)).getText().toString());
        assertTrue(((RadioButton) group.getChildAt(1)).isChecked());
        // Merely opening the choices must not report a change.
        assertTrue(NativeEngine.calls("dropdownPreferenceChanged").isEmpty());

        group.getChildAt(2).performClick();
        assertEquals("Hard", dropdown.getText().toString());
        // Index 2, for Hard, goes to native as the item is clicked, before the dialog's button is
        // pressed.
        assertEquals("[dropdownPreferenceChanged(" + dropdown + ", 2)]", NativeEngine.calls("dropdownPreferenceChanged").toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The looper runs posted work before the dialog is checked as closed.
        Host.idle();
        assertFalse(dialog.isShowing());
    }
}
