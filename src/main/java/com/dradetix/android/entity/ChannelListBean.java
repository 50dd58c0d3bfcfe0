package com.dradetix.android.entity;

public class ChannelListBean {
    private String id;
    private String name;
    private String playUrl;

    public String getName() {
        return name;
    }
}
