/*
 * Sends repeated UDP scan requests through ScanStarter and reports once all of them have gone out.
 */
package com.dradetix.android.helper;

import com.dradetix.android.base.ResultObserver;
import com.dradetix.baseproject.util.LogUtils;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class DeviceScanner {

    public static Observable<Boolean> scanDevices(int scanTimes) {
        // Sends ten ticks per scan, 100 ms apart, starting at time zero. For example, scanTimes 3
        // sends 30 broadcasts over about 2.9 seconds, each through ScanStarter.apply on an io
        // thread.
        return Single.<Boolean>fromPublisher(subscriber -> Observable.intervalRange(1L, 10*scanTimes, 0L, 100L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io()).map(ScanStarter.INSTANCE).subscribe(new ResultObserver<Long>(null) {
                    @Override
                    protected void onResult(Long count) {
                        LogUtils.debug("****发送scanDevice:%d", count);
                        // Only the last count emits true, and Single.fromPublisher takes that one
                        // value. A send failure reaches the subscriber through onError instead.
                        if (count == 10*scanTimes) {
                            subscriber.onNext(true);
                            subscriber.onComplete();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        subscriber.onError(t);
                        subscriber.onComplete();
                    }
                })
        ).toObservable().subscribeOn(Schedulers.io());
    }
}
