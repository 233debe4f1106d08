/*
 * Runs the daily check-in and earn-coins screen. Each refresh sends two requests: one for account
 * info and one for the sign list. The sign-list request carries a sign flag, empty to only read
 * and "1" to sign in now. bindSignList turns a successful sign-list reply into ordered day
 * entries, a claimed/unclaimed split, tasks grouped into today and normal sections, and banners.
 * These lists are shared with the three adapters that render them. A fresh sign-in also shows a
 * reward popup, which a Timer hides after three seconds; EventBus events can trigger a sign-in or
 * a tab switch.
 */
package com.fenterel.totoro.fragment.main;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.StaticPagerAdapter;
import com.fenterel.totoro.R;
import com.fenterel.totoro.activity.WebActivity;
import com.fenterel.totoro.activity.area.content.RewardDetailActivity_;
import com.fenterel.totoro.activity.guild.GuildHomeActivity_;
import com.fenterel.totoro.activity.mine.InviteFriendActivity_;
import com.fenterel.totoro.activity.mine.RecruitActivity_;
import com.fenterel.totoro.data.ApiRequests;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.SignList;
import com.fenterel.totoro.data.net.model.request.SignBody;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.data.net.model.AccountInfo;
import com.fenterel.totoro.event.model.BaseEvent;
import com.fenterel.totoro.fragment.base.ImmerseFragment;
import com.fenterel.totoro.fragment.content.ContentEastFragment_;
import com.fenterel.totoro.ui.item.CheckInCoinItem;
import com.fenterel.totoro.ui.item.CheckInTaskItem;
import com.fenterel.totoro.utils.AppPrefs;
import com.fenterel.totoro.utils.AnalyticsEvents;
import com.fenterel.totoro.utils.FragmentNavigator;
import com.fenterel.totoro.utils.GlideImageHelper;
import com.fenterel.totoro.utils.MobclickEvents;
import com.fenterel.totoro.utils.TargetPageNavigator;
import com.fenterel.totoro.utils.ResponseUtils;
import com.fenterel.totoro.utils.AnalyticsUtils;
import com.fenterel.ui.util.ClickBinder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.UiThread;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;

public class EarnCoinsFragment extends ImmerseFragment {

    RelativeLayout rewardPopup;

    TextView rewardPopupText;

    RelativeLayout signButton;

    RelativeLayout signedLayout;

    TextView integralText;

    TextView unsignedDaysText;

    TextView signedDaysText;

    TextView nextRewardText;

    TextView currentRewardText;

    RecyclerView coinList;

    RecyclerView taskList;

    RollPagerView bannerPager;

    /**
     * These format strings are filled with String.format from one value each, to build the texts
     * shown in the views above.
     */
    String rewardPopupFormat;

    String nextRewardFormat;

    String currentRewardFormat;

    String daysFormat;

    String integralFormat;

    void openEastContent() {
        FragmentActivity activity = getActivity();
        new ContentEastFragment_();
        FragmentNavigator.startContentFragment(activity, ContentEastFragment_.intentBuilder().title(getString(R.string.quick_make_money)).build());
        AnalyticsEvents.onEnterEastContent(getActivity());
    }

    void openInviteFriend() {
        InviteFriendActivity_.intentBuilder(this).start();
    }

    void openGuildHome() {
        GuildHomeActivity_.intentBuilder(getActivity()).start();
        MobclickEvents.discoverGuildToOpen(getActivity());
    }

    void openRecruit() {
        RecruitActivity_.builder(getActivity()).start();
    }

    void openRewardDetail() {
        RewardDetailActivity_.intent(this).start();
    }

    /**
     * The register here is paired with the unregister in onDestroy; the empty sign only reads the
     * current state without signing in.
     */
    void initialize() {
        EventBus.getDefault().register(this);
        setupViews();
        requestSignIn("", "");
    }

    /**
     * Every return to the screen requests both the account info and the sign list again.
     */
    @Override
    public void onResume() {
        super.onResume();
        requestSignIn("", "");
    }

