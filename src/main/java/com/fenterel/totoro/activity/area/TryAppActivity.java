/*
 * Two-tab screen that pages between a check-in fragment and a cooperation fragment, with a
 * RadioGroup as the tab indicator. The subclass binds the views and calls initView, which builds
 * the fragment list, adapter and listeners. Swipes and taps drive each other: onPageSelected
 * checks the radio at the same index, and onCheckedChanged moves the pager to the page that
 * matches the checked radio's id.
 */
package com.fenterel.totoro.activity.area;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.jude.rollviewpager.RollPagerView;
import com.fenterel.totoro.R;
import com.fenterel.totoro.activity.base.BaseAnnoActovity;
import com.fenterel.totoro.fragment.detail.CheckInAppFragment_;
import com.fenterel.totoro.fragment.detail.CooperateAreaFragment_;
import com.fenterel.ui.util.ClickBinder;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class TryAppActivity extends BaseAnnoActovity implements ViewPager.OnPageChangeListener,
        RadioGroup.OnCheckedChangeListener {

    ImageView backButton;

    RollPagerView reviewPager;

    RadioGroup indicatorGroup;

    /**
     * Parsed from a fixed string to 2000 and handed to the check-in fragment's builder.
     */
    int delayMillis = Integer.parseInt("2000");

    /**
     * List order sets the page index: 0 is check-in and 1 is cooperation, matching the radio ids
     * in onCheckedChanged.
     */
    private List<Fragment> fragments = new ArrayList<>();

    void initView() {
        initBaseViews();
        setupPages();
    }

    /**
     * Appends to fragments without clearing it, so it must run once per activity instance.
     */
    private void setupPages() {
        // 初始化Fragment
        fragments.add(new CheckInAppFragment_().builder().delayMillis(delayMillis).build());
        fragments.add(new CooperateAreaFragment_());

        // 配置ViewPager
        reviewPager.setHintView(null);
        // The adapter reads fragments, which is why the list is filled first.
        reviewPager.setAdapter(new TryAppPagerAdapter(getSupportFragmentManager()));
        reviewPager.getViewPager().addOnPageChangeListener(this);
        indicatorGroup.setOnCheckedChangeListener(this);

        // 点击返回
        ClickBinder.bind(backButton, new Action1<View>() {
            @Override
            public void call(View view) {
                finish();
            }
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Assumes the radio buttons are the group's children in page order, so child 0 maps to
        // page 0. Checking it fires onCheckedChanged, which asks for the page already showing, and
        // ViewPager ignores that.
        RadioButton optionRadio = (RadioButton) indicatorGroup.getChildAt(position);
        optionRadio.setChecked(true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Ids not listed here are ignored, so a third radio button would not move the pager.
        switch (checkedId) {
            case R.id.longmao_prefecure_rb:
                reviewPager.getViewPager().setCurrentItem(0);
                break;
            case R.id.cooperation_prefecure_rb:
                reviewPager.getViewPager().setCurrentItem(1);
                break;
        }
    }

    class TryAppPagerAdapter extends FragmentPagerAdapter {

        public TryAppPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Returns 2 once setupPages has run.
            return fragments == null ? 0 : fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when no fragment is already attached for the
            // position, so the list's instances are handed out at most once each.
            return fragments.get(position);
        }

    }

}
