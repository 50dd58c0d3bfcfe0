package com.dradetix.android.entity;

public class ChannelLocationBean {
    private String code;
    private String name;

    public String getName() {
        return name;
    }
}
