/*
 * Carries one picture's data as a Base64 string, fixed at construction.
 */
package com.jalrodex.yunkuaichong.bean;

public class PicBase64DataBean {
    private String base64Data;

    public PicBase64DataBean(String base64Data) {
        this.base64Data = base64Data;
    }
}
