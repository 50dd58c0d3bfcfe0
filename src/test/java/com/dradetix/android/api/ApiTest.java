package com.dradetix.android.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dradetix.android.base.ResultObserver;
import com.dradetix.android.entity.ChannelTypeListBean;
import com.dradetix.android.entity.response.BaseListResponse;
import com.dradetix.android.entity.response.BaseResponse;
import com.dradetix.baseproject.network.factory.ServiceFactory;

import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The API interfaces through ServiceFactory, with a MockWebServer as the JVM's HTTPS proxy.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiTest {
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = HttpsProxy.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private void answer(String json) {
        server.enqueue(new MockResponse().setBody(json));
    }

    @Test
    public void albums() throws Exception {
        answer("{\"errcode\":0,\"data\":[{\"id\":\"1\",\"title\":\"晚安\"}]}");
        AlbumApi api = ServiceFactory.create(AlbumApi.class);
        assertEquals("晚安", api.getAlbums("5", "hot", 2, 20).blockingFirst().getData().get(0).getTitle());
        assertEquals("GET https://api.radio-vendor.example/api/qtfm/albums?categoryId=5&order=hot&page=2&pageSize=20",
                HttpsProxy.takeUrl(server));

        answer("{\"errcode\":0,\"data\":[{\"title\":\"早间\",\"songs\":[{\"id\":\"7\",\"playUrl\":\"http://a/7.mp3\"}]}]}");
        assertEquals("http://a/7.mp3", api.getChannelSongs("9").blockingFirst().getData().get(0).getSongs().get(0).getPlayUrl());
        assertTrue(HttpsProxy.takeUrl(server).endsWith("/api/qtfm/channel/songs?channelId=9"));
    }

    @Test
    public void channels() throws Exception {
        answer("{\"code\":0,\"data\":[{\"id\":\"3\",\"name\":\"音乐台\"}],\"total\":31}");
        ChannelApi api = ServiceFactory.create(ChannelApi.class);
        BaseListResponse<?> channels = api.getRecommendChannels("110000", 1, 10).blockingFirst();
        assertEquals(31, channels.getTotal());
        assertTrue(HttpsProxy.takeUrl(server).endsWith("/api/xmly/channel/recommend/110000?page=1&size=10"));

        answer("{\"code\":0,\"data\":[{\"id\":\"1\",\"name\":\"新闻\"},{\"id\":\"2\",\"name\":\"交通\"}]}");
        List<ChannelTypeListBean> types = api.getChannelTypes().blockingFirst().getData();
        assertEquals("交通", types.get(1).getName());
    }

    @Test
    public void remoteConfig() throws Exception {
        answer("{\"albums\":[{\"id\":\"1\",\"title\":\"推荐\"}]}");
        ConfigApi api = ServiceFactory.create(ConfigApi.class);
        assertEquals("推荐", api.getHomeData().blockingFirst().getAlbums().get(0).getTitle());
        assertEquals("GET https://assets.radio-vendor.example/home/xhk.json", HttpsProxy.takeUrl(server));

        answer("{\"code\":0,\"data\":true}");
        assertEquals(Boolean.TRUE, api.checkBle("R1", "AA:BB", 116.5f, 39.9f).blockingFirst().getData());
        assertEquals("GET https://api.radio-vendor.example/api/ble/valid?bleName=R1&mac=AA%3ABB&longitude=116.5&latitude=39.9",
                HttpsProxy.takeUrl(server));
    }

    @Test
    public void playerControl() throws Exception {
        answer("{\"code\":0,\"msg\":\"ok\"}");
        BaseResponse<?> response = ServiceFactory.create(PlayerApi.class).next().blockingFirst();
        assertEquals(0, response.getCode());
        assertEquals("POST https://api.radio-vendor.example/api/player/next", HttpsProxy.takeUrl(server));
    }

    @Test
    public void failedCallShowsTheServersMessage() {
        server.enqueue(new MockResponse().setResponseCode(404).setBody("{\"message\":\"频道不存在\"}"));
        ServiceFactory.create(PlayerApi.class).pause().subscribe(new ResultObserver<BaseResponse>(null) {
            @Override
            protected void onResult(BaseResponse response) {
            }
        });
        assertEquals("频道不存在", ShadowToast.getTextOfLatestToast());
    }
}
