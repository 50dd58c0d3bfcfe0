/*
 * Retrofit declarations for channel lookups under api/xmly, plus the area and channel-type lists
 * used to filter them. Paged calls take page and size parameters and return a BaseListResponse,
 * while the unpaged calls return a BaseResponse wrapping a plain List.
 */
package com.dradetix.android.api;

import com.dradetix.android.entity.ChannelListBean;
import com.dradetix.android.entity.ChannelLocationBean;
import com.dradetix.android.entity.ChannelTypeListBean;
import com.dradetix.android.entity.response.BaseListResponse;
import com.dradetix.android.entity.response.BaseResponse;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Path arguments such as areaCode, keyCode and pid are inserted into the URL segment by Retrofit
 * and must be non-null. searchChannels sends the area code under the query name area.
 */
public interface ChannelApi {

    /**
     * 获取推荐频道列表
     */
    @GET("api/xmly/channel/recommend/{areaCode}")
    Observable<BaseListResponse<ChannelListBean>> getRecommendChannels(@Path("areaCode") String areaCode, @Query("page") int page, @Query("size") int pageSize);

    /**
     * 搜索频道
     */
    @GET("api/xmly/channel/byKeyCode/{keyCode}")
    Observable<BaseResponse<List<ChannelListBean>>> getChannelsByKeyCode(@Path("keyCode") String keyCode);

    /**
     * 搜索频道
     */
    @GET("api/xmly/channel")
    Observable<BaseListResponse<ChannelListBean>> searchChannels(@Query("area") String areaCode, @Query("name") String name, @Query("type") String type, @Query("page") int page, @Query("size") int pageSize, @Query("province") String province);

    /**
     * 获取省市区
     */
    @GET("api/area/{pid}")
    Observable<BaseResponse<List<ChannelLocationBean>>> getAreaLocations(@Path("pid") String pid);

    /**
     * 获取频道类型
     */
    @GET("api/channel/types")
    Observable<BaseResponse<List<ChannelTypeListBean>>> getChannelTypes();
}
