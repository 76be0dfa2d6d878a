/*
 * Binds MainActivity's status-bar filler, status-bar image and root layout from a source view,
 * failing when any of them is missing, and clears those fields again in unbind. Because unbind
 * also sets the target to null, a second call throws IllegalStateException.
 */
package com.jalrodex.yunkuaichong;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MainActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.viewStatusBar = Utils.findRequiredView(source, R.id.view_status_fill, "field 'viewStatusBar'");
    target.viewStatusImage = Utils.findRequiredView(source, R.id.view_status_bar_image, "field 'viewStatusImage'");
    target.fyRoot = Utils.findRequiredViewAsType(source, R.id.fy_root, "field 'fyRoot'", FrameLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewStatusBar = null;
    target.viewStatusImage = null;
    target.fyRoot = null;

    this.target = null;
  }
}
