// Stand-in for the ad service, which is not rebuilt here: init only lets the app start.
package com.dradetix.advertlib;

import android.app.Application;

public class AdvertHelper {

    public static void init(Application application) {
    }
}
