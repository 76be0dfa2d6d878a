/*
 * Shows a screen whose whole content is one indeterminate progress spinner built in code, with no
 * layout file.
 */
package com.jalrodex.yunkuaichong.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ProgressBar;

public class LoadingActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new ProgressBar(this));
    }
}
