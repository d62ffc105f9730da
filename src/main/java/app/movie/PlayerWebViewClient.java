/*
 * Drives page loading for the host. It shows the progress bar when a page starts. When the page
 * finishes, it hides the bar, stops the swipe-refresh spinner and injects three scripts: a
 * menu-hiding stylesheet with a 100 ms poller, layout and video-control styles, and ad and
 * permission stubs. It then posts three ScriptRunner tasks with indices 0, 1 and 2 at 0.5, 2 and 5
 * seconds, and those tasks inject more scripts. Both request hooks ask
 * LogBuildFactory.shouldBlockUrl about each URL: blocked subresources get an empty response, and
 * blocked navigations are cancelled.
 */
package app.movie;

import android.graphics.Bitmap;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.wxdsamt.LogBuildFactory;

import java.io.ByteArrayInputStream;

public final class PlayerWebViewClient extends WebViewClient {
    public final LogBuildFactory host;

    public PlayerWebViewClient(LogBuildFactory logBuildFactory) {
        this.host = logBuildFactory;
    }

    @Override // android.webkit.WebViewClient
    public final void onPageFinished(WebView webView, String str) {
        super.onPageFinished(webView, str);
        LogBuildFactory logBuildFactory = this.host;
        // 8 is View.GONE; onPageStarted makes the bar visible again for the next load.
        logBuildFactory.progressBar.setVisibility(8);
        // 停止刷新动画
        logBuildFactory.swipeRefreshLayout.setRefreshing(false);
        
        // 注入隐藏播放器菜单脚本
        final String hideVideoMenus = "javascript:(function() {" +
            "    try {" +
            "        console.log('隐藏视频播放器菜单...');" +
            "        " +
            "        /* 添加CSS样式隐藏各种播放器菜单 */" +
            "        var style = document.createElement('style');" +
            "        style.innerHTML = '" +
            "            /* 隐藏DPlayer菜单 */" +
            "            .dplayer-menu, .dplayer-contextmenu, .dplayer-setting-box { display: none !important; }" +
            "            /* 隐藏Video.js菜单 */" +
            "            .video-js .vjs-menu, .vjs-contextmenu-ui-menu { display: none !important; }" +
            "            /* 隐藏Plyr菜单 */" +
            "            .plyr__menu, .plyr__menu__container { display: none !important; }" +
            "            /* 隐藏通用上下文菜单 */" +
            "            .context-menu, .contextmenu, .right-click-menu { display: none !important; }" +
            "            [class*=\"context\"][class*=\"menu\"] { display: none !important; }" +
            "            [class*=\"right-click\"] { display: none !important; }" +
            "            /* 隐藏播放器设置菜单 */" +
            "            [class*=\"setting\"][class*=\"menu\"], [class*=\"option\"][class*=\"menu\"] { display: none !important; }" +
            "            /* 禁用用户选择 */" +
            "            video, .dplayer, .video-js, [class*=\"player\"] {" +
            "                -webkit-user-select: none !important;" +
            "                -moz-user-select: none !important;" +
            "                -ms-user-select: none !important;" +
            "                user-select: none !important;" +
            "                -webkit-touch-callout: none !important;" +
            "            }" +
            "        ';" +
            "        document.head.appendChild(style);" +
            "        " +
            "        /* 定期检查并隐藏菜单 */" +
            "        setInterval(function() {" +
            "            var menus = document.querySelectorAll('.dplayer-menu, .dplayer-contextmenu, .context-menu, .contextmenu, [class*=\"menu\"][class*=\"video\"], [class*=\"menu\"][class*=\"player\"]');" +
            "            menus.forEach(function(menu) {" +
            "                menu.style.display = 'none';" +
            "                menu.style.visibility = 'hidden';" +
            "                menu.style.opacity = '0';" +
            "                menu.style.pointerEvents = 'none';" +
            "            });" +
            "        }, 100);" +
            "        " +
            "        console.log('视频播放器菜单隐藏完成');" +
            "    } catch(e) {" +
            "        console.error('隐藏视频播放器菜单失败: ', e);" +
            "    }" +
            "})()";
        // The leading "javascript:" is read by the JS engine as a statement label, so the function
        // expression after it still runs. Each injection appends a new style element and starts
        // its own 100 ms setInterval that nothing clears. With the ScriptRunner re-injections, one
        // onPageFinished call leads to four such pollers on the page. The style text is a
        // single-quoted JS literal built from Java pieces with no line breaks; a newline or an
        // unescaped single quote in those pieces would end the literal and stop the whole script
        // with a syntax error.
        logBuildFactory.webView.evaluateJavascript(hideVideoMenus, null);
        
        // 注入PC端样式优化和视频全屏支持
        final String pcOptimization = "javascript:(function() {" +
            "var style = document.createElement('style');" +
            "style.innerHTML = '/* PC端样式优化 */" +
            "body { font-size: 14px !important; line-height: 1.4 !important; }" +
            ".container { max-width: 100% !important; }" +
            "img { max-width: 100% !important; height: auto !important; }" +
            "/* 视频播放器优化 */" +
            "video { width: 100% !important; height: auto !important; }" +
            ".video-player, .player-container { width: 100% !important; }" +
            "/* 确保视频播放器和控件可见 */" +
            ".video-container, .player, [class*=\"video\"], [class*=\"player\"] { " +
            "  display: block !important; visibility: visible !important; }" +
            "/* 确保视频控制按钮可见和可点击 */" +
            ".video-controls, .player-controls, [class*=\"control\"], .fullscreen-btn, [class*=\"fullscreen\"], [title*=\"全屏\"], [title*=\"fullscreen\"] { " +
            "  display: block !important; visibility: visible !important; " +
            "  pointer-events: auto !important; opacity: 1 !important; }" +
            "/* 视频播放器hover效果 */" +
            "video:hover + .video-controls, .video-player:hover .player-controls { " +
            "  opacity: 1 !important; }';" +
            "document.head.appendChild(style);" +
            "/* 确保视频全屏功能正常 */" +
            "var setUpVideos = function() {" +
            "  var videos = document.querySelectorAll('video');" +
            "  videos.forEach(function(video) {" +
            "    video.setAttribute('controls', 'controls');" +
            "    video.setAttribute('controlsList', 'nodownload');" +
            "    video.style.width = '100%';" +
            "    video.style.height = 'auto';" +
            "  });" +
            "};" +
            "if (document.readyState === 'loading') document.addEventListener('DOMContentLoaded', setUpVideos); else setUpVideos();" +
            "})()";
        // A finished page has already fired DOMContentLoaded, so the videos are set up at once; the
        // listener serves only a document that is still loading. The stylesheet applies immediately.
        logBuildFactory.webView.evaluateJavascript(pcOptimization, null);
        
        // 注入轻量级广告拦截和权限阻止脚本
        final String lightweightOptimization = "javascript:(function() {" +
            "/* 轻量级广告拦截和权限阻止 */" +
            "var style = document.createElement('style');" +
            "style.innerHTML = '/* 拦截广告 */" +
            "iframe[src*=\"googleads\"], iframe[src*=\"doubleclick\"], [src*=\"googlesyndication\"] { display: none !important; }" +
            "/* 隐藏权限请求弹窗 */" +
            ".permission-dialog, .notification-dialog, [class*=\"permission\"], [class*=\"notification\"], .modal[data-type=\"permission\"] { display: none !important; }';" +
            "document.head.appendChild(style);" +
            "/* 阻止权限请求 */" +
            "if (window.Notification) {" +
            "  window.Notification.requestPermission = function() {" +
            "    return Promise.resolve('denied');" +
            "  };" +
            "}" +
            "/* 阻止其他权限API */" +
            "if (navigator.permissions) {" +
            "  navigator.permissions.query = function() {" +
            "    return Promise.resolve({ state: 'denied' });" +
            "  };" +
            "}" +
            "/* 阻止地理位置权限 */" +
            "if (navigator.geolocation) {" +
            "  navigator.geolocation.getCurrentPosition = function(success, error) {" +
            "    if (error) error({ code: 1, message: 'Permission denied' });" +
            "  };" +
            "}" +
            "/* 保留原生弹窗功能，只拦截广告弹窗 */" +
            "var originalOpen = window.open;" +
            "window.open = function(url, name, features) {" +
            "  if (url && url.includes('googleads')) {" +
            "    return null;" +
            "  }" +
            "  return originalOpen.call(window, url, name, features);" +
            "};" +
            "})()";
        // The stubs replace Notification.requestPermission, navigator.permissions.query and
        // geolocation.getCurrentPosition on this document only; they are the page-side counterpart
        // of PlayerChromeClient denying native permission requests. window.open is wrapped: a URL
        // containing "googleads" gets null, and any other call goes to the saved original with the
        // same arguments. Unlike the other two scripts, this one has no try/catch, so an error
        // part way through skips the remaining overrides.
        logBuildFactory.webView.evaluateJavascript(lightweightOptimization, null);
        
        // 多次注入隐藏菜单脚本
        webView.postDelayed(new ScriptRunner(this, 0), 500L);  // 0.5秒后
        // The index chooses the work: 0 runs three scripts, and 1 and 2 re-inject only the
        // menu-hiding script. Posting through the WebView runs each task on its UI thread, which
        // evaluateJavascript requires.
        webView.postDelayed(new ScriptRunner(this, 1), 2000L); // 2秒后
        webView.postDelayed(new ScriptRunner(this, 2), 5000L); // 5秒后
    }

    @Override
    public void onPageStarted(WebView webView, String str, Bitmap bitmap) {
        super.onPageStarted(webView, str, bitmap);
        // 0 is View.VISIBLE; this undoes the GONE set in onPageFinished, and onProgressChanged in
        // the chrome client fills in the bar.
        this.host.progressBar.setVisibility(0);
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        String uri = webResourceRequest.getUrl().toString();
        // WebView calls this hook on a background thread for every subresource, so shouldBlockUrl
        // runs off the UI thread here, but on it in shouldOverrideUrlLoading.
        if (LogBuildFactory.shouldBlockUrl(this.host, uri)) {
            // The request completes with a zero-length text/plain body, so it never reaches the
            // network and the page sees an empty resource.
            return new WebResourceResponse("text/plain", "utf-8", new ByteArrayInputStream("".getBytes()));
        }
        // The default returns null, which lets WebView load the resource itself.
        return super.shouldInterceptRequest(webView, webResourceRequest);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        String uri = webResourceRequest.getUrl().toString();
        if (LogBuildFactory.shouldBlockUrl(this.host, uri)) {
            // True cancels this navigation. False lets the WebView load the URL in place rather
            // than hand it to another app.
            return true;
        }
        return false;
    }
}
