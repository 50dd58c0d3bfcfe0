package com.dradetix.android.entity;

public class AppConfigBean {
    private String privacyUrl;

    public String getPrivacyUrl() {
        return privacyUrl;
    }
}
