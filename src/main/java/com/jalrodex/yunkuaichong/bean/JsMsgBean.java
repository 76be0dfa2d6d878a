/*
 * Message whose code defaults to "success" and whose optional text is set through chainable
 * setters that return this.
 */
package com.jalrodex.yunkuaichong.bean;

public class JsMsgBean {
    private String code = "success";
    private String message;

    public JsMsgBean code(String code) {
        this.code = code;
        return this;
    }

    public JsMsgBean message(String message) {
        this.message = message;
        return this;
    }
}
