/*
 * Robolectric tests of AppLog. Each logged line is read back from ShadowLog by tag as its priority
 * number and message. The tests check holding messages until a tag is set, level filtering when
 * disabled, and trimming of the history.
 */
package com.mirevo.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import com.mirevo.engine.AppLog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** AppLog's tag, levels and history. */
public class AppLogTest extends HostedTest {
    /**
     * Collects what ShadowLog holds for a tag as "priority message" strings, in logging order, so
     * a whole run can be compared as one list string.
     */
    static List<String> logged(String tag) {
        List<String> lines = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
            lines.add(item.type + " " + item.msg);
        return lines;
    }

    @Test
    public void messagesWaitForTheTagThenFollowTheLevels() {
        Host.launch();
        // the default tag again: messages wait
        AppLog.configureTag("mirevo", "phobicapp");
        AppLog.setEnabled(false);
        AppLog.logDebug("early");
        AppLog.logError("early error");
        assertTrue(logged("com.mirevo.phobicapp").isEmpty());

        // Once the new tag is set, the assertion expects both early messages under com.acme.game
        // at VERBOSE priority. While logging is disabled, only WARN and ERROR pass.
        AppLog.configureTag("acme", "game");
        AppLog.logVerbose("v");
        AppLog.logDebug("d");
        AppLog.logInfo("i");
        AppLog.logWarning("w");
        AppLog.logError("e");
        // After enabling, DEBUG lines pass too, so d2 is the last entry.
        AppLog.setEnabled(true);
        AppLog.logDebug("d2");
        assertEquals("[" + Log.VERBOSE + " early, " + Log.VERBOSE + " early error, " + Log.WARN + " w, "
                + Log.ERROR + " e, " + Log.DEBUG + " d2]", logged("com.acme.game").toString());
    }

    @Test
    public void historyKeepsTheNewest200() {
        for (int i = 0; i < 250; i++)
            AppLog.addToHistory("line " + i);
        String[] history = AppLog.getHistory().split("\n");
        assertEquals(200, history.length);
        assertEquals("line 50", history[0]);
        assertEquals("line 249", history[199]);
    }
}
