// Stand-in for the analytics service, which is not rebuilt here: init only lets the app start.
package com.dradetix.umenglib;

import android.app.Application;

public class UmengHelper {

    public static void init(Application application) {
    }
}
