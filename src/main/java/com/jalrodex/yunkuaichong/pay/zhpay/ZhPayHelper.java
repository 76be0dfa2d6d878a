/*
 * Process-wide holder that creates one CMBApi on the first getApi call and returns that same
 * object on later calls.
 */
package com.jalrodex.yunkuaichong.pay.zhpay;

import android.app.Activity;

import cmbapi.CMBApi;

public class ZhPayHelper {
    private static final ZhPayHelper instance = new ZhPayHelper();
    private CMBApi api;

    public static ZhPayHelper instance() {
        return instance;
    }

    public CMBApi getApi(Activity activity) {
        if (api == null) api = new CMBApi();
        return api;
    }
}
