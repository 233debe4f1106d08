package com.fenterel.totoro.activity.square;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.fenterel.base.utils.KeyboardUtils;
import com.fenterel.totoro.activity.base.BaseBusActivity;
import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.data.net.model.request.SquareNewsCountBody;
import com.fenterel.totoro.data.net.model.square.SquareNewsCountBean;
import com.fenterel.totoro.event.model.BaseEvent;
import com.fenterel.totoro.event.model.SquareCommentEvent;
import com.fenterel.totoro.fragment.square.SquareCommentFragment_;
import com.fenterel.totoro.fragment.square.SquareForwardFragment_;
import com.fenterel.totoro.fragment.square.SquareLikeFragment_;
import com.fenterel.totoro.ui.view.SquareNewsTitleView;
import com.fenterel.totoro.ui.view.SquareReplayView;
import com.fenterel.totoro.utils.AppPrefs;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;

/**
 * Shows forward, comment and like tabs plus a shared reply box; titleView tabs and viewPager pages
 * are kept in step.
 */
public class SquareNewsActivity extends BaseBusActivity implements ViewPager.OnPageChangeListener, SquareNewsTitleView.TabListener {

    ImageView noticeIv;
    SquareNewsTitleView titleView;

    ViewPager viewPager;

    SquareReplayView replayView;

    private FragmentPagerAdapter2 pagerAdapter;

    private List<Fragment> fragments = new ArrayList<>();

    private SquareNewsCountBody countBody;

    void close() {
        finish();
    }

    void openNotifications() {
        // The icon is hidden at once, without waiting for the counts to reload.
        SquareNotifActivity_.builder(this).start();
        noticeIv.setVisibility(View.GONE);
    }

    /**
     * Must run after views are bound; initViewPager builds countBody, which loadNewsCount sends,
     * so the order matters.
     */
    void reload() {
        initBaseViews();
        initViewPager();
        loadNewsCount();
    }



    private void loadNewsCount() {
        SubscriptionHelper.subscribeSimple(RemoteDataApi.fetchSquareNewsCount(countBody), new Action1<BaseResponse<SquareNewsCountBean>>() {
            @Override
            public void call(BaseResponse<SquareNewsCountBean> squareNewsCountBeanBaseResponse) {
                handleCount(squareNewsCountBeanBaseResponse);
            }

            // Each tab's last-seen time is sent; a non-null, non-zero notifCount shows the
            // notification icon. Response success is not checked, so a null result fails here.
            void handleCount(BaseResponse<SquareNewsCountBean> response) {
                SquareNewsCountBean data=response.result;
                titleView.bindCounts(data, SquareNewsActivity.this);
                if (data.notifCount != null && data.notifCount != 0) {
                    noticeIv.setVisibility(View.VISIBLE);
                } else {
                    noticeIv.setVisibility(View.GONE);
                }

            }
        });
    }

    private void initViewPager() {
        countBody=new SquareNewsCountBody();
        countBody.post_time= AppPrefs.getSquareForwardTimes();
        countBody.comment_time=AppPrefs.getSquareCommentTimes();
        countBody.like_time=AppPrefs.getSquareLikeTimes();
        countBody.notif_time=AppPrefs.getSquareNotifTimes();
        // Fragments are appended, so calling reload again adds three more pages to the same list
        // and registers the page listener a second time.
        fragments.add(new SquareForwardFragment_().builder().build());
        fragments.add(new SquareCommentFragment_().builder().build());
        fragments.add(new SquareLikeFragment_().builder().build());
        pagerAdapter = new FragmentPagerAdapter2(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
    }



    @Override
    public void onTabSelected(int position) {
        // Changing the tab also closes any open reply: box hidden, keyboard hidden, text cleared.
        // onPageSelected repeats this for swipes.
        viewPager.setCurrentItem(position);
        replayView.setVisibility(View.GONE);
        KeyboardUtils.hideSoftInput(this);
        replayView.getReplayEt().setText("");
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        titleView.selectTab(position);
        replayView.setVisibility(View.GONE);
        KeyboardUtils.hideSoftInput(this);
        replayView.getReplayEt().setText("");

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * POSITION_NONE makes the pager rebuild every page after notifyDataSetChanged instead of
     * keeping existing ones.
     */
    class FragmentPagerAdapter2 extends FragmentStatePagerAdapter {

        private FragmentManager fragmentManager;

        private List<Fragment> fragments;

        public FragmentPagerAdapter2(FragmentManager fragmentManager, List<Fragment> fragments) {
            super(fragmentManager);
            this.fragments = fragments;
            this.fragmentManager = fragmentManager;
        }


        @Override
        public int getCount() {
            // A null list gives zero pages instead of throwing.
            return fragments == null ? 0 : fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }


        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * A comment event opens the reply box for that target; the callback closes it the same way a
     * tab change does.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SquareCommentEvent event) {
        replayView.setVisibility(View.VISIBLE);
        replayView.showReply(event.type, event.typeId, event.nickName, event.oUid, event.rId, SquareNewsReplyListener.create(this));
        // The keyboard is shown after the box is made visible, so the edit text can take focus.
        KeyboardUtils.showSoftInput(replayView.getReplayEt(), this);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseEvent.Square event) {
        // Only HIDESOFT_INPUT_COMMENT is handled; other Square events are ignored.
        if (event.equals(BaseEvent.Square.HIDESOFT_INPUT_COMMENT)) {
            replayView.setVisibility(View.GONE);
            KeyboardUtils.hideSoftInput(this);
            replayView.getReplayEt().setText("");
        }
    }


    /**
     * The reply was posted: closes the reply box the same way a tab change does.
     */
    void replayPosted() {
        replayView.setVisibility(View.GONE);
        KeyboardUtils.hideSoftInput(this);
        replayView.getReplayEt().setText("");
    }
}
