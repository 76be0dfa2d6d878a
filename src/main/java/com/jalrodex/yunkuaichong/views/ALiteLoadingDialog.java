/*
 * Shows at most one progress dialog at a time through a static field: showDialog dismisses any
 * earlier dialog before creating the new one.
 */
package com.jalrodex.yunkuaichong.views;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

public class ALiteLoadingDialog {
    private static ProgressDialog dialog;

    public static void showDialog(Context context, String msg, int style, boolean cancelable, DialogInterface.OnCancelListener listener) {
        dismiss();
        dialog = new ProgressDialog(context);
        dialog.setProgressStyle(style);
        dialog.setMessage(msg);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(listener);
        dialog.show();
    }

    public static void dismiss() {
        // Calling this with nothing shown does nothing; clearing the field drops the reference to
        // the dialog and its Context.
        if (dialog != null) dialog.dismiss();
        dialog = null;
    }
}
