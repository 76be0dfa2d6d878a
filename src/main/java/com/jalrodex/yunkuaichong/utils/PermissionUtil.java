/*
 * Checks a runtime permission against the main activity, returning 0 when it is granted and -1
 * otherwise. When it is missing, the code fires the system permission request with code 1203. It
 * also shows a tip dialog whose confirm button opens this app's settings page. The main activity
 * must already be set in YkcApp.
 */
package com.jalrodex.yunkuaichong.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.jalrodex.yunkuaichong.common.YkcApp;

public class PermissionUtil {
    public static int checkLocationPermission(String tip) {
        return check(Manifest.permission.ACCESS_FINE_LOCATION, tip);
    }

    public static int checkLocationPermission(String tip, boolean showTip) {
        return checkLocationPermission(tip);
    }

    public static int checkCameraPermission(String tip) {
        return check(Manifest.permission.CAMERA, tip);
    }

    private static int check(String permission, String tip) {
        final Activity activity = YkcApp.getInstance().getMainActivity();
        if (ActivityCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) return 0;
        ActivityCompat.requestPermissions(activity, new String[]{permission}, 1203);
        DialogUtil.showTipDlg(activity, tip, new OnDialogListener() {
            @Override
            public void onOkClick(View view) {
                activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null)));
            }

            @Override
            public void onCancelClick(View view) {
            }
        });
        // -1 means only that the permission was missing at call time; the result of the request
        // arrives later through the activity's permission callback.
        return -1;
    }
}
