/*
 * Runs a JavaScript bridge over the platform WebView: page calls reach annotated methods of
 * objects registered by namespace, and native calls to the page carry ids so returned values find
 * their handlers.
 */
package wendu.dsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.WebView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

// Stand-in for the DSBridge library (not served here): a small working bridge. The page calls
// _dsbridge.call(method, {"data":…,"_dscbstub":cb}); answers go back as cb({"code":0,"data":…}).
public class DWebView extends WebView {
    private final Map<String, Object> objects = new HashMap<>();
    private final Map<Integer, OnReturnValue> handlers = new HashMap<>();
    private final Handler ui = new Handler(Looper.getMainLooper());
    private int callId;

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Object() {
            @JavascriptInterface
            public String call(String method, String argJson) {
                return DWebView.this.call(method, argJson);
            }
        }, "_dsbridge");
    }

    public void addJavascriptObject(Object object, String namespace) {
        objects.put(namespace == null ? "" : namespace, object);
    }

    public void callHandler(String method, Object[] args) {
        callHandler(method, args, null);
    }

    public void callHandler(String method, Object[] args, OnReturnValue handler) {
        Map<String, Object> message = new HashMap<>();
        message.put("method", method);
        message.put("callbackId", ++callId);
        message.put("data", new JSONArray(Arrays.asList(args)).toString());
        if (handler != null) handlers.put(callId, handler);
        evaluate("window._handleMessageFromNative(" + new JSONObject(message) + ")");
    }

    private String call(String method, String argJson) {
        try {
            JSONObject args = new JSONObject(argJson);
            Object data = args.opt("data");
            // Of the library's _dsb built-ins only returnValue is handled; any other _dsb call
            // finds no registered object and answers code -1.
            if ("_dsb.returnValue".equals(method)) {
                OnReturnValue handler = handlers.remove(args.getInt("id"));
                if (handler != null) handler.onValue(data);
                return result(null);
            }
            int dot = method.lastIndexOf('.');
            Object object = objects.get(dot < 0 ? "" : method.substring(0, dot));
            final String callback = args.optString("_dscbstub");
            for (Method m : object.getClass().getMethods()) {
                if (!m.getName().equals(method.substring(dot + 1)) || !m.isAnnotationPresent(JavascriptInterface.class)) continue;
                if (m.getParameterTypes().length == 1) return result(m.invoke(object, data));
                m.invoke(object, data, new CompletionHandler<Object>() {
                    public void complete(Object value) {
                        evaluate(callback + "(" + result(value) + ")");
                    }
                });
                return result(null);
            }
        } catch (Exception e) {
            Log.e("DWebView", "call " + method, e);
        }
        return "{\"code\":-1}";
    }

    private static String result(Object value) {
        Map<String, Object> result = new HashMap<>();
        result.put("code", 0);
        result.put("data", value == null ? "" : value);
        return new JSONObject(result).toString();
    }

    private void evaluate(final String script) {
        ui.post(new Runnable() {
            public void run() {
                evaluateJavascript(script, null);
            }
        });
    }
}
