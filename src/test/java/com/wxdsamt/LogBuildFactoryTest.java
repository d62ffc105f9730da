/*
 * Each test opens the play screen as a user would: it starts a CatalogServer, launches the grid,
 * taps the cell for 星海 and builds LogBuildFactory from the intent that tap produced, so the page
 * URL is the server's /play/101. The tests then call the WebView clients directly through
 * Robolectric's ShadowWebView, which loads and renders nothing, and use the paused main looper's
 * clock to check work scheduled for later.
 */
package com.wxdsamt;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.VideoView;

import app.movie.PlayerBridge;
import app.movie.PlayerChromeClient;
import app.movie.PlayerWebViewClient;

import catalog.CatalogServer;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mozilla.javascript.Context;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.ShadowWebView;

/** The play screen's jobs, opened from a tapped cell of the grid screen. */
@RunWith(RobolectricTestRunner.class)
public class LogBuildFactoryTest {
    private CatalogServer server;
    private String pageUrl;
    private LogBuildFactory screen;
    private WebView webView;
    private ShadowWebView web;

    @Before
    public void open() {
        this.server = CatalogServer.start();
        FileHandler grid = Screens.launchGrid(this.server.base);
        Screens.cell(grid, "星海").performClick();
        Intent intent = shadowOf(grid).getNextStartedActivity();
        this.pageUrl = intent.getStringExtra("url");
        // setup runs create, start and resume, so onCreate has installed the clients and asked for
        // the URL before any test begins.
        this.screen = Robolectric.buildActivity(LogBuildFactory.class, intent).setup().get();
        this.webView = this.screen.webView;
        // The shadow records loaded URLs, evaluated scripts, reloads, the registered clients and
        // the bridge.
        this.web = shadowOf(this.webView);
    }

    @After
    public void stop() {
        this.server.stop();
    }

    /**
     * The clients are taken from the shadow, so the tests call the very objects that onCreate
     * installed.
     */
    private PlayerWebViewClient client() {
        return (PlayerWebViewClient) this.web.getWebViewClient();
    }

    private PlayerChromeClient chrome() {
        return (PlayerChromeClient) this.web.getWebChromeClient();
    }

