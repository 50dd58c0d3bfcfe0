package com.dradetix.android.entity.album;

import java.util.List;

public class AlbumMusicGroupBean {
    private String title;
    private List<AlbumMusicBean> songs;

    public List<AlbumMusicBean> getSongs() {
        return songs;
    }
}
