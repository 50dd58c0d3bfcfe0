/*
 * Pages through a category's column listing, twenty entries per request, and turns each JSON reply
 * into a list of track or album beans for a PageCallback. Call setCategoryId before loading, and
 * call loadFirstPage before loadNextPage, because the paging state starts at page 1 of 1 and
 * changes only when a reply arrives. Each request's Subscription goes to the supplied
 * SubscriptionEnable. The reply passes through parseResponse, whose ColumnDeserializer picks the
 * bean type from each item's kind field, and items of other kinds are dropped before the callback
 * sees them.
 */
package com.jaltalor.platform.column;

import com.jaltalor.platform.http.Api.ApiService;
import com.jaltalor.platform.http.bean.media.album.AlbumItem;
import com.jaltalor.platform.http.bean.media.track.TrackItem;
import com.jaltalor.platform.http.bean.v2.columns.ColumnsBrowse.ColumnItem;
import com.jaltalor.platform.http.bean.v2.columns.ColumnsBrowse.ColumnResponse;
import com.jaltalor.rxcore.Subscription;
import com.jaltalor.rxcore.common.CommonObserver;
import com.jaltalor.rxcore.common.SubscriptionEnable;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ColumnPager {
    private String categoryId;
    /**
     * Both fields start at 1, so loadNextPage returns false until a first reply has replaced them
     * with the server's page figures.
     */
    private int currentPage = 1;
    private int pageCount = 1;
    /**
     * Total number of entries reported by the last reply, not the number delivered so far.
     */
    private int totalCount;
    /**
     * Receives every request's subscription so its owner can cancel loads still in flight.
     */
    private final SubscriptionEnable subscriptions;
    private PageCallback callback;

    public ColumnPager(SubscriptionEnable subscriptionEnable, PageCallback pageCallback) {
        this.subscriptions = subscriptionEnable;
        this.callback = pageCallback;
    }

    public void loadFirstPage() {
        loadPage(1);
    }
    public void setCallback(PageCallback pageCallback) {
        callback = pageCallback;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * Asks for currentPage + 1 only while pages remain. For example, after a reply with
     * currentPage 2 and totalPage 5 it requests page 3 and returns true; after page 5 of 5 it
     * returns false and sends no request.
     */
    public boolean loadNextPage() {
        if (currentPage >= pageCount) {
            return false;
        }
        loadPage(currentPage + 1);
        return true;
    }

    /**
     * The parameter shadows the field, and the field changes only when the reply arrives, so the
     * page figures always come from the last completed reply.
     */
    private void loadPage(int currentPage) {
        Subscription subscription = ApiService.columnsApi().v2ColumnsBrowse(categoryId, currentPage, 20)
                .subscribeOnMainUI(new CommonObserver<String>() {
                    public void handleResponse(String response) {
                        ColumnResponse columnResponse = parseResponse(response);
                        // The paging state is taken from the server's reply rather than from the
                        // page number that was requested.
                        ColumnPager.this.currentPage = columnResponse.getCurrentPage();
                        ColumnPager.this.pageCount = columnResponse.getTotalPage();
                        totalCount = columnResponse.getTotalCount();
                        List<ColumnItem> items = columnResponse.getItems();
                        List<Object> entities = new ArrayList<>(items.size());
                        // Items whose kind was not recognised carry null data and are skipped, so
                        // a page can yield fewer entities than items; 20 items with 2 of unknown
                        // kind give 18 entities.
                        for (ColumnItem item : items) {
                            Object entity = item.getData();
                            if (entity == null) {
                                continue;
                            }
                            entities.add(entity);
                        }

                        callback.onSuccess(entities, ColumnPager.this.currentPage, pageCount, totalCount);
                    }

                    @Override
                    public void onError(String msg) {
                        callback.onFailure(msg);
                    }

                    @Override
                    public void onNext(String response) {
                        handleResponse(response);
                    }
                });
        subscriptions.addSubscription(subscription);
    }

    /**
     * A new Gson is built for each reply with the ColumnItem adapter registered, so every
     * ColumnItem inside ColumnResponse is read through ColumnDeserializer.
     */
    private ColumnResponse parseResponse(String jsonString) {
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(ColumnItem.class, new ColumnDeserializer());
        return builder.create().fromJson(jsonString, ColumnResponse.class);
    }

    public int getTotalCount() {
        return totalCount;
    }

    /**
     * Picks the concrete bean from the item's kind string, then parses the whole item object into
     * that bean with a plain Gson that has no custom adapters.
     */
    public class ColumnDeserializer implements JsonDeserializer<ColumnItem> {
        public ColumnItem parseItem(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) {
            // Each item must be a JSON object with a string kind field; the value is matched
            // exactly and case-sensitively.
            String kind = jsonElement.getAsJsonObject().get("kind").getAsString();
            ColumnItem item = new ColumnItem();
            switch (kind) {
                case "track":
                case "paid_track":
                    item.setData(new Gson().fromJson(jsonElement, TrackItem.class));
                    break;
                case "album":
                case "paid_album":
                    item.setData(new Gson().fromJson(jsonElement, AlbumItem.class));
                    break;
                // Any other kind leaves data null, and loadPage's loop then drops the entry.
                default:
                    break;
            }
            return item;
        }

        @Override
        public ColumnItem deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) {
            return parseItem(jsonElement, type, jsonDeserializationContext);
        }
    }

    /**
     * Declared generic in T, but loadPage passes it a List of Object holding TrackItem and
     * AlbumItem beans.
     */
    public interface PageCallback<T> {
        void onSuccess(List<T> items, int currentPage, int pageCount, int totalCount);

        void onFailure(String msg);
    }
}