    private void setupViews() {
        ClickBinder.bind(signButton, new Action1<View>() {
            @Override
            public void call(View view) {
                // "1" asks the server to sign in for today, and a non-empty sign is what
                // onSignResult treats as a fresh sign-in.
                requestSignIn("1", "");
            }
        });

        // Seven coin cells per row.
        coinList.setLayoutManager(new GridLayoutManager(getActivity(), 7));
        coinList.setAdapter(new CoinAdapter());
        taskList.setLayoutManager(new LinearLayoutManager(getActivity()));
        taskList.setAdapter(new TaskAdapter());
        // The adapters read the shared lists filled by bindSignList, so they show nothing until
        // the first reply arrives; banners rotate every 5000 ms.
        bannerPager.setPlayDelay(5000);
        bannerPager.setAdapter(new BannerAdapter());
    }

    /**
     * Both requests go out together, and sign is also handed to the result action so the reply can
     * be handled as a sign-in or as a plain read.
     */
    private void requestSignIn(String sign, String treasure) {
        SubscriptionHelper.subscribeSimple(ApiRequests.fetchAccountInfo(AppPrefs.getUnionId()),
                EarnCoinsAccountAction.create(this));
        SubscriptionHelper.subscribeSimple(ApiRequests.fetchSignList(new SignBody().setSign(sign).setTreasure(treasure)), EarnCoinsSignResultAction.create(this, sign));
    }

    @UiThread
    void hideRewardPopup() {
        if (rewardPopup != null) {
            rewardPopup.setVisibility(View.GONE);
        }
    }


    Timer popupTimer;
    List<SignList.SignInfo> signInfos = new ArrayList<>();
    private List<SignList.NormalTaskBean> taskItems = new ArrayList<>();
    private List<SignList.Banner> banners = new ArrayList<>();
    /**
     * Position in signInfos of the entry shown as the current reward; entries before it are marked
     * as received.
     */
    int firstUnclaimedIndex = 0;
    /**
     * Whether today is already signed; every coin cell gets this same value.
     */
    private boolean signedIn;

