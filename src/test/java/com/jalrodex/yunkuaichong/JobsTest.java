/*
 * Drives the page-facing device features of MainActivity through the bridge and checks each
 * answer. Robolectric shadows supply location fixes, camera frames, installed packages,
 * permissions and activity results, and a local HttpServer answers network calls. Most tests walk
 * a feature from its refusals, such as a missing permission, a missing app or bad parameters, to a
 * success.
 */
package com.jalrodex.yunkuaichong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.jalrodex.yunkuaichong.activities.WebPageActivity;
import com.jalrodex.yunkuaichong.tools.picture.PictureTools;
import com.jalrodex.yunkuaichong.tools.scan.UIScan;
import com.jalrodex.yunkuaichong.wxapi.WXPayEntryActivity;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.smtt.sdk.WebView;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import cmbapi.CMBResponse;

// Jobs 8-12 and 16-21 of JOBS.md.
public class JobsTest extends PageTest {
    @Test
    public void locatesOrFailsOnTimeout() throws Exception {
        // "bd" is refused as an unsupported type, while "gd" without location permission fails and
        // also shows an alert dialog.
        call("getLocation", "bd");
        assertFailed(string(R.string.not_support_location_type));
        call("getLocation", "gd");
        assertFailed(string(R.string.no_location_authority));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        grant(Manifest.permission.ACCESS_FINE_LOCATION);
        call("getLocation", "gd");
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(30.25);
        location.setLongitude(120.5);
        // The simulated fix reaches the pending gd request, which answers with the coordinates as
        // latitude and longitude JSON.
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        assertEquals("{\"latitude\":30.25,\"longitude\":120.5}", answer());
        // Once this timeout is set, a request that gets no fix fails after the main looper is
        // advanced 200 ms.
        call("setLocationTimeout", "100,x");
        call("getLocation", "gd");
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertFailed("定位超时");
    }

