/*
 * Tests how native requests to show pages reach the screen. showMoreGames and showWebsite start
 * the in-app PhobicBrowser. openWebsite hands the address to the system with ACTION_VIEW and no
 * component. Inside the browser, link loads and the back key stay in its WebView.
 */
package com.mirevo.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.mirevo.engine.AndroidActivity;
import com.mirevo.engine.PhobicBrowser;
import com.mirevo.engine.ViewIds;
import com.mirevo.pgame.NativeEngine;

import java.io.IOException;
import java.util.Scanner;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Native opens pages in the in-app browser or outside. */
public class BrowserTest extends HostedTest {
    @Test
    public void moreGamesOpensTheBrowserWhichKeepsLinksAndBackInside() throws IOException {
        AndroidActivity activity = Host.launchWithSurface().get();
        // Reads the whole bundled page: with the \A delimiter, next() returns everything from the
        // start of input.
        try (Scanner page = new Scanner(activity.getAssets().open("more_games.html"), "UTF-8")) {
            assertTrue(page.useDelimiter("\\A").next().contains("More games"));
        }
        NativeEngine.callJava("showMoreGames");
        // showMoreGames starts an activity, which Robolectric records instead of launching.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhobicBrowser.class.getName(), intent.getComponent().getClassName());

        // The recorded intent is replayed into a real PhobicBrowser so its WebView setup can be
        // inspected.
        PhobicBrowser browser = Robolectric.buildActivity(PhobicBrowser.class, intent).setup().get();
        WebView web = (WebView) browser.findViewById(ViewIds.webview);
        assertEquals("file:///android_asset/more_games.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        // Returning true means the browser took the link itself. The next assertion shows it
        // loaded the link in the same WebView.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://localhost/next"));
        assertEquals("http://localhost/next", shadowOf(web).getLastLoadedUrl());

        shadowOf(web).setCanGoBack(true);
        // With history, back goes one page back in the WebView and the key is consumed.
        assertTrue(browser.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        // Without history, back does not call goBack, so the count stays at 1. The return value is
        // left unchecked here.
        shadowOf(web).setCanGoBack(false);
        browser.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
    }

    @Test
    public void websitesOpenInsideOrInTheSystemBrowser() {
        AndroidActivity activity = Host.launchWithSurface().get();
        NativeEngine.callJava("showWebsite", "http://localhost/news");
        Intent inside = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhobicBrowser.class.getName(), inside.getComponent().getClassName());
        // The page address travels as the url extra.
        assertEquals("http://localhost/news", inside.getStringExtra("url"));

        NativeEngine.callJava("openWebsite", "http://localhost/shop");
        Intent outside = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("http://localhost/shop", outside.getDataString());
        // With no component set, the system chooses which app shows the page.
        assertNull(outside.getComponent());
    }
}
