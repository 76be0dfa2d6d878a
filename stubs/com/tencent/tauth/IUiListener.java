package com.tencent.tauth;

// Part of the stand-in for the QQ SDK (not served here).
public interface IUiListener {
    void onComplete(Object response);

    void onError(String message);
}
