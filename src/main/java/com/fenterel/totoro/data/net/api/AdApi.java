/*
 * Retrofit declarations for two ad requests: a GET item search with a query and numeric sign, and
 * a POST that sends JSON as a query parameter.
 */
package com.fenterel.totoro.data.net.api;

import com.fenterel.totoro.data.net.model.Alimama;
import com.fenterel.totoro.data.net.model.RawXGAd;

import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

import rx.Observable;

public interface AdApi {

    // 阿里妈妈
    @GET("/items/search.json?")
    Observable<Alimama> searchItems(@Query("q") String q, @Query("_t") long sign);

    /**
     * There is no request body: the JSON string is URL-encoded into the "json" query parameter.
     */
    @POST("/get/api/")
    Observable<RawXGAd> fetchXGAd(@Query("json") String json);

}
