/*
 * Shows a bundled HTML page in a WebView with a back button. The WebView client and chrome client
 * are given this activity, so they can reach the package-visible progressBar and webView fields.
 */
package com.jalralin.instashot;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import videoeditor.videomaker.videostars.starvideos.R;

/**
 * The privacy policy page of the settings, shown in a WebView from the app's own resources.
 */
public class SettingWebViewActivity extends BaseActivity {
    static final String POLICY_URL = "file:///android_res/raw/privacy_policy.html";
    View progressBar;
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_webview_layout);
        progressBar = findViewById(R.id.progressbar);
        webView = (WebView) findViewById(R.id.setting_webview);
        findViewById(R.id.icon_back).setOnClickListener(new BackToSettingClickListener(this));
        webView.setWebViewClient(new SettingWebViewClient(this));
        webView.setWebChromeClient(new SettingWebChromeClient(this));
        webView.loadUrl(POLICY_URL);
    }
}
