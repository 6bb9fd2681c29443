package com.vellario.push;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the link of a pushed message (type 3), with the message title as its title.
 */
public class CustomeWebView extends Activity {
	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView = new WebView(this);
		setContentView(webView);
		setTitle(getIntent().getStringExtra("title"));
		webView.loadUrl(getIntent().getStringExtra("link"));
	}
}
