/*
 * Shows a scrolling news list for one category, fetched from one of two backends chosen by
 * newsControl.status. On the "dongfang" path, pages are requested by page number and last created
 * time, and feed ads held in adList are placed into ad slots. On the "jinri" path, one location
 * fix is obtained first, then newer or older items are requested using behot-time cursors, and
 * each reply is converted into NewsList entries. Both paths fill the shared newsList, and the
 * inner adapter reads it to pick a one-image, three-image or ad layout. The view fields must be
 * set before loadInitialData runs.
 */
package com.fenterel.totoro.fragment.content;

import android.os.Build;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManagerFactory;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.fenterel.base.utils.AppInfo;
import com.fenterel.base.utils.CollectionUtils;
import com.fenterel.base.utils.DeviceIdUtils;
import com.fenterel.base.utils.DeviceInfo;
import com.fenterel.totoro.R;
import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.net.ApiClient;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.data.net.model.NewsControl;
import com.fenterel.totoro.data.net.model.NewsList;
import com.fenterel.totoro.data.net.model.news.TTNewsList;
import com.fenterel.totoro.fragment.base.BaseFragment;
import com.fenterel.totoro.ui.item.content.AdOneItem;
import com.fenterel.totoro.ui.item.content.NewsOneItem;
import com.fenterel.totoro.ui.item.content.NewsThreeItem;
import com.fenterel.totoro.utils.AppPrefs;
import com.fenterel.totoro.utils.LocationHelper;
import com.fenterel.ui.view.layout.ReloadableFrameLayout;
import com.markmao.pulltorefresh.widget.base.HeaderFooterRecyclerView;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.UiThread;
import org.androidannotations.api.BackgroundExecutor;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

public class NewsListFragment extends BaseFragment {
    /**
     * Assigned in NewsListFragment_.onViewChanged and set back to null in its onDestroyView, so
     * work that runs after the view is gone sees null here.
     */
    MaterialRefreshLayout refreshLayout;
    HeaderFooterRecyclerView newsRecyclerView;
    ReloadableFrameLayout reloadFrameLayout;
    ImageView bannerImage;

    /**
     * Sent unchanged as the category argument of every news request on both paths.
     */
    String category;
    /**
     * Must be set before loadNews runs, because loadNews switches on its status string. A status
     * other than the two handled values loads nothing.
     */
    NewsControl newsControl;
    /**
     * Holds the created_time of the last item appendNews processed, and is sent with page as the
     * next request's position. It is null until the first non-empty batch arrives.
     */
    private Long lastCreatedTime;

    private LocationHelper locationHelper;
    /**
     * The first location fix, kept and reused for every later jinri request so the location lookup
     * happens only once.
     */
    private BDLocation location;

    /**
     * Largest and smallest behot_time among kept items; zero means none seen yet. Load more sends
     * minBehotTime, while refresh and initial load send maxBehotTime.
     */
    private long maxBehotTime;
    private long minBehotTime;
    /**
     * Queue of loaded feed ads. appendNews takes from the head of it and removes what it uses.
     */
    private List<TTFeedAd> adList = new ArrayList<>();

    String strategyText;
    /**
     * Backing list read directly by NewsAdapter, so every path adds to this same list and then
     * only needs notifyDataSetChanged.
     */
    List<NewsList> newsList = new ArrayList<>();
    /**
     * Starts at 1 and grows by one after each appended batch on either path, but only
     * createNewsObservable sends it.
     */
    private int page = 1;

    /**
     * Counts consecutive empty replies for refresh and initial load on the jinri path.
     * onTtNewsLoaded resets it to zero on a non-empty reply.
     */
    int retryCount = 0;

    void loadInitialData() {
        setupViews();
        loadNews(2);
    }

