/*
 * A WebView subclass that sets itself up for script-heavy pages and passes most page, resource,
 * dialog, download and file-chooser events to one optional listener. Each constructor calls
 * initWebView, which sets the script, cache, storage and cookie options and installs a download
 * listener, a JavaScript bridge and the two client classes. VideoViewClient forwards navigation
 * and loading events, and after each page finishes it injects script that hides header elements.
 * VideoChromeClient forwards progress, titles and JS dialogs, and it opens link popups the user
 * tapped in this same view. Every callback reads the shared listener field when it runs, so set
 * the listener before loading a page to receive that page's first events.
 */
package com.lordarex.hbnews.libnews.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lordarex.libmars.common.MarsConfig;
import com.lordarex.libmars.utils.LogUtils;

public class VideoWebView extends WebView {

    public interface OnPageStateChangedListener {
        /**
         * Notification only: the return value of shouldInterceptRequest does not depend on it, and
         * WebView calls it off the UI thread, so implementations must not touch views directly.
         */
        void onInterceptRequest(WebView view, WebResourceRequest request);

        void onInterceptUrl(WebView view, String url);

        /**
         * Reached through the VideoLinkGetter JavaScript bridge, which WebView also calls on a
         * background thread rather than the UI thread.
         */
        void onVideoUrlFound(WebView view, String url);

        //页面进度发生改变
        void onProgressChanged2(WebView view, int newProgress);

        //页面标题发生改变
        void onReceivedTitle2(WebView view, String title);

        //开始加载页面
        void onPageStarted2(String url, Bitmap bitmap);

        //加载页面完成
        void onPageFinished2(String url);

        void onDownloadStart2(String url, String contentDisposition,
                              String mimetype);

        //加载页面出错
        void onError(int code, String desc, String failUrl);

        /**
         * Returning true stops this view from loading the url, and returning false lets it
         * navigate normally.
         */
        boolean shouldOverrideUrl(WebView view, String url);

        void onFileChooser(ValueCallback<Uri> uploadFileAbove21Callback, String acceptType, String capture);

        /**
         * The result is inverted by the chrome client: returning false makes this view settle the
         * dialog silently, and returning true leaves the dialog to WebView's default handling.
         */
        boolean onJsDialog(WebView view, String url, String message);
    }

    /**
     * While this is null, every callback falls back to plain WebView behaviour and events are
     * dropped.
     */
    private OnPageStateChangedListener listener = null;

