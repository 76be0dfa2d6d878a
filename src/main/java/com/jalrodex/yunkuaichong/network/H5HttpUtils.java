/*
 * Performs one HTTP request described by a JSON string on a new background thread, then reports
 * the body or an error text to a listener. The JSON needs "url" and may give "method" (default
 * GET) and "body". Callbacks run on that worker thread, so callers must switch threads before
 * touching UI.
 */
package com.jalrodex.yunkuaichong.network;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class H5HttpUtils {
    private final HttpResponseListener listener;

    public interface HttpResponseListener {
        void onSuccess(String s);

        void onFailed(String s);
    }

    public H5HttpUtils(HttpResponseListener listener) {
        this.listener = listener;
    }

    public void doRequest(final String json) {
        new Thread() {
            @Override
            public void run() {
                try {
                    JSONObject request = new JSONObject(json);
                    HttpURLConnection conn = (HttpURLConnection) new URL(request.getString("url")).openConnection();
                    // The method name is upper-cased, so "post" in the JSON works as POST.
                    conn.setRequestMethod(request.optString("method", "GET").toUpperCase());
                    String body = request.optString("body");
                    if (body.length() > 0) {
                        conn.setDoOutput(true);
                        conn.getOutputStream().write(body.getBytes("UTF-8"));
                    }
                    int code = conn.getResponseCode();
                    // Any status outside 200–299 fails; for example 404 / 100 is 4, so it fails,
                    // while 204 passes with an empty body.
                    if (code / 100 != 2) {
                        listener.onFailed("HTTP " + code);
                        return;
                    }
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    InputStream in = conn.getInputStream();
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                    in.close();
                    listener.onSuccess(out.toString("UTF-8"));
                } catch (Exception e) {
                    // Bad JSON, a missing url, network and I/O errors all arrive here as the
                    // exception's text. So does anything thrown by the listener's own onSuccess,
                    // because that call sits inside this try.
                    listener.onFailed(e.toString());
                }
            }
        }.start();
    }
}
