package com.jaltalor.platform.http.bean.media.album;

public class AlbumItem {
    private long id;
    private String title;

    public String getTitle() {
        return title;
    }
}
