package com.jaltalor.platform.player.audio;

import android.os.RemoteException;

import com.jaltalor.platform.player.audio.PlayableCallbacks.PlayableLoadCallback;
import com.jaltalor.platform.player.audio.entity.Playable;

/**
 * Checks or rewrites a playable before it is played; the caller hands one in.
 */
public interface PlayableLoader {
    void load(Playable playable, PlayableLoadCallback callback) throws RemoteException;
}
