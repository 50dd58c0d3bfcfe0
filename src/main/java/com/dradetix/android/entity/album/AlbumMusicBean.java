package com.dradetix.android.entity.album;

public class AlbumMusicBean {
    private String id;
    private String title;
    private String playUrl;

    public String getPlayUrl() {
        return playUrl;
    }
}