    @Test
    public void pageLoadShowsProgressThenRunsScriptsNowAndLater() {
        assertEquals(this.pageUrl, this.web.getLastLoadedUrl());
        // The shadow's first loadUrl ran no client callbacks, so the page start is called by hand.
        client().onPageStarted(this.webView, this.pageUrl, null);
        assertEquals(View.VISIBLE, this.screen.progressBar.getVisibility());
        chrome().onProgressChanged(this.webView, 40);
        assertEquals(40, this.screen.progressBar.getProgress());
        // Arms the shadow so that the next loadUrl runs the client's page-load callbacks,
        // onPageFinished among them.
        this.web.performSuccessfulPageLoadClientCallbacks();
        this.webView.loadUrl(this.pageUrl);
        // idle runs only what is due at the current time; the later runs stay queued on the clock.
        shadowOf(getMainLooper()).idle();
        assertEquals(View.GONE, this.screen.progressBar.getVisibility());
        // The finished page's scripts name the ad markers, as the last one evaluated shows.
        assertTrue(this.web.getLastEvaluatedJavascript().contains("googleads"));
        // Each later run evaluates the scripts again, at 0.5 s, 2 s and 5 s after the finish.
        long[] waits = {500, 1500, 3000};
        for (long wait : waits) {
            // A marker script sets the last-evaluated value, so the test can tell when a scheduled
            // run replaces it.
            this.webView.evaluateJavascript("marker", null);
            // One millisecond short of the wait nothing runs and the last millisecond brings the
            // run, which pins each delay exactly: 500, then 1500 more to 2000, then 3000 more to
            // 5000.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(wait - 1));
            assertEquals("marker", this.web.getLastEvaluatedJavascript());
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1));
            assertNotEquals("marker", this.web.getLastEvaluatedJavascript());
        }
    }

    @Test
    public void everyScriptOfAFinishedPageParses() {
        List<String> scripts = new ArrayList<>();
        // The client is expected to evaluate on the screen's webView field rather than on the view
        // it is handed, so swapping the field captures every script.
        this.screen.webView = new WebView(this.screen) {
            @Override
            public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
                scripts.add(script);
            }
        };
        // The original view is passed, yet the scripts still reach the list through the swapped
        // field.
        client().onPageFinished(this.webView, this.pageUrl);
        // Five seconds reaches the last scheduled run.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Three at the finish, three at 0.5 s, and one each at 2 s and 5 s.
        assertEquals(8, scripts.size());
        // Compiling without running checks only syntax; a syntax error makes compileString throw
        // and fails the test.
        try (Context js = Context.enter()) {
            js.setLanguageVersion(Context.VERSION_ES6);
            for (String script : scripts) {
                js.compileString(script, "page script", 1, null);
            }
        }
    }

    /**
     * A bare main-frame GET with no headers, enough for the client methods under test, which read
     * its URL.
     */
    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return false;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        };
    }

    @Test
    public void adRequestsGetAnEmptyAnswerAndAdNavigationsAreCancelled() throws Exception {
        String ad = "https://ad.doubleclick.net/ads?slot=1";
        WebResourceResponse answer = client().shouldInterceptRequest(this.webView, request(ad));
        assertEquals("text/plain", answer.getMimeType());
        // An empty stream, since read gives -1 at once, so an ad request gets a blank text answer
        // in place of the network.
        assertEquals(-1, answer.getData().read());
        assertTrue(client().shouldOverrideUrlLoading(this.webView, request(ad)));
        // null lets the WebView fetch the page itself, and false lets the navigation go ahead.
        assertNull(client().shouldInterceptRequest(this.webView, request(this.pageUrl)));
        assertFalse(client().shouldOverrideUrlLoading(this.webView, request(this.pageUrl)));
    }

    @Test
    public void videoGoesFullscreenAndComesBack() {
        // A plain View is enough, since only its parent and the visibilities are checked.
        View video = new View(this.screen);
        int[] hidden = {0};
        // The callback counts the calls to onCustomViewHidden.
        chrome().onShowCustomView(video, () -> hidden[0]++);
        // The custom view goes into the activity's content frame, while the page and its progress
        // bar are hidden.
        assertEquals(this.screen.findViewById(android.R.id.content), video.getParent());
        assertEquals(View.GONE, this.webView.getVisibility());
        assertEquals(View.GONE, this.screen.progressBar.getVisibility());
        chrome().onHideCustomView();
        assertNull(video.getParent());
        assertEquals(View.VISIBLE, this.webView.getVisibility());
        // The hide tells the page exactly once that its fullscreen view is gone.
        assertEquals(1, hidden[0]);
    }

    @Test
    public void hideWithNoCustomViewChangesNothing() {
        // GONE is set by hand, to see whether a hide with nothing shown would bring the page back.
        this.webView.setVisibility(View.GONE);
        chrome().onHideCustomView();
        assertEquals(View.GONE, this.webView.getVisibility());
    }

    @Test
    public void permissionRequestsAreDeniedAndConsoleMessagesTaken() {
        boolean[] denied = {false};
        // The request records a deny, and grant does nothing, so only a deny can make the check
        // pass.
        chrome().onPermissionRequest(new PermissionRequest() {
            public Uri getOrigin() {
                return Uri.parse(pageUrl);
            }

            public String[] getResources() {
                return new String[] {PermissionRequest.RESOURCE_VIDEO_CAPTURE};
            }

            public void grant(String[] resources) {
            }

            public void deny() {
                denied[0] = true;
            }
        });
        assertTrue(denied[0]);
        // True means the client took the message, so the WebView does not log it itself.
        assertTrue(chrome().onConsoleMessage(
                new ConsoleMessage("hello", this.pageUrl, 1, ConsoleMessage.MessageLevel.LOG)));
    }

    @Test
    public void pagePlayCallOpensThePlayer() {
        // The bridge is handed the server's video path for movie 101, which the player screen must
        // end up with.
        String video = this.server.base + "/video/101.mp4";
        ((PlayerBridge) this.web.getJavascriptInterface("Android")).play(video, "星海");
        // The bridge started the player from PlayerHost's activity, which is this screen, so the
        // intent is found on its shadow.
        Intent intent = shadowOf(this.screen).getNextStartedActivity();
        FileSourceController player = Robolectric.buildActivity(FileSourceController.class, intent).setup().get();
        assertEquals("星海", player.getTitle().toString());
        ViewGroup content = player.findViewById(android.R.id.content);
        ShadowVideoView videoView = shadowOf((VideoView) content.getChildAt(0));
        assertEquals(video, videoView.getVideoURIString());
        // START shows that start() was called once the URI was set.
        assertEquals(ShadowVideoView.START, videoView.getCurrentVideoState());
    }

    private void touch(int action, float y) {
        // Down time 0 and x fixed at 100; only y changes, so the gesture is a straight vertical
        // drag.
        this.screen.swipeRefreshLayout.dispatchTouchEvent(
                MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 100, y, 0));
    }

    @Test
    public void pullDownReloadsUntilThePageFinishes() throws Exception {
        // A downward drag from y 10 through 300 to 600 pulls the layout far enough that a refresh
        // is asked for once the finger is lifted.
        touch(MotionEvent.ACTION_DOWN, 10);
        touch(MotionEvent.ACTION_MOVE, 300);
        touch(MotionEvent.ACTION_UP, 600);
        // The spinner's view hears that its move into place ended when a frame is drawn, which
        // Robolectric does not do: that frame's call is made here.
        Method animationEnd = View.class.getDeclaredMethod("onAnimationEnd");
        animationEnd.setAccessible(true);
        for (int i = 0; i < this.screen.swipeRefreshLayout.getChildCount(); i++) {
            // The WebView is skipped; only the layout's other children, the spinner's view among
            // them, take the call.
            if (this.screen.swipeRefreshLayout.getChildAt(i) != this.webView) {
                animationEnd.invoke(this.screen.swipeRefreshLayout.getChildAt(i));
            }
        }
        // The reload comes from the refresh listener, which onCreate set to webView.reload.
        assertEquals(1, this.web.getReloadInvocations());
        assertTrue(this.screen.swipeRefreshLayout.isRefreshing());
        // Finishing the page is what stops the spinner.
        client().onPageFinished(this.webView, this.pageUrl);
        assertFalse(this.screen.swipeRefreshLayout.isRefreshing());
    }
}
