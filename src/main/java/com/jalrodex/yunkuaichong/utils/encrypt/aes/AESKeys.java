/*
 * Holds one process-wide key string in a static field; getKey returns whatever setAesKey last
 * stored.
 */
package com.jalrodex.yunkuaichong.utils.encrypt.aes;

public class AESKeys {
    private static String key = "";

    public static String getKey() {
        return key;
    }

    public static void setAesKey(String aesKey) {
        key = aesKey;
    }
}
