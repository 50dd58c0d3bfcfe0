package com.dradetix.android.entity.response;

import java.util.List;

public class BaseListResponse<T> {
    private int code;
    private String msg;
    private List<T> data;
    private int total;

    public List<T> getData() {
        return data;
    }

    public int getTotal() {
        return total;
    }
}
