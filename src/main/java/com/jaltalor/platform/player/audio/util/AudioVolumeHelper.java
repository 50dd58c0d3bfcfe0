package com.jaltalor.platform.player.audio.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

/**
 * Keeps the playback speed that was set, across players.
 */
public class AudioVolumeHelper {
    private static AudioVolumeHelper instance;
    private final SharedPreferences preferences;

    private AudioVolumeHelper(Context context) {
        preferences = context.getSharedPreferences("audio_volume", Context.MODE_PRIVATE);
    }

    public static synchronized AudioVolumeHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AudioVolumeHelper(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Playback speed can be changed from Android 6.0 on.
     */
    public static boolean isSpeedEnabled() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public void setSpeed(float speed) {
        preferences.edit().putFloat("speed", speed).apply();
    }

    public float getSpeed() {
        return preferences.getFloat("speed", 1F);
    }
}
