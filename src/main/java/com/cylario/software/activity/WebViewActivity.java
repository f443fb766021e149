/*
 * Takes a new JavaScript-enabled WebView from WebViewPool as the entire content view, then loads
 * the intent's url extra into it.
 */
package com.cylario.software.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.cylario.software.utils.WebViewPool;

/**
 * Shows the page at its "url" extra.
 */
public class WebViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = WebViewPool.getInstance().obtain(this);
        setContentView(webView);
        // A missing extra passes null to loadUrl.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
