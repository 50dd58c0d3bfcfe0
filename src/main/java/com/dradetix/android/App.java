package com.dradetix.android;

import android.app.Application;

import com.dradetix.android.helper.AppHelper;
import com.dradetix.baseproject.base.AppStack;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppStack.getInstance().init(this);
        AppHelper.initSdks(this);
    }
}
