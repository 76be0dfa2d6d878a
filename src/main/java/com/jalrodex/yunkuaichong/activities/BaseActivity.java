/*
 * Template activity that fixes the order of setup and teardown for subclasses. onCreate runs
 * initVariables, inflates getLayoutId, binds views with ButterKnife, then calls initViews and
 * initData. The resume, pause and destroy hooks follow the matching lifecycle callbacks. It also
 * offers a shared loading dialog, page navigation and a way to close the screen.
 */
package com.jalrodex.yunkuaichong.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jalrodex.yunkuaichong.views.ALiteLoadingDialog;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class BaseActivity extends Activity {
    private Unbinder unbinder;

    protected abstract void initVariables();

    protected abstract int getLayoutId();

    protected abstract void initViews(Bundle savedInstanceState);

    protected abstract void initData();

    protected abstract void resume();

    protected abstract void pause();

    public abstract void destroy();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initVariables();
        setContentView(getLayoutId());
        // Binding must follow setContentView, because the views it looks up exist only after the
        // layout is inflated; the Unbinder is kept so onDestroy can release them.
        unbinder = ButterKnife.bind(this);
        initViews(savedInstanceState);
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        pause();
    }

    @Override
    protected void onDestroy() {
        // Subclass teardown runs first while views are still bound, then any open loading dialog
        // is dismissed before unbinding.
        destroy();
        hideProgress();
        unbinder.unbind();
        super.onDestroy();
    }

    public void showProgress(String msg, boolean cancelable) {
        ALiteLoadingDialog.showDialog(this, msg, 0, cancelable, null);
    }

    public void hideProgress() {
        ALiteLoadingDialog.dismiss();
    }

    public void jumpToPage(Class<?> cls, Bundle bundle, boolean finish) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) intent.putExtras(bundle);
        startActivity(intent);
        // Finishing after startActivity drops this screen from the back stack, so Back from the
        // new page skips it.
        if (finish) finish();
    }

    public void exitApp() {
        finish();
    }
}
