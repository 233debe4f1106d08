/*
 * Runs the daily check-in page: it requests account info and the sign list, shows the sign and
 * treasure state, a seven-column coin grid, a grouped task list and a banner carousel, and lets
 * the user sign in or open the treasure box. Both buttons go through requestSign with one flag
 * set, and onSignResult applies a successful sign-list response through updateSignView. That
 * method rebuilds the shared lists signInfos, normalTasks and banners, which the three adapters
 * read on every bind. Opening the treasure runs three async steps in turn: fetch share data, show
 * a dialog, then load the share picture and draw a poster that the share helper sends.
 */
package com.fenterel.totoro.activity.area;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.jude.rollviewpager.RollPagerView;
import com.fenterel.base.utils.BitmapFileWriter;
import com.fenterel.base.utils.ArithmeticUtils;
import com.fenterel.keys.md5.Md5Util;
import com.fenterel.totoro.R;
import com.fenterel.totoro.activity.WebActivity;
import com.fenterel.totoro.activity.area.content.RewardDetailActivity_;
import com.fenterel.totoro.activity.base.BaseBusActivity;
import com.fenterel.totoro.activity.guild.GuildHomeActivity_;
import com.fenterel.totoro.activity.mine.InviteFriendActivity_;
import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.cache.CacheRegistry;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.AccountInfo;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.data.net.model.SignList;
import com.fenterel.totoro.data.net.model.SignShare;
import com.fenterel.totoro.data.net.model.request.SignBody;
import com.fenterel.totoro.event.model.BaseEvent;
import com.fenterel.totoro.fragment.content.ContentEastFragment_;
import com.fenterel.totoro.fragment.main.TabFragment;
import com.fenterel.totoro.ui.item.CheckInCoinItem;
import com.fenterel.totoro.ui.item.CheckInTaskItem;
import com.fenterel.totoro.ui.widget.CustomDialog;
import com.fenterel.totoro.utils.DrawBitmap;
import com.fenterel.totoro.utils.ShareDialog;
import com.fenterel.totoro.utils.AnalyticsUtils;
import com.fenterel.totoro.utils.AppPrefs;
import com.fenterel.totoro.utils.FragmentNavigator;
import com.fenterel.totoro.utils.AnalyticsEvents;
import com.fenterel.totoro.utils.ResponseUtils;
import com.fenterel.totoro.utils.TargetPageNavigator;
import com.fenterel.totoro.utils.MobclickEvents;
import com.fenterel.totoro.utils.GlideImageHelper;
import com.fenterel.ui.util.ClickBinder;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.UiThread;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;

/**
 * Also serves as the touch listener for the draggable red packet view.
 */
@SuppressWarnings("unchecked")
public class CheckInCoinActivity extends BaseBusActivity implements View.OnTouchListener {

    TextView signDay;
    TextView signTip;
    RecyclerView coinList;
    RecyclerView taskList;
    RollPagerView bannerPager;
    RelativeLayout signButtonLayout;
    RelativeLayout signedLayout;
    RelativeLayout treasureLayout;
    RelativeLayout treasureOpenedLayout;
    CountdownView countdownView;
    TextView treasureText;
    TextView treasureButton;
    TextView allAmount;
    TextView nextAmount;
    TextView currentAmount;
    TextView title;
    TextView subtitle;
    TextView desc;
    RelativeLayout rewardLayout;
    TextView rewardAmount;

    String treasureFormat;
    String nextAmountFormat;
    String currentAmountFormat;
    String signDayFormat;
    String integralFormat;
    // 签到数据
    private boolean isSigned;
    /**
     * Coin grid rows, rebuilt from the response's signMap on each update and then reordered around
     * currentIndex; CoinAdapter reads this list directly, so it should only change together with a
     * notify.
     */
    List<SignList.SignInfo> signInfos = new ArrayList<>();
    /**
     * Today's tasks and other tasks in one list; each bean's days field is overwritten with 1 or 2
     * as a group marker that TaskAdapter compares between neighbours.
     */
    private List<SignList.NormalTaskBean> normalTasks = new ArrayList<>();
    private List<SignList.Banner> banners = new ArrayList<>();
    // 当前领取到的索引
    int currentIndex = 0;

