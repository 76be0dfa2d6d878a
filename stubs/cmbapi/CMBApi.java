package cmbapi;

import android.content.Intent;

// Stand-in for the CMB pay SDK (billing, not served here): every payment is answered unpaid
// to the handler that handleIntent was given.
public class CMBApi {
    private CMBEventHandler handler;

    public void handleIntent(Intent intent, CMBEventHandler handler) {
        this.handler = handler;
    }

    public void sendReq(CMBRequest request) {
        CMBResponse response = new CMBResponse();
        response.respCode = -1;
        response.respMsg = "未支付";
        if (handler != null) handler.onResp(response);
    }
}
