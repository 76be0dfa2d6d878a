/*
 * Holds one content string, settable here but with no getter.
 */
package com.jalrodex.yunkuaichong.bean;

public class ItemBean {
    private String content;

    public void setContent(String content) {
        this.content = content;
    }
}
