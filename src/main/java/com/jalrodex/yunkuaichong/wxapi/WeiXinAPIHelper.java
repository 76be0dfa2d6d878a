/*
 * Sends requests to WeChat and builds link shares. Each send creates and registers a fresh API
 * object on the application context, so no SDK state is kept between calls.
 */
package com.jalrodex.yunkuaichong.wxapi;

import android.app.Activity;

import com.jalrodex.yunkuaichong.R;
import com.jalrodex.yunkuaichong.common.YkcApp;
import com.jalrodex.yunkuaichong.utils.Utils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeiXinAPIHelper {
    private static final WeiXinAPIHelper instance = new WeiXinAPIHelper();

    public static WeiXinAPIHelper getInstance() {
        return instance;
    }

    public static boolean send(String appId, BaseReq req) {
        // The third argument asks the SDK to check the app signature.
        IWXAPI api = WXAPIFactory.createWXAPI(YkcApp.getInstance(), appId, true);
        api.registerApp(appId);
        return api.sendReq(req);
    }

    public boolean isUseAble() {
        return Utils.isWxInstalled(YkcApp.getInstance());
    }

    public void doShare(Activity activity, String url, String title, String content, int scene) {
        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(page);
        message.title = title;
        message.description = content;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = message;
        // Scene 0 shares into a chat; every other value posts to the timeline.
        req.scene = scene == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        // The boolean result of send is not passed back to the caller.
        send(activity.getString(R.string.wx_app_id), req);
    }
}
