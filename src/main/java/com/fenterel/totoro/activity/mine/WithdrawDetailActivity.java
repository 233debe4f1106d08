/*
 * Shows three detail lists as tabs of a pager and opens a filter screen for the selected tab.
 * setupPager fills the title and fragment lists in matching order, so positions 0, 1 and 2 map to
 * touchTitle, acceptedTitle and freezeTitle and their fragments. Filter state is kept per tab
 * position: onEvent stores each WithdrawDetailEvent it receives on the main thread, and showFilter
 * reuses the stored event or builds a default one.
 */
package com.fenterel.totoro.activity.mine;

import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.fenterel.base.utils.DateUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.activity.base.BaseBusActivity;
import com.fenterel.totoro.data.net.model.WithdrawDetailEvent;
import com.fenterel.totoro.fragment.mine.AcceptedDetailsFragment_;
import com.fenterel.totoro.fragment.mine.FreezeDetailsFragment_;
import com.fenterel.totoro.fragment.mine.TouchDetailsFragment_;
import com.fenterel.totoro.ui.NoScrollViewPager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WithdrawDetailActivity extends BaseBusActivity {
    TabLayout tabLayout;
    NoScrollViewPager viewPager;
    String touchTitle;
    String acceptedTitle;
    String freezeTitle;
    int initialTab;
    private List<String> titles;
    private List<Fragment> fragments;
    /**
     * Keyed by tab position; a later event for the same position replaces the earlier one.
     */
    private Map<Integer, WithdrawDetailEvent> eventsByPosition = new HashMap<>();

    void close() {
        finish();
    }

    void showFilter() {
        int selectedTab = tabLayout.getSelectedTabPosition();
        WithdrawDetailEvent event;
        if (eventsByPosition.containsKey(selectedTab)) {
            event = eventsByPosition.get(selectedTab);
        } else {
            // Default for a tab with no stored event: a window from 30 days before now up to now,
            // with both ends formatted using DateUtils.dateFormat.
            event = new WithdrawDetailEvent();
            event.position = selectedTab;
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.DATE, -30);
            event.stime = DateUtils.formatDate(cal.getTime().getTime(), DateUtils.dateFormat);
            event.etime = DateUtils.formatDate(System.currentTimeMillis(), DateUtils.dateFormat);
            // Given setupPager's order, tab 1 is the accepted list, and only it gets type "0";
            // tabs 0 and 2 get an empty type.
            if (selectedTab == 1) {
                event.type = "0";
            } else {
                event.type = "";
            }
        }
        WithdrawDetailFilterActivity_.createBuilder(this).event(event).start();
    }

    void initView() {
        tintStatusBar(R.color.white);
        setStatusBarDarkMode(true);
        setupPager();
    }

    private void setupPager() {
        titles = new ArrayList<>();
        fragments = new ArrayList<>();
        // Linked before setAdapter; the tabs take their labels from getPageTitle once the adapter
        // is set.
        tabLayout.setupWithViewPager(viewPager);
        titles.add(touchTitle);
        titles.add(acceptedTitle);
        titles.add(freezeTitle);
        fragments.add(new TouchDetailsFragment_());
        fragments.add(new AcceptedDetailsFragment_());
        fragments.add(new FreezeDetailsFragment_());
        DetailsPagerAdapter adapter = new DetailsPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // initialTab comes from the "position" extra; ViewPager clamps an out-of-range value into
        // 0..2.
        viewPager.setCurrentItem(initialTab);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WithdrawDetailEvent event) {
        int position = event.position;
        // Stored even for a position that is not currently selected; showFilter picks the stored
        // event up the next time that tab is selected.
        eventsByPosition.put(position, event);
    }

    class DetailsPagerAdapter extends FragmentPagerAdapter {

        public DetailsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Index matches titles, so each page keeps the title added at the same position.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
