/*
 * Checks for an app update by fetching JSON from the configured upgrade URL. The response is
 * parsed into an UpgradeBean with Gson, and its version is compared with the running one. HTTP
 * callbacks arrive on a worker thread, so both outcomes are posted to the main looper before the
 * view is told.
 */
package com.jalrodex.yunkuaichong.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.jalrodex.yunkuaichong.R;
import com.jalrodex.yunkuaichong.model.bean.UpgradeBean;
import com.jalrodex.yunkuaichong.network.H5HttpUtils;
import com.jalrodex.yunkuaichong.utils.TypeConvert;
import com.jalrodex.yunkuaichong.views.interfaces.IUpgradeView;

import org.json.JSONObject;

public class UpgradePresenter {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final IUpgradeView view;

    public UpgradePresenter(Context context, IUpgradeView view) {
        this.context = context;
        this.view = view;
    }

    public void doCheckUpgrde(final String versionName) {
        new H5HttpUtils(new H5HttpUtils.HttpResponseListener() {
            @Override
            public void onSuccess(String s) {
                // A Gson parse error, or a null bean or version failing in isNewer, is thrown back
                // into H5HttpUtils's catch, which then reports it through onFailed.
                final UpgradeBean bean = new Gson().fromJson(s, UpgradeBean.class);
                final boolean isNew = isNewer(bean.version, versionName);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.onGetUpgradeSuccess(isNew, bean);
                    }
                });
            }

            @Override
            public void onFailed(final String s) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.onGetUpgradeFailed(s);
                    }
                });
            }
        }).doRequest("{\"url\":" + JSONObject.quote(context.getString(R.string.upgrade_url)) + "}");
    }

    private static boolean isNewer(String version, String current) {
        String[] a = version.split("\\.");
        String[] b = current.split("\\.");
        // Parts compare as numbers and the first difference decides; a missing part counts as 0.
        // So 1.2 against 1.2.0 is not newer, while 1.10 against 1.9 is newer because 10 - 9 > 0.
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int diff = (i < a.length ? TypeConvert.toInt(a[i]) : 0) - (i < b.length ? TypeConvert.toInt(b[i]) : 0);
            if (diff != 0) return diff > 0;
        }
        return false;
    }
}
