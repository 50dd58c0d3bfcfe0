package com.dradetix.android.helper.player;

import com.dradetix.baseproject.base.AppStack;
import com.jaltalor.platform.player.audio.core.engine.PlayerEngineImpl;
import com.jaltalor.platform.player.audio.core.source.SourceFactory;

/**
 * The app's channel player.
 */
public class PlayerManager {
    private static PlayerManager instance;
    private final PlayerEngineImpl player;

    private PlayerManager() {
        player = new PlayerEngineImpl(AppStack.getInstance().getContext(), new SourceFactory());
    }

    public static synchronized PlayerManager getInstance() {
        if (instance == null) {
            instance = new PlayerManager();
        }
        return instance;
    }

    public PlayerEngineImpl getPlayer() {
        return player;
    }
}
