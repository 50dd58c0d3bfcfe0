package com.dradetix.baseproject.base.activity;

import android.app.Activity;

import com.dradetix.baseproject.rx.DisposableOwner;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * The app's base activity: what it is handed is disposed when it is destroyed.
 */
public class LifecycleHost extends Activity implements DisposableOwner {
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    @Override
    protected void onDestroy() {
        disposables.dispose();
        super.onDestroy();
    }
}
