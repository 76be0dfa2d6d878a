/*
 * Adapts platform WebView callbacks to X5-style client objects.
 */
package com.tencent.smtt.sdk;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;

// Stand-in for the X5 web engine (a renderer, not rebuilt): the platform WebView, with X5's clients adapted.
public class WebView extends android.webkit.WebView {
    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWebViewClient(final WebViewClient client) {
        // Only onReceivedError reaches the X5 client here; X5's page-finished and URL-override
        // callbacks are never forwarded.
        setWebViewClient(new android.webkit.WebViewClient() {
            @Override
            public void onReceivedError(android.webkit.WebView view, final android.webkit.WebResourceRequest request, final android.webkit.WebResourceError error) {
                client.onReceivedError(WebView.this, new WebResourceRequest() {
                    public Uri getUrl() {
                        return request.getUrl();
                    }

                    public String getMethod() {
                        return request.getMethod();
                    }
                }, new WebResourceError() {
                    public int getErrorCode() {
                        return error.getErrorCode();
                    }
                });
            }
        });
    }

    public void setWebChromeClient(final WebChromeClient client) {
        setWebChromeClient(new android.webkit.WebChromeClient() {
            @Override
            public boolean onConsoleMessage(final android.webkit.ConsoleMessage message) {
                return client.onConsoleMessage(new ConsoleMessage() {
                    public String message() {
                        return message.message();
                    }
                });
            }

            @Override
            public void onProgressChanged(android.webkit.WebView view, int progress) {
                client.onProgressChanged(WebView.this, progress);
            }
        });
    }
}
