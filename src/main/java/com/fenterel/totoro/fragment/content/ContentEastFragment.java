/*
 * Builds the channel pager in two asynchronous steps once ContentEastFragment_ has bound the views
 * and called setUp. The reward request fills the rules text and toggles the banner. The zipped
 * control and channel requests fill the index-aligned indicators and pages lists, which the
 * adapter reads. showChannels then picks the start page through initialPage and selectPage. A
 * second path sends a copy of the indicator list to the channel picker and selects the page whose
 * position comes back in onActivityResult.
 */
package com.fenterel.totoro.fragment.content;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenterel.totoro.R;
import com.fenterel.totoro.activity.area.content.ContentChannelActivity;
import com.fenterel.totoro.activity.area.content.ContentChannelActivity_;
import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.data.net.model.NewsControl;
import com.fenterel.totoro.data.net.model.NewsIndicator;
import com.fenterel.totoro.data.net.model.NewsIndicatorList;
import com.fenterel.totoro.data.net.model.NewsIntegral;
import com.fenterel.totoro.fragment.base.BaseFragment;
import com.fenterel.totoro.ui.view.IntegralPbView;
import com.fenterel.totoro.ui.view.WhiteActionBar;
import com.fenterel.totoro.utils.ResponseUtils;
import com.fenterel.ui.util.ClickBinder;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func2;

/**
 * News reading page ("east" feed): one NewsListFragment_ page per news channel
 * (fetchNewsIndicators), all fed by the ad/source control of fetchNewsControl, with the channel
 * titles on a tab strip. The reading reward is shown in the progress view; tapping it shows the
 * reward rules bar, which goes away when tapped. The action bar's right button opens the channel
 * list (ContentChannelActivity), whose pick selects that channel's page.
 * Arguments (set by ContentEastFragment_): title, source (where the page was opened from),
 * targetValue (category of the channel to open) and position (page to open), type (page kind).
 */
public class ContentEastFragment extends BaseFragment {

    /**
     * onActivityResult only acts on results that carry this request code, so it must stay distinct
     * from any other request started from this fragment.
     */
    static final int REQUEST_CHANNEL = 301;

    /**
     * These view fields are set by the subclass's view binding and set back to null in its
     * onDestroyView, so late network callbacks check them before touching views.
     */
    ViewPager pager;
    WhiteActionBar actionBar;
    IntegralPbView progressView;
    TextView rulesText;
    RelativeLayout doubleIntegralLayout;

    /**
     * These are filled from the fragment arguments before onCreate completes, and any key that is
     * missing keeps its default. For example, position stays 0, which means the first page.
     */
    String title;
    String source;
    String targetValue;
    int position;
    int type;

    /**
     * Both strings are read from resources in init_. integralFormat is passed to String.format
     * with the reward amount.
     */
    String integralFormat;
    String channelTitle;

    /**
     * The two lists are index-aligned: page i shows the channel indicators.get(i). The adapter
     * reads both lists, so showChannels always clears and refills them together.
     */
    private final List<NewsIndicator> indicators = new ArrayList<>();
    private final List<Fragment> pages = new ArrayList<>();

