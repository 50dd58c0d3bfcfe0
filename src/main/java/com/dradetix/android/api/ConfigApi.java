/*
 * Retrofit declarations for start-up configuration: a Bluetooth validity check on the relative
 * api/ble path, and four remote JSON documents holding home data, app configuration, version and
 * advert settings.
 */
package com.dradetix.android.api;

import com.dradetix.android.entity.AdvertConfigBean;
import com.dradetix.android.entity.AndroidVersionBean;
import com.dradetix.android.entity.AppConfigBean;
import com.dradetix.android.entity.home.HomeData;
import com.dradetix.android.entity.response.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The four calls with absolute URLs bypass the Retrofit base URL and decode straight into their
 * beans without a BaseResponse envelope. checkBle sends longitude and latitude as float query
 * values.
 */
public interface ConfigApi {

    /**
     * 蓝牙认证
     */
    @GET("api/ble/valid")
    Observable<BaseResponse<Boolean>> checkBle(
            @Query("bleName") String bleName,
            @Query("mac") String mac,
            @Query("longitude") float longitude,
            @Query("latitude") float latitude
    );

    /**
     * 首页数据
     */
    @GET("https://assets.radio-vendor.example/home/xhk.json")
    Observable<HomeData> getHomeData();

    /**
     * 配置信息
     */
    @GET("https://updates.radio-vendor.example/netradio_openlite_config.json")
    Observable<AppConfigBean> getAppConfig();

    /**
     * 版本信息
     */
    @GET("https://console.tools-vendor.example/system/version/netradioliteopen")
    Observable<AndroidVersionBean> getAndroidVersion();

    /**
     * 广告配置
     */
    @GET("https://console.tools-vendor.example/advert/config/netradioliteopen")
    Observable<AdvertConfigBean> getAdvertConfig();

}
