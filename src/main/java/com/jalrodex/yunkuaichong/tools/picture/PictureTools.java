/*
 * Starts camera capture or gallery picking for a result, with request codes 111 and 112. A camera
 * shot goes to a new timestamp-named JPEG in external cache. The path of that file stays in a
 * static field, readable through getCurrentImagePath.
 */
package com.jalrodex.yunkuaichong.tools.picture;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public class PictureTools {
    private static File currentImagePath;

    public static void openCameraIntent(Activity activity) {
        currentImagePath = new File(activity.getExternalCacheDir(), System.currentTimeMillis() + ".jpg");
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(currentImagePath)), 111);
    }

    public static void openAlbumIntent(Activity activity) {
        activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 112);
    }

    public static File getCurrentImagePath() {
        return currentImagePath;
    }
}
