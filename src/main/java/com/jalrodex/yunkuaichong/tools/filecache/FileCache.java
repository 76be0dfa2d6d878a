/*
 * Small persistent key-value store in which each key is one UTF-8 file in the app's private
 * file_cache folder. The folder is created on every access. I/O failures are logged and swallowed,
 * and a failed read returns an empty string.
 */
package com.jalrodex.yunkuaichong.tools.filecache;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileCache {
    private static File dir(Context context) {
        File dir = new File(context.getFilesDir(), "file_cache");
        dir.mkdirs();
        return dir;
    }

    private static File file(Context context, String key) {
        // Uri.encode escapes characters such as '/', so the key a/b becomes the single file name
        // a%2Fb rather than a subfolder path.
        return new File(dir(context), Uri.encode(key));
    }

    public static boolean isKeyExist(Context context, String key) {
        return file(context, key).exists();
    }

    public static String getValueByKey(Context context, String key) {
        File file = file(context, key);
        // The buffer is sized from the file length, which is 0 for a missing file; opening that
        // file then throws, and the method returns "".
        byte[] data = new byte[(int) file.length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            in.readFully(data);
            return new String(data, "UTF-8");
        } catch (IOException e) {
            Log.d("FileCache", "read " + key, e);
            return "";
        }
    }

    public static void setKeyValue(Context context, String key, String value) {
        try (FileOutputStream out = new FileOutputStream(file(context, key))) {
            out.write(value.getBytes("UTF-8"));
        } catch (IOException e) {
            Log.d("FileCache", "write " + key, e);
        }
    }

    public static void clearItemByKey(Context context, String key) {
        file(context, key).delete();
    }

    public static void clearAllItems(Context context) {
        for (File file : dir(context).listFiles()) file.delete();
    }
}
