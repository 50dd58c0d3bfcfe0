package com.dradetix.android.entity;

public class AndroidVersionBean {
    private int version_code;
    private String version_name;
    private String version_note;
    private boolean version_force;
    private String download_url;

    public int getVersion_code() {
        return version_code;
    }

    public String getVersion_name() {
        return version_name;
    }

    public String getVersion_note() {
        return version_note;
    }

    public boolean isVersion_force() {
        return version_force;
    }

    public String getDownload_url() {
        return download_url;
    }
}
