package com.jaltalor.platform;

import android.app.Application;

/**
 * The audio platform's entry: the application it runs in, and its debug mode.
 */
public class JaltalorPlatform {
    private static Application application;
    private static boolean modeDebug;

    public static void init(Application app) {
        application = app;
    }

    public static void setModeDebug(boolean debug) {
        modeDebug = debug;
    }

    public static boolean isModeDebug() {
        return modeDebug;
    }
}
