/*
 * Builds and keeps one Retrofit RestAdapter and the service interfaces made from it. Every getter
 * goes through adapter(), which rebuilds the adapter and drops every cached service when the
 * configured endpoint changes. A shared interceptor adds the session header to each request from
 * sessionUnionId, which refreshState fills from AppPrefs. resetClient re-reads that value and
 * forces a full rebuild on the next call. The adapter and service fields are guarded by the class
 * lock.
 */
package com.fenterel.totoro.data.net;

import android.text.TextUtils;

import com.fenterel.totoro.data.net.api.AdApi;
import com.fenterel.totoro.data.net.api.EventApi;
import com.fenterel.totoro.data.net.api.LotteryApi;
import com.fenterel.totoro.data.net.api.NewsApi;
import com.fenterel.totoro.data.net.api.TotoroApi;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.data.net.model.request.LikeBody;
import com.fenterel.totoro.utils.AppPrefs;

import java.util.HashMap;
import java.util.Map;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;
import rx.Observable;

import com.google.gson.Gson;

/**
 * Holder of the Retrofit 1 services. Every service talks to one endpoint, read from the system
 * property {@value #BASE_URL_PROPERTY} (default {@value #DEFAULT_BASE_URL}); no address written in
 * the code is contacted. The services are built lazily and dropped by refresh, reset and
 * resetClient, so the next call builds them again against the current setting and session.
 */
public class ApiClient {

    /**
     * Read again on every service lookup, so setting it at runtime takes effect at the next
     * lookup.
     */
    public static final String BASE_URL_PROPERTY = "totoro.api.base";

    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:8089/";

    /**
     * Header carrying the signed-in user's union id, sent when a user is signed in.
     */
    public static final String HEADER_UNION_ID = "unionId";

    /**
     * One Gson for every adapter; with its default settings, null fields are left out of request
     * bodies.
     */
    private static final Gson gson = new Gson();

    private static RestAdapter restAdapter;
    /**
     * The endpoint restAdapter was built for; it is compared with the current setting to detect a
     * change.
     */
    private static String adapterEndpoint;
    private static TotoroApi totoroApi;
    private static EventApi eventApi;
    private static LotteryApi lotteryApi;
    private static NewsApi newsApi;
    private static final Map<String, AdApi> adApis = new HashMap<>();

    /**
     * Union id of the signed-in user as last read by refreshState; null when signed out.
     */
    private static volatile String sessionUnionId;

    private static final RequestInterceptor sessionInterceptor = new RequestInterceptor() {
        @Override
        public void intercept(RequestFacade request) {
            // Read once into a local so the check and the header use the same value even if
            // refreshState runs meanwhile; the field is volatile so request threads see its
            // writes.
            String unionId = sessionUnionId;
            // Null or empty means signed out, and no header is sent. Because the value is read per
            // request, refreshState alone changes the header without rebuilding anything.
            if (!TextUtils.isEmpty(unionId)) {
                request.addHeader(HEADER_UNION_ID, unionId);
            }
        }
    };

    /**
     * The endpoint every service uses, from the {@value #BASE_URL_PROPERTY} setting.
     */
    public static String getBaseUrl() {
        String value = System.getProperty(BASE_URL_PROPERTY);
        // An unset or empty property gives DEFAULT_BASE_URL; any other value is trimmed, so values
        // differing only by surrounding spaces select the same adapter.
        return TextUtils.isEmpty(value) ? DEFAULT_BASE_URL : value.trim();
    }

    /**
     * Source of the app keys: the endpoint the client is set to (never null).
     */
    public static String getKeySource() {
        return getBaseUrl();
    }

