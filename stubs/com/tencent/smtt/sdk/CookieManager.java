package com.tencent.smtt.sdk;

// Stand-in for the X5 web engine's CookieManager (X5 is a renderer, not rebuilt): the platform's cookies.
public class CookieManager {
    private static final CookieManager instance = new CookieManager();

    public static CookieManager getInstance() {
        return instance;
    }

    public void setAcceptThirdPartyCookies(WebView webView, boolean accept) {
        android.webkit.CookieManager.getInstance().setAcceptThirdPartyCookies(webView, accept);
    }
}
