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

/**
 * News home page: one NewsListFragment_ per news tab (fetchNewsTabs), fed by the plain news feed
 * ("dongfang"), with the tabs on a tab layout. The feed's device access token is renewed first
 * when the stored one ran out; a failed renewal keeps the old token while it is still valid.
 * Views are bound by NewsHomeFragment_.
 */
public class NewsHomeFragment extends BaseFragment {

    TabLayout tabLayout;
    ViewPager pager;

    private final List<NewsIndicator> tabs = new ArrayList<>();
    private final List<Fragment> pages = new ArrayList<>();

    void setUp() {
        pager.setAdapter(new TabPagerAdapter(getChildFragmentManager()));
        tabLayout.setupWithViewPager(pager);
        long now = System.currentTimeMillis() / 1000;
        long expiresAt = storedExpiry();
        if (!TextUtils.isEmpty(AppPrefs.getNewsAccessToken()) && now < expiresAt) {
            loadTabs();
            return;
        }
        String nonce = UUID.randomUUID().toString();
        String openUdid = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
        Observable<AccessDevice> access = ApiClient.getNewsApi().fetchAccessDevice(DeviceIdUtils.getUdid(), openUdid,
                "Android", Build.VERSION.RELEASE, Build.VERSION.SDK_INT, Build.MODEL);
        SubscriptionHelper.subscribeQuietlyOnError(access, NewsHomeFragmentAccessAction.create(this, nonce, now, expiresAt),
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        loadTabs();
                    }
                });
    }

    private static long storedExpiry() {
        try {
            return Long.parseLong(AppPrefs.getNewsTimeStamp());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Answer of the token renewal sent with nonce token at startTime; endTime is when the old
     * token runs out. A good answer replaces the stored token.
     */
    void onAccess(String token, long startTime, long endTime, AccessDevice device) {
        if (device != null && device.ret == 0 && device.data != null && !TextUtils.isEmpty(device.data.access_token)) {
            AppPrefs.setNewsNonce(token);
            AppPrefs.setNewsAccessToken(device.data.access_token);
            AppPrefs.setNewsTimeStamp(String.valueOf(startTime + device.data.expires_in));
        } else if (endTime <= startTime) {
            // the old token ran out and no new one came: do not send it any more
            AppPrefs.setNewsAccessToken("");
        }
        loadTabs();
    }

    private void loadTabs() {
        SubscriptionHelper.subscribeSimple(RemoteDataApi.fetchNewsTabs(), NewsHomeFragmentResponseAction.create(this));
    }

    void onDataLoaded(BaseResponse response) {
        if (pager == null || !ResponseUtils.isSuccess(response) || !(response.result instanceof List)) {
            return;
        }
        NewsControl control = new NewsControl();
        control.status = NewsControl.DONGFANG;
        tabs.clear();
        pages.clear();
        for (Object item : (List) response.result) {
            NewsIndicator indicator = (NewsIndicator) item;
            tabs.add(indicator);
            pages.add(NewsListFragment_.builder().category(indicator.category).source(control).build());
        }
        pager.getAdapter().notifyDataSetChanged();
    }

    class TabPagerAdapter extends FragmentStatePagerAdapter {

        TabPagerAdapter(FragmentManager fm) {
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
            return tabs.get(position).title;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
