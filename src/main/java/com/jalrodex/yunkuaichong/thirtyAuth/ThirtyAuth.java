/*
 * Shared entry point for third-party login through WeChat and Alipay. wxAuth stores the listener
 * and sends a WeChat user-info auth request, reporting here only a failed send; getAuthListener
 * exposes the stored listener to other code. aliAuth runs the blocking Alipay auth on a new thread
 * using the main activity, and calls its own listener there without storing it.
 */
package com.jalrodex.yunkuaichong.thirtyAuth;

import com.alipay.sdk.app.AuthTask;
import com.jalrodex.yunkuaichong.bean.AuthMsg;
import com.jalrodex.yunkuaichong.common.YkcApp;
import com.jalrodex.yunkuaichong.wxapi.WeiXinAPIHelper;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.Map;

public class ThirtyAuth {
    private static final ThirtyAuth instance = new ThirtyAuth();
    private AuthListener authListener;

    public interface AuthListener {
        void authSuccess(AuthMsg authMsg);

        void authFailed(String msg);
    }

    public static ThirtyAuth getInstance() {
        return instance;
    }

    public AuthListener getAuthListener() {
        return authListener;
    }

    public void wxAuth(String appId, AuthListener listener) {
        authListener = listener;
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "ykc_auth";
        if (!WeiXinAPIHelper.send(appId, req)) listener.authFailed("微信授权失败");
    }

    public void aliAuth(final String authInfo, final AuthListener listener) {
        new Thread() {
            @Override
            public void run() {
                Map<String, String> result = new AuthTask(YkcApp.getInstance().getMainActivity()).authV2(authInfo, true);
                // Only status "9000" counts as success, and its "result" string becomes the
                // AuthMsg.
                if ("9000".equals(result.get("resultStatus"))) listener.authSuccess(new AuthMsg(result.get("result")));
                else listener.authFailed(result.get("memo"));
            }
        }.start();
    }
}
