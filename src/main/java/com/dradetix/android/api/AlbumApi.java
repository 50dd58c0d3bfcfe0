/*
 * Retrofit declarations for the album and channel catalogue endpoints under api/qtfm, each
 * returning an RxJava Observable that emits the decoded QTFMResponse envelope. Listing and search
 * calls page through results with page and pageSize query parameters, while the single-item
 * lookups take only an id; the channel programme call wraps an AlbumMusicGroupBean and the album
 * track call an AlbumMusicBean.
 */
package com.dradetix.android.api;

import com.dradetix.android.entity.album.AlbumListBean;
import com.dradetix.android.entity.album.AlbumMusicBean;
import com.dradetix.android.entity.album.AlbumMusicGroupBean;
import com.dradetix.android.entity.response.QTFMResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Retrofit implements this interface at runtime, so nothing is sent until the returned Observable
 * is subscribed, and a null String argument drops that query parameter from the URL.
 */
public interface AlbumApi {

    /**
     * 专辑列表
     */
    @GET("api/qtfm/albums")
    Observable<QTFMResponse<AlbumListBean>> getAlbums(@Query("categoryId") String categoryId, @Query("order") String order, @Query("page") int page, @Query("pageSize") int pageSize);

    /**
     * 搜索频道
     */
    @GET("api/qtfm/search")
    Observable<QTFMResponse<AlbumListBean>> searchAlbums(@Query("type") String type, @Query("keyword") String keyword, @Query("page") int page, @Query("pageSize") int pageSize);

    /**
     * 获取专辑
     */
    @GET("api/qtfm/album")
    Observable<QTFMResponse<AlbumListBean>> getAlbum(@Query("albumId") String albumId);

    /**
     * 获取频道详情
     */
    @GET("api/qtfm/channel")
    Observable<QTFMResponse<AlbumListBean>> getChannel(@Query("channelId") String channelId);

    /**
     * 获取频道的节目
     */
    @GET("api/qtfm/channel/songs")
    Observable<QTFMResponse<AlbumMusicGroupBean>> getChannelSongs(@Query("channelId") String channelId);

    /**
     * 获取专辑下的音频
     */
    @GET("api/qtfm/songs")
    Observable<QTFMResponse<AlbumMusicBean>> getAlbumSongs(@Query("albumId") String albumId, @Query("page") int page, @Query("pageSize") int pageSize, @Query("order") String order);

    /**
     * 获取频道列表
     */
    @GET("api/qtfm/channels")
    Observable<QTFMResponse<AlbumListBean>> getChannels(@Query("cateId") String cateId, @Query("page") int page, @Query("pageSize") int pageSize);

}
