/*
 * Static entry points for two ad sources. Each call builds a client for its own fixed base URL
 * through ApiClient.forBaseUrl and returns that client's Observable without adding any operators.
 */
package com.fenterel.totoro.data;

import com.fenterel.totoro.data.net.ApiClient;
import com.fenterel.totoro.data.net.model.Alimama;
import com.fenterel.totoro.data.net.model.RawXGAd;

import rx.Observable;

public class AdApi {

    public static Observable<Alimama> getAlimamaAds(String appId, long placementId) {
        return ApiClient.forBaseUrl("http://pub.alimama.com")
                .searchItems(appId, placementId);
    }

    public static Observable<RawXGAd> getXgAds(String slot) {
        return ApiClient.forBaseUrl("http://openapi.91shoufu.com")
                .fetchXGAd(slot);
    }
}
