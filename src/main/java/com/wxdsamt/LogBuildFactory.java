/*
 * Sets up the play screen in a fixed order. The WebView gets JavaScript, a page client and a
 * chrome client, both handed this activity, then the bridge under the name Android with this
 * activity as its host, and a pull-to-refresh reload. Only then is the URL from the intent loaded.
 */
package com.wxdsamt;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.movie.PlayerBridge;
import app.movie.PlayerChromeClient;
import app.movie.PlayerWebViewClient;

import player.PlayerHost;

/**
 * A movie's play page, the "url" extra, in a WebView. The clients of app.movie read and write its
 * public fields: the progress bar, the pull-to-refresh layout and the fullscreen custom view.
 */
public class LogBuildFactory extends Activity {
    /** The ad markers that the page scripts hide; requests and navigations holding one are dropped. */
    private static final String[] AD_MARKERS = {"googleads", "doubleclick", "googlesyndication"};

    public WebView webView;
    public ProgressBar progressBar;
    public SwipeRefreshLayout swipeRefreshLayout;
    public View customView;
    public WebChromeClient.CustomViewCallback customViewCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);
        this.webView = findViewById(R.id.webView);
        this.progressBar = findViewById(R.id.progressBar);
        this.swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        // Needed both for the page's own scripts and for the calls the page makes through the
        // Android bridge.
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.setWebViewClient(new PlayerWebViewClient(this));
        this.webView.setWebChromeClient(new PlayerChromeClient(this));
        PlayerBridge bridge = new PlayerBridge();
        bridge.host = new PlayerHost(this);
        // The play page calls play(url, title) under this name.
        this.webView.addJavascriptInterface(bridge, "Android");
        // Each pull reloads the page; the tests show the spinner stopping once the page client
        // sees the page finish.
        this.swipeRefreshLayout.setOnRefreshListener(this.webView::reload);
        // Loading comes last because an object added with addJavascriptInterface shows up only on
        // the next page load, and both clients must already be in place to see this load start.
        this.webView.loadUrl(getIntent().getStringExtra("url"));
    }

    public static boolean shouldBlockUrl(LogBuildFactory logBuildFactory, String url) {
        for (String marker : AD_MARKERS) {
            if (url.contains(marker)) {
                return true;
            }
        }
        return false;
    }
}
