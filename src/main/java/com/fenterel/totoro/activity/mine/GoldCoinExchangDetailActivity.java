/*
 * Shows a two-tab page: a TabLayout tied to a NoScrollViewPager holding an exchange mall fragment
 * and a cash conversion fragment. commodityTitle, cashTitle, tabLayout and viewPager must all be
 * set before initView runs; GoldCoinExchangDetailActivity_ sets them from resources and the
 * layout. A separate click opens RewardDetailActivity_ titled with commodityTitle.
 */
package com.fenterel.totoro.activity.mine;

import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.fenterel.totoro.R;
import com.fenterel.totoro.activity.area.content.RewardDetailActivity_;
import com.fenterel.totoro.activity.base.BaseAnnoActovity;
import com.fenterel.totoro.fragment.mine.CashConversionFragment_;
import com.fenterel.totoro.fragment.mine.ExchangeMallFragment_;
import com.fenterel.totoro.ui.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class GoldCoinExchangDetailActivity extends BaseAnnoActovity{

    TabLayout tabLayout;

    NoScrollViewPager viewPager;

    String commodityTitle;
    String cashTitle;

    private List<String> titles;
    private List<Fragment> fragments;

    void openRewardDetail() {
        RewardDetailActivity_.intent(this).setTitle(commodityTitle).start();
    }

    void initView() {
        tintStatusBar(R.color.white);
        setTintEnabled(true);
        setupTabs();
    }

    private void setupTabs() {
        titles = new ArrayList<>();
        fragments = new ArrayList<>();
        // Linked before the adapter is set; the support TabLayout listens for the pager's adapter
        // change and builds its tabs when setAdapter runs below.
        tabLayout.setupWithViewPager(viewPager);

        // titles and fragments are parallel lists, index 0 for commodities and 1 for cash, and the
        // adapter reads both by the same position.
        titles.add(commodityTitle);
        titles.add(cashTitle);

        fragments.add(new ExchangeMallFragment_());
        fragments.add(new CashConversionFragment_());

        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
    }

    /**
     * 选项卡切换的适配类
     */
    class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Hands back the instance built in setupTabs; FragmentPagerAdapter asks for it only
            // when the fragment manager has no fragment stored for that position.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // The page count follows the fragment list, so adding a tab means adding to both
            // lists.
            return fragments.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
