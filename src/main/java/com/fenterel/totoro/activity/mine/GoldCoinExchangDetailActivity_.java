/*
 * Fills GoldCoinExchangDetailActivity: two tab titles are read from string resources before
 * super.onCreate, then the layout is inflated. Inflation fires the notifier, and onViewChanged
 * binds tabLayout and viewPager, hooks the reward image to openRewardDetail and calls initView.
 * This order lets setupTabs find both titles and both views already set.
 */
package com.fenterel.totoro.activity.mine;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;

import com.fenterel.totoro.R;
import com.fenterel.totoro.ui.NoScrollViewPager;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GoldCoinExchangDetailActivity_ extends GoldCoinExchangDetailActivity
    implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes viewNotifier the current notifier so the registration in initResources attaches to
        // it, then restores the old one after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        initResources(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_gold_coin_exchang_detail);
    }

    private void initResources(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Loaded here rather than in onViewChanged because setupTabs copies these titles into its
        // list when initView runs.
        this.commodityTitle = resources_.getString(R.string.mine_commodity_conversion);
        this.cashTitle = resources_.getString(R.string.mine_cash_conversion);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after super lets onViewChanged find the newly inflated views.
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews __view) {
        tabLayout = (TabLayout) __view.internalFindViewById(R.id.tl_tab);
        viewPager = (NoScrollViewPager) __view.internalFindViewById(R.id.content_nsvg);
        View view_ = __view.internalFindViewById(R.id.reward_iv);
        // With no reward_iv in the layout the click handler is skipped instead of failing.
        if (view_!= null) {
            view_.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    openRewardDetail();
                }

            });
        }
        // Called last because setupTabs dereferences tabLayout and viewPager.
        initView();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

}
