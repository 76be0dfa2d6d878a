/*
 * Stateless helpers that query resources, the screen, the camera and installed packages through a
 * Context or the application singleton. Lookups that find nothing return 0, empty text or false
 * instead of throwing.
 */
package com.jalrodex.yunkuaichong.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.widget.Toast;

import com.jalrodex.yunkuaichong.common.YkcApp;

import java.util.List;

public class Utils {
    public static int getStatusBarHeight(Context context) {
        // Looks up the platform's own dimension resource; an id of 0 means it was not found, and
        // the height then falls back to 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static boolean isStringEmpty(String s) {
        // Whitespace-only text counts as non-empty.
        return s == null || s.length() == 0;
    }

    public static boolean isListEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Reads through the application singleton, so YkcApp.getInstance() must already return an
     * instance.
     */
    public static String getString(int id) {
        return YkcApp.getInstance().getString(id);
    }

    public static boolean isCameraCanUse() {
        try {
            // Opening the default camera and releasing it at once tests access without keeping it.
            // A camera held elsewhere, or a null result from open when there is no back camera,
            // lands in the catch and gives false.
            Camera.open().release();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isAliPayInstalled(Context context) {
        return isAppInstalled(context, "com.eg.android.AlipayGphone");
    }

    public static boolean isWxInstalled(Context context) {
        return isAppInstalled(context, "com.tencent.mm");
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Throws NameNotFoundException when the package is absent, which gives the false case.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
