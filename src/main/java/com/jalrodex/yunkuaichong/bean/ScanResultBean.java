/*
 * Pairs a scanned text result with a type string, both fixed at construction.
 */
package com.jalrodex.yunkuaichong.bean;

public class ScanResultBean {
    private String result;
    private String type;

    public ScanResultBean(String result, String type) {
        this.result = result;
        this.type = type;
    }
}
