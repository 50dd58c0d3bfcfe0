package com.dradetix.android.data.service;

import com.dradetix.android.api.ConfigApi;
import com.dradetix.android.entity.AndroidVersionBean;
import com.dradetix.baseproject.network.factory.ServiceFactory;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class VersionService {

    public Observable<AndroidVersionBean> getVersion() {
        return ServiceFactory.create(ConfigApi.class).getAndroidVersion()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
