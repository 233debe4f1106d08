/*
 * Holds four AgentTaskSubListFragment_ pages in a RollPagerView and keeps them in step with a
 * RadioGroup of tabs. The view fields are filled in by the subclass before init is called. init
 * builds the pages and registers this class as both the page-change and the checked-change
 * listener. Selecting a page checks its radio button, and checking a button moves the pager; each
 * checked change is also reported to an analytics aspect.
 */
package com.fenterel.totoro.fragment.detail;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.jude.rollviewpager.RollPagerView;
import com.sensorsdata.analytics.android.runtime.RadioGroupOnCheckedChangeAspectj;
import com.fenterel.totoro.R;
import com.fenterel.totoro.fragment.agent.AgentTaskSubListFragment_;
import com.fenterel.totoro.fragment.base.BaseFragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import java.util.ArrayList;
import java.util.List;

public class ReviewFragment extends BaseFragment implements ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Built once in the static initializer and used to create a join point on every
     * onCheckedChanged call.
     */
    private static JoinPoint.StaticPart onCheckedChangedJoinPoint = null;

    RadioButton ingRadio;
    RadioButton successRadio;
    RadioButton failRadio;
    RadioGroup indicatorGroup;

    RollPagerView rollPager;

    String source;

    private List<Fragment> fragments = new ArrayList<>();

    static {
        initJoinPoints();
    }

    // Join point reported to the analytics aspect when a tab is checked.
    private static void initJoinPoints() {
        Factory factory = new Factory("ReviewFragment.java", ReviewFragment.class);
        onCheckedChangedJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCheckedChanged", "com.fenterel.totoro.fragment.detail.ReviewFragment",
                "android.widget.RadioGroup:int", "group:checkedId", "", "void"), 89);
    }

    void closePage() {
        getActivity().finish();
    }

    void init() {
        setupPages();
    }

    private void setupPages() {
        // Clearing first means a second init replaces the four pages instead of adding four more.
        fragments.clear();
        // Indexes 0 to 3 hold status values 1, 3, 4 and 20. selectTab maps the four radio ids to
        // these same indexes, so the two orders must match.
        fragments.add(new AgentTaskSubListFragment_().newBuilder().taskStatus(1).build());
        fragments.add(new AgentTaskSubListFragment_().newBuilder().taskStatus(3).build());
        fragments.add(new AgentTaskSubListFragment_().newBuilder().taskStatus(4).build());
        fragments.add(new AgentTaskSubListFragment_().newBuilder().taskStatus(20).build());

        rollPager.setHintView(null);
        // Uses the child fragment manager, so the pages are nested inside this fragment.
        rollPager.setAdapter(new ReviewPagerAdapter(getChildFragmentManager()));
        rollPager.getViewPager().addOnPageChangeListener(this);
        indicatorGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Assumes the group's children are RadioButtons, one per page, in page order. Checking one
        // fires onCheckedChanged, which selects the same index.
        RadioButton rb = (RadioButton) indicatorGroup.getChildAt(position);
        rb.setChecked(true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        try {
            // The finally block reports to the aspect even if selectTab throws. Any throwable is
            // then rethrown unchanged through sneakyThrow.
            JoinPoint joinPoint = Factory.makeJP(onCheckedChangedJoinPoint, this, this, group, Conversions.intObject(checkedId));
            try {
                selectTab(checkedId);
            } finally {
                RadioGroupOnCheckedChangeAspectj.aspectOf().onCheckedChangedAOP(joinPoint);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private void selectTab(int checkedId) {
        // An id other than the four tabs leaves the current page unchanged.
        switch (checkedId) {
            case R.id.review_ing_rb:
                rollPager.getViewPager().setCurrentItem(0);

                break;
            case R.id.review_success_rb:
                rollPager.getViewPager().setCurrentItem(1);
                break;
            case R.id.review_fail_rb:
                rollPager.getViewPager().setCurrentItem(2);
                break;
            case R.id.review_other_rb:
                rollPager.getViewPager().setCurrentItem(3);
                break;
        }
    }

    /**
     * Because of erasure the cast to T does nothing, so checked exceptions escape undeclared. The
     * RuntimeException return type lets callers write throw sneakyThrow(t).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }

    class ReviewPagerAdapter extends FragmentPagerAdapter {

        public ReviewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }
}
