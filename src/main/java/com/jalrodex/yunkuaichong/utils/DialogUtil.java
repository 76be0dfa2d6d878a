/*
 * Builds the app's two alert dialogs and forwards button clicks to the given listener. One is an
 * update prompt with a skip option only when not forced. The other is a tip dialog with go and
 * cancel buttons.
 */
package com.jalrodex.yunkuaichong.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.jalrodex.yunkuaichong.model.bean.UpgradeBean;

public class DialogUtil {
    public static void showUpdateDialog(Activity activity, final UpgradeBean bean, boolean force, final OnUpgradeListener listener) {
        // This dialog is built and shown directly, so the caller must be on the UI thread. When
        // forced, Back and outside taps can't close it and only the update button exists.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle("发现新版本 " + bean.version)
                .setMessage(bean.notes).setCancelable(!force)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.goUpgrade(bean.url);
                    }
                });
        if (!force) builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.skipUpgrade();
            }
        });
        builder.show();
    }

    public static void showTipDlg(final Activity activity, final String tip, final OnDialogListener listener) {
        // The tip dialog posts itself to the UI thread, so it can be called from any thread; both
        // buttons pass a null View to the listener.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity).setMessage(tip)
                        .setPositiveButton("前往", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                listener.onOkClick(null);
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                listener.onCancelClick(null);
                            }
                        }).show();
            }
        });
    }
}
