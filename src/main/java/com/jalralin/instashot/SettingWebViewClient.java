/*
 * Keeps every link the page follows inside the same web view by loading it there and reporting the
 * URL as handled.
 */
package com.jalralin.instashot;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class SettingWebViewClient extends WebViewClient {

    final SettingWebViewActivity activity;

    SettingWebViewClient(SettingWebViewActivity settingWebViewActivity) {
        this.activity = settingWebViewActivity;
    }

    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
