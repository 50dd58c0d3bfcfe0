package com.jaltalor.rxcore;

public interface Subscription {
    void unsubscribe();
}
