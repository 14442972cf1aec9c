/*
 * Static helpers that pass a tag and message unchanged to Android's Log at verbose or info level.
 */
package com.meltano.c2.mobile.base.log;

import android.util.Log;

/**
 * 日志工具类, writing to Android's log.
 */
public class C2Log {

    public static void v(String tag, String message) {
        Log.v(tag, message);
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }
}
