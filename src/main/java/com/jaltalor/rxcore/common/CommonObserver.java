package com.jaltalor.rxcore.common;

public interface CommonObserver<T> {
    void onNext(T t);

    void onError(String msg);
}