    @SuppressLint("SetJavaScriptEnabled")
    public VideoWebView(Context context) {
        super(context);
        initWebView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    public VideoWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    public VideoWebView(Context context, AttributeSet attrs,
                        int defStyle) {
        super(context, attrs, defStyle);
        initWebView();
    }

    public void setOnPageStateChangedListener(OnPageStateChangedListener l) {
        listener = l;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        WebSettings settings = getSettings();
        // JavaScript must stay on for both the injected header-hiding script and the
        // VideoLinkGetter bridge to work.
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(false);
        settings.setLoadsImagesAutomatically(true);
        settings.setSupportMultipleWindows(false);

        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        settings.setSaveFormData(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets some insecure subresources load inside HTTPS pages; the
            // setter only exists from Lollipop onward.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        settings.setSupportZoom(true);

        setLongClickable(true);
        setScrollbarFadingEnabled(true);
        setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        setDrawingCacheEnabled(true);
        getSettings().setAppCacheEnabled(true);
        // The app-cache files go into a directory private to this app, created by getDir if it is
        // absent.
        String dir = this.getContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        getSettings().setAppCachePath(dir);
        getSettings().setDatabaseEnabled(true);
        getSettings().setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // chromium, enable HTML5 Remote debugging
            if (MarsConfig.DEBUG)
                setWebContentsDebuggingEnabled(true);
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            // 旧版本需要手动指定数据库路径
            String databasePath = this.getContext().getDir("databases", Context.MODE_PRIVATE).getPath();
            getSettings().setDatabasePath(databasePath);
        }
        // Page scripts see this object as window.VideoLinkGetter and call
        // VideoLinkGetter.onVideoUrlReceived(url) to report a video address.
        addJavascriptInterface(new VideoLinkJsInterface(), "VideoLinkGetter");

        // The user agent and content length are dropped; the listener receives only the url,
        // disposition and MIME type.
        setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                if (listener != null) {
                    listener.onDownloadStart2(url, contentDisposition, mimetype);
                }
            }
        });
        setWebViewClient(new VideoViewClient());
        setWebChromeClient(new VideoChromeClient());
    }

    class VideoLinkJsInterface {
        @JavascriptInterface
        public void onVideoUrlReceived(String url) {
            LogUtils.log(this, url);
            // A JS null or undefined argument arrives here as null, so it is ignored instead of
            // being passed to the listener.
            if (url == null) return;
            if (listener != null) {
                listener.onVideoUrlFound(VideoWebView.this, url);
            }
        }
    }

    class VideoViewClient extends WebViewClient {
        /**
         * 由监听器决定是否拦截链接跳转
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (listener != null) {
                return listener.shouldOverrideUrl(view, url);
            }
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (listener != null) {
                listener.onPageFinished2(url);
            }
            super.onPageFinished(view, url);
            // The 100 ms delay lets the finished page settle before the script runs as a
            // javascript: URL in it. The statements run in order, so on a page without one of
            // these ids getElementById returns null and the remaining statements do not run.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Inject js that hides the page header elements
                    loadUrl("javascript: function hideElem(){ " +
                            "document.getElementById('indexHeader').style.display = 'none';" +
                            "document.getElementById('top_menu').parentNode.style.top = '0';" +
                            "document.getElementById('indexContainer').style.paddingTop = '30px';" +
                            "document.body.firstChild.style.display = 'none'; } hideElem();");
                }
            }, 100);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap bitmap) {
            super.onPageStarted(view, url, bitmap);
            if (listener != null) {
                listener.onPageStarted2(url, bitmap);
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view,
                                                          WebResourceRequest request) {
            if (listener != null) {
                listener.onInterceptRequest(view, request);
            }
            // The framework's default for this overload calls the String overload, so on newer
            // platforms one request fires onInterceptRequest and then onInterceptUrl; returning
            // null lets WebView load the resource normally.
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(
                WebView view, String url) {
            if (listener != null) {
                listener.onInterceptUrl(view, url);
            }
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (listener != null) {
                listener.onError(errorCode, description, failingUrl);
            }
        }
    }

    class VideoChromeClient extends WebChromeClient {
        /**
         * WebChromeClient回调函数，显示不同比例的加载进度
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (listener != null) {
                listener.onProgressChanged2(view, newProgress);
            }
        }

        /**
         * WebChromeClient回调函数，获得网页title
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (listener != null) {
                listener.onReceivedTitle2(view, title);
            }
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog,
                                      boolean isUserGesture, Message resultMsg) {
            // Popups that no user gesture caused are refused outright.
            if (!isUserGesture) {
                // 这里需要判断是否来自用户点击
                return false;
            }
            // 不弹出新的浏览窗口，在当前页面打开点击的链接
            WebView.HitTestResult hitTestResult = view.getHitTestResult();
            if (hitTestResult == null) {
                return false;
            }
            // Only plain link anchors are handled, so image links and other hit types are refused
            // without loading anything.
            if (hitTestResult.getType() != HitTestResult.SRC_ANCHOR_TYPE) {
                return false;
            }
            // For example, tapping <a target="_blank" href="x"> loads x in this view. Returning
            // false tells WebView no window was created, so resultMsg is never sent.
            String url = hitTestResult.getExtra();
            view.loadUrl(url);
            return false;
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            if (listener != null) {
                // Example: if onJsDialog returns false, handled is true, the alert is confirmed
                // without any UI, and true is returned so WebView shows nothing.
                boolean handled = !listener.onJsDialog(view, url, message);
                if (handled) result.confirm();
                return handled;
            }
            return false;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            if (listener != null) {
                boolean handled = !listener.onJsDialog(view, url, message);
                // Cancelling makes the page's confirm() call return false.
                if (handled) result.cancel();
                return handled;
            }
            return false;
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            if (listener != null) {
                boolean handled = !listener.onJsDialog(view, url, message);
                // Cancelling makes the page's prompt() call return null.
                if (handled) result.cancel();
                return handled;
            }
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
            if (listener != null) {
                boolean handled = !listener.onJsDialog(view, url, message);
                // Confirming lets the page unload and the navigation go ahead.
                if (handled) result.confirm();
                return handled;
            }
            return super.onJsBeforeUnload(view, url, message, result);
        }

        /**
         * Not an override, because it belongs to no public API; older WebView versions look up
         * openFileChooser by name, and each overload fills in defaults for the arguments it lacks.
         */
        public void openFileChooser(ValueCallback<Uri> valueCallback) {
            if (listener != null) {
                listener.onFileChooser(valueCallback, "image/*", "filesystem");
            }
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
            if (listener != null) {
                listener.onFileChooser(valueCallback, acceptType, "filesystem");
            }
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            if (listener != null) {
                listener.onFileChooser(valueCallback, acceptType, capture);
            }
        }
    }
}
