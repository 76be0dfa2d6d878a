/*
 * Connects a web page to native Android features through DSBridge JavaScript interface methods.
 * Each method takes one argument from the page, usually a comma-split string or JSON text, and
 * either returns a value directly or answers later through a CompletionHandler. UI work goes
 * through the main activity held by YkcApp, and storage goes through PreferencesH5Util and
 * FileCache with the application context. Location, scan, share, payment and auth results come
 * back through listener callbacks that are registered before the native action starts. Replies are
 * Gson JSON, and errors are wrapped by returnErrMsg.
 */
package com.jalrodex.yunkuaichong;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;

import androidx.core.app.ActivityCompat;

import com.google.gson.Gson;
import com.jalrodex.yunkuaichong.activities.WebPageActivity;
import com.jalrodex.yunkuaichong.bean.AuthMsg;
import com.jalrodex.yunkuaichong.bean.DeviceBean;
import com.jalrodex.yunkuaichong.bean.H5HttpResponse;
import com.jalrodex.yunkuaichong.bean.ItemBean;
import com.jalrodex.yunkuaichong.bean.JsMsgBean;
import com.jalrodex.yunkuaichong.bean.LocationBean;
import com.jalrodex.yunkuaichong.bean.NavTypesBean;
import com.jalrodex.yunkuaichong.bean.PicBase64DataBean;
import com.jalrodex.yunkuaichong.bean.ScanResultBean;
import com.jalrodex.yunkuaichong.common.YkcApp;
import com.jalrodex.yunkuaichong.network.H5HttpUtils;
import com.jalrodex.yunkuaichong.pay.PayHelper;
import com.jalrodex.yunkuaichong.statistics.CustomEvent;
import com.jalrodex.yunkuaichong.thirtyAuth.ThirtyAuth;
import com.jalrodex.yunkuaichong.tools.filecache.FileCache;
import com.jalrodex.yunkuaichong.tools.picture.PictureResultListener;
import com.jalrodex.yunkuaichong.tools.scan.ScanResultListener;
import com.jalrodex.yunkuaichong.tools.scan.UIScan;
import com.jalrodex.yunkuaichong.utils.DialogUtil;
import com.jalrodex.yunkuaichong.utils.Locater;
import com.jalrodex.yunkuaichong.utils.NavUtil;
import com.jalrodex.yunkuaichong.utils.OnDialogListener;
import com.jalrodex.yunkuaichong.utils.OnLocationListener;
import com.jalrodex.yunkuaichong.utils.PermissionUtil;
import com.jalrodex.yunkuaichong.utils.PreferencesH5Util;
import com.jalrodex.yunkuaichong.utils.TypeConvert;
import com.jalrodex.yunkuaichong.utils.Utils;
import com.jalrodex.yunkuaichong.utils.encrypt.aes.AESKeys;
import com.jalrodex.yunkuaichong.utils.share.GlobalShareListener;
import com.jalrodex.yunkuaichong.utils.share.QQShareUtil;
import com.jalrodex.yunkuaichong.utils.share.ShareListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;

/**
 * Has no fields; every method reads its state from YkcApp, Locater, AESKeys, the storage helpers
 * or static listener slots.
 */
public class YkcJsApi {
    @JavascriptInterface
    public void updateTitle(Object msg) {
        // Needs at least three comma-separated parts, e.g. "Home,left,right" calls
        // setTitle("Home", "left", "right"). With fewer parts the method returns without a reply,
        // and parts after the third are ignored.
        String[] contents = msg.toString().split(",");
        if (contents.length < 3) return;
        String firstItem = contents[0];
        String secondItem = contents[1];
        String thirdItem = contents[2];
        if (YkcApp.getInstance().getMainActivity() != null) {
            YkcApp.getInstance().getMainActivity().setTitle(firstItem, secondItem, thirdItem);
        }
    }

    @JavascriptInterface
    public void loadH5Local(Object msg) {
        // Stores the raw text under the key "load_h5_local" through the same PreferencesH5Util
        // store that getNativeItem reads, so the page can read it back with that key.
        PreferencesH5Util.saveString(YkcApp.getInstance().getApplicationContext(), "load_h5_local", msg.toString());
    }

