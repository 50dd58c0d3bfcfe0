// Stand-in for the update dialog library (see AllenVersionChecker): executeMission shows the custom
// dialog, whose cancel view dismisses it and calls the cancel listener; nothing is downloaded.
package com.allenliu.versionchecklib.v2.builder;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

public class DownloadBuilder {
    private final UIData uiData;
    private CustomVersionDialogListener customVersionDialogListener;
    private OnCancelListener onCancelListener;

    public interface ForceUpdateListener {
        void onShouldForceUpdate();
    }

    public interface CustomVersionDialogListener {
        Dialog getCustomVersionDialog(Context context, Bundle versionBundle);
    }

    public interface OnCancelListener {
        void onCancel();
    }

    public DownloadBuilder(UIData uiData) {
        this.uiData = uiData;
    }

    /**
     * The path is ignored in this stub, unlike the library, which keeps it as the download
     * location.
     */
    public DownloadBuilder setDownloadAPKPath(String path) {
        return this;
    }

    public DownloadBuilder setForceRedownload(boolean forceRedownload) {
        return this;
    }

    /**
     * The listener is dropped here, so onShouldForceUpdate is never called; the library keeps and
     * calls it.
     */
    public DownloadBuilder setForceUpdateListener(ForceUpdateListener listener) {
        return this;
    }

    public DownloadBuilder setCustomVersionDialogListener(CustomVersionDialogListener listener) {
        customVersionDialogListener = listener;
        return this;
    }

    public DownloadBuilder setOnCancelListener(OnCancelListener listener) {
        onCancelListener = listener;
        return this;
    }

    public void executeMission(Context context) {
        Dialog dialog = customVersionDialogListener.getCustomVersionDialog(context, uiData.getVersionBundle());
        int cancelId = context.getResources().getIdentifier("versionchecklib_version_dialog_cancel", "id", context.getPackageName());
        dialog.findViewById(cancelId).setOnClickListener(v -> {
            dialog.dismiss();
            if (onCancelListener != null) {
                onCancelListener.onCancel();
            }
        });
        dialog.show();
    }
}