    @Test
    public void navigatesWithInstalledMapsOnly() throws Exception {
        call("navigator", "bd,120.5,30.25");
        assertFailed(string(R.string.no_location_authority));
        grant(Manifest.permission.ACCESS_FINE_LOCATION);
        install("com.autonavi.minimap");
        // With one map package installed, getNavTypes lists only gd.
        call("getNavTypes", "");
        assertEquals("{\"navTypes\":[\"gd\"]}", answer());
        // A missing third field gives a parameter error, so parameters are checked before the bd
        // app's absence is reported.
        call("navigator", "bd,120.5");
        assertFailed(string(R.string.params_error));
        call("navigator", "bd,120.5,30.25");
        assertFailed(string(R.string.not_install_nav_soft));
        // The second field becomes dlon and the third dlat, so gd,120.5,30.25 starts a route to
        // dlat=30.25&dlon=120.5.
        call("navigator", "gd,120.5,30.25");
        assertOk("nav success");
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("amapuri://route/plan/?dlat=30.25&dlon=120.5"));
    }

    @Test
    public void scansACodeFromThePreviewOrTakesInput() throws Exception {
        call("scanCode", "");
        assertFailed(string(R.string.no_camera_authority));
        grant(Manifest.permission.CAMERA);
        call("scanCode", "");
        // UIScan is built from the intent that scanCode started, and its private camera field is
        // read reflectively so frames can be fed to it.
        UIScan scan = Robolectric.buildActivity(UIScan.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        Field field = UIScan.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(scan);
        Camera.Size size = camera.getParameters().getPreviewSize();
        BitMatrix code = new QRCodeWriter().encode("YKC-0001", BarcodeFormat.QR_CODE, size.width, size.height);
        // A YUV 4:2:0 frame holds width*height luma bytes plus half as many chroma bytes; for a
        // 640x480 preview that is 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // Only the luma plane is filled: index i is pixel (i % width, i / width), with dark
        // modules 0 and light ones 255, while the chroma bytes stay 0.
        for (int i = 0; i < size.width * size.height; i++) frame[i] = (byte) (code.get(i % size.width, i / size.width) ? 0 : 255);
        shadowOf(camera).invokePreviewCallback(frame);
        assertEquals("{\"result\":\"YKC-0001\",\"type\":\"scan\"}", answer());
        call("scanCode", "");
        // A second UIScan, built without an intent, answers an empty result of type input when its
        // input button is pressed.
        Robolectric.buildActivity(UIScan.class).setup().get().findViewById(R.id.btn_input).performClick();
        assertEquals("{\"result\":\"\",\"type\":\"input\"}", answer());
    }

    @Test
    public void answersAPickedOrTakenImageAsBase64() throws Exception {
        // With invalid image data disallowed, decoding bytes that are not an image fails, and the
        // camera cases below rely on that.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        File picture = new File(activity.getCacheDir(), "p.png");
        Bitmap.createBitmap(960, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(picture));
        call("chooseImage", "album");
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The picked PNG comes back as base64 data; only the prefix is checked.
        assertTrue(answer().startsWith("{\"base64Data\":\"/9j/"));
        call("chooseImage", "camera");
        Intent camera = shadowOf(activity).getNextStartedActivity();
        // The camera file gets a single byte, which is not an image, so the result fails with the
        // image-information message.
        new FileOutputStream(PictureTools.getCurrentImagePath()).write(1);
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        assertFailed(string(R.string.get_image_failed) + "图片信息错误");
        call("chooseImage", "camera");
        // The first camera intent is reused, and a result with an empty Intent fails the same way.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, new Intent());
        assertFailed(string(R.string.get_image_failed) + "图片信息错误");
    }

    @Test
    public void callsOnlyWithThePermission() throws Exception {
        call("callTel", "10086");
        assertFailed(string(R.string.no_call_authority));
        grant(Manifest.permission.CALL_PHONE);
        // With CALL_PHONE granted, the call succeeds with an empty message and starts ACTION_CALL
        // on tel:10086.
        call("callTel", "10086");
        assertOk("");
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL + " tel:10086", dial.getAction() + " " + dial.getData());
    }

    @Test
    public void sharesThroughEachChoiceOfThePopUp() throws Exception {
        // mPopShare is private, so it is read reflectively to see whether the share popup was
        // created.
        Field popup = MainActivity.class.getDeclaredField("mPopShare");
        popup.setAccessible(true);
        // Four fields, no link and neither app installed: after posted work runs, no popup exists.
        call("share", "qq,appid,Title,Sub");
        idle();
        assertNull(popup.get(activity));
        install("com.tencent.mobileqq");
        install("com.tencent.mm");
        // Five fields, the last being the link; with QQ and WeChat installed, the popup is built.
        call("share", "qq,appid,Title,Sub,https://example.org/x");
        idle();
        View view = ((PopupWindow) popup.get(activity)).getContentView();
        view.findViewById(R.id.tv_share_qq).performClick();
        // The QQ choice starts an intent whose title and targetUrl extras carry the title and link
        // fields.
        Intent qq = shadowOf(activity).getNextStartedActivity();
        assertEquals("Title https://example.org/x", qq.getStringExtra("title") + " " + qq.getStringExtra("targetUrl"));
        assertOk("分享成功");
        view.findViewById(R.id.tv_share_wx_friend).performClick();
        // Both WeChat choices answer under the same callback, and only the latest answer is
        // checked.
        view.findViewById(R.id.tv_share_wx_group).performClick();
        assertOk("分享成功");
    }

    @Test
    public void paymentsAnswerTheirChecksUnpaidOrPaid() throws Exception {
        // Each method refuses empty parameters or a missing app first; past those checks, the test
        // sees a not-completed or failed answer.
        call("aliPay", "");
        assertFailed("充值参数错误");
        call("aliPay", "order");
        assertFailed("支付未完成");
        call("aliH5Pay", "https://pay.example.org");
        assertFailed("请下载并安装支付宝客户端");
        // aliPay with an order is not refused for a missing app, while aliH5Pay is refused until
        // the Alipay package is installed.
        install("com.eg.android.AlipayGphone");
        call("aliH5Pay", "https://pay.example.org");
        assertFailed("支付未完成");
        call("wxPay", "{}");
        assertFailed("请下载并安装微信客户端");
        install("com.tencent.mm");
        call("wxPay", "{}");
        assertFailed("充值参数错误");
        call("wxSmallProgramPay", "{\"appId\":\"wx1\",\"userName\":\"gh_1\"}");
        assertFailed("微信支付失败");
        // A default PayResp carries error code 0, which is ERR_OK, so WXEntryActivity.onResp
        // reports success to the pay listener under the last call's callback.
        Robolectric.buildActivity(WXPayEntryActivity.class).create().get().onResp(new PayResp());
        assertOk("充值成功");
        call("zhPay", "order");
        assertFailed("未支付");
        // A CMBResponse delivered to the activity turns the unpaid zhPay into success.
        activity.onResp(new CMBResponse());
        assertOk("充值成功");
    }

    @Test
    public void signInsAnswerTheirChecksOrTheSdk() throws Exception {
        // appId is checked before WeChat's presence, and with both present the first answer is
        // still a failure.
        call("wxAuth", "");
        assertFailed("appId不能为空");
        call("wxAuth", "wx1");
        assertFailed("请下载并安装微信客户端");
        install("com.tencent.mm");
        call("wxAuth", "wx1");
        assertFailed("微信授权失败");
        SendAuth.Resp granted = new SendAuth.Resp();
        granted.code = "C1";
        // An ERR_OK SendAuth response with code C1 reaches the ThirtyAuth listener and is answered
        // as {"code":"C1"}.
        Robolectric.buildActivity(WXPayEntryActivity.class).create().get().onResp(granted);
        assertEquals("{\"code\":\"C1\"}", answer());
        call("aliAuth", "");
        assertFailed("授权信息为空");
        // Non-empty info passes the emptiness check but is still refused.
        call("aliAuth", "app_id=1");
        assertFailed("授权被拒绝");
    }

    @Test
    public void httpRequestAnswersTheServer() throws Exception {
        // Port 0 lets the system pick a free port; with no fixed body, the server echoes the
        // method and body.
        HttpServer server = serve(0, null);
        JSONObject request = new JSONObject().put("url", "http://127.0.0.1:" + server.getAddress().getPort());
        call("httpRequest", request);
        assertEquals("{\"data\":\"GET \"}", answer());
        // put changes request itself, so the later calls also send POST a1.
        call("httpRequest", request.put("method", "post").put("body", "a1"));
        assertEquals("{\"data\":\"POST a1\"}", answer());
        server.stop(0);
        // With the server stopped, the connection fails and the answer's code is failed.
        call("httpRequest", request);
        assertEquals("failed", new JSONObject(answer()).getString("code"));
        call("httpRequest", "");
        assertFailed("请求参数为空");
    }

    @Test
    public void loadPageInNativeOpensWebPageActivity() throws Exception {
        // Text before ",==" is the title and the rest is the URL; WebPageActivity shows the title
        // and loads the URL.
        call("loadPageInNative", "帮助,==https://example.org/help");
        WebPageActivity page = Robolectric.buildActivity(WebPageActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("帮助", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("https://example.org/help", shadowOf((WebView) page.findViewById(R.id.wv_page)).getLastLoadedUrl());
        call("loadPageInNative", "https://example.org/b");
        assertEquals("云快充", shadowOf(activity).getNextStartedActivity().getStringExtra("title"));
    }

    @Test
    public void upgradeOffersANewerVersionAndDownloadsIt() throws Exception {
        call("checkUpgrade", "");
        // Nothing listens on 8765 yet, so the first check fails with a toast.
        awaitToast("检查版本更新失败");
        // Serving the release file on the fixed port 8765 lets the next check find a newer
        // version.
        HttpServer server = serve(8765, new String(Files.readAllBytes(Paths.get("stubs/upgrade/release.json")), "UTF-8"));
        call("checkUpgrade", "");
        // The wait ends when the latest dialog is no longer the ProgressDialog, that is, when the
        // offer dialog has replaced it.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
            }
        });
        // Accepting the offer enqueues one DownloadManager request for the APK.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals("http://127.0.0.1:8765/yunkuaichong.apk", shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
        activity.doUpdate("http://127.0.0.1:8765/a.apk");
        activity.doUpdate("http://127.0.0.1:8765/b.apk");
        // The two extra doUpdate calls enqueue nothing, so index 1 stays empty.
        assertNull(shadowOf(downloads).getRequest(1));
        server.stop(0);
        // Version 1.0.0 equals the app version that getAppVersion answers, so the check reports
        // that the current version is the latest.
        server = serve(8765, "{\"version\":\"1.0.0\"}");
        call("checkUpgrade", "");
        awaitToast("当前版本是最新版本");
        server.stop(0);
    }

    private static void awaitToast(final String text) throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    private static HttpServer serve(int port, final String body) throws IOException {
        // Backlog 0 lets the system choose; the server handles exchanges on its own thread, which
        // is why the tests poll with await.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                // A fixed body is sent when one is given; otherwise the reply is the request
                // method, a space and the request body, such as POST a1.
                byte[] answer = (body != null ? body : exchange.getRequestMethod() + " " + new String(exchange.getRequestBody().readAllBytes())).getBytes("UTF-8");
                // The content length is the byte count of the UTF-8 answer, not its character
                // count.
                exchange.sendResponseHeaders(200, answer.length);
                exchange.getResponseBody().write(answer);
                exchange.close();
            }
        });
        server.start();
        return server;
    }
}