    @JavascriptInterface
    public void setStatusBar(Object msg) {
        // The status text goes to setStatusBar unchanged, and nothing happens when no main
        // activity exists.
        String status = msg.toString();
        if (YkcApp.getInstance().getMainActivity() != null) {
            YkcApp.getInstance().getMainActivity().setStatusBar(status);
        }
    }

    @JavascriptInterface
    public void checkUpgrade(Object msg) {
        // The argument is ignored; the call only triggers the main activity's upgrade check.
        if (YkcApp.getInstance().getMainActivity() != null) {
            YkcApp.getInstance().getMainActivity().checkUpgrade();
        }
    }

    @JavascriptInterface
    public void showProgress(Object msg) {
        String status = msg.toString();
        if (YkcApp.getInstance().getMainActivity() != null) {
            // Only the exact string "1" shows the progress indicator; any other value, such as
            // "true" or "", hides it.
            YkcApp.getInstance().getMainActivity().showProgress("1".equals(status));
        }
    }

    @JavascriptInterface
    public void getDeviceInfo(Object msg, CompletionHandler<String> handler) {
        // Builds the reply from the OS release string (not the SDK integer), the brand and the
        // model; msg is not read.
        DeviceBean deviceBean = new DeviceBean();
        deviceBean.setVersionCode(Build.VERSION.RELEASE);
        deviceBean.setTerminalBrand(android.os.Build.BRAND);
        deviceBean.setTerminalModel(android.os.Build.MODEL);
        handler.complete(new Gson().toJson(deviceBean));
    }

    @JavascriptInterface
    public void setLocationTimeout(Object msg) {
        // Requires at least two comma-separated parts and uses only the first, e.g. "5000,x" sets
        // 5000, while a lone "5000" splits into one part and returns without change.
        String[] contents = msg.toString().split(",");
        if (contents.length < 2) return;
        int timeout = TypeConvert.toInt(contents[0]);
        Locater.getInstance().setTimeout(timeout);
    }

    @JavascriptInterface
    public void getLocation(Object msg, final CompletionHandler<String> handler) {
        // Compares msg itself rather than its text, so only a String argument equal to "bd" is
        // rejected as an unsupported type, before any permission check.
        if ("bd".equals(msg)) {
            returnErrMsg(handler, Utils.getString(R.string.not_support_location_type));
            return;
        }
        int rs = PermissionUtil.checkLocationPermission("获取位置信息，需要定位权限，前往打开权限？");
        // A non-zero result from PermissionUtil means location permission is not held, and the
        // page gets an error straight away without locating.
        if (rs != 0) {
            returnErrMsg(handler, Utils.getString(R.string.no_location_authority));
            return;
        }
        // The listener is set before startLocate so the fix reaches this handler. On success,
        // locating is stopped and the LocationBean is returned as JSON; on failure, the message is
        // passed back without calling stopLocate.
        Locater.getInstance().setLocationListener(new OnLocationListener() {
            @Override
            public void onLocationSuccess(LocationBean t) {
                Locater.getInstance().stopLocate();
                handler.complete(new Gson().toJson(t));
            }

            @Override
            public void onLocationFailed(String msg) {
                returnErrMsg(handler, msg);
            }
        });
        Locater.getInstance().startLocate();
    }

    private void doGetLocation(final CompletionHandler<String> handler) {
        Locater.getInstance().setLocationListener(new OnLocationListener() {
            @Override
            public void onLocationSuccess(LocationBean t) {
                Locater.getInstance().stopLocate();
                handler.complete(new Gson().toJson(t));
            }

            @Override
            public void onLocationFailed(String msg) {
                returnErrMsg(handler, msg);
            }
        });
        Locater.getInstance().startLocate();
    }

