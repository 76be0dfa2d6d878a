/*
 * Receives a location fix as a LocationBean, or a failure message.
 */
package com.jalrodex.yunkuaichong.utils;

import com.jalrodex.yunkuaichong.bean.LocationBean;

public interface OnLocationListener {
    void onLocationSuccess(LocationBean t);

    void onLocationFailed(String msg);
}
