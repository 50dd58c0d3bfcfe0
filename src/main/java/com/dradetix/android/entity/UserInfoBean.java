package com.dradetix.android.entity;

public class UserInfoBean {
    private String deviceNo;

    public String getDeviceNo() {
        return deviceNo;
    }
}
