/*
 * Shares a web link to QQ through the Tencent SDK. setQqAppId must run first, because share
 * creates the SDK instance from the stored id on every call.
 */
package com.jalrodex.yunkuaichong.utils.share;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

public class QQShareUtil {
    private static String qqAppId;

    public static void setQqAppId(String appId) {
        qqAppId = appId;
    }

    public static void share(Activity activity, String url, String title, String content) {
        // The bundle keys title, summary and targetUrl carry the link's title, description text
        // and address.
        Bundle params = new Bundle();
        params.putString("title", title);
        params.putString("summary", content);
        params.putString("targetUrl", url);
        Tencent.createInstance(qqAppId, activity.getApplicationContext()).shareToQQ(activity, params, new IUiListener() {
            @Override
            public void onComplete(Object response) {
                Log.d("QQShareUtil", "share sent");
            }

            @Override
            public void onError(String message) {
                Log.d("QQShareUtil", "share failed " + message);
            }
        });
    }
}
