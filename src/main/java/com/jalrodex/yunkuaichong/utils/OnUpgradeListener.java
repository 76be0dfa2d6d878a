/*
 * Receives the user's choice on an update prompt: download from a URL, or skip.
 */
package com.jalrodex.yunkuaichong.utils;

public interface OnUpgradeListener {
    void goUpgrade(String downUrl);

    void skipUpgrade();
}
