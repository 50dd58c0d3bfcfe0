package com.jaltalor.platform.player.audio.entity;

/**
 * What the engine plays.
 */
public class Playable {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
