package com.jaltalor.platform.player.audio.core.source;

public class SourceFactory {

    /**
     * The URL that the engine plays for a playable's URL.
     */
    public String getSourceUrl(String url) {
        return url;
    }
}
