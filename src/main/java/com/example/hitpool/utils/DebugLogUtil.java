/*
 * Thin wrappers over android.util.Log that accept any object as a tag and turn it into text with
 * String.valueOf, so a null tag logs as "null".
 */
package com.example.hitpool.utils;

import android.util.Log;

/**
 * 调试日志
 */
public class DebugLogUtil {

    // tag为Object：有的类把TAG声明成Object
    public static void d(Object tag, String msg) {
        Log.d(String.valueOf(tag), msg);
    }

    public static void e(Object tag, String msg) {
        Log.e(String.valueOf(tag), msg);
    }
}