    /**
     * Created in bindViews; activity results and new intents are forwarded to it only once it
     * exists.
     */
    ShareDialog treasureHelper;

    /**
     * Shared by successive sign results; onStop cancels it and clears the field, because a
     * cancelled Timer can no longer schedule tasks and a fresh one must be made.
     */
    Timer hideTimer;


    void openQuickMakeMoney() {
        new ContentEastFragment_();
        FragmentNavigator.startContentFragment(
                this,
                ContentEastFragment_.showTipsIfNeeded().title(getString(R.string.quick_make_money)).build());
        AnalyticsEvents.onEnterEastContent(this);
    }


    void openInviteFriend() {
        InviteFriendActivity_.intentBuilder(this).start();
    }


    void openGuildHome() {
        GuildHomeActivity_.intentBuilder(this).start();
        MobclickEvents.discoverGuildToOpen(this);
    }

    void closePage() {
        finish();
    }

    void openRewardDetail() {
        RewardDetailActivity_.intent(this).start();
    }


    /**
     * Order matters: lists are cleared, then adapters are attached, and only then is the first
     * request sent, because updateSignView notifies these adapters.
     */
    void initPage() {
        loadData();
        bindViews();
        requestSign("", "");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Refreshes with both flags empty, so returning to the page reloads state without signing
        // or opening the box.
        requestSign("", "");
    }


    private void bindViews() {
        treasureHelper = new ShareDialog(this, "treasure");
        ClickBinder.bindClick(signButtonLayout, new Action1<View>() {
            @Override
            public void call(View v) {
                requestSign("1", "");
            }
        });
        ClickBinder.bindClick(treasureButton, new Action1<View>() {
            @Override
            public void call(View v) {
                requestSign("", "1");
            }
        });
        // 领取金币的
        coinList.setLayoutManager(new GridLayoutManager(this, 7));
        coinList.setAdapter(new CoinAdapter());
        // 其他任务
        taskList.setLayoutManager(new LinearLayoutManager(this));
        taskList.setAdapter(new TaskAdapter());
        // 轮播
        bannerPager.setPlayDelay(5000);
        bannerPager.setAdapter(new BannerAdapter());
    }

    /**
     * sign: 1 请求签到接口; treasure: 1 请求开宝箱
     */
    private void requestSign(String sign, String treasure) {
        // 拉取用户信息
        SubscriptionHelper.subscribeSimple(RemoteDataApi.fetchAccountInfo(AppPrefs.getUnionId()),
                CheckInAccountAction.create(this));

        // The account fetch and the sign-list fetch are separate subscriptions, so their results
        // can arrive in either order; the flags go both into the request body and to the result
        // action.
        SubscriptionHelper.subscribeWithContext(this, RemoteDataApi.fetchSignList(new SignBody().setSign(sign).setTreasure(treasure)),
                CheckInStringsAction.create(this, sign, treasure));
    }

