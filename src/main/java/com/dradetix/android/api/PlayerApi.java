/*
 * Retrofit declarations for remote playback control: one GET reads the play state, and four POSTs
 * without a body resume, pause, skip back and skip forward.
 */
package com.dradetix.android.api;

import com.dradetix.android.entity.response.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Every call returns the raw BaseResponse type, so callers get no typed payload.
 */
public interface PlayerApi {

    /**
     * 是否正在播报中
     */
    @GET("api/player/playState")
    Observable<BaseResponse> getPlayState();

    /**
     * 播放
     */
    @POST("api/player/resume")
    Observable<BaseResponse> resume();

    /**
     * 暂停
     */
    @POST("api/player/pause")
    Observable<BaseResponse> pause();

    /**
     * 上一首
     */
    @POST("api/player/previous")
    Observable<BaseResponse> previous();

    /**
     * 下一首
     */
    @POST("api/player/next")
    Observable<BaseResponse> next();
}
