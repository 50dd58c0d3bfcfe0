package com.dradetix.android.entity.home;

import com.dradetix.android.entity.album.AlbumListBean;

import java.util.List;

public class HomeData {
    private List<AlbumListBean> albums;

    public List<AlbumListBean> getAlbums() {
        return albums;
    }
}
