/*
 * Carries the single result string of a successful third-party authorization.
 */
package com.jalrodex.yunkuaichong.bean;

public class AuthMsg {
    private String code;

    public AuthMsg(String code) {
        this.code = code;
    }
}
