package com.dradetix.android.entity;

public class ChannelTypeListBean {
    private String id;
    private String name;

    public String getName() {
        return name;
    }
}
