/*
 * Keeps a single process-wide ShareListener; each set replaces the previous one, and get returns
 * null until one is set.
 */
package com.jalrodex.yunkuaichong.utils.share;

public class GlobalShareListener {
    private static ShareListener listener;

    public static ShareListener getListener() {
        return listener;
    }

    public static void setListener(ShareListener shareListener) {
        listener = shareListener;
    }
}
