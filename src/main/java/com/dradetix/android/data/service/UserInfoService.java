package com.dradetix.android.data.service;

import com.dradetix.android.entity.UserInfoBean;
import com.dradetix.baseproject.util.PreferenceHelper;
import com.google.gson.Gson;

public class UserInfoService {

    /**
     * The user stored as JSON under "user_info", or null.
     */
    public UserInfoBean getUserInfo() {
        return new Gson().fromJson(PreferenceHelper.getInstance().getString("user_info"), UserInfoBean.class);
    }
}
