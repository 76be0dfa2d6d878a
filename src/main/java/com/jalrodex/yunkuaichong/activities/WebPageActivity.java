/*
 * Displays a web page in an X5 WebView with JavaScript enabled. The page address and title text
 * come from the launching intent's "url" and "title" extras, read once in onCreate.
 */
package com.jalrodex.yunkuaichong.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.jalrodex.yunkuaichong.R;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class WebPageActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_page);
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
        WebView webView = findViewById(R.id.wv_page);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
