/*
 * Callback for a picture load, giving Base64 image data or a failure message.
 */
package com.jalrodex.yunkuaichong.tools.picture;

public interface PictureResultListener {
    void onLoadPicSuccess(String base64);

    void onLoadPicFailed(String msg);
}
