/*
 * Queues APK downloads with the system DownloadManager, which shows a notification while running
 * and after completion. A queued download can be cancelled using the id that enqueue returned.
 */
package com.jalrodex.yunkuaichong.network.upgrade;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

public class DownloadManagerUtil {
    private final DownloadManager manager;

    public DownloadManagerUtil(Context context) {
        manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    public long download(String url, String title, String description) {
        return manager.enqueue(new DownloadManager.Request(Uri.parse(url)).setTitle(title).setDescription(description)
                .setMimeType("application/vnd.android.package-archive")
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED));
    }

    /**
     * Removing by id also stops a running download and deletes any partial or finished file.
     */
    public void clearCurrentTask(long id) {
        manager.remove(id);
    }
}
