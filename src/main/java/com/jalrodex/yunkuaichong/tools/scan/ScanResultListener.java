/*
 * Callback for a scan: decoded text with a manual-input flag, a failure message, or a request for
 * manual input.
 */
package com.jalrodex.yunkuaichong.tools.scan;

public interface ScanResultListener {
    void onScanSuccess(String scanResult, boolean isInputScan);

    void onScanFailed(String msg);

    void onCustomInput();
}
