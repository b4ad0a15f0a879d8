/*
 * Tests the text editor that native code opens by id. It shows a dialog with a title and initial
 * text, and reports opening, each text change, and closing with a cancelled flag. It also applies
 * a length limit and a set of allowed characters.
 */
package com.mirevo.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.mirevo.engine.PhobicEditText;
import com.mirevo.pgame.NativeEngine;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Native opens a text editor. */
public class EditorTest extends HostedTest {
    /**
     * Opens an editor for the given native id and runs the posted work that shows it. It returns
     * the PhobicEditText handed to native's editorOpened.
     */
    static PhobicEditText open(long id) {
        NativeEngine.callJava("showEditor", id, "Your name", "Bob");
        Host.idle();
        return (PhobicEditText) NativeEngine.calls("editorOpened").get(0).arg(1);
    }

    @Test
    public void editorReportsOpenChangesAndClose() {
        Host.launchWithSurface();
        PhobicEditText editor = open(42L);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Your name", shadowOf(dialog).getTitle().toString());
        assertEquals("Bob", editor.getText().toString());

        // Appending "by" turns Bob into Bobby, reported as one change. The positive button then
        // closes the editor with cancelled false.
        editor.append("by");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        assertFalse(dialog.isShowing());
        assertEquals("[editorOpened(42, " + editor + "), editorChanged(42, Bobby), editorClosed(42, false)]",
                NativeEngine.calls("editorOpened", "editorChanged", "editorClosed").toString());
    }

    @Test
    public void cancelBackAndHideCloseAsCancelled() {
        Host.launchWithSurface();
        PhobicEditText editor = open(43L);
        // hide(true), cancelling the dialog and hide(false) each close the editor once, with
        // show() reopening it in between. The flag follows hide's argument, and cancel reports
        // true.
        editor.hide(true);
        Host.idle();
        editor.show();
        Host.idle();
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        editor.show();
        Host.idle();
        editor.hide(false);
        Host.idle();
        assertEquals("[editorClosed(43, true), editorClosed(43, true), editorClosed(43, false)]",
                NativeEngine.calls("editorClosed").toString());
    }

    @Test
    public void lengthAndCharacterFiltersHold() {
        Host.launchWithSurface();
        PhobicEditText editor = open(44L);
        // maxChars(4) cuts abcdef to abcd.
        editor.maxChars(4);
        editor.setText("abcdef");
        assertEquals("abcd", editor.getText().toString());
        // validChars("ab") drops 1 and 2 from a1b2, and the remaining two characters fit within
        // the limit of 4.
        editor.validChars("ab");
        editor.setText("a1b2");
        assertEquals("ab", editor.getText().toString());
        // An empty character set and a limit of -1 lift both filters, so all six characters stay.
        editor.validChars("");
        editor.maxChars(-1);
        editor.setText("x1y2z3");
        assertEquals("x1y2z3", editor.getText().toString());
        // Changes are reported with the editor's own id, 44.
        assertTrue(NativeEngine.calls("editorChanged").get(0).toString().startsWith("editorChanged(44"));
    }
}