    private void setupViews() {
        // Saves ANDROID_ID to prefs once, because both feed requests read it back through
        // AppPrefs.getAndroidId().
        if (TextUtils.isEmpty(AppPrefs.getAndroidId())) {
            AppPrefs.setAndroidId(Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID));
        }
        refreshLayout.setRefresh(true);
        // Pull-down maps to mode 0 and load-more to mode 1. Only the jinri path uses the mode.
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                loadNews(0);
            }

            @Override
            public void onLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                super.onLoadMore(materialRefreshLayout);
                loadNews(1);
            }
        });
        newsRecyclerView.addItemDecoration(new com.yqritc.recyclerviewflexibledivider.a_2.a_3(getActivity())
                .b(R.color.divider_grey).d(R.dimen.line_thin).b());
        newsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        newsRecyclerView.setAdapter(new NewsAdapter());
    }

    /**
     * The limit argument reaches only loadWithLocation; the dongfang path ignores it and always
     * requests the next page.
     */
    private void loadNews(int limit) {
        switch (newsControl.status) {
            case "dongfang":
                loadNewsList();
                break;
            case "jinri":
                loadWithLocation(limit);
                break;
        }
    }

    /**
     * A new location request is started only while no fix is stored. The listener stops itself on
     * its first callback, and the inner null check makes only the first callback store the fix and
     * send a request. If this runs again before a fix arrives, a second listener starts, but any
     * later callback finds location set and its mode is dropped.
     */
    private void loadWithLocation(final int mode) {
        if (locationHelper == null) {
            locationHelper = new LocationHelper();
        }
        if (location == null) {
            locationHelper.startLocation(getActivity(), new BDLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation bdLocation) {
                    locationHelper.stopLocation(this);
                    if (location == null) {
                        location = bdLocation;
                        requestNews(mode, location);
                    }
                }
            });
        } else {
            requestNews(mode, location);
        }
    }

    // mode: 0 = pull to refresh, 1 = load more, 2 = initial load
    @UiThread
    void requestNews(int mode, BDLocation location){
        // NewsListFragment_ overrides this method to run the body through UiThreadExecutor. The
        // location must be non-null, since every branch reads its fields. Both branches send the
        // same device and location fields; they differ in the endpoint, the time cursor and the
        // udid (empty for older). With no cursor yet and currentTimeMillis of 5,000,000, load more
        // sends 5,000 and the other modes send 4,990.
        Action1 action = NewsListFragmentNewsAction.create(this, mode, location);
        Observable observable;
        if (mode == 1) {
            observable = ApiClient.getNewsApi().fetchNewsFeedNewer(
                    category,
                    minBehotTime == 0 ? System.currentTimeMillis() / 1000 : minBehotTime,
                    DeviceInfo.getDeviceId(getActivity()),
                    DeviceInfo.getModel(),
                    DeviceInfo.getScreenSize(),
                    DeviceInfo.getNetworkOperator(),
                    DeviceIdUtils.getUdid(),
                    AppPrefs.getAndroidId(),
                    DeviceInfo.getCarrier(getActivity()),
                    1,
                    "Android",
                    Build.VERSION.SDK_INT,
                    DeviceInfo.getModel(),
                    location.getCity(),
                    location.getLatitude(),
                    location.getLongitude(),
                    location.getProvince(),
                    location.getDistrict(),
                    String.valueOf(AppInfo.getVersionCode(getActivity())),
                    System.getProperty("http.agent"),
                    DeviceInfo.getAppChannel()
            );
        } else {
            observable = ApiClient.getNewsApi().fetchNewsFeedOlder(
                    category,
                    maxBehotTime == 0 ? System.currentTimeMillis() / 1000 - 10 : maxBehotTime,
                    DeviceInfo.getDeviceId(getActivity()),
                    DeviceInfo.getModel(),
                    DeviceInfo.getScreenSize(),
                    DeviceInfo.getNetworkOperator(),
                    "",
                    AppPrefs.getAndroidId(),
                    DeviceInfo.getCarrier(getActivity()),
                    1,
                    "Android",
                    Build.VERSION.SDK_INT,
                    DeviceInfo.getModel(),
                    location.getCity(),
                    location.getLatitude(),
                    location.getLongitude(),
                    location.getProvince(),
                    location.getDistrict(),
                    String.valueOf(AppInfo.getVersionCode(getActivity())),
                    System.getProperty("http.agent"),
                    DeviceInfo.getAppChannel()
            );
        }
        // Only the initial load is subscribed with reloadFrameLayout passed in; refresh and load
        // more go through subscribeSimple without it.
        switch (mode) {
            case 2:
                SubscriptionHelper.subscribeWithReloadOnly(reloadFrameLayout, observable, action);
                break;
            default:
                SubscriptionHelper.subscribeSimple(observable, action);
                break;
        }
    }

    /**
     * Called through NewsListFragmentNewsAction with the mode and location captured at request
     * time, so a retry repeats the same request. has_more turns load-more on or off after every
     * reply, including empty ones.
     */
    static void onTtNewsLoaded(final NewsListFragment fragment, final int mode, final BDLocation location,
            TTNewsList response) {
        // Refresh and initial load replace the list, and load more appends to it. The list is
        // cleared only when the reply has items, so an empty refresh keeps the current list.
        if (mode != 1 && !CollectionUtils.isEmpty(response.data)) {
            fragment.newsList.clear();
        }
        // Both indicators are finished whatever the mode, so whichever one was running stops.
        fragment.refreshLayout.finishRefresh();
        fragment.refreshLayout.finishLoadMore();
        if (!response.has_more) {
            fragment.refreshLayout.setLoadMore(false);
        } else {
            fragment.refreshLayout.setLoadMore(true);
        }
        if (CollectionUtils.isEmpty(response.data)) {
            switch (mode) {
                case 0:
                case 2:
                    // an empty page is retried up to three times, two seconds apart
                    if (fragment.retryCount < 3) {
                        fragment.retryCount++;
                        fragment.reloadFrameLayout.showLoading();
                        // The task runs on a background executor after a 2000 ms delay, and the
                        // overridden requestNews posts the request back to the main thread.
                        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 2000L, "") {
                            @Override
                            public void execute() {
                                fragment.requestNews(mode, location);
                            }
                        });
                        break;
                    }
                    fragment.reloadFrameLayout.showReload();
                    break;
                default:
                    break;
            }
        } else {
            fragment.retryCount = 0;
            fragment.appendTtNews(response);
        }
    }

    /**
     * Load-more stays off until appendNews receives a non-empty page and turns it back on.
     */
    private void loadNewsList() {
        refreshLayout.setLoadMore(false);
        SubscriptionHelper.subscribeSimple(createNewsObservable(), NewsListFragmentResponseAction.create(this));
    }

    /**
     * The result is cast to a raw List, so its elements are assumed to be NewsList without a
     * check.
     */
    static void onNewsListLoaded(NewsListFragment fragment, BaseResponse response) {
        fragment.refreshLayout.finishRefresh();
        fragment.refreshLayout.finishLoadMore();
        fragment.appendNews((List) response.result);
    }

    /**
     * Every call starts a separate ad request, and its ads are appended to adList when they
     * arrive.
     */
    public void loadFeedAds() {
        SubscriptionHelper.subscribeSimple(createAdObservable(), NewsListFragmentFeedAdsAction.create(this));
    }

    static void onFeedAdsLoaded(NewsListFragment fragment, List ads) {
        fragment.addAds(ads);
    }

    private Observable<List<TTFeedAd>> createAdObservable() {
        return Observable.create(NewsListFragmentSubscribeAction.create(this));
    }

    /**
     * Asks for three feed ads with an accepted image size of 228 by 150. On load, the ad list is
     * emitted once and the subscriber is completed.
     */
    static void requestFeedAds(NewsListFragment fragment, final Subscriber subscriber) {
        TTAdManagerFactory.getInstance(fragment.getActivity()).createAdNative(fragment.getActivity())
                .loadFeedAd(new AdSlot.Builder().setCodeId("YOUR_FEED_AD_CODE_ID").setImageAcceptedSize(228, 150)
                        .setAdCount(3).build(), new TTAdNative.FeedAdListener() {
                    @Override
                    public void onError(int code, String message) {
                    }

                    @Override
                    public void onFeedAdLoad(List<TTFeedAd> ads) {
                        subscriber.onNext(ads);
                        subscriber.onCompleted();
                    }
                });
    }

    private Observable<BaseResponse<List<NewsList>>> createNewsObservable() {
        return RemoteDataApi.fetchNewsList(category, page, lastCreatedTime);
    }

    /**
     * A null or empty ad list leaves adList unchanged.
     */
    private void addAds(List<TTFeedAd> news) {
        if (!CollectionUtils.isEmpty(news)) {
            adList.addAll(news);
        }
    }

    /**
     * Only items with cover_mode 2 or 3 are kept. Mode 2 needs at least three cover images and
     * fills thumbnail_pic_s3, which makes the adapter choose the three-image layout; mode 3 uses
     * the first image only. Example: kept behot_times 100, 90, 95 starting from zero cursors give
     * maxBehotTime 100 and minBehotTime 90. page grows even when every item was skipped.
     */
    @UiThread
    void appendTtNews(TTNewsList response) {
        synchronized (response.data) {
            for (int i = 0; i < response.data.size(); i++) {
                TTNewsList.Data data = response.data.get(i);
                if (data.cover_mode == 2 || data.cover_mode == 3) {
                    if (maxBehotTime < data.behot_time) {
                        maxBehotTime = data.behot_time;
                    }
                    if (minBehotTime == 0 || minBehotTime > data.behot_time) {
                        minBehotTime = data.behot_time;
                    }

                    NewsList newsList = new NewsList();
                    newsList.news_url = data.article_url;
                    newsList.title = data.title;
                    // Items with a nonzero ad_id get a fixed author label but keep type 0, so they
                    // still use the news layouts.
                    newsList.author_name = data.ad_id != 0 ? "广告" : data.source;
                    newsList.created_time = data.publish_time;
                    switch (data.cover_mode) {
                        case 2:
                            newsList.thumbnail_pic_s = data.cover_image_list.get(0).url;
                            newsList.thumbnail_pic_s2 = data.cover_image_list.get(1).url;
                            newsList.thumbnail_pic_s3 = data.cover_image_list.get(2).url;
                            break;
                        case 3:
                            newsList.thumbnail_pic_s = data.cover_image_list.get(0).url;
                            break;
                    }
                    this.newsList.add(newsList);
                }
            }
            page++;
            // The view may already be destroyed when this posted body runs, because
            // NewsListFragment_.onDestroyView nulls newsRecyclerView.
            if (newsRecyclerView != null && newsRecyclerView.getAdapter() != null) {
                newsRecyclerView.getAdapter().notifyDataSetChanged();
            }
        }
    }

    /**
     * An empty page turns load-more off. Items whose news_url is "guanggao" become type 1 ad
     * slots, and each slot is kept only if adList has an ad, which it consumes; otherwise the slot
     * is dropped. Ads arrive asynchronously, so while fewer than three are queued, a new ad
     * request starts after each item. lastCreatedTime ends at the last item's created_time.
     */
    @UiThread
    void appendNews(List<NewsList> response) {
        synchronized (response) {
            if (CollectionUtils.isEmpty(response)) {
                refreshLayout.setLoadMore(false);
            } else {
                refreshLayout.setLoadMore(true);
                for (int i = 0; i < response.size(); i++) {
                    NewsList news = response.get(i);
                    if (news.news_url.equals("guanggao")) {
                        news.type = 1;
                    }
                    if (news.type == 1) {
                        if (adList.size() > 0) {
                            news.response = adList.get(0);
                            newsList.add(news);
                            adList.remove(0);
                        }
                    } else {
                        newsList.add(news);
                    }
                    if (adList.size() < 3) {
                        loadFeedAds();
                    }

                    lastCreatedTime = news.created_time;
                }
                page++;
                newsRecyclerView.getAdapter().notifyDataSetChanged();
            }
        }
    }

    /**
     * View types are 0 for one image, 1 for three images and 2 for an ad slot.
     */
    class NewsAdapter extends RecyclerView.Adapter<ItemViewHolder> {

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            bindItem(holder, position);
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return buildViewHolder(parent, viewType);
        }

        /**
         * getItemViewType returns only 0, 1 or 2, so one of these cases always builds the holder.
         */
        public ItemViewHolder buildViewHolder(ViewGroup parent, int viewType){
            ItemViewHolder holder = null;
            switch (viewType){
                case 0:
                    holder = new ItemViewHolder(
                            LayoutInflater.from(getActivity()).inflate(R.layout.item_news_one, newsRecyclerView, false)
                    );
                    break;
                case 1:
                    holder = new ItemViewHolder(
                            LayoutInflater.from(getActivity()).inflate(R.layout.item_news_three, newsRecyclerView, false)
                    );
                    break;
                case 2:
                    holder = new ItemViewHolder(
                            LayoutInflater.from(getActivity()).inflate(R.layout.item_ad_one, newsRecyclerView,false));
                    break;
            }
            return holder;
        }

        public void bindItem(ItemViewHolder holder, int position){
            switch (getItemViewType(position)){
                case 0:
                    holder.bindNewsOne(newsList.get(position));
                    break;
                case 1:
                    holder.bindNewsThree(newsList.get(position));
                    break;
                case 2:
                    holder.bindAdOne(newsList.get(position));
                    break;
            }

        }

        @Override
        public int getItemCount() {
            return newsList!=null?newsList.size():0;
        }

        @Override
        public int getItemViewType(int position) {
            // Example: a type 1 item gives 2. Any other item with thumbnail_pic_s3 set gives 1,
            // and one without it gives 0.
            return newsList.get(position).type==1?2:newsList.get(position).thumbnail_pic_s3!=null?1:0;
        }
    }

    /**
     * Each bind method casts itemView, so the root view of item_news_one, item_news_three and
     * item_ad_one must be NewsOneItem, NewsThreeItem and AdOneItem.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

        public ItemViewHolder(View itemView) {
            super(itemView);
        }

        public void bindNewsOne(NewsList news){
            ((NewsOneItem)itemView).bindNews(news);
        }

        public void bindNewsThree(NewsList news){
            ((NewsThreeItem)itemView).bindNews(news);
        }

        public void bindAdOne(NewsList news){
            ((AdOneItem)itemView).bindAd(news);
        }
    }


}
