/*
 * Reports which supported map apps are installed, as the codes "bd" and "gd", and starts driving
 * navigation to a point in the chosen one.
 */
package com.jalrodex.yunkuaichong.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

public class NavUtil {
    private static final String BAIDU = "com.baidu.BaiduMap";
    private static final String AMAP = "com.autonavi.minimap";

    public static ArrayList<String> getInstalledMaps(Context context) {
        ArrayList<String> maps = new ArrayList<>();
        if (Utils.isAppInstalled(context, BAIDU)) maps.add("bd");
        if (Utils.isAppInstalled(context, AMAP)) maps.add("gd");
        return maps;
    }

    public static void startNavigate(String type, Activity activity, double lat, double lng) {
        // The generic geo: intent is the fallback for any other type and lets the system pick a
        // map app. "bd" and "gd" replace the data with that app's route URI and pin its package.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + lat + "," + lng));
        if ("bd".equals(type)) {
            intent.setData(Uri.parse("baidumap://map/direction?destination=" + lat + "," + lng + "&coord_type=gcj02&mode=driving")).setPackage(BAIDU);
        } else if ("gd".equals(type)) {
            intent.setData(Uri.parse("amapuri://route/plan/?dlat=" + lat + "&dlon=" + lng + "&dev=0&t=0")).setPackage(AMAP);
        }
        activity.startActivity(intent);
    }
}
