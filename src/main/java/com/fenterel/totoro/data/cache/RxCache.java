/*
 * Adds asObservable to caches. Each subscription calls get at that moment, emits the value only if
 * it is non-null, and then completes, so an empty cache gives an empty stream.
 */
package com.fenterel.totoro.data.cache;

import rx.Observable;
import rx.Subscriber;

public abstract class RxCache<T> implements Cache<T> {

    public Observable<T> asObservable() {
        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                T cached = get();
                if (cached != null) {
                    subscriber.onNext(cached);
                }
                subscriber.onCompleted();
            }
        });
    }
}
