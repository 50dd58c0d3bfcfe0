package com.jaltalor.platform.player.audio;

import com.jaltalor.platform.player.audio.entity.Playable;

public interface PlayableCallbacks {

    interface PlayableLoadCallback {
        void onContinue(Playable playable);

        void onInterrupt(int errorCode);

        void onStart();
    }
}
