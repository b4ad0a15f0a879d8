/*
 * Tests what an InternalException does. The throwable and AppLog's history go to the CrashReporter
 * log tag, and native gets reportException. A dialog shows a fixed message, the heartbeat stops
 * calling update, and the dialog's button finishes the activity.
 */
package com.mirevo.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.mirevo.engine.AndroidActivity;
import com.mirevo.engine.AppLog;
import com.mirevo.engine.InternalException;
import com.mirevo.engine.WidgetIds;
import com.mirevo.pgame.NativeEngine;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** An InternalException shows the exception dialog and sends a crash report. */
public class ExceptionDialogTest extends HostedTest {
    @Test
    public void frameFailureReportsStopsTheHeartbeatAndFinishes() {
        AndroidActivity activity = Host.launchWithSurface().get();
        Host.beats(1);
        InternalException failure = new InternalException("frame failed");
        // The next native update call throws this exception during a frame.
        NativeEngine.failOn("update", failure);
        Host.beats(1);

        List<ShadowLog.LogItem> report = ShadowLog.getLogsForTag("CrashReporter");
        // The last two CrashReporter entries are the throwable, then the log text.
        assertEquals(failure, report.get(report.size() - 2).throwable);
        String log = report.get(report.size() - 1).msg;
        // The log text begins with AppLog's history. Only its first 40 characters are compared.
        assertTrue(log.startsWith(AppLog.getHistory().substring(0, 40)));
        // The failure message must appear before the getNewApp line in the report.
        assertTrue(log.indexOf("frame failed\n") < log.indexOf("getNewApp(mirevo, engine, 12)\n"));
        assertEquals("[reportException(" + failure + ")]", NativeEngine.calls("reportException").toString());

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Phobic Engine has stopped unexpectedly. Please try again.",
                ((TextView) dialog.findViewById(WidgetIds.text)).getText().toString());
        // One more beat after the failure adds no update call, showing the frame loop stopped.
        int updates = NativeEngine.calls("update").size();
        Host.beats(1);
        assertEquals(updates, NativeEngine.calls("update").size());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failedEngineStartIsReportedAndFinishes() {
        AndroidActivity activity = Host.launch().get();
        InternalException failure = new InternalException("no app");
        // Making getNewApp throw fails the start itself, before any frame, once the surface is
        // handed over.
        NativeEngine.failOn("getNewApp", failure);
        Host.handOverSurface(activity);
        Host.idle();
        List<ShadowLog.LogItem> report = ShadowLog.getLogsForTag("CrashReporter");
        assertEquals(failure, report.get(report.size() - 2).throwable);
        // with no native side the dialog is dismissed as it shows
        assertTrue(activity.isFinishing());
    }
}
