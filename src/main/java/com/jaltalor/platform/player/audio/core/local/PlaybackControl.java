package com.jaltalor.platform.player.audio.core.local;

import com.jaltalor.platform.player.audio.PlayableLoader;
import com.jaltalor.platform.player.audio.entity.Playable;

public interface PlaybackControl {
    Playable getPlayable();

    void setPlayableLoader(PlayableLoader playableLoader);

    void setPlayable(Playable playable);

    void setBuffering(boolean buffering);

    void setStarted(boolean started);

    boolean isBuffering();

    void setLooping(boolean looping);

    boolean isStarted();

    void setBufferPercent(int percent);

    int updateBufferPercent();

    boolean isInterrupted();
}