    private void bindSignList(SignList signList) {
        //是否签到
        if (signList.isSign == 0) {
            signButton.setVisibility(View.VISIBLE);
            signedLayout.setVisibility(View.GONE);
            signedIn = false;
            // Before signing, the count leaves out today: signDay 5 shows 4 here, and shows 5 once
            // isSign is non-zero.
            unsignedDaysText.setText(String.format(daysFormat, String.valueOf(signList.signDay - 1)));
        } else {
            signButton.setVisibility(View.GONE);
            signedLayout.setVisibility(View.VISIBLE);
            signedIn = true;
            signedDaysText.setText(String.format(daysFormat, String.valueOf(signList.signDay)));
        }

        //将签到列表数据按天数排序
        signInfos.clear();
        for (Map.Entry<String, String> entry : signList.signMap.entrySet()) {
            // Map keys are day numbers held as text; a key that is not an integer makes parseInt
            // throw.
            signInfos.add(new SignList.SignInfo(Integer.parseInt(entry.getKey()), entry.getValue()));
        }
        Collections.sort(signInfos, (first, second) -> first.days < second.days ? -1 : 0);

        //根据签到记录顺序，检查缺省的天数来判断首个可领取的节点
        //if not found unclaimed, the value is 0 by default
        firstUnclaimedIndex = 0;
        // Only entries that have a successor are checked, and a gap directly after the first entry
        // is skipped because of i != 0. For days 1, 2, 3, 5, 6 the first gap is between 3 and 5 at
        // i = 2, so firstUnclaimedIndex becomes 2.
        for (int i = 0; i < signInfos.size(); i++) {
            if (i + 1 < signInfos.size()) {
                SignList.SignInfo current = signInfos.get(i);
                SignList.SignInfo next = signInfos.get(i + 1);
                if (next.days - current.days > 1 && i != 0) {
                    firstUnclaimedIndex = i;
                    break;
                }
            }
        }

        //找到间隔大于1的位置时，把第一项移到该位置
        if (firstUnclaimedIndex != 0) {
            // Continuing the example, day 1 is taken off the front and reinserted at index 2,
            // which gives 2, 3, 1, 5, 6.
            SignList.SignInfo first = signInfos.get(0);
            signInfos.remove(0);
            signInfos.add(firstUnclaimedIndex, first);
        }

        // This reads the entry after firstUnclaimedIndex, so the list needs at least
        // firstUnclaimedIndex + 2 entries. When no gap is found, that means at least two entries.
        nextRewardText.setText(String.format(nextRewardFormat, signInfos.get(firstUnclaimedIndex + 1).amount));
        currentRewardText.setText(String.format(currentRewardFormat, signInfos.get(firstUnclaimedIndex).amount));

        for (int i = 0; i < signInfos.size(); i++) {
            // With firstUnclaimedIndex 2, entries 0 and 1 are marked received and the rest are
            // not; with 0, none are.
            if (i < firstUnclaimedIndex) {
                signInfos.get(i).recive = true;
            } else {
                signInfos.get(i).recive = false;
            }
        }

//一定要先清数据，否则重复fuzhi
        taskItems.clear();
        for (SignList.NormalTaskBean taskBean : signList.todayTask) {
            // days is reused here as a section tag, 1 for today's tasks and 2 for normal ones.
            // TaskAdapter compares these tags to place separators.
            taskBean.days = 1;
            taskItems.add(taskBean);
        }
        for (SignList.NormalTaskBean taskBean : signList.normalTask) {
            taskBean.days = 2;
            taskItems.add(taskBean);
        }

        banners.clear();
        for (SignList.Banner banner : signList.backGround) {
            banners.add(banner);
        }

        // All three lists were refilled in place, so the adapters only need a refresh; the banner
        // adapter is reached through the pager's inner ViewPager.
        bannerPager.getViewPager().getAdapter().notifyDataSetChanged();
        coinList.getAdapter().notifyDataSetChanged();
        taskList.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onStop() {
        super.onStop();
        // A cancelled Timer cannot schedule again, so it is dropped here and onSignResult creates
        // a new one. Cancelling also removes a pending hide once the screen stops.
        if (popupTimer != null) {
            popupTimer.cancel();
            popupTimer = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseEvent.Web web) {
        // A FINISH_CHECK_IN web event switches the tab host to the invite tab.
        if (web.equals(BaseEvent.Web.FINISH_CHECK_IN)) {
            EventBus.getDefault().post(TabFragment.SwitchFragmentEvent.INVITE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSign(BaseEvent.Mine mine) {
        switch (mine) {
            // A Mine SIGN_IN event sends the same sign request as the button. onSignResult posts
            // BaseEvent.Home.SIGN_IN, a different event type, so its own result does not call this
            // handler again.
            case SIGN_IN:
                requestSignIn("1", "");
                break;
        }
    }

    class CoinViewHolder extends RecyclerView.ViewHolder {
        public CoinViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * The show parameter receives the entry's recive flag, while signedIn is the same for
         * every cell.
         */
        public void bind(int days, String integer, boolean show, int index) {
            ((CheckInCoinItem) itemView).bindData(days, integer, signedIn, show, index);
        }
    }

    class TaskViewHolder extends RecyclerView.ViewHolder {
        public TaskViewHolder(View itemView) {
            super(itemView);
        }

        public void bind(int separator, SignList.NormalTaskBean taskBean) {
            ((CheckInTaskItem) itemView).bindData(separator, taskBean);
        }
    }

    class CoinAdapter extends RecyclerView.Adapter<CoinViewHolder> {
        @Override
        public CoinViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CoinViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_check_in_coin, coinList, false));
        }

        @Override
        public void onBindViewHolder(CoinViewHolder holder, int position) {
            holder.bind(signInfos.get(position).days, signInfos.get(position).amount, signInfos.get(position).recive, position);
        }

        @Override
        public int getItemCount() {
            return signInfos == null ? 0 : signInfos.size();
        }
    }

    class TaskAdapter extends RecyclerView.Adapter<TaskViewHolder> {
        @Override
        public TaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TaskViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_check_in_task, taskList, false));
        }

