package com.tencent.smtt.sdk;

import android.content.Context;
import android.util.Log;

// Stand-in for the X5 web engine's set-up (X5 is a renderer, not rebuilt): the platform WebView needs none.
public class QbSdk {
    public static void initX5Environment(Context context) {
        Log.d("QbSdk", "web core: platform WebView");
    }
}
