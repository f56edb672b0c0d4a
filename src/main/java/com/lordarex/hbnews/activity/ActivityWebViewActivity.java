/*
 * A web view screen that can offer sharing and hands the user's login state to the page as
 * cookies. Static openers pack the URL and share options into extras. onCreate reads them back, or
 * reads the saved state after recreation, and shows the share button only when sharing is allowed
 * and a share image URL is present. The button and the page's JavaScript, through a bridge object,
 * open the same share popup, falling back to the inherited webViewUrl when no share URL was given.
 * After a successful login result, reloadWithCookies writes the user's cookies and reloads the
 * page.
 */
package com.lordarex.hbnews.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;

import com.elrolor.libsupport.StringUtils;
import com.lordarex.hbnews.R;
import com.lordarex.hbnews.application.MartianConfigSingleton;
import com.lordarex.hbnews.util.AppTaskHelper;
import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.libmars.activity.WebViewActivity;
import com.lordarex.rpauth.AuthToken;
import com.lordarex.rpcard.helper.LoginLauncher;

public class ActivityWebViewActivity extends WebViewActivity {
    private String shareUrl;
    private String shareImageUrl;
    /**
     * Falls back to true when the intent extra or saved value is missing.
     */
    private boolean shareable = false;
    private ImageView shareButton;

    /**
     * Methods exposed to page JavaScript. toString returns "android" and that string is used as
     * the interface name, so scripts reach these methods as window.android.shareClick() and
     * window.android.loginClick().
     */
    public class ShareJsBridge {
        @Override
        @JavascriptInterface
        public String toString(){
            return "android";
        }

        @JavascriptInterface
        public void shareClick() {
            // Same choice as the button listener: share the explicit share URL if one is set,
            // otherwise the inherited webViewUrl.
            if (!StringUtils.isEmpty(shareUrl)) {
                AppTaskHelper.showSharePopup(ActivityWebViewActivity.this, shareButton, shareImageUrl, shareUrl);
            } else {
                AppTaskHelper.showSharePopup(ActivityWebViewActivity.this, shareButton, shareImageUrl, webViewUrl);
            }
        }