    /**
     * 处理签到/开宝箱的结果
     */
    void onSignResult(String sign, String treasure, BaseResponse response) {
        // A failed response changes nothing on screen, so the previous state stays visible.
        if (ResponseUtils.isSuccess(response)) {
            updateSignView((SignList) response.result);
            if (!TextUtils.isEmpty(sign)) {
                MobclickEvents.checkInSign(this);
                // 显示签到奖励, 2秒后隐藏
                rewardAmount.setText(String.format(treasureFormat, signInfos.get(currentIndex).amount));
                rewardLayout.setVisibility(View.VISIBLE);
                // Created lazily because onStop may have cancelled and cleared the previous timer.
                if (hideTimer == null) {
                    hideTimer = new Timer();
                }
                // The task runs on the Timer's own thread, which is why hideRewardLayout is a
                // @UiThread method.
                hideTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        hideRewardLayout();
                    }
                }, 2000L);
                // Runs after updateSignView, so currentIndex is already recalculated; the amount
                // is parsed as a long, and a non-numeric amount string throws
                // NumberFormatException here.
                AnalyticsUtils.trackSignIn(currentIndex + 1, Long.parseLong(signInfos.get(currentIndex).amount));
            }
            if (!TextUtils.isEmpty(treasure)) {
                MobclickEvents.checkInOpenTreasure(this);
                // The sign response is passed along so the later share dialog can show its
                // treasure amount.
                SubscriptionHelper.subscribeSimple(RemoteDataApi.fetchSignShare(), CheckInResponseAction.create(this, response));
            }
        }
    }


    /**
     * 显示分享的dialog
     */
    private void showShareDialog(SignList data, SignShare signShare) {
        CustomDialog.CustomDialogBuilder customDialogBuilder = new CustomDialog.CustomDialogBuilder(this);
        customDialogBuilder.setIconRes(R.drawable.open_box_title_img);
        customDialogBuilder.setOptionLabel(getString(R.string.invite_share_text));
        customDialogBuilder.setHideClose(false);

        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_lucky_share, null);
        TextView price = (TextView) contentView.findViewById(R.id.amount_tv);
        // The amount shown is the sign list's treasure value, formatted with the same format as
        // the sign reward.
        price.setText(String.format(treasureFormat, data.treasure));
        customDialogBuilder.setContent(contentView);

        customDialogBuilder.setListener(CheckInShareListener.create(this, signShare));
        customDialogBuilder.build().show();
    }

    /**
     * 在分享图上画二维码和文字, 保存后分享
     */
    void drawSharePoster(SignShare share, Bitmap bitmap) {
        List<DrawBitmap.BitmapInfo> infos = new ArrayList<>();
        DrawBitmap.BitmapInfo qrcodeInfo = new DrawBitmap.BitmapInfo();
        // Two draw items in this order: the QR code from code_url placed in code_scope, then the
        // wrapped description text placed in str_scope.
        qrcodeInfo.isQrcode = true;
        qrcodeInfo.str = share.code_url;
        qrcodeInfo.posterConfigInfo = share.code_scope;
        DrawBitmap.BitmapInfo textInfo = new DrawBitmap.BitmapInfo();
        textInfo.isQrcode = false;
        // $1 替换为换行加用户id
        textInfo.str = share.str_desc.replace("$1", "\r\n" + ((AccountInfo) CacheRegistry.getAccountCache().get()).id);
        // The text step reads the cached account, so the account fetch must have filled the cache
        // first. The y coordinate is changed on the share object itself, so drawing twice from the
        // same object adjusts it twice.
        share.str_scope.coordY = (float) ArithmeticUtils.adjust(share.str_scope.coordY, 0.03);
        textInfo.posterConfigInfo = share.str_scope;
        textInfo.warp = true;
        infos.add(qrcodeInfo);
        infos.add(textInfo);
        Bitmap poster = new DrawBitmap(this, bitmap).setBitmapInfos(infos).render();
        // The file name is the hash of share_pic, so the same picture always writes to the same
        // file in that directory.
        treasureHelper.setImageFile(BitmapFileWriter.save(new File("/sdcard/sds/"), poster, Md5Util.hash(share.share_pic)));
        treasureHelper.show();
    }

    /**
     * Shows the user's total coins from the account info.
     */
    void showAccountAmount(AccountInfo info) {
        allAmount.setText(String.format(integralFormat, String.valueOf(info.integral)));
    }

    /**
     * Receives the share data fetched after a treasure open. The dialog shows the amount from
     * the sign response, not from the share response.
     */
    void onSignShareResult(BaseResponse signResponse, BaseResponse shareResponse) {
        // A failed share fetch shows no dialog and skips the treasure tracking.
        if (ResponseUtils.isSuccess(shareResponse)) {
            showShareDialog((SignList) signResponse.result, (SignShare) shareResponse.result);
            AnalyticsUtils.trackOpenTreasure(((SignList) signResponse.result).treasure);
        }
    }

    /**
     * The share option of the treasure dialog: closes the dialog, then loads the share picture
     * and draws the poster on it. If the share data is null, the dialog just closes.
     */
    void onShareOptionClick(SignShare signShare, CustomDialog dialog) {
        dialog.dismiss();
        if (signShare != null) {
            // The loaded bitmap goes to an action created with this same signShare.
            SubscriptionHelper.subscribeWithContext(this, GlideImageHelper.loadBitmap(this, signShare.share_pic),
                    CheckInBitmapAction.create(this, signShare));
        }
    }

    /**
     * Prepares the page before its views are bound: the lists start empty and the floating red
     * packet, when the layout has one, can be dragged around by this page's onTouch.
     */
    void loadData() {
        signInfos.clear();
        normalTasks.clear();
        banners.clear();
        View redPacket = findViewById(R.id.alipay_redpacket_iv);
        if (redPacket != null) {
            redPacket.setOnTouchListener(this);
        }
    }

    /**
     * 刷新签到页面
     */
    private void updateSignView(SignList data) {
        // 是否已签
        if (data.isSign == 0) {
            // Unsigned: the sign button shows and the tip shows signDay minus one, e.g. signDay 4
            // displays 3. Once signed, signDay itself goes into the other label.
            signButtonLayout.setVisibility(View.VISIBLE);
            signedLayout.setVisibility(View.GONE);
            isSigned = false;
            signTip.setText(String.format(signDayFormat, String.valueOf(data.signDay - 1)));
        } else {
            signButtonLayout.setVisibility(View.GONE);
            signedLayout.setVisibility(View.VISIBLE);
            isSigned = true;
            signDay.setText(String.format(signDayFormat, String.valueOf(data.signDay)));
        }

        // 是否已开宝箱
        if (data.isTreasure == 0) {
            // Zero means the box is still closed; any nonzero value counts as opened.
            treasureLayout.setVisibility(View.VISIBLE);
            treasureOpenedLayout.setVisibility(View.GONE);
        } else {
            treasureLayout.setVisibility(View.GONE);
            treasureOpenedLayout.setVisibility(View.VISIBLE);
            // The nonzero isTreasure value itself is handed to the countdown view.
            countdownView.a(data.isTreasure);
        }

        signInfos.clear();
        // Keys are day numbers parsed as ints and values are amount strings; a non-numeric key
        // throws NumberFormatException.
        for (Map.Entry<String, String> entry : data.signMap.entrySet()) {
            signInfos.add(new SignList.SignInfo(Integer.parseInt(entry.getKey()), entry.getValue()));
        }
        Collections.sort(signInfos, (info, other) -> info.days < other.days ? -1 : 0);

        // 获得当前索引
        currentIndex = 0;
        // Finds the first i above 0 where the next entry's days jump by more than one. E.g. days
        // 1,2,3,5,6 give i = 2 because 5 - 3 = 2; with no such jump the index stays 0.
        for (int i = 0; i < signInfos.size(); i++) {
            if (i + 1 < signInfos.size()) {
                SignList.SignInfo info = signInfos.get(i);
                if (signInfos.get(i + 1).days - info.days > 1 && i != 0) {
                    currentIndex = i;
                    break;
                }
            }
        }
        // When a jump was found, the first entry is moved to that index: days 1,2,3,5,6 with index
        // 2 become 2,3,1,5,6.
        if (currentIndex != 0) {
            SignList.SignInfo signInfo = signInfos.get(0);
            signInfos.remove(0);
            signInfos.add(currentIndex, signInfo);
        }

        // Needs at least currentIndex + 2 entries, because the next amount is read one past the
        // current one.
        nextAmount.setText(String.format(nextAmountFormat, signInfos.get(currentIndex + 1).amount));
        currentAmount.setText(String.format(currentAmountFormat, signInfos.get(currentIndex).amount));

        // Entries before currentIndex are flagged received and the rest are not; CoinAdapter
        // passes this flag to each cell.
        for (int i = 0; i < signInfos.size(); i++) {
            if (i < currentIndex) {
                signInfos.get(i).recive = true;
            } else {
                signInfos.get(i).recive = false;
            }
        }

        // 任务列表
        normalTasks.clear();
        // Today's tasks go first, then the others, which keeps each group together for
        // TaskAdapter's status logic.
        for (SignList.NormalTaskBean ntb : data.todayTask) {
            ntb.days = 1; // 标记为今日任务
            normalTasks.add(ntb);
        }
        for (SignList.NormalTaskBean ntb : data.normalTask) {
            ntb.days = 2; // 标记为其它任务
            normalTasks.add(ntb);
        }

        banners.clear();
        for (SignList.Banner banner : data.backGround) {
            banners.add(banner);
        }

        // All three views are refreshed only after every list is rebuilt, so no adapter sees a
        // half-updated list.
        bannerPager.getViewPager().getAdapter().notifyDataSetChanged();
        coinList.getAdapter().notifyDataSetChanged();
        taskList.getAdapter().notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Guarded because treasureHelper exists only after bindViews; the result is routed with
        // the same "treasure" tag the helper was created with.
        if (treasureHelper != null) {
            treasureHelper.onActivityResult("treasure", requestCode, resultCode, data);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Same guard and tag as onActivityResult.
        if (treasureHelper != null) {
            treasureHelper.onWeiboResponse(intent, "treasure");
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dropping the timer also drops any pending hide, so the reward layout stays visible until
        // something hides it later.
        if (hideTimer != null) {
            hideTimer.cancel();
            hideTimer = null;
        }
    }

    /**
     * Drag state: lastX and lastY hold the previous pointer position in screen coordinates, downX
     * and downY the position where the press started.
     */
    private int lastX, lastY, downX, downY;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the red packet view is handled, and every event returns true, so touches on it are
        // consumed and never reach click handling.
        switch (v.getId()) {
            case R.id.alipay_redpacket_iv:
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN: {
                        //获取手指触摸点的坐标
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();

                        downX = lastX;
                        downY = lastY;
                    }
                    break;
                    case MotionEvent.ACTION_MOVE: {
                        //计算手指移动了多少
                        int dx = (int) event.getRawX() - lastX;
                        int dy = (int) event.getRawY() - lastY;
                        //获取当前View的位置坐标
                        int l = v.getLeft() + dx;
                        int b = v.getBottom() + dy;
                        int r = v.getRight() + dx;
                        int t = v.getTop() + dy;
                        v.layout(l, t, r, b);
                        //更新手指的坐标
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                        //设置位置
                        RelativeLayout.LayoutParams layoutParams =
                                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        // The new position is also saved as margins on new layout params,
                        // replacing any earlier params, so the next layout pass keeps the view
                        // where it was dragged instead of putting it back.
                        layoutParams.leftMargin = v.getLeft();
                        layoutParams.topMargin = v.getTop();
                        layoutParams.setMargins(v.getLeft(), v.getTop(), 0, 0);
                        v.setLayoutParams(layoutParams);
                        return true;
                    }
                }
        }
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseEvent.Web event) {
        // Posts the INVITE switch event before finishing, so the tab fragment gets it as this page
        // closes.
        if (event.equals(BaseEvent.Web.FINISH_CHECK_IN)) {
            org.greenrobot.eventbus.EventBus.getDefault().post(TabFragment.SwitchFragmentEvent.INVITE);
            finish();
        }
    }
    @UiThread
    void hideRewardLayout() {
        rewardLayout.setVisibility(View.GONE);
    }

    class CoinViewHolder extends RecyclerView.ViewHolder {

        public CoinViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Adds the activity's isSigned to the per-row values, so every cell sees the same signed
         * state.
         */
        public void bind(int days, String amount, boolean isRecive, int position) {
            ((CheckInCoinItem) itemView).bindData(days, amount, CheckInCoinActivity.this.isSigned, isRecive, position);
        }
    }

    class CoinAdapter extends RecyclerView.Adapter {

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((CoinViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public CoinViewHolder createHolder(ViewGroup viewGroup, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(CheckInCoinActivity.this);
            View take = inflater.inflate(R.layout.item_check_in_coin, coinList, false);
            return new CoinViewHolder(take);
        }

        public void bindHolder(CoinViewHolder holder, int position) {
            // Reads the shared list at bind time, so the grid shows whatever updateSignView last
            // built.
            holder.bind(signInfos.get(position).days, signInfos.get(position).amount, signInfos.get(position).recive, position);
        }

        @Override
        public int getItemCount() {
            return signInfos == null ? 0 : signInfos.size();
        }
    }

    class TaskViewHolder extends RecyclerView.ViewHolder {

        public TaskViewHolder(View itemView) {
            super(itemView);
        }

        public void bind(int taskStatus, SignList.NormalTaskBean normalTaskBean) {
            ((CheckInTaskItem) itemView).bindData(taskStatus, normalTaskBean);
        }
    }

    class TaskAdapter extends RecyclerView.Adapter {

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((TaskViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public TaskViewHolder createHolder(ViewGroup viewGroup, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(CheckInCoinActivity.this);
            View take = inflater.inflate(R.layout.item_check_in_task, taskList, false);
            return new TaskViewHolder(take);
        }

        public void bindHolder(TaskViewHolder holder, int position) {
            int taskStatus;
            // Position 0 gets status 1. Each later row gets 0 when its days marker matches the
            // previous row and 2 when the marker changes, e.g. markers 1,1,2,2 give statuses
            // 1,0,2,0.
            if (position == 0) {
                taskStatus = 1;
            } else {
                SignList.NormalTaskBean normalTaskBean = normalTasks.get(position);
                SignList.NormalTaskBean normalTaskBeanBase = normalTasks.get(position - 1);
                taskStatus = normalTaskBean.days == normalTaskBeanBase.days ? 0 : 2;
            }
            holder.bind(taskStatus, normalTasks.get(position));
        }

        @Override
        public int getItemCount() {
            return normalTasks == null ? 0 : normalTasks.size();
        }
    }

    class BannerAdapter extends com.jude.rollviewpager.a.c {

        @Override
        public View a(ViewGroup container, int position) {
            ImageView iv = new ImageView(CheckInCoinActivity.this);
            iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            iv.setScaleType(ImageView.ScaleType.FIT_XY);

            final SignList.Banner banner = banners.get(position);
            GlideImageHelper.loadImageWithoutFade(CheckInCoinActivity.this, banner.pic_url, iv);
            ClickBinder.bindClick(iv, new Action1<View>() {
                @Override
                public void call(View v) {
                    // Type 6 opens the banner's URL in WebActivity. Every other type is passed to
                    // TargetPageNavigator with the "banner" source.
                    switch (banner.type) {
                        case 6:
                            WebActivity.start(CheckInCoinActivity.this, "", banner.url);
                            break;
                        default:
                            TargetPageNavigator.openPageWithType(CheckInCoinActivity.this, banner.type, "banner");
                            break;
                    }
                }
            });
            return iv;
        }

        @Override
        public int getCount() {
            return banners == null ? 0 : banners.size();
        }
    }
}
