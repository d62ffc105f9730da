/*
 * Exposes play to JavaScript in a WebView. Given a URL and a title, it starts FileSourceController
 * with both as intent extras, launched from the host's owner, and does nothing while host is null.
 */
package app.movie;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.wxdsamt.FileSourceController;
import com.wxdsamt.LogBuildFactory;

import player.PlayerHost;

public final class PlayerBridge {
    public PlayerHost host;

    @JavascriptInterface
    public void play(String url, String title) {
        PlayerHost playerHost = this.host;
        if (playerHost != null) {
            // The owner is cast to LogBuildFactory both to build the intent and to start it, so it
            // must be one.
            Intent intent = new Intent((LogBuildFactory) playerHost.owner, FileSourceController.class);
            intent.putExtra("url", url);
            intent.putExtra("title", title);
            ((LogBuildFactory) playerHost.owner).startActivity(intent);
        }
    }
}
