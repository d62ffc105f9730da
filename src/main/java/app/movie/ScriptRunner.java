/*
 * Runs deferred script injections that PlayerWebViewClient.onPageFinished posts at 0.5, 2 and 5
 * seconds, and its index picks what is injected. Index 0 turns off page overscroll, scrolling and
 * pull-to-refresh, then suppresses context menus, selection, dragging and long presses on videos,
 * watching for videos added later, and finally hides player menus. Index 1 and every other value
 * inject only the menu-hiding script, the same one onPageFinished injects. All scripts go to the
 * host's current webView, and their results are discarded.
 */
package app.movie;

import android.webkit.WebView;

import com.wxdsamt.LogBuildFactory;

/**
 * A fresh instance is built for each scheduled run, so none of the shown code runs the same object
 * twice.
 */
public final class ScriptRunner implements Runnable {
    /**
     * 0 and 1 have their own case; 2 and any other value fall to default, which does the same
     * thing as case 1.
     */
    public final int index;

    /**
     * Used only to reach owner.host. The WebView is looked up when run executes, not when the task
     * was posted, so if the host's webView field changed during the delay, the scripts go to the
     * newer view.
     */
    public final PlayerWebViewClient owner;

    public ScriptRunner(PlayerWebViewClient playerWebViewClient, int i) {
        this.index = i;
        this.owner = playerWebViewClient;
    }

