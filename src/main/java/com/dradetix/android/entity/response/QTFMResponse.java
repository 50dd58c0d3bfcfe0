package com.dradetix.android.entity.response;

import java.util.List;

public class QTFMResponse<T> {
    private int errcode;
    private String errmsg;
    private List<T> data;

    public List<T> getData() {
        return data;
    }
}