        @Override
        public void onBindViewHolder(TaskViewHolder holder, int position) {
            int separator;
            // separator is 1 for the first row, 0 when a row has the same days tag as the row
            // before, and 2 when the section changes. Today, today, normal gives 1, 0, 2.
            if (position == 0) {
                separator = 1;
            } else {
                SignList.NormalTaskBean taskBean = taskItems.get(position);
                SignList.NormalTaskBean lastTaskBean = taskItems.get(position - 1);
                if (taskBean.days == lastTaskBean.days) {
                    //same section
                    separator = 0;
                } else {
                    separator = 2;
                }
            }
            holder.bind(separator, taskItems.get(position));
        }

        @Override
        public int getItemCount() {
            return taskItems == null ? 0 : taskItems.size();
        }
    }

    class BannerAdapter extends StaticPagerAdapter {
        @Override
        public View getView(ViewGroup container, int position) {
            ImageView imageView = new ImageView(getActivity());
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            imageView.setLayoutParams(layoutParams);
            // FIT_XY stretches the image to fill the page whatever its aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            final SignList.Banner banner = banners.get(position);
            GlideImageHelper.loadImageWithoutFade(getActivity(), banner.pic_url, imageView);
            ClickBinder.bind(imageView, new Action1<View>() {
                @Override
                public void call(View view) {
                    // Type 6 opens the banner's own url in WebActivity; any other type is routed
                    // by TargetPageNavigator with "banner" as the source label.
                    switch (banner.type) {
                        case 6:
                            WebActivity.start(getActivity(), "", banner.url);
                            break;
                        default:
                            TargetPageNavigator.openPageWithType(getActivity(), banner.type, "banner");
                            break;
                    }
                }
            });
            return imageView;
        }

        @Override
        public int getCount() {
            return banners == null ? 0 : banners.size();
        }
    }

    /**
     * A non-empty sign means the user just signed in: the reward popup is shown for 3 s.
     */
    void onSignResult(String sign, BaseResponse response) {
        // A failed response leaves the screen unchanged.
        if (ResponseUtils.isSuccess(response)) {
            // This is posted on every successful reply, before the list is bound and whatever the
            // sign flag is.
            EventBus.getDefault().post(BaseEvent.Home.SIGN_IN);
            bindSignList((SignList) response.result);
            // a non-empty sign means the user just signed in: show the reward popup
            if (!TextUtils.isEmpty(sign)) {
                MobclickEvents.checkInToSign(getActivity());
                // After bindSignList, signInfos at firstUnclaimedIndex holds the amount shown as
                // the reward just earned.
                rewardPopupText.setText(String.format(rewardPopupFormat, signInfos.get(firstUnclaimedIndex).amount));
                rewardPopup.setVisibility(View.VISIBLE);
                // One Timer can hold several tasks, so each repeated sign-in schedules its own
                // hide.
                if (popupTimer == null) {
                    popupTimer = new Timer();
                }
                popupTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        hideRewardPopup();
                    }
                }, 3000L);
                // The tracked day is firstUnclaimedIndex + 1, and amount must be numeric text or
                // parseLong throws.
                AnalyticsUtils.trackCheckIn(firstUnclaimedIndex + 1, Long.parseLong(signInfos.get(firstUnclaimedIndex).amount));
            }
        }
    }

        void showIntegral(AccountInfo info) {
            // info.integral is converted to text and placed into integralFormat.
            integralText.setText(String.format(integralFormat, String.valueOf(info.integral)));
        }
}
