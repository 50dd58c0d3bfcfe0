package com.dradetix.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.dradetix.baseproject.base.activity.LifecycleHost;

public class WebActivity extends LifecycleHost {
    private static final String EXTRA_URL = "url";

    public static void launch(Activity activity, int requestCode, String url) {
        activity.startActivityForResult(new Intent(activity, WebActivity.class).putExtra(EXTRA_URL, url), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }
}
