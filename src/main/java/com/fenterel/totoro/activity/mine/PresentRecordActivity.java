/*
 * Shows three record pages, with types "one_week", "one_month" and "three_month", in a
 * RollPagerView and keeps them in sync with a radio group in both directions. Checking a radio
 * button moves the pager, and selecting a page checks the radio button at the same index. init is
 * called by PresentRecordActivity_ after the group and pager are bound.
 */
package com.fenterel.totoro.activity.mine;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.jude.rollviewpager.RollPagerView;
import com.fenterel.base.utils.CollectionUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.activity.base.BaseAnnoActovity;
import com.fenterel.totoro.fragment.mine.PresentRecordFragment_;

import java.util.ArrayList;
import java.util.List;

public class PresentRecordActivity extends BaseAnnoActovity implements ViewPager.OnPageChangeListener {

    RadioGroup recordGroup;

    RollPagerView pager;

    /**
     * Index i here must match radio child i and the page number used in onCheckedChanged.
     */
    private List<Fragment> fragments;

    void init() {

        setUpPager();
    }

    private void setUpPager() {
        fragments = new ArrayList<>();
        fragments.add(new PresentRecordFragment_().builder().type("one_week").build());
        fragments.add(new PresentRecordFragment_().builder().type("one_month").build());
        fragments.add(new PresentRecordFragment_().builder().type("three_month").build());
        // Passing null leaves the pager without a hint view.
        pager.setHintView(null);
        pager.setAdapter(new RecordPagerAdapter(getSupportFragmentManager()));
        pager.getViewPager().addOnPageChangeListener(this);

        ((RadioButton) recordGroup.getChildAt(0)).setChecked(true);
        // The first button is checked before this listener is attached, so that initial check does
        // not move the pager.
        recordGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Ids other than the three buttons are ignored.
                switch (checkedId) {
                    case R.id.week_rb:
                        pager.getViewPager().setCurrentItem(0);
                        break;
                    case R.id.one_rb:
                        pager.getViewPager().setCurrentItem(1);
                        break;
                    case R.id.three_rb:
                        pager.getViewPager().setCurrentItem(2);
                        break;
                }
            }
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Checking the button fires onCheckedChanged, which sets the item already shown; ViewPager
     * does not reselect the current item, so the loop ends.
     */
    @Override
    public void onPageSelected(int position) {
        ((RadioButton) recordGroup.getChildAt(position)).setChecked(true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    class RecordPagerAdapter extends FragmentStatePagerAdapter {
        public RecordPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // A null or empty list gives 0 pages.
            return CollectionUtils.isEmpty(fragments) ? 0 : fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the stored instances, so a page rebuilt by the state adapter gets the same
            // fragment object back.
            return fragments.get(position);
        }
    }
}
