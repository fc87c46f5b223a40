package com.velvovex.messenger.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velvovex.messenger.page.BasePage;

/**
 * Shows the web page whose URL comes in the extra "name". Links open in the same view, and back
 * goes back through the page history before it closes the screen.
 */
public class PowerfulMessengerWebView extends BasePage {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("name"));
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
