package com.cylario.software.utils;

import android.content.Context;
import android.webkit.WebView;

/**
 * Hands out the app's WebViews, set up for pages that call back into the app.
 */
public class WebViewPool {

    private static final WebViewPool instance = new WebViewPool();

    public static WebViewPool getInstance() {
        return instance;
    }

    /**
     * Always builds a new WebView for the given Context. None is kept or reused, and each has
     * JavaScript on.
     */
    public WebView obtain(Context context) {
        WebView webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        return webView;
    }
}
