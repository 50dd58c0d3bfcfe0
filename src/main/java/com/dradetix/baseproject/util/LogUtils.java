package com.dradetix.baseproject.util;

import android.util.Log;

/**
 * The app's logger.
 */
public class LogUtils {
    private static final String TAG = "netradio";

    public static void debug(String format, Object... args) {
        Log.d(TAG, String.format(format, args));
    }

    public static void error(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
    }
}
