package com.jalralin.instashot;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class SettingWebChromeClient extends WebChromeClient {

    final SettingWebViewActivity activity;

    SettingWebChromeClient(SettingWebViewActivity settingWebViewActivity) {
        this.activity = settingWebViewActivity;
    }

    public final void onProgressChanged(WebView view, int newProgress) {
        // The bar is hidden only at 100 and is not shown again here.
        if (newProgress == 100) {
            this.activity.progressBar.setVisibility(View.GONE);
        }
    }
}
