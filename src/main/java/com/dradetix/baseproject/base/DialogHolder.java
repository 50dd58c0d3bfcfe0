package com.dradetix.baseproject.base;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/**
 * A dialog on a layout, for an activity.
 */
public class DialogHolder {
    private final Dialog dialog;

    public DialogHolder(Activity activity, int layoutId) {
        dialog = new Dialog(activity);
        dialog.setContentView(layoutId);
    }

    public View getView(int id) {
        return dialog.findViewById(id);
    }

    public Dialog getDialog() {
        return dialog;
    }
}
