/*
 * Callback for an upgrade check: a newer-version flag with its details, or an error message.
 */
package com.jalrodex.yunkuaichong.views.interfaces;

import com.jalrodex.yunkuaichong.model.bean.UpgradeBean;

public interface IUpgradeView {
    void onGetUpgradeSuccess(boolean isNew, UpgradeBean upgradeBean);

    void onGetUpgradeFailed(String errorMsg);
}
