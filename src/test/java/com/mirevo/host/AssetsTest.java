/*
 * Tests how the game resolves asset names for native code. Dot segments are collapsed, and an .any
 * extension takes the first existing file in extension order. Missing files answer false, or
 * FileNotFoundException for a stream.
 */
package com.mirevo.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.mirevo.engine.EngineCore;
import com.mirevo.pgame.NativeEngine;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.junit.Test;

/** Native reads the game's assets. */
public class AssetsTest extends HostedTest {
    /**
     * Reads one UTF-8 line, so each test asset is recognised by its first line.
     */
    static String firstLine(InputStream in) throws Exception {
        return new BufferedReader(new InputStreamReader(in, "UTF-8")).readLine();
    }

    @Test
    public void namesAreCanonicalAndAnyTakesTheFirstVariantInOrder() throws Exception {
        EngineCore game = Host.launchWithSurface().get().getGame();
        // extensions: png, jpg, ogg; gfx/ holds tex.jpg and tex.ogg
        assertEquals("jpg texture", firstLine((InputStream) NativeEngine.callJava("resourceStream", "/music/../gfx/tex.any")));
        assertEquals("ogg texture", firstLine(game.openAsset("/gfx/./tex.ogg")));
        // The name climbs from gfx back to music. The expected length of 12 is that asset's size
        // in bytes.
        assertEquals(12, game.openAssetFd("/gfx/../music/theme.any").getLength());
        assertTrue(game.assetExists("/music/theme.any"));
    }

    @Test
    public void missingFilesAnswerFalse() throws Exception {
        EngineCore game = Host.launchWithSurface().get().getGame();
        assertFalse(game.assetExists("/gfx/missing.png"));
        assertFalse(game.assetExists("/gfx/missing.any"));
        // Asked again after the .any lookup, the answer must still be false.
        assertFalse(game.assetExists("/gfx/missing.png"));
        try {
            // fail() throws an AssertionError, which the catch of Exception does not swallow, so
            // the test fails if no exception comes.
            NativeEngine.callJava("resourceStream", "/gfx/missing.any");
            fail();
        } catch (Exception e) {
            assertTrue(e instanceof FileNotFoundException);
        }
    }
}
