/*
 * Checks how native's request to show a platform message is turned into Android UI. When the
 * dialog flag is false the message becomes a toast; otherwise it becomes an AlertDialog with
 * default texts for blank fields. Button clicks and cancel are reported back to native under the
 * message id, and a modal dialog stops frame updates while it is showing. Each request is followed
 * by Host.idle, because the UI is posted to the main thread.
 */
package com.mirevo.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.mirevo.engine.WidgetIds;
import com.mirevo.pgame.NativeEngine;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Native asks for a message, as a toast or a dialog. */
public class MessageDialogTest extends HostedTest {
    /** Native's call: id, title, message, ok, cancel, dialog flag, modal, back disabled. */
    static AlertDialog show(int id, String title, String ok, String cancel, boolean modal) {
        // The arguments follow native's order: id, title, fixed message, ok, cancel, dialog flag
        // true, modal, back disabled false.
        NativeEngine.callJava("showPlatformMessage", id, title, "Hello", ok, cancel, true, modal, false);
        Host.idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void messageWithoutTheDialogFlagIsAToast() {
        Host.launchWithSurface();
        // With the dialog flag false, the message text is shown as a toast and the other texts are
        // ignored.
        NativeEngine.callJava("showPlatformMessage", 5, "", "Saved", "", "", false, false, false);
        Host.idle();
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dialogShowsDefaultsAndAnswersOkOnce() {
        Host.launchWithSurface();
        // Blank title and ok fall back to "Message" and "OK"; a blank cancel text hides the
        // negative button.
        AlertDialog dialog = show(7, "", "", "", false);
        assertEquals("Message", shadowOf(dialog).getTitle().toString());
        assertEquals("Hello", ((TextView) dialog.findViewById(WidgetIds.text)).getText().toString());
        assertEquals("OK", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A second click on the same dialog must not report again, so exactly one okClicked(7) is
        // expected.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("[okClicked(7)]", NativeEngine.calls("okClicked").toString());
    }

    @Test
    public void cancelButtonAndBackAnswerPerButtons() {
        Host.launchWithSurface();
        AlertDialog dialog = show(8, "Quit?", "Yes", "No", false);
        assertEquals("Quit?", shadowOf(dialog).getTitle().toString());
        assertEquals("No", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Cancelling reports cancelClicked when a cancel button exists (id 9) and okClicked when
        // it doesn't (id 10); id 0 reports nothing either way.
        show(9, "", "", "No", false).cancel();
        show(10, "", "", "", false).cancel();
        show(0, "", "", "", false).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        show(0, "", "", "No", false).cancel();

        assertEquals("[cancelClicked(8), cancelClicked(9)]", NativeEngine.calls("cancelClicked").toString());
        assertEquals("[okClicked(10)]", NativeEngine.calls("okClicked").toString());
    }

    @Test
    public void modalDialogPausesRenderingWhileShown() {
        Host.launchWithSurface();
        // Modal flag on: one beat lets the dialog take effect, and the record is cleared before
        // three more beats, which must give no update.
        AlertDialog dialog = show(11, "", "", "", true);
        Host.beats(1);
        NativeEngine.clearCalls();
        Host.beats(3);
        assertTrue(NativeEngine.calls("update").isEmpty());

        // Dismissing with OK lets updates start again on the next beats.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.beats(2);
        assertFalse(NativeEngine.calls("update").isEmpty());
    }
}
