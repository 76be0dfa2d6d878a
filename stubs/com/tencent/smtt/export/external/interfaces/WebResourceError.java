package com.tencent.smtt.export.external.interfaces;

// Stand-in for the X5 web engine's resource error (X5 is a renderer, not rebuilt).
public interface WebResourceError {
    int getErrorCode();
}
