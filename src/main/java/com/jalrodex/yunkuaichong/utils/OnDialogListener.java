/*
 * Callbacks for a dialog's confirm and cancel buttons, each given the clicked View, which may be
 * null.
 */
package com.jalrodex.yunkuaichong.utils;

import android.view.View;

public interface OnDialogListener {
    void onOkClick(View view);

    void onCancelClick(View view);
}
