/*
 * Loads one page from EXTRA_URL into a WebView, with the title bar and more button shown unless
 * their extras are false.
 */
package com.app.ktk.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.app.ktk.R;
import com.app.ktk.base.BaseActivity;

/**
 * Shows the page at EXTRA_URL; EXTRA_SHOW_TITLE and EXTRA_SHOW_MORE show or hide the title bar and
 * its more button.
 */
public class LinkWebActivity extends BaseActivity
{

    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_link_web);
        isSubPage = true;

        // Both extras default to true, so an intent that leaves them out shows the bar and its
        // button.
        findViewById(R.id.layout_title).setVisibility(getIntent().getBooleanExtra("EXTRA_SHOW_TITLE", true) ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_more).setVisibility(getIntent().getBooleanExtra("EXTRA_SHOW_MORE", true) ? View.VISIBLE : View.GONE);

        webView = findViewById(R.id.web_view);
        // With a WebViewClient set, links the page follows load in this view instead of being
        // handed to another app.
        webView.setWebViewClient(new WebViewClient());
        // A missing EXTRA_URL gives null here.
        webView.loadUrl(getIntent().getStringExtra("EXTRA_URL"));
    }
}
