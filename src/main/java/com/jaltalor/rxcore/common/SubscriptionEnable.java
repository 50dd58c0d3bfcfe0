package com.jaltalor.rxcore.common;

import com.jaltalor.rxcore.Subscription;

public interface SubscriptionEnable {
    void addSubscription(Subscription subscription);
}
