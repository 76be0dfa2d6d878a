/*
 * Checks start-up under Robolectric: the app class, a shown fyRoot, the bundled index page as the
 * WebView's last loaded URL, and a showing progress dialog.
 */
package com.jalrodex.yunkuaichong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;

import com.jalrodex.yunkuaichong.common.YkcApp;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

// The start: the host launches MainActivity, which loads the page.
public class StartTest extends PageTest {
    @Test
    public void launchesMainActivityAndLoadsThePage() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof YkcApp);
        assertTrue(activity.fyRoot.isShown());
        assertEquals("file:///android_asset/VUE-APP/index.html", shadowOf(webView).getLastLoadedUrl());
        // getLatestDialog returns the dialog created last, so this cast fails if any other dialog
        // opens after the progress one.
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("初始化中", shadowOf(dialog).getMessage());
    }
}
