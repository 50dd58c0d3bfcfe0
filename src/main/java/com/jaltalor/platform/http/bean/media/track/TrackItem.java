package com.jaltalor.platform.http.bean.media.track;

public class TrackItem {
    private long id;
    private String title;

    public String getTitle() {
        return title;
    }
}
