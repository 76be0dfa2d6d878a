/*
 * Callbacks for a share attempt: success, or failure with a message.
 */
package com.jalrodex.yunkuaichong.utils.share;

public interface ShareListener {
    void onShareSuccess();

    void onShareFailed(String msg);
}
