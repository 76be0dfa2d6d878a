/*
 * Base for the bridge tests: before each test it starts MainActivity under Robolectric and finds
 * its DWebView, and afterwards it destroys the activity. Tests call native methods through the
 * bridge's Java call method, as the page script would. Asynchronous answers are read from the last
 * JavaScript the WebView evaluated, matched by a numbered callback name.
 */
package com.jalrodex.yunkuaichong;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Method;
import java.util.concurrent.Callable;

import wendu.dsbridge.DWebView;

// MainActivity started by the host; the page calls through the DWebView's _dsbridge object.
@RunWith(RobolectricTestRunner.class)
public abstract class PageTest {
    private ActivityController<MainActivity> controller;
    protected MainActivity activity;
    protected DWebView webView;
    /**
     * Count of bridge calls; its latest value names the callback that the next answer must use.
     */
    private int calls;

    @Before
    public void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        webView = activity.findViewById(R.id.wv_main);
    }

    @After
    public void stop() {
        controller.destroy();
    }

    protected String call(String method, Object data) throws Exception {
        Object bridge = shadowOf(webView).getJavascriptInterface("_dsbridge");
        Method call = bridge.getClass().getMethod("call", String.class, String.class);
        call.setAccessible(true);
        // Each call gets a fresh stub such as cb3, so an answer can be tied to it. The return
        // value is the data field of the synchronous reply, for example 1.0.0 for getAppVersion.
        JSONObject args = new JSONObject().put("data", data).put("_dscbstub", "cb" + ++calls);
        return new JSONObject((String) call.invoke(bridge, method, args.toString())).get("data").toString();
    }

    protected String answer() throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                return script().startsWith("cb" + calls + "(");
            }
        });
        // Takes the text between the first "(" and the final character, so cb2({"data":"x"})
        // yields x.
        return new JSONObject(script().substring(script().indexOf('(') + 1, script().length() - 1)).getString("data");
    }

    protected String script() {
        return String.valueOf(shadowOf(webView).getLastEvaluatedJavascript());
    }

    protected void assertFailed(String message) throws Exception {
        assertEquals("{\"code\":\"failed\",\"message\":\"" + message + "\"}", answer());
    }

    protected void assertOk(String message) throws Exception {
        assertEquals("{\"code\":\"success\",\"message\":\"" + message + "\"}", answer());
    }

    protected static void await(Callable<Boolean> done) throws Exception {
        // Runs up to 250 rounds of main-looper tasks, each followed by a 20 ms sleep, about five
        // seconds in all, before giving up; the sleep lets server and worker threads make
        // progress.
        for (int i = 0; i < 250; i++) {
            idle();
            if (done.call()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // The shadow package manager then finds the package, so checks such as
        // Utils.isAppInstalled return true.
        info.signatures = new Signature[]{new Signature("00")};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    protected static void grant(String permission) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
    }

    protected static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
