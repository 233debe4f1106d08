/*
 * Sets up a category pager whose loading depends on a stored device access token. setUp installs
 * the adapter and tabs, then either loads straight away or first requests a token. Every path of
 * the token request ends in loadCategories, whether it succeeds, is rejected or errors.
 * loadCategories zips the control and category requests; its combine function rewrites categories
 * under a lock and builds the page fragments, and the subscriber swaps them into pages. The
 * adapter reads pages and, under the same lock, categories.
 */
package com.fenterel.totoro.fragment.content;

import android.os.Build;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import com.fenterel.base.utils.DeviceIdUtils;
import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.net.ApiClient;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.data.net.model.NewsControl;
import com.fenterel.totoro.data.net.model.NewsIndicator;
import com.fenterel.totoro.data.net.model.news.AccessDevice;
import com.fenterel.totoro.fragment.base.BaseFragment;
import com.fenterel.totoro.utils.AppPrefs;
import com.fenterel.totoro.utils.ResponseUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func2;

/**
 * News page of the content screen: one NewsListFragment_ per headline category
 * (fetchNewsCategories), fed by the headline ("jinri") feed, with the categories on tabs. Before
 * the first load the feed's device access token is fetched once and kept in AppPrefs with the
 * time it was issued; it is fetched again when it has run out. Views are bound by NewsFragment_.
 */
public class NewsFragment extends BaseFragment {

    /**
     * Bound by NewsFragment_ and set to null in its onDestroyView, so late callbacks must check
     * the pager.
     */
    TabLayout tabLayout;
    ViewPager pager;

    /**
     * categories is written in the zip function and read by getPageTitle, always while holding its
     * own lock. pages is changed only in the subscriber callback.
     */
    private final List<NewsIndicator> categories = new ArrayList<>();
    private final List<Fragment> pages = new ArrayList<>();

    void setUp() {
        pager.setAdapter(new CategoryPagerAdapter(getChildFragmentManager()));
        tabLayout.setupWithViewPager(pager);
        if (hasValidToken()) {
            loadCategories();
        } else {
            requestAccessToken();
        }
    }

    /**
     * The stored time stamp is an expiry in epoch seconds. For example, a token issued at 1000
     * with expires_in 7200 stores "8200" and is valid while the current second is below 8200. A
     * missing or unparsable value counts as expired.
     */
    private static boolean hasValidToken() {
        if (TextUtils.isEmpty(AppPrefs.getNewsAccessToken())) {
            return false;
        }
        try {
            long expiresAt = Long.parseLong(AppPrefs.getNewsTimeStamp());
            return System.currentTimeMillis() / 1000 < expiresAt;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private void requestAccessToken() {
        // The nonce and timestamp are captured before the request and passed to onAccess, so the
        // expiry is counted from the time of the request rather than the time of the answer.
        String nonce = UUID.randomUUID().toString();
        long timestamp = System.currentTimeMillis() / 1000;
        String openUdid = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
        Observable<AccessDevice> access = ApiClient.getNewsApi().fetchAccessDevice(DeviceIdUtils.getUdid(), openUdid,
                "Android", Build.VERSION.RELEASE, Build.VERSION.SDK_INT, Build.MODEL);
        // A failed request still loads the categories, just without a stored token.
        SubscriptionHelper.subscribeQuietlyOnError(access, NewsFragmentAccessAction.create(this, nonce, timestamp),
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // the feed also answers without a token
                        loadCategories();
                    }
                });
    }

    /**
     * Answer of the token request sent with nonce token at timestamp (seconds): a good answer is
     * stored with the time it runs out; the categories load either way.
     */
    void onAccess(String token, long timestamp, AccessDevice device) {
        // Only ret 0 with a non-empty access_token is stored. Any other answer leaves the
        // previously stored nonce, token and time stamp as they were.
        if (device != null && device.ret == 0 && device.data != null && !TextUtils.isEmpty(device.data.access_token)) {
            AppPrefs.setNewsNonce(token);
            AppPrefs.setNewsAccessToken(device.data.access_token);
            AppPrefs.setNewsTimeStamp(String.valueOf(timestamp + device.data.expires_in));
        }
        loadCategories();
    }

    private void loadCategories() {
        Observable<List<Fragment>> setup = Observable.zip(RemoteDataApi.fetchNewsControl(), RemoteDataApi.fetchNewsCategories(),
                new Func2<BaseResponse<NewsControl>, BaseResponse<List<NewsIndicator>>, List<Fragment>>() {
                    @Override
                    public List<Fragment> call(BaseResponse<NewsControl> control, BaseResponse<List<NewsIndicator>> tabs) {
                        // A failed or empty answer gives an empty list, which means zero pages and
                        // no tabs.
                        List<NewsIndicator> result = ResponseUtils.isSuccess(tabs) && tabs.result != null
                                ? tabs.result : new ArrayList<NewsIndicator>();
                        // The feed status is always JINRI. Only banner_array is taken from the
                        // control response, and only when that request succeeded.
                        NewsControl newsControl = new NewsControl();
                        newsControl.status = NewsControl.JINRI;
                        if (ResponseUtils.isSuccess(control) && control.result != null) {
                            newsControl.banner_array = control.result.banner_array;
                        }
                        synchronized (categories) {
                            categories.clear();
                            categories.addAll(result);
                        }
                        List<Fragment> fragments = new ArrayList<>();
                        for (NewsIndicator indicator : result) {
                            // Every page shares the same newsControl instance.
                            fragments.add(NewsListFragment_.builder().category(indicator.category).source(newsControl).build());
                        }
                        return fragments;
                    }
                });
        SubscriptionHelper.subscribeSimple(setup, new Action1<List<Fragment>>() {
            @Override
            public void call(List<Fragment> fragments) {
                // An answer that arrives after the view was destroyed is dropped, and pages keeps
                // its old contents.
                if (pager == null) {
                    return;
                }
                pages.clear();
                pages.addAll(fragments);
                // With POSITION_NONE, this call makes the pager rebuild every page from the new
                // list.
                pager.getAdapter().notifyDataSetChanged();
            }
        });
    }

    class CategoryPagerAdapter extends FragmentStatePagerAdapter {

        CategoryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return pages.get(position);
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            synchronized (categories) {
                // A position beyond the categories list returns no title instead of throwing.
                return position < categories.size() ? categories.get(position).title : null;
            }
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