    private void showRejectPermissionDlg(String tip) {
        Activity activity = YkcApp.getInstance().getMainActivity();
        DialogUtil.showTipDlg(activity, tip, new OnDialogListener() {
            @Override
            public void onOkClick(View view) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                activity.startActivity(intent);
            }

            @Override
            public void onCancelClick(View view) {

            }
        });
    }

    @JavascriptInterface
    public void getNavTypes(Object msg, CompletionHandler<String> handler) {
        Context context = YkcApp.getInstance().getApplicationContext();
        // Returns whatever map apps NavUtil reports as installed, wrapped in NavTypesBean; an
        // empty list is still a normal reply.
        ArrayList<String> strings = NavUtil.getInstalledMaps(context);
        handler.complete(new Gson().toJson(new NavTypesBean(strings)));
    }

    @JavascriptInterface
    public void navigator(Object msg, CompletionHandler<String> handler) {
        // Expects "type,longitude,latitude", e.g. "gd,121.47,31.23" gives navType "gd", longitude
        // 121.47 and latitude 31.23. startNavigate then receives latitude before longitude.
        String[] contents = msg.toString().split(",");

        if (contents.length < 3) {
            returnErrMsg(handler, Utils.getString(R.string.params_error));
            return;
        }
        // Location permission is checked before the type is looked at, so every type is refused
        // when the permission is missing.
        int rs = PermissionUtil.checkLocationPermission("导航功能需要使用定位权限，前往打开权限？", true);
        if (rs != 0) {
            returnErrMsg(handler, Utils.getString(R.string.no_location_authority));
            return;
        }

        String navType = contents[0];
        double longitude = TypeConvert.toDouble(contents[1]);
        double latitude = TypeConvert.toDouble(contents[2]);
        // For "bd" and "gd", that exact entry must be in the installed-maps list. Any other type
        // goes to startNavigate without this check, and success is reported once startNavigate
        // returns.
        if ("bd".equals(navType) || "gd".equals(navType)) {
            Context context = YkcApp.getInstance().getApplicationContext();
            ArrayList<String> strings = NavUtil.getInstalledMaps(context);
            if (Utils.isListEmpty(strings)) {
                returnErrMsg(handler, Utils.getString(R.string.not_install_nav_soft));
                return;
            } else {
                if (!strings.contains(navType)) {
                    returnErrMsg(handler, Utils.getString(R.string.not_install_nav_soft));
                    return;
                }
            }
        }
        NavUtil.startNavigate(navType, YkcApp.getInstance().getMainActivity(), latitude, longitude);
        returnOkMsg(handler, "nav success");
    }

    @JavascriptInterface
    public void scanCode(Object msg, CompletionHandler<String> handler) {
        // Permission is checked first, then whether the camera can actually be used, so a granted
        // permission can still end in the invalid-camera error.
        int rs = PermissionUtil.checkCameraPermission("扫码功能需要使用相机权限，前往打开权限？");
        if (rs != 0) {
            returnErrMsg(handler, Utils.getString(R.string.no_camera_authority));
            return;
        }

        if (!Utils.isCameraCanUse()) {
            returnErrMsg(handler, Utils.getString(R.string.invalid_camera));
            return;
        }

        // UIScan reads its result listener from this static field, so it has to be assigned before
        // the scan activity starts; a later scanCode call overwrites it.
        UIScan.sScanResultListener = new ScanResultListener() {
            @Override
            public void onScanSuccess(String scanResult, boolean isInputScan) {
                // Typed and scanned codes are told apart by the mode string "input" or "scan";
                // onCustomInput replies with an empty code in "input" mode.
                handler.complete(new Gson().toJson(new ScanResultBean(scanResult, isInputScan ? "input" : "scan")));
            }

            @Override
            public void onScanFailed(String msg) {
                returnErrMsg(handler, msg);
            }

            @Override
            public void onCustomInput() {
                handler.complete(new Gson().toJson(new ScanResultBean("", "input")));
            }
        };
        Activity activity = YkcApp.getInstance().getMainActivity();
        Intent intent = new Intent();
        intent.setClass(activity, UIScan.class);
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void chooseImage(Object msg, final CompletionHandler<String> handler) {
        // Without a main activity the page gets an invalid-page error. Otherwise msg is passed as
        // text to setupPicture, and the picture comes back as Base64 inside PicBase64DataBean.
        MainActivity activity = YkcApp.getInstance().getMainActivity();
        if (activity == null) {
            returnErrMsg(handler, Utils.getString(R.string.invalid_page));
            return;
        }
        activity.setupPicture(msg.toString(), new PictureResultListener() {
            @Override
            public void onLoadPicSuccess(String base64) {
                handler.complete(new Gson().toJson(new PicBase64DataBean(base64)));
            }

            @Override
            public void onLoadPicFailed(String msg) {
                // The failure reason is appended directly after the localized failure text, with
                // no separator.
                returnErrMsg(handler, Utils.getString(R.string.get_image_failed) + msg);
            }
        });
    }

    @JavascriptInterface
    public void callTel(Object msg,final CompletionHandler<String> handler) {
        Activity activity = YkcApp.getInstance().getMainActivity();
        // When CALL_PHONE is not granted, the permission is requested with request code 1204 and
        // this call returns the error at once rather than waiting for the user's answer.
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE}, 1204);
            returnErrMsg(handler, Utils.getString(R.string.no_call_authority));
            return;
        }

        String tel = msg.toString();
        // ACTION_CALL places the call directly; msg is appended to "tel:" unchanged, e.g. "12345"
        // becomes tel:12345.
        activity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel)));
        returnOkMsg(handler, "");
    }

    @JavascriptInterface
    public void saveItem2Native(Object msg) {
        // Splits on the three-character separator ",==" so that values can hold plain commas, e.g.
        // "token,==a,b" stores "a,b" under "token". "token,==" splits into a single part because
        // split drops trailing empty strings, so nothing is saved.
        String[] contents = msg.toString().split(",==");
        if (contents.length < 2) return;
        String key = contents[0];
        String value = contents[1];
        PreferencesH5Util.saveString(YkcApp.getInstance().getApplicationContext(), key, value);
    }

    @JavascriptInterface
    public String getNativeItem(Object msg) {
        String key = msg.toString();
        // An empty key returns "" at once. Otherwise preferences are checked before FileCache, and
        // a key found in neither also yields "".
        if (Utils.isStringEmpty(key)) return "";
        Context context = YkcApp.getInstance().getApplicationContext();
        if (PreferencesH5Util.containKey(context, key)) {
            Log.d("GetToken ", "key " + key);
            return PreferencesH5Util.readString(context, key, "");
        } else {
            if (FileCache.isKeyExist(context, key)) {
                return FileCache.getValueByKey(context, key);
            }
        }
        return "";
    }

    @JavascriptInterface
    public boolean setNativeItem(Object msg) {
        if (Utils.isStringEmpty(msg.toString())) return false;
        try {
            // Expects JSON such as {"key":"k","value":"v"}. getString throws JSONException when
            // either field is missing or the text is not an object, and the catch below turns that
            // into false.
            JSONObject jsonObject = new JSONObject(msg.toString());
            String key = jsonObject.getString("key");
            String value = jsonObject.getString("value");
            if (Utils.isStringEmpty(key)) return false;
            Context context = YkcApp.getInstance().getApplicationContext();
            // Values longer than 1024 chars go to the file cache, shorter ones to preferences
            if (Utils.isStringEmpty(value) || value.length() <= 1024) {
                // A value of 1024 characters or an empty value goes to preferences, and any file
                // copy is removed first. Without that removal, a key that once held a long value
                // would keep a stale copy in FileCache.
                if (FileCache.isKeyExist(context, key)) {
                    FileCache.clearItemByKey(context, key);
                }
                PreferencesH5Util.saveString(context, key, value);
            } else {
                // A value of 1025 characters or more removes the preference entry first. Without
                // this, getNativeItem, which checks preferences first, would keep returning the
                // old short value.
                if (PreferencesH5Util.containKey(context, key))
                    PreferencesH5Util.removeByKey(context, key);
                FileCache.setKeyValue(context, key, value);
            }
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    @JavascriptInterface
    public void clearNativeItem(Object msg) {
        String key = msg.toString();
        // Removes the key from both stores, so the key is gone whichever store setNativeItem last
        // used.
        Context context = YkcApp.getInstance().getApplicationContext();
        if (PreferencesH5Util.containKey(context, key))
            PreferencesH5Util.removeByKey(context, key);
        if (FileCache.isKeyExist(context, key))
            FileCache.clearItemByKey(context, key);
    }

    @JavascriptInterface
    public void clearAllNativeItems(Object msg) {
        Context context = YkcApp.getInstance().getApplicationContext();
        // Wipes both stores. This includes keys written by saveItem2Native and loadH5Local, since
        // they use the same PreferencesH5Util calls.
        PreferencesH5Util.clearAll(context);
        FileCache.clearAllItems(context);
    }

    @JavascriptInterface
    public void readItemFromNative(Object msg, CompletionHandler<String> handler) {
        String key = msg.toString();
        // Reads preferences only, so a value that setNativeItem placed in FileCache is not seen
        // here; a missing key gives content "".
        String value = PreferencesH5Util.readString(YkcApp.getInstance().getApplicationContext(), key, "");
        ItemBean bean = new ItemBean();
        bean.setContent(value);
        handler.complete(new Gson().toJson(bean));
    }

    @JavascriptInterface
    public void deleteItemFromNative(Object msg) {
        String key = msg.toString();
        // Writes an empty string instead of removing the key, so containKey still finds it and
        // getNativeItem returns "" for it.
        PreferencesH5Util.saveString(YkcApp.getInstance().getApplicationContext(), key, "");
    }

    @JavascriptInterface
    public void clearItemsFromNative(Object msg) {
        // Clears preferences only; entries in FileCache stay in place.
        PreferencesH5Util.clearAll(YkcApp.getInstance().getApplicationContext());
    }

    @JavascriptInterface
    public void onPageStarted(Object msg) {
        String url = msg.toString();
        // Logs the page URL only when it is non-empty; nothing else is done.
        if (!Utils.isStringEmpty(url)) {
            Log.d("onPage", "onPage1 Started " + url);
        }
    }

    @JavascriptInterface
    public void onPageStopped(Object msg) {
        String url = msg.toString();
        if (!Utils.isStringEmpty(url)) {
            Log.d("onPage", "onPage1  Stopped " + url);
        }
    }

    @JavascriptInterface
    public String getAesKey(Object msg) {
        // Returns the key currently held by AESKeys; the argument is not read.
        return AESKeys.getKey();
    }

    @JavascriptInterface
    public void setAesKey(Object msg) {
        String aesKey = msg.toString();
        // Empty text is ignored, so an empty message cannot replace the current key.
        if (!Utils.isStringEmpty(aesKey)) {
            AESKeys.setAesKey(aesKey);
        }
    }

    @JavascriptInterface
    public void onStatisticsEvent(Object msg) {
        String event = msg.toString();
        if (!Utils.isStringEmpty(event)) {
            CustomEvent customEvent = new Gson().fromJson(event, CustomEvent.class);
            if (customEvent == null) return;
            HashMap<String, Object> params = customEvent.getParams();
            if (params == null) return;
        }
    }

    @JavascriptInterface
    public void share(Object msg, final CompletionHandler<String> handler) {
        // Expects five comma-separated parts in the order where, QQ app id, title, subtitle and
        // URL. A comma inside any of them moves the later parts along by one.
        String[] contents = msg.toString().split(",");

        if (contents.length < 5) {
            returnErrMsg(handler, Utils.getString(R.string.params_error));
            return;
        }
        String where = contents[0];
        String qqAppId = contents[1];
        String shareTitle = contents[2];
        String shareSubTitle = contents[3];
        String shareWebUrl = contents[4];
        // The QQ app id and the global share listener are set before MainActivity.share runs, so
        // the share result reaches this handler. When no main activity exists, nothing is shared
        // and this method does not complete the handler.
        QQShareUtil.setQqAppId(qqAppId);
        GlobalShareListener.setListener(new ShareListener() {
            @Override
            public void onShareSuccess() {
                returnOkMsg(handler, "分享成功");
            }

            @Override
            public void onShareFailed(String msg) {
                returnErrMsg(handler, msg);
            }
        });
        if (YkcApp.getInstance().getMainActivity() != null) {
            YkcApp.getInstance().getMainActivity().share(shareWebUrl, shareTitle, shareSubTitle);
        }
    }

    @JavascriptInterface
    public void aliPay(Object msg, final CompletionHandler<String> handler) {
        String order = msg.toString();
        // The order string is passed unchanged. The PayListener's boolean chooses returnOkMsg or
        // returnErrMsg, with the same message either way, and the payment methods below reply in
        // the same way.
        PayHelper.instance.doAliPay(YkcApp.getInstance().getMainActivity(), order, new PayHelper.PayListener() {
            @Override
            public void onResult(boolean success, String msg) {
                if (success) {
                    returnOkMsg(handler, msg);
                } else {
                    returnErrMsg(handler, msg);
                }
            }
        });
    }

    @JavascriptInterface
    public void aliH5Pay(Object msg, final CompletionHandler<String> handler) {
        // Checks that the Alipay client is installed before the H5 payment starts, and fails with
        // a fixed message if it is missing.
        if (!Utils.isAliPayInstalled(YkcApp.getInstance().getMainActivity())) {
            returnErrMsg(handler, "请下载并安装支付宝客户端");
            return;
        }
        String order = msg.toString();

        PayHelper.instance.doAliH5Pay(YkcApp.getInstance().getMainActivity(), order, new PayHelper.PayListener() {
            @Override
            public void onResult(boolean success, String msg) {
                if (success) {
                    returnOkMsg(handler, msg);
                } else {
                    returnErrMsg(handler, msg);
                }
            }
        });
    }

    @JavascriptInterface
    public void wxPay(final Object msg, final CompletionHandler<String> handler) {
        String order = msg.toString();
        // An empty order is rejected before the WeChat install check. No activity is passed to
        // doWxPay, unlike the Alipay calls.
        if (Utils.isStringEmpty(order)) {
            returnErrMsg(handler, "充值参数错误");
            return;
        }
        if (!Utils.isWxInstalled(YkcApp.getInstance().getApplicationContext())) {
            returnErrMsg(handler, "请下载并安装微信客户端");
            return;
        }
        PayHelper.instance.doWxPay(order, new PayHelper.PayListener() {
            @Override
            public void onResult(boolean success, String msg) {
                if (success) {
                    returnOkMsg(handler, msg);
                } else {
                    returnErrMsg(handler, msg);
                }
            }
        });
    }

    @JavascriptInterface
    public void wxSmallProgramPay(final Object msg, final CompletionHandler<String> handler) {
        // Uses the same two guards as wxPay, empty order and then WeChat install, before handing
        // the order to the small-program payment.
        String order = msg.toString();
        if (Utils.isStringEmpty(order)) {
            returnErrMsg(handler, "充值参数错误");
            return;
        }
        if (!Utils.isWxInstalled(YkcApp.getInstance().getApplicationContext())) {
            returnErrMsg(handler, "请下载并安装微信客户端");
            return;
        }
        PayHelper.instance.doWxSmallProgramPay(order, new PayHelper.PayListener() {
            @Override
            public void onResult(boolean success, String msg) {
                if (success) {
                    returnOkMsg(handler, msg);
                } else {
                    returnErrMsg(handler, msg);
                }
            }
        });
    }

    @JavascriptInterface
    public void zhPay(final Object msg, final CompletionHandler<String> handler) {
        String order = msg.toString();
        // Only an empty order is rejected here; no client-install check comes before doZhPay.
        if (Utils.isStringEmpty(order)) {
            returnErrMsg(handler, "充值参数错误");
            return;
        }
        PayHelper.instance.doZhPay(YkcApp.getInstance().getMainActivity(), order, new PayHelper.PayListener() {
            @Override
            public void onResult(boolean success, String msg) {
                if (success) {
                    returnOkMsg(handler, msg);
                } else {
                    returnErrMsg(handler, msg);
                }
            }
        });
    }

    @JavascriptInterface
    public void wxAuth(final Object msg, final CompletionHandler<String> handler) {
        // msg is used as the app id, and an empty one fails before the WeChat install check. On
        // success the AuthMsg JSON is returned as is, without the JsMsgBean wrapper used for
        // errors.
        String appId = msg.toString();
        if (Utils.isStringEmpty(appId)) {
            returnErrMsg(handler, "appId不能为空");
            return;
        }
        if (!Utils.isWxInstalled(YkcApp.getInstance().getApplicationContext())) {
            returnErrMsg(handler, "请下载并安装微信客户端");
            return;
        }

        ThirtyAuth.getInstance().wxAuth(appId, new ThirtyAuth.AuthListener() {
            @Override
            public void authSuccess(AuthMsg authMsg) {
                String success = new Gson().toJson(authMsg);
                handler.complete(success);
            }

            @Override
            public void authFailed(String msg) {
                returnErrMsg(handler, msg);
            }
        });
    }

    @JavascriptInterface
    public void aliAuth(final Object msg, final CompletionHandler<String> handler) {
        // Only an empty argument is rejected; no install check comes before aliAuth, and success
        // returns the AuthMsg JSON directly.
        String appId = msg.toString();
        if (Utils.isStringEmpty(appId)) {
            returnErrMsg(handler, "授权信息为空");
            return;
        }
        ThirtyAuth.getInstance().aliAuth(appId, new ThirtyAuth.AuthListener() {
            @Override
            public void authSuccess(AuthMsg authMsg) {
                String success = new Gson().toJson(authMsg);
                handler.complete(success);
            }

            @Override
            public void authFailed(String msg) {
                returnErrMsg(handler, msg);
            }
        });
    }

    @JavascriptInterface
    public void httpRequest(final Object msg, final CompletionHandler<String> handler) {
        String s = msg.toString();
        if (Utils.isStringEmpty(s)) {
            returnErrMsg(handler, "请求参数为空");
            return;
        }
        // A new H5HttpUtils is made for each call, so requests running at the same time each keep
        // their own listener. The response body is put under data in H5HttpResponse.
        H5HttpUtils httpUtils = new H5HttpUtils(new H5HttpUtils.HttpResponseListener() {
            @Override
            public void onSuccess(String s) {
                H5HttpResponse response = new H5HttpResponse();
                response.setData(s);
                handler.complete(new Gson().toJson(response));
            }

            @Override
            public void onFailed(String s) {
                returnErrMsg(handler, s);
            }
        });
        httpUtils.doRequest(s);
    }

    @JavascriptInterface
    public void loadPageInNative(Object msg) {
        // Accepts "title,==url" or just "url", e.g. "Help,==page.html" opens page.html titled
        // "Help". With one part, the title falls back to a fixed default and the whole text is
        // used as the URL.
        String[] contents = msg.toString().split(",==");
        int length = contents.length;
        String title = length > 1 ? contents[0] : "云快充";
        String url = length > 1 ? contents[1] : contents[0];
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("url", url);
        YkcApp.getInstance().getMainActivity().jumpToPage(WebPageActivity.class, bundle, false);
    }

    @JavascriptInterface
    public String testSyn(Object msg) {
        // Returns at once, e.g. "hi" gives "hi［syn call］"; a null msg is joined as "null".
        return msg + "［syn call］";
    }

    @JavascriptInterface
    public String getAppVersion(Object msg) {
        // Returns the app's version name through Utils; the argument is not read.
        return Utils.getVersionName(YkcApp.getInstance().getApplicationContext());
    }

    @JavascriptInterface
    public void testAsyn(Object msg, CompletionHandler<String> handler) {
        // The asynchronous counterpart of testSyn: the handler receives msg followed by " [ asyn
        // call]".
        handler.complete(msg + " [ asyn call]");
    }

    private void returnErrMsg(CompletionHandler<String> handler, String msg) {
        // Marks errors with code "failed", which lets the page tell them apart from returnOkMsg
        // replies.
        handler.complete(new Gson().toJson(new JsMsgBean().code("failed").message(msg)));
    }

    private void returnOkMsg(CompletionHandler<String> handler, String msg) {
        // Sets only the message, so the code stays at whatever default JsMsgBean gives.
        handler.complete(new Gson().toJson(new JsMsgBean().message(msg)));
    }
}
