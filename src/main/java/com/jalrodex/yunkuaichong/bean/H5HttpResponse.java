/*
 * Wraps one response string in its data field, set through the only setter.
 */
package com.jalrodex.yunkuaichong.bean;

public class H5HttpResponse {
    private String data;

    public void setData(String data) {
        this.data = data;
    }
}
