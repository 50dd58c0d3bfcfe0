package com.dradetix.baseproject.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dradetix.baseproject.base.AppStack;

public class ActivityJumper {

    /**
     * Starts the activity from the top activity, or from the application in a new task.
     */
    public static void start(Class<? extends Activity> clazz) {
        Context context = AppStack.getInstance().getTopActivity();
        Intent intent = new Intent();
        if (context == null) {
            context = AppStack.getInstance().getContext();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent.setClass(context, clazz));
    }
}
