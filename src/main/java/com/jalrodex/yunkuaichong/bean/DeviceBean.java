/*
 * Collects the app version code and the terminal brand and model as strings; only setters are
 * exposed, so nothing in this class reads them back.
 */
package com.jalrodex.yunkuaichong.bean;

public class DeviceBean {
    private String versionCode;
    private String terminalBrand;
    private String terminalModel;

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public void setTerminalBrand(String terminalBrand) {
        this.terminalBrand = terminalBrand;
    }

    public void setTerminalModel(String terminalModel) {
        this.terminalModel = terminalModel;
    }
}
