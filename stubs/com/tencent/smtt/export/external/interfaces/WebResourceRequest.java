package com.tencent.smtt.export.external.interfaces;

import android.net.Uri;

// Stand-in for the X5 web engine's resource request (X5 is a renderer, not rebuilt).
public interface WebResourceRequest {
    Uri getUrl();

    String getMethod();
}
