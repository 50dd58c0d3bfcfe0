package com.dradetix.baseproject.util;

import android.content.Context;
import android.provider.Settings;
import android.widget.Toast;

import com.dradetix.baseproject.base.AppStack;

public class CommonUtils {

    public static void showToast(String msg) {
        Toast.makeText(AppStack.getInstance().getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static String getDeviceIdFromContext(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
