package com.dradetix.baseproject.rx;

import io.reactivex.disposables.Disposable;

public interface DisposableOwner {
    void addDisposable(Disposable disposable);
}
