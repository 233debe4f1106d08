/*
 * Lazily created singleton that caches an upload token. getUpToken returns the cached token, or,
 * when none is held, starts an asynchronous fetch and returns null, so a caller gets the token
 * only on a later call. clearToken makes the next call fetch again.
 */
package com.fenterel.totoro.service2;

import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.net.SubscriptionHelper;

public class QiniuTokenCache {

    private static QiniuTokenCache instance;

    String uptoken;

    public static synchronized QiniuTokenCache getInstance() {
        if (instance == null) {
            instance = new QiniuTokenCache();
        }
        return instance;
    }

    public synchronized String getUpToken() {
        if (uptoken != null) {
            return uptoken;
        }
        // Each call made while the token is still null starts another fetch.
        SubscriptionHelper.subscribeSimple(RemoteDataApi.fetchQiniuToken(), QiniuTokenAction.create(this));

        return null;
    }

    public synchronized void clearToken() {
        uptoken = null;
    }
}
