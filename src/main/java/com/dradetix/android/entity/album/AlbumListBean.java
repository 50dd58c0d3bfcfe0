package com.dradetix.android.entity.album;

public class AlbumListBean {
    private String id;
    private String title;

    public String getTitle() {
        return title;
    }
}
