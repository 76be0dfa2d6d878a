/*
 * Resolves an image Uri to a file path, and loads an image file into a downscaled, rotated JPEG
 * encoded as Base64. Loading runs on a new thread and stores the string in a static field. It then
 * signals the given Handler with message 0 on success, or 1 if decoding fails. Callers read the
 * result through getCurrentImageBase64Data after message 0.
 */
package com.jalrodex.yunkuaichong.tools.picture;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class PictureHelper {
    private static String currentImageBase64Data;

    public static String getCurrentImageBase64Data() {
        return currentImageBase64Data;
    }

    public static String getAbsolutePath(Context context, Uri uri) {
        if (uri == null) return null;
        if ("file".equals(uri.getScheme())) return uri.getPath();
        // Other schemes are looked up in the provider's DATA column; null comes back when the
        // query fails or finds no row.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) return null;
        String path = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        return path;
    }

    public static void getSuitableBitmap(Context context, final Handler handler, final String path, final int degree, final int quality, final int width, final int height) {
        new Thread() {
            @Override
            public void run() {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, options);
                // The first pass reads only the size. The sample size is the smaller whole ratio,
                // never below 1: for example, 4000x3000 into 1000x1000 gives min(4,3)=3, which the
                // decoder rounds down to 2.
                options.inSampleSize = Math.max(1, Math.min(options.outWidth / width, options.outHeight / height));
                options.inJustDecodeBounds = false;
                Bitmap bitmap = BitmapFactory.decodeFile(path, options);
                if (bitmap == null) {
                    handler.sendEmptyMessage(1);
                    return;
                }
                // Exact scaling then fits the image inside width x height without enlarging it;
                // for example, 2000x1500 into 1000x1000 gives 0.5. Rotation is applied after
                // scaling, in the same matrix.
                float scale = Math.min(1f, Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight()));
                Matrix matrix = new Matrix();
                matrix.postScale(scale, scale);
                matrix.postRotate(degree);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
                currentImageBase64Data = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
                handler.sendEmptyMessage(0);
            }
        }.start();
    }
}