    /**
     * Called from the WebView's handler on the UI thread. Each evaluateJavascript passes a null
     * callback, so nothing returns to Java. Each script also catches its own errors and only logs
     * them to the console, which PlayerChromeClient consumes, so a failed injection leaves no
     * trace on the Java side.
     */
    @Override // java.lang.Runnable
    public final void run() {
        // Every case ends in return, so no case falls through into the next one.
        switch (this.index) {
            case 0: {
                LogBuildFactory host = this.owner.host;
                // 禁用下拉刷新
                final String disablePullToRefresh = "javascript:(function() {" +
                    "    try {" +
                    "        console.log('禁用下拉刷新功能...');" +
                    "        " +
                    "        /* 禁用触摸滚动和下拉刷新 */" +
                    "        document.body.style.overscrollBehavior = 'none';" +
                    "        document.body.style.touchAction = 'manipulation';" +
                    "        document.documentElement.style.overscrollBehavior = 'none';" +
                    "        document.documentElement.style.touchAction = 'manipulation';" +
                    "        " +
                    "        /* 阻止默认的触摸事件 */" +
                    "        var preventPullToRefresh = function(e) {" +
                    "            try {" +
                    "                if (window.scrollY === 0 && e.touches && e.touches.length > 0) {" +
                    "                    e.preventDefault();" +
                    "                }" +
                    "            } catch(err) {" +
                    "                console.log('preventPullToRefresh error:', err);" +
                    "            }" +
                    "        };" +
                    "        " +
                    "        try {" +
                    "            document.addEventListener('touchstart', preventPullToRefresh, { passive: false });" +
                    "            document.addEventListener('touchmove', preventPullToRefresh, { passive: false });" +
                    "        } catch(err) {" +
                    "            console.log('addEventListener error:', err);" +
                    "        }" +
                    "        " +
                    "        /* 禁用页面滚动（全屏视频模式） */" +
                    "        document.body.style.overflow = 'hidden';" +
                    "        document.documentElement.style.overflow = 'hidden';" +
                    "        " +
                    "        console.log('下拉刷新功能已禁用');" +
                    "    } catch(e) {" +
                    "        console.error('禁用下拉刷新失败: ', e);" +
                    "    }" +
                    "})()";
                // The first script sets overscroll-behavior none and touch-action manipulation on
                // both body and html. It then adds non-passive touchstart and touchmove listeners;
                // passive: false is needed because preventDefault is ignored in a passive
                // listener. They cancel the event only while window.scrollY is 0 and at least one
                // touch is active. For example, a drag that starts at the top is blocked, while
                // the same drag at scrollY 300 passes. Finally overflow hidden on body and html
                // stops page scrolling. Only index 0 runs this, so the listeners are added once
                // per onPageFinished.
                host.webView.evaluateJavascript(disablePullToRefresh, null);

                // 优化全屏体验，阻止长按菜单
                final String optimizeFullscreenExperience = "javascript:(function() {" +
                    "    try {" +
                    "        console.log('优化全屏体验...');" +
                    "        " +
                    "        /* 确保视频可以进入全屏 */" +
                    "        var videos = document.querySelectorAll('video');" +
                    "        videos.forEach(function(video) {" +
                    "            video.setAttribute('webkit-playsinline', 'false');" +
                    "            video.setAttribute('playsinline', 'false');" +
                    "            video.controls = true;" +
                    "            " +
                    "            /* 禁用视频右键菜单和长按菜单 */" +
                    "            video.oncontextmenu = function(e) {" +
                    "                e.preventDefault();" +
                    "                return false;" +
                    "            };" +
                    "            " +
                    "            /* 禁用选择文本 */" +
                    "            video.onselectstart = function(e) {" +
                    "                e.preventDefault();" +
                    "                return false;" +
                    "            };" +
                    "            " +
                    "            /* 禁用拖拽 */" +
                    "            video.ondragstart = function(e) {" +
                    "                e.preventDefault();" +
                    "                return false;" +
                    "            };" +
                    "        });" +
                    "        " +
                    "        /* 全局禁用上下文菜单（针对视频区域） */" +
                    "        document.addEventListener('contextmenu', function(e) {" +
                    "            /* 禁用所有上下文菜单 */" +
                    "            e.preventDefault();" +
                    "            e.stopPropagation();" +
                    "            return false;" +
                    "        }, true);" +
                    "        " +
                    "        /* 禁用触摸事件（防止长按菜单） */" +
                    "        document.addEventListener('touchstart', function(e) {" +
                    "            if (e.target.tagName === 'VIDEO' || e.target.closest('video') || " +
                    "                e.target.closest('.dplayer') || e.target.closest('.video-js') || " +
                    "                e.target.closest('[class*=\"player\"]')) {" +
                    "                /* 允许单击，但阻止长按 */" +
                    "                var touchStartTime = Date.now();" +
                    "                var touchHandler = function(te) {" +
                    "                    var touchDuration = Date.now() - touchStartTime;" +
                    "                    if (touchDuration > 500) { /* 长按超过500ms */" +
                    "                        te.preventDefault();" +
                    "                        te.stopPropagation();" +
                    "                        return false;" +
                    "                    }" +
                    "                };" +
                    "                document.addEventListener('touchend', touchHandler, { once: true });" +
                    "            }" +
                    "        }, true);" +
                    "        " +
                    "        /* 监听新添加的视频元素 */" +
                    "        var observer = new MutationObserver(function(mutations) {" +
                    "            mutations.forEach(function(mutation) {" +
                    "                if (mutation.type === 'childList') {" +
                    "                    mutation.addedNodes.forEach(function(node) {" +
                    "                        if (node.nodeType === 1) {" +
                    "                            if (node.tagName === 'VIDEO') {" +
                    "                                /* 为新视频元素禁用上下文菜单 */" +
                    "                                node.oncontextmenu = function(e) {" +
                    "                                    e.preventDefault();" +
                    "                                    return false;" +
                    "                                };" +
                    "                                node.onselectstart = function(e) {" +
                    "                                    e.preventDefault();" +
                    "                                    return false;" +
                    "                                };" +
                    "                                node.ondragstart = function(e) {" +
                    "                                    e.preventDefault();" +
                    "                                    return false;" +
                    "                                };" +
                    "                            } else if (node.querySelector && node.querySelector('video')) {" +
                    "                                /* 为包含视频的新元素处理 */" +
                    "                                var newVideos = node.querySelectorAll('video');" +
                    "                                newVideos.forEach(function(video) {" +
                    "                                    video.oncontextmenu = function(e) {" +
                    "                                        e.preventDefault();" +
                    "                                        return false;" +
                    "                                    };" +
                    "                                    video.onselectstart = function(e) {" +
                    "                                        e.preventDefault();" +
                    "                                        return false;" +
                    "                                    };" +
                    "                                    video.ondragstart = function(e) {" +
                    "                                        e.preventDefault();" +
                    "                                        return false;" +
                    "                                    };" +
                    "                                });" +
                    "                            }" +
                    "                        }" +
                    "                    });" +
                    "                }" +
                    "            });" +
                    "        });" +
                    "        " +
                    "        observer.observe(document.body, {" +
                    "            childList: true," +
                    "            subtree: true" +
                    "        });" +
                    "        " +
                    "        console.log('全屏体验优化完成');" +
                    "    } catch(e) {" +
                    "        console.error('全屏体验优化失败: ', e);" +
                    "    }" +
                    "})()";
                // For each video already in the page, the second script turns controls on and
                // cancels contextmenu, selectstart and dragstart. It sets the playsinline
                // attributes to the text 'false'. A capture-phase contextmenu listener then
                // cancels context menus anywhere in the document, not just on videos. The
                // capture-phase touchstart listener acts only for targets inside a video or a
                // player-like element. It notes the start time and adds a one-shot touchend
                // listener that cancels the end of touches held longer than 500 ms: a release at
                // 700 ms is cancelled, while one at 300 ms passes.
                host.webView.evaluateJavascript(optimizeFullscreenExperience, null);

                // 隐藏视频播放器菜单
                final String hideVideoPlayerMenus = "javascript:(function() {" +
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
                // The MutationObserver stays connected and watches the whole body subtree. An
                // added VIDEO element, or each video inside an added element, gets the three
                // cancelling handlers, but controls is not forced on for them. Last comes the
                // menu-hiding script: its stylesheet hides DPlayer, Video.js and Plyr menu classes
                // and any element whose class contains both "context" and "menu", such as
                // "contextmenu-item". It also blocks selection on every element whose class
                // contains "player". Its poller also writes inline display, visibility, opacity
                // and pointer-events on matching elements every 100 ms.
                host.webView.evaluateJavascript(hideVideoPlayerMenus, null);
                return;
            }
            case 1: {
                // Read at run time, two seconds after the page finished, so videos and menus the
                // page built since the first pass are covered.
                WebView webView = this.owner.host.webView;
                // 隐藏视频播放器菜单
                final String hideVideoPlayerMenus = "javascript:(function() {" +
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
                // Injects another copy of the menu-hiding script, adding one more style element
                // and one more 100 ms poller alongside those already running on the page.
                webView.evaluateJavascript(hideVideoPlayerMenus, null);
                return;
            }
            // Reached by the index 2 task posted at 5 seconds, and by any index other than 0 or 1.
            default: {
                WebView webView2 = this.owner.host.webView;
                // 隐藏视频播放器菜单
                final String hideVideoPlayerMenus = "javascript:(function() {" +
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
                // The third re-injection of the same menu-hiding script. After this, a page whose
                // onPageFinished fired once has four identical style elements and four pollers
                // running.
                webView2.evaluateJavascript(hideVideoPlayerMenus, null);
                return;
            }
        }
    }
}
