/*
 * Hosts four child fragments in a ViewPager driven by a bottom radio group, with EventBus carrying
 * tab switches. Checking a radio button posts a SwitchFragmentEvent, and onEvent on the main
 * thread moves the pager, logs the bar click and tracks the page title. A swipe checks the
 * matching radio button in turn. The fragment registers on the bus in onAttach and unregisters in
 * onDetach. It builds the tabs in onViewCreated and forces the first tab only on the first build
 * after each attach.
 */
package com.fenterel.totoro.fragment.main;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Bind;

import com.sensorsdata.analytics.android.runtime.RadioGroupOnCheckedChangeAspectj;
import com.fenterel.base.utils.DeviceInfo;
import com.fenterel.totoro.R;
import com.fenterel.totoro.activity.MainActivity;
import com.fenterel.totoro.fragment.base.ImmerseDlFragment;
import com.fenterel.totoro.utils.MobclickEvents;
import com.fenterel.ui.view.layout.ReloadableFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TabFragment extends ImmerseDlFragment implements ViewPager.OnPageChangeListener {

    @Bind(R.id.fragmentViewpager)
    ViewPager fragmentsViewPager;

    @Bind(R.id.bottom_rg)
    RadioGroup bottomRg;

    @Bind(R.id.reloadable_frame_layout)
    ReloadableFrameLayout reloadableFrameLayout;

    /**
     * Pages in pager order; initTabs clears and refills it, and TabPagerAdapter reads from it.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Serves pages straight from the fragments list, so page count and order follow that list.
     */
    public class TabPagerAdapter extends FragmentStatePagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
    /**
     * Set on attach and cleared once initTabs has selected the first tab, so only the first build
     * after each attach forces tab 0.
     */
    private boolean initialSelectPending = false;
    /**
     * Null events are dropped; any other event goes to the subscribers of the default bus,
     * including this fragment's onEvent.
     */
    public static void postSwitchEvent(SwitchFragmentEvent e) {
        if (e != null) {
            EventBus.getDefault().post(e);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initialSelectPending = true;
        // A home-bar click is logged on each attach, matching the first tab that initTabs will
        // select.
        MobclickEvents.clickHomeBar(getActivity());
        // Registration needs the @Subscribe onEvent below, and onDetach undoes it so the bus keeps
        // no reference after detach.
        EventBus.getDefault().register(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_switch_tab;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setImmerseEnabled(false);
        // initTabs uses fragmentsViewPager and bottomRg, so it must run only after they are bound.
        initTabs();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Keeps the bottom bar in step with swipes by checking the radio child at the same index,
     * which requires the group's children to be RadioButtons in page order. If that changes the
     * check, the listener posts the matching switch event.
     */
    @Override
    public void onPageSelected(int position) {
        ((RadioButton)bottomRg.getChildAt(position)).setChecked(true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void initBottomBar() {
        // Each known checked id maps to one SwitchFragmentEvent; any other id posts nothing.
        bottomRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                try {
                    JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, group, Conversions.intObject(checkedId));
                    try {
                        switch (checkedId) {
                            case R.id.home_rb:
                                postSwitchEvent(SwitchFragmentEvent.MAKE_MONEY);
                                break;
                            case R.id.invite_rb:
                                postSwitchEvent(SwitchFragmentEvent.INVITE);
                                break;
                            case R.id.discovery_rb:
                                postSwitchEvent(SwitchFragmentEvent.DISCOVERY);
                                break;
                            case R.id.mine_rb:
                                postSwitchEvent(SwitchFragmentEvent.MINE);
                                break;
                        }
                    } finally {
                        // Reported in finally, so the radio-group advice runs even if posting
                        // throws.
                        RadioGroupOnCheckedChangeAspectj.aspectOf().onCheckedChangedAOP(joinPoint);
                    }
                } catch (Throwable postThrow) {
                    throw rethrow(postThrow);
                }
            }

            private static JoinPoint.StaticPart ajc$tjp_0 = null;

            static {
                initJoinPoint();
            }

            private static void initJoinPoint() {
                try {
                    Factory factory = new Factory("TabFragment.java", TabFragment.class.getClassLoader().loadClass("com.fenterel.totoro.fragment.main.TabFragment$1"));
                    ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCheckedChanged", "com.fenterel.totoro.fragment.main.TabFragment$1", "android.widget.RadioGroup:int", "group:checkedId", "", "void"), 116);
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            }

            // Rethrows any throwable without declaring it
            private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        });
    }

    /**
     * Tab switch requests; each constant carries a page index and a title string, and onEvent
     * passes the title to trackPageTitle.
     */
    public enum SwitchFragmentEvent {
        MAKE_MONEY(0, "任务"),
        INVITE(1, "邀请"),
        DISCOVERY(2, "发现"),
        MINE(3, "我的");

        private int position;
        private String title;

        SwitchFragmentEvent(int position, String title) {
            this.position = position;
            this.title = title;
        }

        public String getTitle() {
            return title;
        }
    }
    /**
     * Delivered on the main thread whatever thread posted, because it moves the pager. Each case
     * selects a fixed pager index and logs the matching bar click, and the title is tracked for
     * every event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SwitchFragmentEvent event) {
        switch (event) {
            case MAKE_MONEY:
                fragmentsViewPager.setCurrentItem(0);
                MobclickEvents.clickHomeBar(getActivity());
                break;
            case INVITE:
                fragmentsViewPager.setCurrentItem(1);
                MobclickEvents.clickInviteBar(getActivity());
                break;
            case DISCOVERY:
                fragmentsViewPager.setCurrentItem(2);
                MobclickEvents.clickDiscoverBar(getActivity());
                break;
            case MINE:
                fragmentsViewPager.setCurrentItem(3);
                MobclickEvents.clickMineBar(getActivity());
                break;
            default:

        }
        trackPageTitle(event.getTitle());
    }

    private void initTabs() {
        initBottomBar();
        // Clearing first keeps repeated builds, one per view creation, from growing the list past
        // four pages.
        fragments.clear();
        fragments.add(new HomeNewFragment_());
        fragments.add(new SquareFragment_());
        fragments.add(new DiscoveryFragment_());
        fragments.add(new MineNewFragment_());
        // The offscreen limit grows with device score. For example, a score of 100 keeps 1 page on
        // each side, 150 keeps 2, and 200 or more keeps 3, which keeps all four pages alive from
        // any position.
        int deviceScore = DeviceInfo.getDeviceScore(getContext());
        if (deviceScore <= 100) {
            fragmentsViewPager.setOffscreenPageLimit(1);
        } else if (deviceScore < 200) {
            fragmentsViewPager.setOffscreenPageLimit(2);
        } else {
            fragmentsViewPager.setOffscreenPageLimit(3);
        }
        // The adapter uses the child fragment manager, so the pages belong to this fragment rather
        // than to the activity.
        fragmentsViewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager()));

        fragmentsViewPager.addOnPageChangeListener(this);

        // Checks the first radio button and also sets page 0 directly; if the check changes, the
        // listener posts MAKE_MONEY as well. MainActivity's static switchFragmentEvent is then set
        // to MAKE_MONEY to match the tab shown.
        if (initialSelectPending) {
            ((RadioButton)bottomRg.getChildAt(0)).setChecked(true);
            fragmentsViewPager.setCurrentItem(0);
            initialSelectPending = false;
            MainActivity.switchFragmentEvent = SwitchFragmentEvent.MAKE_MONEY;
        }
    }
}
