/*
 * Shows the page from the intent's "url" extra in a WebView with JavaScript enabled, and lets the
 * back key step through web history before leaving.
 */
package com.mirevo.engine;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class PhobicBrowser extends Activity {
	private WebView webView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(LayoutIds.web_main);
		
		webView = (WebView) findViewById(ViewIds.webview);
		
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		
		Bundle extras = getIntent().getExtras();
		// getExtras returns null for an intent without extras, so callers must supply "url".
		webView.loadUrl(extras.getString("url"));
		
		webView.setWebViewClient(new BrowserViewClient(this));
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to the previous page while there is one; otherwise default key handling
		// applies.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}
}
