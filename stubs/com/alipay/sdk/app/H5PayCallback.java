package com.alipay.sdk.app;

// Part of the stand-in for the Alipay SDK (billing, not rebuilt).
public interface H5PayCallback {
    void onPayResult(String resultCode);
}
