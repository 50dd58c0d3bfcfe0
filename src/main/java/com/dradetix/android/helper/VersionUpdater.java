/*
 * Fetches the server's Android version record and, when it is newer, hands the download and dialog
 * to AllenVersionChecker with a custom UpdateDialog. The host owns the ResultObserver, supplies
 * the download directory and runs the mission.
 */
package com.dradetix.android.helper;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.dradetix.android.base.ResultObserver;
import com.dradetix.android.data.service.VersionService;
import com.dradetix.android.entity.AndroidVersionBean;
import com.dradetix.android.ui.dialog.UpdateDialog;
import com.dradetix.baseproject.base.DialogHolder;
import com.dradetix.baseproject.base.activity.LifecycleHost;
import com.dradetix.baseproject.network.factory.ServiceFactory;
import com.dradetix.baseproject.util.CommonUtils;
import com.dradetix.baseproject.util.FileUtils;
import com.dradetix.netradio.liteopen.R;

public class VersionUpdater {

    public static void checkVersion(LifecycleHost host, final boolean showLatestToast) {
        ServiceFactory.create(VersionService.class).getVersion().subscribe(new ResultObserver<AndroidVersionBean>(host) {
            @Override
            protected void onResult(AndroidVersionBean bean) {
                // 56 is the build number compared against: a server version_code of 57 starts the
                // update flow, while 56 or lower counts as current.
                boolean isNewVersion = 56 < bean.getVersion_code();
                if (isNewVersion) {
                    boolean forceUpdate = bean.isVersion_force();
                    String downloadUrl = bean.getDownload_url();
                    String apkDesc = bean.getVersion_note();
                    UIData uiData = UIData.create();
                    uiData.setTitle("发现新版本")
                            .setDownloadUrl(downloadUrl)
                            .setContent(apkDesc);
                    // The version name and force flag travel in the version bundle, so the custom
                    // dialog callback can read them back.
                    uiData.getVersionBundle().putString("version", bean.getVersion_name());
                    uiData.getVersionBundle().putBoolean("force", forceUpdate);
                    // Only forced updates register a force-update listener; other updates pass
                    // null. The download directory path gets a trailing slash.
                    AllenVersionChecker.getInstance()
                            .downloadOnly(uiData)
                            .setDownloadAPKPath(FileUtils.getDownloadDir(host, true).getAbsolutePath() + "/")
                            .setForceRedownload(true)
                            .setForceUpdateListener(forceUpdate ? () -> {

                            } : null)
                            .setCustomVersionDialogListener((context, versionBundle) -> {
                                // The checker passes in the context, which is cast to Activity for
                                // UpdateDialog. The title, version name and release notes are
                                // copied from uiData.
                                DialogHolder dialogHolder = new UpdateDialog((Activity) context);
                                ((TextView)dialogHolder.getView(R.id.tv_title)).setText(uiData.getTitle());
                                ((TextView)dialogHolder.getView(R.id.tv_version)).setText(uiData.getVersionBundle().getString("version"));
                                ((TextView)dialogHolder.getView(R.id.tv_dec)).setText(uiData.getContent());
                                // Forced updates hide the cancel button, so only non-forced
                                // updates show it.
                                dialogHolder
                                        .getView(R.id.versionchecklib_version_dialog_cancel)
                                        .setVisibility(uiData.getVersionBundle().getBoolean("force") ? View.GONE : View.VISIBLE);
                                return dialogHolder.getDialog();
                            })
                            .setOnCancelListener(() -> {

                            })
                            .executeMission(host);
                } else {
                    // When no newer version exists, the toast appears only if showLatestToast is
                    // true.
                    if (showLatestToast) {
                        CommonUtils.showToast("当前是最新版本！");
                    }
                }
            }
        });
    }
}
