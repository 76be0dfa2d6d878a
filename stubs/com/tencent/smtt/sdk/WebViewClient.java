package com.tencent.smtt.sdk;

import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;

// Stand-in for the X5 web engine's WebViewClient (X5 is a renderer, not rebuilt).
public class WebViewClient {
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
    }
}
