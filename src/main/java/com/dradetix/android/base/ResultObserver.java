package com.dradetix.android.base;

import com.dradetix.android.helper.ErrorMessageParser;
import com.dradetix.baseproject.rx.DisposableOwner;
import com.dradetix.baseproject.util.CommonUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import retrofit2.HttpException;

/**
 * Hands each subscription to its owner and shows a failure as a toast, with the server's message
 * for an HTTP error.
 */
public abstract class ResultObserver<T> implements Observer<T> {
    private final DisposableOwner owner;

    public ResultObserver(DisposableOwner owner) {
        this.owner = owner;
    }

    protected abstract void onResult(T t);

    @Override
    public void onSubscribe(Disposable d) {
        if (owner != null) {
            owner.addDisposable(d);
        }
    }

    @Override
    public void onNext(T t) {
        onResult(t);
    }

    @Override
    public void onError(Throwable e) {
        String msg = e.getMessage();
        if (e instanceof HttpException) {
            try {
                msg = ErrorMessageParser.extractErrorMessage(ErrorMessageParser.readErrorBody(((HttpException) e).response()));
            } catch (Exception ignored) {
            }
        }
        CommonUtils.showToast(msg);
    }

    @Override
    public void onComplete() {
    }
}
