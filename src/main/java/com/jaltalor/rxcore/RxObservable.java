package com.jaltalor.rxcore;

import com.jaltalor.rxcore.common.CommonObserver;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * A request that runs off the main thread and reports to its observer on it.
 */
public class RxObservable<T> {
    private final Observable<T> source;

    public RxObservable(Observable<T> source) {
        this.source = source;
    }

    public Subscription subscribeOnMainUI(CommonObserver<T> observer) {
        Disposable disposable = source.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer::onNext, e -> observer.onError(e.getMessage()));
        return disposable::dispose;
    }
}
