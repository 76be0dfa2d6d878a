/*
 * Application subclass that publishes itself through a static getter from onCreate on, so
 * getInstance returns null before then. It keeps a main activity reference that auth and
 * permission code use as their Activity. It also starts the X5 web engine on demand.
 */
package com.jalrodex.yunkuaichong.common;

import android.app.Application;

import com.jalrodex.yunkuaichong.MainActivity;
import com.tencent.smtt.sdk.QbSdk;

import java.io.File;

public class YkcApp extends Application {
    private static YkcApp instance;
    private MainActivity mainActivity;

    public static YkcApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public MainActivity getMainActivity() {
        return mainActivity;
    }

    public void setMainActivity(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    public void initX5WebCore() {
        QbSdk.initX5Environment(this);
    }

    public String getH5Url() {
        File h5 = new File(getFilesDir(), "h5");
        // Returns the h5 folder path only when VUE-APP/index.html exists inside it, and an empty
        // string otherwise.
        return new File(h5, "VUE-APP/index.html").exists() ? h5.getAbsolutePath() : "";
    }
}