    private static synchronized RestAdapter adapter() {
        String endpoint = getBaseUrl();
        // Example: the adapter was built for endpoint A and the property is now B. B differs from
        // A, so the services made from A's adapter are dropped before the new adapter is built and
        // returned.
        if (restAdapter == null || !endpoint.equals(adapterEndpoint)) {
            dropServices();
            restAdapter = new RestAdapter.Builder()
                    .setEndpoint(endpoint)
                    .setConverter(new GsonConverter(gson))
                    .setRequestInterceptor(sessionInterceptor)
                    .setLogLevel(RestAdapter.LogLevel.NONE)
                    .build();
            adapterEndpoint = endpoint;
        }
        return restAdapter;
    }

    public static synchronized TotoroApi getApi() {
        // adapter() runs first because it may have just set totoroApi to null; the null check
        // after it then builds the service on the current adapter. Every getter follows this
        // order.
        RestAdapter adapter = adapter();
        if (totoroApi == null) {
            totoroApi = adapter.create(TotoroApi.class);
        }
        return totoroApi;
    }

    /**
     * Report and check endpoints (news reports, install and play events, cert checks).
     */
    public static synchronized EventApi getService() {
        RestAdapter adapter = adapter();
        if (eventApi == null) {
            eventApi = adapter.create(EventApi.class);
        }
        return eventApi;
    }

    public static EventApi getEventApi() {
        // getEventApi, getAgentApi and get all return this one EventApi instance.
        return getService();
    }

    /**
     * Task taking goes through the event endpoints as well.
     */
    public static EventApi getAgentApi() {
        return getService();
    }

    /**
     * Partner channel (tuia, bianxianmao, guagua, xianguo) status reports.
     */
    public static EventApi get() {
        return getService();
    }

    public static synchronized LotteryApi lotteryApi() {
        RestAdapter adapter = adapter();
        if (lotteryApi == null) {
            lotteryApi = adapter.create(LotteryApi.class);
        }
        return lotteryApi;
    }

    public static synchronized NewsApi getNewsApi() {
        RestAdapter adapter = adapter();
        if (newsApi == null) {
            newsApi = adapter.create(NewsApi.class);
        }
        return newsApi;
    }

    /**
     * Ad feed client for the feed the caller names. The named address only tells the feeds apart:
     * the requests go to the configured endpoint like every other service.
     */
    public static synchronized AdApi forBaseUrl(String baseUrl) {
        RestAdapter adapter = adapter();
        // null and "" share one client. Every AdApi comes from the same adapter, so the key never
        // changes where requests go.
        String key = baseUrl == null ? "" : baseUrl;
        AdApi api = adApis.get(key);
        if (api == null) {
            api = adapter.create(AdApi.class);
            adApis.put(key, api);
        }
        return api;
    }

    /**
     * Likes a square post or comment.
     */
    public static Observable<BaseResponse> like(LikeBody body) {
        return getApi().likePost(body);
    }

    /**
     * After a login (or an auto-start event): re-reads the signed-in user and rebuilds the
     * services.
     */
    public static void refresh() {
        resetClient();
    }

    /**
     * After the stored user changed (new login): same as refresh.
     */
    public static void reset() {
        resetClient();
    }

    /**
     * Re-reads the signed-in user (none after a sign out) and drops the HTTP client and every
     * service; the next call builds them again.
     */
    public static void resetClient() {
        // The user is re-read before the services are dropped, outside the lock, so the header
        // already follows the new value before any rebuild.
        refreshState();
        synchronized (ApiClient.class) {
            dropServices();
            // Clearing restAdapter forces a rebuild on the next call even when the endpoint is
            // unchanged.
            restAdapter = null;
            adapterEndpoint = null;
        }
    }

    /**
     * Reads the signed-in user from AppPrefs for the session header.
     */
    public static void refreshState() {
        // Stores null when AppPrefs reports no union id, so the interceptor then sends no header.
        sessionUnionId = AppPrefs.hasUnionId() ? AppPrefs.getUnionId() : null;
    }

    /**
     * Also called from adapter() while the class lock is already held; the lock is reentrant.
     */
    private static synchronized void dropServices() {
        totoroApi = null;
        eventApi = null;
        lotteryApi = null;
        newsApi = null;
        adApis.clear();
    }
}
