/*
 * Connects a WebView's chrome callbacks to a host object: it swaps the page for a full-screen
 * video view and back, and drives the host's progress bar. onShowCustomView stores the shown view
 * and its callback on the host, and onHideCustomView removes and clears them, so a hide only acts
 * after a show. Page console messages are consumed, and every page permission request is refused.
 */
package app.movie;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.wxdsamt.LogBuildFactory;

public final class PlayerChromeClient extends WebChromeClient {
    /**
     * Every callback reads or writes this host's progressBar, webView, customView or
     * customViewCallback fields.
     */
    public final LogBuildFactory host;

    public PlayerChromeClient(LogBuildFactory logBuildFactory) {
        this.host = logBuildFactory;
    }

    @Override // android.webkit.WebChromeClient
    public final View getVideoLoadingProgressView() {
        return this.host.progressBar;
    }

    @Override // android.webkit.WebChromeClient
    public final boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // Returning true marks each message as handled, so page console output, including the logs
        // of the injected scripts, goes no further.
        return true;
    }

    @Override // android.webkit.WebChromeClient
    public final void onHideCustomView() {
        super.onHideCustomView();
        LogBuildFactory logBuildFactory = this.host;
        View view = logBuildFactory.customView;
        // No custom view is shown, for example on a second hide after the state was cleared, so
        // there is nothing to remove or report.
        if (view == null) {
            return;
        }
        ((ViewGroup) logBuildFactory.findViewById(android.R.id.content)).removeView(logBuildFactory.customView);
        // 0 is View.VISIBLE; it brings back the page that onShowCustomView set to GONE.
        logBuildFactory.webView.setVisibility(0);
        logBuildFactory.getWindow().getDecorView().setSystemUiVisibility(1280);
        logBuildFactory.customView = null;
        WebChromeClient.CustomViewCallback customViewCallback = logBuildFactory.customViewCallback;
        if (customViewCallback != null) {
            customViewCallback.onCustomViewHidden();
            logBuildFactory.customViewCallback = null;
        }
    }

    @Override // android.webkit.WebChromeClient
    public final void onPermissionRequest(PermissionRequest permissionRequest) {
        permissionRequest.deny();
    }

    @Override // android.webkit.WebChromeClient
    public final void onProgressChanged(WebView webView, int newProgress) {
        super.onProgressChanged(webView, newProgress);
        this.host.progressBar.setProgress(newProgress);
    }

    @Override // android.webkit.WebChromeClient
    public final void onShowCustomView(View view, WebChromeClient.CustomViewCallback customViewCallback) {
        super.onShowCustomView(view, customViewCallback);
        LogBuildFactory logBuildFactory = this.host;
        logBuildFactory.getWindow().getDecorView().setSystemUiVisibility(5894);
        ((ViewGroup) logBuildFactory.findViewById(android.R.id.content)).addView(view, new ViewGroup.LayoutParams(-1, -1));
        logBuildFactory.webView.setVisibility(8);
        logBuildFactory.progressBar.setVisibility(8);
        logBuildFactory.customView = view;
        logBuildFactory.customViewCallback = customViewCallback;
    }
}