        @JavascriptInterface
        public void loginClick() {
            // A logged-in user only gets a confirmation toast; anyone else gets the login popup.
            if (MartianConfigSingleton.getInstance().isLoggedIn()) {
                showToast("恭喜您已登录");
            } else {
                LoginLauncher.showLoginPopup(ActivityWebViewActivity.this);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the saved bundle takes precedence over the intent; onSaveInstanceState
        // writes the same key names, so both paths read the same fields.
        if (savedInstanceState != null) {
            shareUrl = savedInstanceState.getString("INTENT_WEBVIEW_SHARE_URL");
            shareImageUrl = savedInstanceState.getString("INTENT_SHARE_IMAGE_URL");
            shareable = savedInstanceState.getBoolean("INTENT_SHAREABLE", true);
        } else {
            shareUrl = getIntentString("INTENT_WEBVIEW_SHARE_URL");
            shareImageUrl = getIntentString("INTENT_SHARE_IMAGE_URL");
            shareable = getIntentBoolean("INTENT_SHAREABLE",true);
        }

        shareButton = (ImageView)findViewById(R.id.share);
        // The button is only ever made visible here; otherwise it keeps the visibility set in the
        // layout, though the click listener below is attached either way.
        if(shareable && !StringUtils.isEmpty(shareImageUrl)) {
            shareButton.setImageResource(R.drawable.martian_hb_normal_news_invite);
            shareButton.setVisibility(View.VISIBLE);
        }
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringUtils.isEmpty(shareUrl)) {
                    AppTaskHelper.showSharePopup(ActivityWebViewActivity.this, shareButton, shareImageUrl, shareUrl);
                } else {
                    AppTaskHelper.showSharePopup(ActivityWebViewActivity.this, shareButton, shareImageUrl, webViewUrl);
                }
            }
        });
        ShareJsBridge jsBridge = new ShareJsBridge();
        // The interface name comes from the bridge's toString, so changing that string changes the
        // JavaScript object name that pages must use.
        webView.addJavascriptInterface(jsBridge, jsBridge.toString());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("INTENT_WEBVIEW_SHARE_URL", shareUrl);
        outState.putString("INTENT_SHARE_IMAGE_URL", shareImageUrl);
        outState.putBoolean("INTENT_SHAREABLE", shareable);
    }

    public void onBackClick(View v) {
        finish();
    }

    /**
     * No share extras are set, so onCreate gets shareable defaulting to true but has no share URL
     * or share image URL.
     */
    static public void openPage(MartianActivity activity, String url, boolean canDownloadApp) {
        Bundle extras = new Bundle();
        extras.putString("LIBMARS_INTENT_WEBVIEW_URL", url);
        extras.putBoolean("LIBMARS_INTENT_DOWNLOAD_HINT", canDownloadApp);
        activity.startActivity(ActivityWebViewActivity.class, extras);
    }

    /**
     * Uses the same extras as openPage; the result comes back to the caller's onActivityResult
     * under req.
     */
    static public void openPageForResult(MartianActivity activity, String url, boolean canDownloadApp, int req) {
        Bundle extras = new Bundle();
        extras.putString("LIBMARS_INTENT_WEBVIEW_URL", url);
        extras.putBoolean("LIBMARS_INTENT_DOWNLOAD_HINT", canDownloadApp);
        activity.startActivityForResult(ActivityWebViewActivity.class, extras, req);
    }

    static public void openPageWithShare(MartianActivity activity, String url, String shareUrl, boolean canDownloadApp, String uid, String token, String appid, boolean shareable, String shareImageUrl) {

        // Cookies are written only when a uid is given. The token and appid cookies are each added
        // only if non-empty, all for the domain that getCookieDomain derives from the target URL.
        if (!StringUtils.isEmpty(uid)) {
            String domainUrl = getCookieDomain(url);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setCookie(domainUrl, "uid=" + uid);
            if (!StringUtils.isEmpty(token)) {
                cookieManager.setCookie(domainUrl, "token=" + token);
            }

            if (!StringUtils.isEmpty(appid)) {
                cookieManager.setCookie(domainUrl, "appid=" + appid);
            }

            // Cookies are persisted before the activity starts so the first page load can send
            // them. The older branch goes through CookieSyncManager, whose createInstance must run
            // before getInstance.
            if (Build.VERSION.SDK_INT >= 22) {
                CookieManager.getInstance().flush();
            } else {
                CookieSyncManager.createInstance(activity);
                CookieSyncManager.getInstance().sync();
            }
        }

        Bundle extras = new Bundle();
        extras.putString("LIBMARS_INTENT_WEBVIEW_URL", url);
        extras.putString("INTENT_WEBVIEW_SHARE_URL", shareUrl);
        extras.putBoolean("LIBMARS_INTENT_DOWNLOAD_HINT", canDownloadApp);
        extras.putBoolean("INTENT_SHAREABLE", shareable);
        extras.putString("INTENT_SHARE_IMAGE_URL", shareImageUrl);
        activity.startActivity(ActivityWebViewActivity.class, extras);

    }

    public void reloadWithCookies() {
        // Without a loaded URL there is no domain to set cookies for, so nothing happens.
        if (StringUtils.isEmpty(webViewUrl)) {
            return;
        }

        String domainUrl = getCookieDomain(webViewUrl);
        AuthToken info = MartianConfigSingleton.getInstance().getRpUserInfo();
        String uid = "";
        String token = "";
        // With no stored user, uid stays empty and the cookie written is "uid=" with no value; a
        // user with uid 42 gives "uid=42".
        if (info != null) {
            uid = info.getUid() + "";
            token = info.getToken();
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setCookie(domainUrl, "uid=" + uid);
        if (!StringUtils.isEmpty(token)) {
            cookieManager.setCookie(domainUrl, "token=" + token);
        }

        if (!StringUtils.isEmpty(MartianConfigSingleton.getInstance().getAppConfig().appId)) {
            cookieManager.setCookie(domainUrl, "appid=" + MartianConfigSingleton.getInstance().getAppConfig().appId);
        }

        if (Build.VERSION.SDK_INT >= 22) {
            CookieManager.getInstance().flush();
        } else {
            CookieSyncManager.createInstance(this);
            CookieSyncManager.getInstance().sync();
        }

        // The reload runs after the flush so the new request carries the fresh cookies.
        if (webView != null) {
            webView.reload();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 10001: login request
        if (requestCode == 10001 && resultCode == RESULT_OK) {
            reloadWithCookies();
        }
    }
}
