package com.jaltalor.platform.http;

import com.jaltalor.rxcore.RxObservable;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The platform's server API.
 */
public class Api {
    public static final String BASE_URL = "https://open.jaltalor.example/";

    interface ColumnsService {
        @GET("v2/columns/browse")
        Observable<ResponseBody> v2ColumnsBrowse(@Query("categoryId") String categoryId, @Query("page") int page, @Query("count") int count);
    }

    public static class ColumnsApi {
        private final ColumnsService service = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ColumnsService.class);

        public RxObservable<String> v2ColumnsBrowse(String categoryId, int page, int count) {
            return new RxObservable<>(service.v2ColumnsBrowse(categoryId, page, count).map(ResponseBody::string));
        }
    }

    public static class ApiService {
        private static ColumnsApi columnsApi;

        public static synchronized ColumnsApi columnsApi() {
            if (columnsApi == null) {
                columnsApi = new ColumnsApi();
            }
            return columnsApi;
        }
    }
}
