/*
 * Tests ColumnPager paging through one category via HttpsProxy. The pager hands each request's
 * Subscription to the consumer given in its constructor, and reports each page or failure message
 * through its PageCallback. Here that callback appends a one-line summary to reports. The
 * collected subscriptions let a test count the requests made and cancel one.
 */
package com.jaltalor.platform.column;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dradetix.android.api.HttpsProxy;
import com.jaltalor.platform.http.bean.media.album.AlbumItem;
import com.jaltalor.platform.http.bean.media.track.TrackItem;
import com.jaltalor.rxcore.Subscription;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ColumnPagerTest {
    /**
     * Items of kinds track, radio and paid_album; the expected report keeps the track, shows the
     * paid_album as an album and drops the radio.
     */
    private static final String PAGE_1 = "{\"currentPage\":1,\"totalPage\":2,\"totalCount\":4,\"items\":["
            + "{\"kind\":\"track\",\"id\":1,\"title\":\"新闻\"},{\"kind\":\"radio\",\"id\":2},"
            + "{\"kind\":\"paid_album\",\"id\":3,\"title\":\"相声\"}]}";
    private MockWebServer server;
    private final List<Subscription> subscriptions = new ArrayList<>();
    private final List<String> reports = new ArrayList<>();
    private final ColumnPager pager = new ColumnPager(subscriptions::add, new ColumnPager.PageCallback<Object>() {
        @Override
        public void onSuccess(List<Object> items, int currentPage, int pageCount, int totalCount) {
            // Summaries read currentPage/pageCount/totalCount, then one entry per item, as in
            // "1/2/4 track:新闻 album:相声"; any item that is not a TrackItem is cast to AlbumItem.
            StringBuilder report = new StringBuilder(currentPage + "/" + pageCount + "/" + totalCount);
            for (Object item : items) {
                report.append(item instanceof TrackItem ? " track:" + ((TrackItem) item).getTitle() : " album:" + ((AlbumItem) item).getTitle());
            }
            reports.add(report.toString());
        }

        @Override
        public void onFailure(String msg) {
            reports.add("failed: " + msg);
        }
    });

    @Before
    public void setUp() throws Exception {
        // A trampoline io scheduler runs each request on the calling thread, leaving only the
        // main-looper hand-off to idle.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        server = HttpsProxy.start();
        pager.setCategoryId("7");
    }

    @After
    public void tearDown() throws Exception {
        RxJavaPlugins.reset();
        server.shutdown();
    }

    private void answer(MockResponse response) {
        server.enqueue(response);
    }

    @Test
    public void pagesThroughTheCategory() throws Exception {
        answer(new MockResponse().setBody(PAGE_1));
        pager.loadFirstPage();
        assertEquals("GET https://open.jaltalor.example/v2/columns/browse?categoryId=7&page=1&count=20", HttpsProxy.takeUrl(server));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1/2/4 track:新闻 album:相声", reports.get(0));

        // Page 2 fails with 500, yet loadNextPage still returns true afterwards and asks for page
        // 2 again.
        answer(new MockResponse().setResponseCode(500));
        assertTrue(pager.loadNextPage());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("failed: HTTP 500 Server Error", reports.get(1));

        answer(new MockResponse().setBody("{\"currentPage\":2,\"totalPage\":2,\"totalCount\":4,\"items\":[{\"kind\":\"album\",\"id\":4,\"title\":\"评书\"}]}"));
        assertTrue(pager.loadNextPage());
        // The first record taken belongs to the failed request; the second is the retry.
        HttpsProxy.takeUrl(server);
        assertTrue(HttpsProxy.takeUrl(server).endsWith("page=2&count=20"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2/2/4 album:评书", reports.get(2));
        // With currentPage equal to totalPage no request is made, leaving three subscriptions: the
        // first page, the failed page and the retry.
        assertFalse(pager.loadNextPage());
        assertEquals(3, subscriptions.size());
    }

    @Test
    public void nothingArrivesAfterUnsubscribe() {
        answer(new MockResponse().setBody(PAGE_1));
        pager.loadFirstPage();
        // Cancelling before the main looper is idled must drop the result waiting there.
        subscriptions.get(0).unsubscribe();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(reports.isEmpty());
    }
}
