/*
 * Single shared entry point for several payment channels: Alipay native and H5, WeChat app pay,
 * WeChat mini-program launch, and a CMB request. Each do* call first stores the caller's listener
 * through start, which rejects an empty order. Results then go through answer, which counts only
 * status "9000" as success. The listener is one field, so starting a payment replaces the listener
 * of one still pending. For WeChat and CMB this class reports only failures to send, and
 * getPayListener exposes the stored listener to code outside it.
 */
package com.jalrodex.yunkuaichong.pay;

import android.app.Activity;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.jalrodex.yunkuaichong.pay.zhpay.ZhPayHelper;
import com.jalrodex.yunkuaichong.utils.Utils;
import com.jalrodex.yunkuaichong.wxapi.WeiXinAPIHelper;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

import cmbapi.CMBRequest;

public class PayHelper {
    public static PayHelper instance = new PayHelper();
    private PayListener payListener;

    public interface PayListener {
        void onResult(boolean success, String msg);
    }

    public PayListener getPayListener() {
        return payListener;
    }

    public void doAliPay(final Activity activity, final String order, PayListener listener) {
        // The Alipay SDK call blocks until the user finishes, so it runs on a new thread; the
        // listener is therefore called on that worker thread.
        if (start(order, listener)) new Thread() {
            @Override
            public void run() {
                Map<String, String> result = new PayTask(activity).payV2(order, true);
                answer(result.get("resultStatus"), result.get("memo"));
            }
        }.start();
    }

    public void doAliH5Pay(final Activity activity, final String url, PayListener listener) {
        if (start(url, listener)) new Thread() {
            @Override
            public void run() {
                new PayTask(activity).payInterceptorWithUrl(url, true, new H5PayCallback() {
                    @Override
                    public void onPayResult(String resultCode) {
                        // The H5 callback gives only a result code, so every non-success result
                        // carries the fixed "payment not completed" text.
                        answer(resultCode, "支付未完成");
                    }
                });
            }
        }.start();
    }

    public void doWxPay(String order, PayListener listener) {
        if (!start(order, listener)) return;
        try {
            JSONObject o = new JSONObject(order);
            PayReq req = new PayReq();
            req.appId = o.getString("appid");
            req.partnerId = o.getString("partnerid");
            req.prepayId = o.getString("prepayid");
            req.nonceStr = o.getString("noncestr");
            req.timeStamp = o.getString("timestamp");
            req.packageValue = o.getString("package");
            req.sign = o.getString("sign");
            // Only a failed send is answered here; the empty status makes answer report a failure
            // with this memo.
            if (!WeiXinAPIHelper.send(req.appId, req)) answer("", "微信支付失败");
        } catch (JSONException e) {
            // An order that is not JSON, or that lacks any required key, ends here as a parameter
            // error.
            answer("", "充值参数错误");
        }
    }

    public void doWxSmallProgramPay(String order, PayListener listener) {
        if (!start(order, listener)) return;
        try {
            JSONObject o = new JSONObject(order);
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = o.getString("userName");
            // path is optional and becomes empty when absent, while userName and appId are
            // required.
            req.path = o.optString("path");
            if (!WeiXinAPIHelper.send(o.getString("appId"), req)) answer("", "微信支付失败");
        } catch (JSONException e) {
            answer("", "充值参数错误");
        }
    }

    public void doZhPay(Activity activity, String order, PayListener listener) {
        if (!start(order, listener)) return;
        CMBRequest req = new CMBRequest();
        req.requestData = order;
        // The raw order string goes to the CMB API without local parsing, and no outcome is
        // reported from here.
        ZhPayHelper.instance().getApi(activity).sendReq(req);
    }

    private boolean start(String order, PayListener listener) {
        payListener = listener;
        // An empty order fails at once through answer, which is why the listener must be stored on
        // the line before.
        if (!Utils.isStringEmpty(order)) return true;
        answer("", "充值参数错误");
        return false;
    }

    private void answer(String status, String memo) {
        // Failure paths pass "" as status, so they always report their own memo; for example,
        // answer("", "x") gives onResult(false, "x").
        boolean ok = "9000".equals(status);
        payListener.onResult(ok, ok ? "充值成功" : memo);
    }
}
