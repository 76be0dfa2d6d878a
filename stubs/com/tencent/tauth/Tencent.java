package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

// Stand-in for the QQ SDK (not served here): hands a share to the QQ app, or says that it is missing.
public class Tencent {
    private static final String QQ = "com.tencent.mobileqq";
    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        try {
            activity.getPackageManager().getPackageInfo(QQ, 0);
        } catch (PackageManager.NameNotFoundException e) {
            listener.onError("未安装QQ");
            return;
        }
        activity.startActivity(new Intent(Intent.ACTION_SEND).setPackage(QQ).putExtras(params).putExtra("appId", appId));
        listener.onComplete(null);
    }
}
