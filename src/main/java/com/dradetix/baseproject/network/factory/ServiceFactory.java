package com.dradetix.baseproject.network.factory;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One instance per class: API interfaces are made by Retrofit, other classes by their no-argument
 * constructor.
 */
public class ServiceFactory {
    public static final String BASE_URL = "https://api.radio-vendor.example/";
    private static final Map<Class<?>, Object> SERVICES = new HashMap<>();
    private static Retrofit retrofit;

    @SuppressWarnings("unchecked")
    public static synchronized <T> T create(Class<T> clazz) {
        Object service = SERVICES.get(clazz);
        if (service == null) {
            if (clazz.isInterface()) {
                service = getRetrofit().create(clazz);
            } else {
                try {
                    service = clazz.getDeclaredConstructor().newInstance();
                } catch (Exception e) {
                    throw new IllegalArgumentException(clazz.getName(), e);
                }
            }
            SERVICES.put(clazz, service);
        }
        return (T) service;
    }

    private static Retrofit getRetrofit() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
