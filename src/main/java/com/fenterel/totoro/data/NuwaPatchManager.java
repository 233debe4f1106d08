/*
 * Wraps loads so their results land in a cache entry on the way to the subscriber. load stores
 * each single item, and loadAll merges several sources into one map keyed by class name, serving
 * the cached map while the entry is still valid.
 */
package com.fenterel.totoro.data;

import com.fenterel.totoro.data.cache.CacheEntry;
import com.fenterel.totoro.data.cache.MultiCacheEntry;

import java.util.HashMap;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Action2;
import rx.functions.Func0;

/**
 * Loads that fill the legacy main page caches (CacheStore) as their results arrive.
 */
public class NuwaPatchManager {

    /**
     * Passes on what the source emits, storing each item in the entry first.
     */
    public static <T> Observable<T> load(final CacheEntry entry, Observable<T> source) {
        // The item is stored before the subscriber gets it, and each item overwrites the last one.
        // A source that errors leaves the entry as it was. Unlike loadAll, this never reads the
        // cache and always subscribes to the source.
        return source.doOnNext(new Action1<T>() {
            @Override
            public void call(T t) {
                entry.setData(t);
            }
        });
    }

    /**
     * Runs all the sources and emits, once they are done, one map of every item they emitted
     * keyed by the item's class name; the map is stored in the entry. While the entry is valid
     * its stored map is emitted instead and the sources are not run.
     */
    public static Observable<HashMap<String, Object>> loadAll(final MultiCacheEntry entry, Observable<Observable<?>> sources) {
        // Checked when loadAll is called, not on subscription, so an entry that expires between
        // the call and the subscribe still yields its old map.
        if (entry.isValid()) {
            return Observable.just(entry.getData());
        }
        return Observable.<Object>merge(sources)
                .collect(new Func0<HashMap<String, Object>>() {
                    @Override
                    public HashMap<String, Object> call() {
                        // A fresh map for each subscription, so two subscribers never fill the
                        // same map.
                        return new HashMap<>();
                    }
                }, new Action2<HashMap<String, Object>, Object>() {
                    @Override
                    public void call(HashMap<String, Object> map, Object item) {
                        if (item != null) {
                            // Keyed by runtime class, so two items of one class keep only the one
                            // emitted later; for example, two AppPlugins results leave one.
                            map.put(item.getClass().getName(), item);
                        }
                    }
                })
                .doOnNext(new Action1<HashMap<String, Object>>() {
                    @Override
                    public void call(HashMap<String, Object> map) {
                        // Runs only after every merged source has completed; an error from any
                        // source skips it and keeps the old map.
                        entry.putAll(map);
                    }
                });
    }
}
