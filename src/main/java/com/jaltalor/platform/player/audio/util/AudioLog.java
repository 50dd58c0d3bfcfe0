package com.jaltalor.platform.player.audio.util;

import android.util.Log;

import com.jaltalor.platform.JaltalorPlatform;

import java.util.Arrays;

public class AudioLog {

    public static void info(String tag, String msg, Object... args) {
        Log.i(tag, msg + " " + Arrays.toString(args));
    }

    /**
     * Logged only in the platform's debug mode.
     */
    public static void debug(String tag, String msg, Object... args) {
        if (JaltalorPlatform.isModeDebug()) {
            Log.d(tag, msg + " " + Arrays.toString(args));
        }
    }
}
