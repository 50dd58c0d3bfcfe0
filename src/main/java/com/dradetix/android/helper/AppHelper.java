/*
 * Static helpers used across the app for session state, navigation, SDK start-up, short sound
 * effects and a resend countdown. Session checks read user info through the UserInfoService built
 * by ServiceFactory, and they also read the user_info and token preference keys that logout
 * deletes. Navigation and sound loading take the top activity or the context from AppStack.
 */
package com.dradetix.android.helper;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.dradetix.android.base.ResultObserver;
import com.dradetix.android.data.service.UserInfoService;
import com.dradetix.android.entity.UserInfoBean;
import com.dradetix.android.helper.player.PlayerManager;
import com.dradetix.android.ui.WebActivity;
import com.dradetix.android.ui.activity.LoginActivity;
import com.dradetix.advertlib.AdvertHelper;
import com.dradetix.baseproject.base.AppStack;
import com.dradetix.baseproject.network.factory.ServiceFactory;
import com.dradetix.baseproject.rx.DisposableOwner;
import com.dradetix.baseproject.util.ActivityJumper;
import com.dradetix.baseproject.util.LogUtils;
import com.dradetix.baseproject.util.PreferenceHelper;
import com.dradetix.umenglib.UmengHelper;
import com.jaltalor.platform.JaltalorPlatform;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class AppHelper {

    /**
     * Starts the shared player only when it is not already playing. Any exception thrown by start
     * is logged and swallowed, so the caller gets no failure signal.
     */
    public static void resumePlayback() {
        if (!PlayerManager.getInstance().getPlayer().isPlaying()) {
            try {
                PlayerManager.getInstance().getPlayer().start();
            } catch (Exception e) {
                LogUtils.error(e);
            }
        }
    }

    /**
     * Deleting both keys makes isLoginCached return false afterwards, and the login screen opens
     * only once both keys are gone.
     */
    public static void logout() {
        PreferenceHelper.getInstance().remove("user_info");
        PreferenceHelper.getInstance().remove("token");
        ActivityJumper.start(LoginActivity.class);
    }

    /**
     * Returns null when no user info is stored; otherwise it returns the stored device number,
     * which may itself be empty.
     */
    public static String getDeviceNo() {
        UserInfoBean userInfoBean = getUserInfo();
        if (userInfoBean == null) {
            return null;
        }
        return userInfoBean.getDeviceNo();
    }

    public static UserInfoBean getUserInfo() {
        return ServiceFactory.create(UserInfoService.class).getUserInfo();
    }

    /**
     * Null or empty URLs are ignored, and so is a call made when there is no top activity. URLs
     * starting with http, which covers https, open in WebActivity with request code 10001. URLs
     * starting with netradio go out as an ACTION_VIEW intent limited to one package; if that
     * launch fails, the error is only printed. Any other scheme does nothing.
     */
    public static void openUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            Activity activity = AppStack.getInstance().getTopActivity();
            if (activity == null) {
                return;
            }
            if (url.startsWith("http")) {
                WebActivity.launch(activity, 10001, url);
            } else if (url.startsWith("netradio")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    intent.setPackage("com.dradetix.netradio.liteopen");
                    activity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The two AMap privacy calls run before the other SDKs start, so consent is recorded before
     * any location client is created. PlayerManager.getInstance is called here only to create the
     * player early.
     */
    public static void initSdks(Application application) {
        AMapLocationClient.updatePrivacyShow(application, true, true);
        AMapLocationClient.updatePrivacyAgree(application, true);
        //初始化友盟
        UmengHelper.init(application);
        //初始化广告
        AdvertHelper.init(application);
        //初始化Fmxos
        JaltalorPlatform.init(application);
        JaltalorPlatform.setModeDebug(false);
        //初始化频道Player
        PlayerManager.getInstance();
    }

    /**
     * Stricter than isLoginCached: it needs stored user info with a non-empty device number, not
     * just the two preference keys.
     */
    public static boolean isLoggedIn() {
        UserInfoBean bean = getUserInfo();
        return bean != null && !TextUtils.isEmpty(bean.getDeviceNo());
    }

    public static boolean isLoginCached() {
        return PreferenceHelper.getInstance().contains("user_info") && PreferenceHelper.getInstance().contains("token");
    }

    /**
     * Builds a single-stream SoundPool on the music stream and loads the file by descriptor over
     * its full length. The sound plays once, but only when the load listener reports status 0; a
     * missing or unreadable file is logged rather than thrown.
     */
    public static void playSoundFile(String filePath) {
        try {
            SoundPool.Builder soundPoolBuilder = new SoundPool.Builder();
            soundPoolBuilder.setMaxStreams(1);
            AudioAttributes.Builder soundAttr = new AudioAttributes.Builder();
            soundAttr.setLegacyStreamType(AudioManager.STREAM_MUSIC);
            soundPoolBuilder.setAudioAttributes(soundAttr.build());
            SoundPool soundPool = soundPoolBuilder.build();
            File sound = new File(filePath);
            ParcelFileDescriptor fd = ParcelFileDescriptor.open(sound, ParcelFileDescriptor.MODE_READ_ONLY);
            int soundId = soundPool.load(fd.getFileDescriptor(), 0, sound.length(), 1);
            fd.close();
            soundPool.setOnLoadCompleteListener((pool, sampleId, status) -> {
                if (status == 0) {
                    pool.play(soundId, 1, 1, 1, 0, 1);
                }
            });
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    /**
     * Uses the same playback path as playSoundFile, but loads an Android resource through the
     * AppStack context and has no exception handling.
     */
    public static void playSoundResource(int resId) {
        SoundPool.Builder soundPoolBuilder = new SoundPool.Builder();
        soundPoolBuilder.setMaxStreams(1);
        AudioAttributes.Builder soundAttr = new AudioAttributes.Builder();
        soundAttr.setLegacyStreamType(AudioManager.STREAM_MUSIC);
        soundPoolBuilder.setAudioAttributes(soundAttr.build());
        SoundPool soundPool = soundPoolBuilder.build();
        int soundId = soundPool.load(AppStack.getInstance().getContext(), resId, 1);
        soundPool.setOnLoadCompleteListener((pool, sampleId, status) -> {
            if (status == 0) {
                pool.play(soundId, 1, 1, 1, 0, 1);
            }
        });
    }

    /**
     * Runs the countdown on the main thread, and the ResultObserver is created with the given
     * owner.
     */
    public static void startCountdown(final TextView textView, DisposableOwner owner) {
        final long COUNTDOWN = 60;
        // intervalRange emits 0 through 60, starting at once and then one per second. The first
        // tick therefore shows 60 s, and elapsed 15 shows 45 s, with the view disabled.
        Observable.intervalRange(0, COUNTDOWN + 1, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<Long>(owner) {
                    @Override
                    protected void onResult(Long elapsed) {
                        // The final tick, elapsed 60, re-enables the view and puts back its
                        // send-code label.
                        if (elapsed == COUNTDOWN) {
                            textView.setEnabled(true);
                            textView.setText("发送验证码");
                        } else {
                            textView.setEnabled(false);
                            textView.setText(String.format(Locale.getDefault(), "%d  s", (COUNTDOWN - elapsed)));
                        }
                    }
                });
    }
}
