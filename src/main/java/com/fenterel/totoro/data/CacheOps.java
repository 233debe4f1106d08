/*
 * Rx helpers that put a cache in front of a source stream. fromCacheOr picks either the cache's
 * Observable or the given source. cacheResults lifts a source through CacheSubscriber, so each
 * item is written to the cache on its way to the subscriber.
 */
package com.fenterel.totoro.data;

import com.fenterel.totoro.data.cache.Cache;
import com.fenterel.totoro.data.cache.RxCache;

import rx.Observable;
import rx.Subscriber;

public class CacheOps {

    /**
     * Falls through to other when the cache is null or isValid is false; nothing runs until the
     * caller subscribes.
     */
    public static <T> Observable<T> fromCacheOr(RxCache<T> cache, Observable<T> other) {
        return (cache != null && cache.isValid()) ? cache.asObservable() : other;
    }

    // stores every emitted item in the cache before passing it downstream
    public static <T> Observable<T> cacheResults(final Cache<T> cache, Observable<T> source) {
        return source.lift(new Observable.Operator<T, T>() {
            @Override
            public Subscriber<? super T> call(Subscriber<? super T> subscriber) {
                return new CacheSubscriber<>(cache, subscriber);
            }
        });
    }

    private static class CacheSubscriber<T extends Cache<U>, U> extends Subscriber<U> {

        private Cache<U> cache;
        private Subscriber<? super U> downstream;

        public CacheSubscriber(T cache, Subscriber<? super U> subscriber) {
            // Passing the downstream subscriber to super shares its subscription list, so
            // unsubscribing downstream also unsubscribes this subscriber.
            super(subscriber);
            this.cache = cache;
            this.downstream = subscriber;
        }


        @Override
        public void onCompleted() {
            downstream.onCompleted();
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }

        @Override
        public void onNext(U u) {
            // The put runs before onNext, so downstream code that reads the cache during onNext
            // already sees the new item.
            cache.put(u);
            downstream.onNext(u);
        }
    }
}
