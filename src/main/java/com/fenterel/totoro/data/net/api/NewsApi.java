/*
 * Feed and device-access GETs whose arguments all become query parameters. The two feed methods
 * share one path and the same device, location and client fields. They differ only in the paging
 * parameter: min_behot_time asks for newer items and max_behot_time for older ones.
 */
package com.fenterel.totoro.data.net.api;

import com.fenterel.totoro.data.net.model.news.AccessDevice;
import com.fenterel.totoro.data.net.model.news.TTNewsList;

import retrofit.http.GET;
import retrofit.http.Query;

import rx.Observable;

/**
 * News feed client; Retrofit 1 appends each path (which must start with a slash) to the configured
 * endpoint, so an endpoint with a path prefix keeps it.
 */
public interface NewsApi {

    /**
     * Twenty-one query parameters are sent. Primitive ones such as type, os_version, latitude and
     * longitude always appear in the URL, written in their string form.
     */
    @GET("/data/stream/v3/")
    Observable<TTNewsList> fetchNewsFeedNewer(
        @Query("category") String category,
        @Query("min_behot_time") long min_behot_time,
        @Query("imei") String imei,
        @Query("dt") String dt,
        @Query("ac") String ac,
        @Query("ip") String ip,
        @Query("uuid") String uuid,
        @Query("openudid") String openudid,
        @Query("imsi") String imsi,
        @Query("type") int type,
        @Query("os") String os,
        @Query("os_version") int os_version,
        @Query("device_brand") String device_brand,
        @Query("city") String city,
        @Query("latitude") double latitude,
        @Query("longitude") double longitude,
        @Query("province") String province,
        @Query("district") String district,
        @Query("version") String version,
        @Query("ua") String ua,
        @Query("resolution") String resolution);

    /**
     * This is the same request as fetchNewsFeedNewer except that it sends max_behot_time, which
     * pages backwards.
     */
    @GET("/data/stream/v3/")
    Observable<TTNewsList> fetchNewsFeedOlder(
        @Query("category") String category,
        @Query("max_behot_time") long max_behot_time,
        @Query("imei") String imei,
        @Query("dt") String dt,
        @Query("ac") String ac,
        @Query("ip") String ip,
        @Query("uuid") String uuid,
        @Query("openudid") String openudid,
        @Query("imsi") String imsi,
        @Query("type") int type,
        @Query("os") String os,
        @Query("os_version") int os_version,
        @Query("device_brand") String device_brand,
        @Query("city") String city,
        @Query("latitude") double latitude,
        @Query("longitude") double longitude,
        @Query("province") String province,
        @Query("district") String district,
        @Query("version") String version,
        @Query("ua") String ua,
        @Query("resolution") String resolution);


    /**
     * Here os_version is a String and os_api a long, whereas the feed calls send os_version as an
     * int.
     */
    @GET("/auth/access/device/")
    Observable<AccessDevice> fetchAccessDevice(
        @Query("udid") String udid,
        @Query("openudid") String openudid,
        @Query("os") String os,
        @Query("os_version") String os_version,
        @Query("os_api") long os_api,
        @Query("device_model") String device_model);

}
