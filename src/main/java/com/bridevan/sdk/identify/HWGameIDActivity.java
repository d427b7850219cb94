package com.bridevan.sdk.identify;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The anti-addiction page: the anti-addiction server's page (extra "url"). Once loaded it gets the
 * mode (extra "fcm2"; 2 is the play-time reminder) and the player's identity info (extra "json", a
 * quoted JSON string) through showInfo(fcm2, json); the page closes itself through "FDIdentify".
 */
public class HWGameIDActivity extends Activity {
	WebView webView;

	@SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Intent intent = getIntent();
		webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		// The page calls FDIdentify.close() to end this activity.
		webView.addJavascriptInterface(this, "FDIdentify");
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// The json extra is pasted into the script as it is, so it must already be a
				// JavaScript literal; a missing fcm2 reads as 0.
				view.evaluateJavascript("showInfo(" + intent.getIntExtra("fcm2", 0) + ","
						+ intent.getStringExtra("json") + ")", null);
			}
		});
		setContentView(webView);
		webView.loadUrl(intent.getStringExtra("url"));
	}

	@JavascriptInterface
	public void close() {
		// JavaScript calls arrive off the UI thread, so finish is posted to it.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				finish();
			}
		});
	}
}
