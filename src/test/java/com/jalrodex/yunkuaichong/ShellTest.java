/*
 * Checks MainActivity's shell behaviour through the bridge and through direct calls: error
 * recovery, back navigation, the status bar and dialogs, page loading, device answers and native
 * storage. Each test starts from the fresh activity that PageTest creates.
 */
package com.jalrodex.yunkuaichong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

// Jobs 2-7 and 13-15 of JOBS.md.
public class ShellTest extends PageTest {
    @Test
    public void loadFailureShowsRetryThatLoadsAgain() {
        // A dynamic proxy implements WebResourceRequest: getMethod answers GET, and any other
        // method returns Uri.EMPTY.
        Object get = Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{WebResourceRequest.class}, new InvocationHandler() {
            public Object invoke(Object proxy, Method method, Object[] args) {
                return method.getName().equals("getMethod") ? "GET" : android.net.Uri.EMPTY;
            }
        });
        // An error with code -2 and an empty description, reported through the page's
        // WebViewClient, should bring up the failure panel.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, (WebResourceRequest) get, new WebResourceError() {
            public int getErrorCode() {
                return -2;
            }

            public CharSequence getDescription() {
                return "";
            }
        });
        ViewGroup failed = activity.findViewById(R.id.view_load_failed);
        assertEquals(View.VISIBLE, failed.getVisibility());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Child 1 is the refresh button, added second in LoadFailedView; its click shows a dialog
        // that was hidden before.
        failed.getChildAt(1).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void backKeySendsGoBackOrExitsOnSecondPress() throws Exception {
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The second field of updateTitle changes the back key: with 1 the press is sent to the
        // page as a goBack message, and with 0 a first press only toasts while a second finishes
        // the activity.
        call("updateTitle", "0,1,t");
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        idle();
        assertTrue(script().contains("\"method\":\"goBack\""));
        call("updateTitle", "0,0,t");
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(string(R.string.twice_to_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void statusBarShowsTheMatchingImage() throws Exception {
        call("setStatusBar", "center");
        idle();
        // 0xFF1E88E5 is an opaque ARGB colour; reading pixel (0,0) checks which image was chosen
        // for center.
        assertEquals(0xFF1E88E5, ((BitmapDrawable) activity.viewStatusImage.getBackground()).getBitmap().getPixel(0, 0));
        call("setStatusBar", "home");
        idle();
        assertEquals(View.GONE, activity.viewStatusImage.getVisibility());
    }

    @Test
    public void showProgressShowsOrHidesTheDialog() throws Exception {
        // 0 leaves the latest dialog hidden, and 1 shows it.
        call("showProgress", "0");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        call("showProgress", "1");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void loadH5LocalZeroLoadsTheServedPage() throws Exception {
        call("loadH5Local", "0");
        activity.onRefresh();
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("http://"));
    }

    @Test
    public void answersDeviceInfoVersionAndEchoes() throws Exception {
        call("getDeviceInfo", "");
        assertEquals(Build.MODEL, new JSONObject(answer()).getString("terminalModel"));
        // getAppVersion and testSyn answer synchronously, so their value comes straight from call;
        // testAsyn answers through the callback.
        assertEquals("1.0.0", call("getAppVersion", ""));
        assertEquals("hi［syn call］", call("testSyn", "hi"));
        call("testAsyn", "hi");
        assertEquals("hi [ asyn call]", answer());
    }

    @Test
    public void storeKeepsShortValuesInPreferencesAndLongOnesInFiles() throws Exception {
        // 1025 characters of x: the char array starts as NUL characters, and each one is replaced.
        String longValue = new String(new char[1025]).replace('\0', 'x');
        File cached = new File(activity.getFilesDir(), "file_cache/big");
        // A value this long is written to file_cache/<key> in the files directory; storing a short
        // value under the same key deletes that file.
        assertEquals("true", call("setNativeItem", new JSONObject().put("key", "big").put("value", longValue)));
        assertTrue(cached.exists());
        assertEquals(longValue, call("getNativeItem", "big"));
        call("setNativeItem", "{\"key\":\"big\",\"value\":\"short\"}");
        assertFalse(cached.exists());
        assertEquals("short", call("getNativeItem", "big"));
        call("clearNativeItem", "big");
        assertEquals("", call("getNativeItem", "big"));
        call("setNativeItem", new JSONObject().put("key", "k").put("value", longValue));
        // Text after ",==" is kept whole, so the content read back is a,b with its comma.
        call("saveItem2Native", "token,==a,b");
        call("readItemFromNative", "token");
        assertEquals("{\"content\":\"a,b\"}", answer());
        call("deleteItemFromNative", "token");
        assertEquals("", call("getNativeItem", "token"));
        call("clearAllNativeItems", "");
        assertEquals("", call("getNativeItem", "k"));
        call("saveItem2Native", "token,==a");
        call("clearItemsFromNative", "");
        assertEquals("", call("getNativeItem", "token"));
        // Unparseable JSON and an empty key both make setNativeItem answer false.
        assertEquals("false", call("setNativeItem", "{bad"));
        assertEquals("false", call("setNativeItem", "{\"key\":\"\",\"value\":\"v\"}"));
    }

    @Test
    public void keepsTheAesKeyAndTakesPageEvents() throws Exception {
        call("setAesKey", "k123");
        assertEquals("k123", call("getAesKey", ""));
        // Both methods answer synchronously with empty text.
        assertEquals("", call("onStatisticsEvent", "{\"params\":{\"page\":\"home\"}}"));
        assertEquals("", call("onPageStarted", "file:///a"));
    }
}