    /**
     * The adapter is installed before either load starts, so showChannels always finds one to
     * notify. Both loads finish later, on their own schedule.
     */
    void setUp() {
        if (!TextUtils.isEmpty(title)) {
            actionBar.setTitle(title);
        }
        actionBar.setTitleRight(channelTitle);
        actionBar.setRightTitlePressed(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openChannels();
            }
        });
        // The strip is added as a child of the pager so that it shows the titles from
        // getPageTitle, which are the channel titles.
        PagerTabStrip tabStrip = new PagerTabStrip(getActivity());
        tabStrip.setTabIndicatorColorResource(R.color.colorPrimary);
        pager.addView(tabStrip, new ViewPager.LayoutParams());
        pager.setAdapter(new ChannelPagerAdapter(getChildFragmentManager()));
        // The two bindings work as a toggle: tapping the progress view reveals the rules text, and
        // tapping the rules text hides it again.
        ClickBinder.bind(progressView, ContentEastFragmentShowAction.create(this));
        ClickBinder.bind(rulesText, ContentEastFragmentHideAction.create(this));
        // The banner view may be missing from the layout, so its click is bound only when the
        // lookup found it.
        if (doubleIntegralLayout != null) {
            ClickBinder.bind(doubleIntegralLayout, ContentEastFragmentHideBannerAction.create(this));
        }
        loadIntegral();
        loadChannels();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The view is null after onDestroyView. Otherwise the progress is reset every time the
        // fragment comes back to the front.
        if (progressView != null) {
            progressView.resetProgress();
        }
    }

    private void loadIntegral() {
        SubscriptionHelper.subscribeWithFlag(RemoteDataApi.fetchNewsIntegral(), new Action1<BaseResponse<NewsIntegral>>() {
            @Override
            public void call(BaseResponse<NewsIntegral> response) {
                // A response that arrives after the views were destroyed is ignored. A force value
                // of 1 shows the double-reward banner, and any other value hides it.
                if (rulesText != null && ResponseUtils.checkResponseOk(response)) {
                    rulesText.setText(String.format(integralFormat, response.result.integral));
                    doubleIntegralLayout.setVisibility(response.result.force == 1 ? View.VISIBLE : View.GONE);
                }
            }
        }, false);
    }

    /**
     * Channels and the feed control come together; every channel page gets the same control.
     */
    private void loadChannels() {
        // zip waits for both requests and emits a single pair. An unsuccessful response turns into
        // a null field in ChannelSetup instead of stopping the other result from being used.
        Observable<ChannelSetup> setup = Observable.zip(RemoteDataApi.fetchNewsControl(), RemoteDataApi.fetchNewsIndicators(),
                new Func2<BaseResponse<NewsControl>, BaseResponse<List<NewsIndicator>>, ChannelSetup>() {
                    @Override
                    public ChannelSetup call(BaseResponse<NewsControl> control, BaseResponse<List<NewsIndicator>> channels) {
                        return new ChannelSetup(ResponseUtils.isSuccess(control) ? control.result : null,
                                ResponseUtils.isSuccess(channels) ? channels.result : null);
                    }
                });
        SubscriptionHelper.subscribeSimple(setup, new Action1<ChannelSetup>() {
            @Override
            public void call(ChannelSetup channelSetup) {
                showChannels(channelSetup);
            }
        });
    }

    private void showChannels(ChannelSetup setup) {
        // With no channel list, nothing changes and the pager keeps whatever pages it already had.
        // A missing control falls back to a new NewsControl with DONGFANG status.
        if (pager == null || setup.channels == null) {
            return;
        }
        NewsControl control = setup.control;
        if (control == null) {
            control = new NewsControl();
            control.status = NewsControl.DONGFANG;
        }
        indicators.clear();
        pages.clear();
        for (NewsIndicator indicator : setup.channels) {
            indicators.add(indicator);
            pages.add(NewsListFragment_.builder().category(indicator.category).source(control).build());
        }
        // Because getItemPosition returns POSITION_NONE, this call makes the pager discard every
        // old page and fetch the new ones through getItem.
        pager.getAdapter().notifyDataSetChanged();
        selectPage(initialPage());
    }

    /**
     * The channel named by targetValue, else the position argument.
     */
    private int initialPage() {
        // The first channel whose category or name equals targetValue wins. For example, "sports"
        // at index 2 gives page 2, and no match falls back to the position argument.
        if (!TextUtils.isEmpty(targetValue)) {
            for (int i = 0; i < indicators.size(); i++) {
                NewsIndicator indicator = indicators.get(i);
                if (targetValue.equals(indicator.category) || targetValue.equals(indicator.name)) {
                    return i;
                }
            }
        }
        return position;
    }

    private void selectPage(int page) {
        // An out-of-range page is ignored and the pager stays where it was. For example, position
        // 5 with three channels does nothing.
        if (page < 0 || page >= indicators.size()) {
            return;
        }
        for (int i = 0; i < indicators.size(); i++) {
            // The isSelect flags are rewritten so that exactly the chosen channel is marked, which
            // keeps them in step with the visible page.
            indicators.get(i).isSelect = i == page;
        }
        pager.setCurrentItem(page, false);
    }

    private void openChannels() {
        if (indicators.isEmpty()) {
            return;
        }
        NewsIndicatorList list = new NewsIndicatorList();
        // The new ArrayList copies only references, so the isSelect writes below also change this
        // fragment's own indicators.
        list.indicators = new ArrayList<>(indicators);
        for (int i = 0; i < list.indicators.size(); i++) {
            list.indicators.get(i).isSelect = i == pager.getCurrentItem();
        }
        ContentChannelActivity_.builder(this).indicators(list).startForResult(REQUEST_CHANNEL);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CHANNEL && resultCode == Activity.RESULT_OK && data != null && pager != null) {
            // If the picker's result has no EXTRA_POSITION, the default is the current item, so
            // the same page is simply selected again.
            selectPage(data.getIntExtra(ContentChannelActivity.EXTRA_POSITION, pager.getCurrentItem()));
        }
    }

    /**
     * Shows the reward rules bar.
     */
    void onShowTopBar(View view) {
        rulesText.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the reward rules bar.
     */
    void onHideTopBar(View view) {
        rulesText.setVisibility(View.GONE);
    }

    /**
     * Hides the double-reward banner once the user dismissed it.
     */
    void hideDoubleIntegralBanner(View view) {
        doubleIntegralLayout.setVisibility(View.GONE);
    }

    /**
     * Holds the two zipped answers together. Either field is null when its request did not
     * succeed.
     */
    private static class ChannelSetup {
        final NewsControl control;
        final List<NewsIndicator> channels;

        ChannelSetup(NewsControl control, List<NewsIndicator> channels) {
            this.control = control;
            this.channels = channels;
        }
    }

    class ChannelPagerAdapter extends FragmentStatePagerAdapter {

        ChannelPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt instance for that index from pages, so the index must be below
            // pages.size().
            return pages.get(position);
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // This relies on indicators being aligned with pages, so the same index is valid in
            // both lists.
            return indicators.get(position).title;
        }

        /**
         * POSITION_NONE tells the pager that no existing page keeps its place, so on
         * notifyDataSetChanged it destroys them all and calls getItem again.
         */
        @Override
        public int getItemPosition(Object object) {
            // pages are replaced when the channels reload
            return POSITION_NONE;
        }
    }
}
