/*
 * Lenient number parsing: surrounding spaces are trimmed and any failure, null included, yields 0,
 * so " 42 " gives 42 and "4x" gives 0.
 */
package com.jalrodex.yunkuaichong.utils;

public class TypeConvert {
    public static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static double toDouble(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
