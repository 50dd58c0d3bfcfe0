package com.dradetix.android.entity;

public class AdvertConfigBean {
    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }
}
