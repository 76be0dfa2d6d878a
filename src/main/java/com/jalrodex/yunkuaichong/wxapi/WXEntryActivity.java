/*
 * Receives results that WeChat returns to the app and routes them. Sign-in results go to the
 * ThirtyAuth listener; payment and mini-program results go to the PayHelper listener. The activity
 * shows nothing: it hands its intent to the SDK and finishes.
 */
package com.jalrodex.yunkuaichong.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.jalrodex.yunkuaichong.bean.AuthMsg;
import com.jalrodex.yunkuaichong.pay.PayHelper;
import com.jalrodex.yunkuaichong.thirtyAuth.ThirtyAuth;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent decodes the launching intent and calls back onReq or onResp on this object.
        WXAPIFactory.createWXAPI(this, null).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Any error code other than ERR_OK, a user cancel for example, counts as failure.
        boolean ok = resp.errCode == BaseResp.ErrCode.ERR_OK;
        if (resp instanceof SendAuth.Resp) {
            ThirtyAuth.AuthListener listener = ThirtyAuth.getInstance().getAuthListener();
            // With no auth listener registered, the result is dropped.
            if (listener == null) return;
            if (ok) listener.authSuccess(new AuthMsg(((SendAuth.Resp) resp).code));
            else listener.authFailed("微信授权失败");
        } else if (resp instanceof PayResp || resp instanceof WXLaunchMiniProgram.Resp) {
            PayHelper.PayListener listener = PayHelper.instance.getPayListener();
            if (listener != null) listener.onResult(ok, ok ? "充值成功" : "充值失败");
        }
    }
}
