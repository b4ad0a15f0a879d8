package com.mirevo.engine;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The WebViewClient used by the PhobicBrowser.
 *
 */
class BrowserViewClient extends WebViewClient {
    /**
     * The browser whose WebView this client serves; the client itself never reads it.
     */
    final PhobicBrowser browser;

    /**
     * Create a new WebViewClient for the given PhobicBrowser.
     * @param browser The browser for which to serve as a client.
     */
    BrowserViewClient(PhobicBrowser browser) {
        this.browser = browser;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loads every link in the same WebView, so no link is handed to an outside browser.
        view.loadUrl(url);
        return true;
    }
}
