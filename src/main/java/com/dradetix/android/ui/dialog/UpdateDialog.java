package com.dradetix.android.ui.dialog;

import android.app.Activity;

import com.dradetix.baseproject.base.DialogHolder;
import com.dradetix.netradio.liteopen.R;

public class UpdateDialog extends DialogHolder {

    public UpdateDialog(Activity activity) {
        super(activity, R.layout.dialog_update);
    }
}
