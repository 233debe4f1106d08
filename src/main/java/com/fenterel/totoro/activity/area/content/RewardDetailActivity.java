/*
 * Shows the user's remaining integral with income and expense tabs and an optional expiry banner,
 * and lets the user open the reward rules, open the exchange mall or share a poster. The generated
 * subclass calls init once the views are bound, and init builds the pager and starts two requests
 * whose callbacks fill rewardDetail, awardExplain, integralText and the banner. rewardDetail is
 * the state that the rule link and the poster depend on: it stays null until a detail response
 * passes checkResponseOk, and until then sharePoster does nothing. A REWARD_REFRESH event repeats
 * both requests, and activity results and new intents are forwarded to the ShareDialog under the
 * "show_integral" key.
 */
package com.fenterel.totoro.activity.area.content;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenterel.base.utils.BitmapFileWriter;
import com.fenterel.base.utils.DateUtils;
import com.fenterel.keys.md5.Md5Util;
import com.fenterel.totoro.R;
import com.fenterel.totoro.activity.WebActivity;
import com.fenterel.totoro.activity.base.BaseBusActivity;
import com.fenterel.totoro.activity.mine.ExchangeMallActivity_;
import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.cache.CacheRegistry;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.AccountInfo;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.data.net.model.OverdueNotice;
import com.fenterel.totoro.data.net.model.RewardDetail;
import com.fenterel.totoro.event.model.BaseEvent;
import com.fenterel.totoro.fragment.mine.DetailExpendGoldFragment_;
import com.fenterel.totoro.fragment.mine.DetailIncomeGoldFragment_;
import com.fenterel.totoro.utils.DrawBitmap;
import com.fenterel.totoro.utils.GlideImageHelper;
import com.fenterel.totoro.utils.ResponseUtils;
import com.fenterel.totoro.utils.ShareDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;

public class RewardDetailActivity extends BaseBusActivity {

    /**
     * Default label that the generated subclass replaces when the launch intent carries a "source"
     * extra.
     */
    String source = "今日资讯";
    /**
     * Sent as the page argument of every reward detail request; nothing in this class changes it
     * from 1.
     */
    private int pageType = 1;

    TextView integralText;

    ViewPager contentPager;
    TextView goldTagText;
    RelativeLayout goldTagLayout;
    TabLayout tabLayout;

    /**
     * These resource strings are filled by the generated subclass before onCreate; posterCoin must
     * be set before a poster is drawn because it is used as a format pattern.
     */
    String rewardRule;
    String todayIntegral;
    String yesterdayIntegral;
    String totalIntegralShare;
    String posterCoin;

    /**
     * RewardPagerAdapter reads fragments and titles at the same index, so the two lists must stay
     * aligned: position 0 is income and position 1 is expense.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    RewardDetail rewardDetail;
    String awardExplain;

    /**
     * Created in setupViews. onPosterLoaded uses it directly, while onActivityResult and
     * onNewIntent null-check it first.
     */
    ShareDialog activityResultHelper;

    /**
     * Does nothing while awardExplain is null or empty, which is the case until a successful
     * detail response has supplied award_explain.
     */
    void openAwardExplain() {
        if (!TextUtils.isEmpty(awardExplain)) {
            WebActivity.start(this, rewardRule, awardExplain);
        }
    }

    void openExchangeMall() {
        ExchangeMallActivity_.intent(this).start();
    }

    /**
     * Acts only once rewardDetail has loaded: the show_pic image is fetched as a Bitmap and
     * delivered through RewardDetailBitmapAction to onPosterLoaded.
     */
    void sharePoster() {
        if (rewardDetail != null) {
            SubscriptionHelper.subscribeWithContext(this,
                    GlideImageHelper.loadBitmap(this, rewardDetail.show_pic),
                    RewardDetailBitmapAction.create(this));
        }
    }

    // Draws the QR code, invite text and integral onto the poster, saves it and opens the share dialog.
    static void onPosterLoaded(RewardDetailActivity activity, Bitmap posterBase) {
        List<DrawBitmap.BitmapInfo> bitmapInfoList = new ArrayList<>();

        DrawBitmap.BitmapInfo qrcodeBitmapInfo = new DrawBitmap.BitmapInfo();
        qrcodeBitmapInfo.isQrcode = true;
        qrcodeBitmapInfo.str = activity.rewardDetail.code_url;
        qrcodeBitmapInfo.posterConfigInfo = activity.rewardDetail.code_scope;

        DrawBitmap.BitmapInfo inviteBitmapInfo = new DrawBitmap.BitmapInfo();
        inviteBitmapInfo.isQrcode = false;
        // The "$1" placeholder in show_str becomes a line break followed by the cached account id,
        // so "Invite $1" with id 42 becomes "Invite \r\n42"; the account cache must hold an
        // AccountInfo or the cast throws.
        inviteBitmapInfo.str = activity.rewardDetail.show_str.replace("$1", "\r\n" + ((AccountInfo)
                CacheRegistry.getAccountCache().get()).id);
        inviteBitmapInfo.posterConfigInfo = activity.rewardDetail.str_scope;
        inviteBitmapInfo.warp = true;

        DrawBitmap.BitmapInfo integralBitmapInfo = new DrawBitmap.BitmapInfo();
        integralBitmapInfo.isQrcode = false;
        // posterCoin is used as the format pattern and all_integral as its argument, so the
        // pattern decides where the coin text appears.
        integralBitmapInfo.str = String.format(activity.posterCoin,
                activity.rewardDetail.all_integral);
        integralBitmapInfo.posterConfigInfo = activity.rewardDetail.integral_scope;

        // The infos are handed to DrawBitmap in this order: QR code, integral, then invite text.
        bitmapInfoList.add(qrcodeBitmapInfo);
        bitmapInfoList.add(integralBitmapInfo);
        bitmapInfoList.add(inviteBitmapInfo);

        Bitmap newBitmap = new DrawBitmap(activity, posterBase)
                .setBitmapInfos(bitmapInfoList).render();
        // The file name is the MD5 hex of the poster URL, so the same show_pic always gives the
        // same file name under /sdcard/sds/.
        activity.activityResultHelper.setImageFile(BitmapFileWriter.saveBitmap(
                new File("/sdcard/sds/"), newBitmap,
                Md5Util.md5Hex(activity.rewardDetail.show_pic)));
        activity.activityResultHelper.show();
    }

    void init() {
        setupViews();
        loadRewardData();
    }

    private void setupViews() {
        activityResultHelper = new ShareDialog(this, "show_integral");
        initBaseViews();

        tabLayout.setupWithViewPager(contentPager);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        fragments.clear();
        fragments.add(new DetailIncomeGoldFragment_());
        fragments.add(new DetailExpendGoldFragment_());

        titles.add(getString(R.string.detail_income));
        titles.add(getString(R.string.detail_expend));

        RewardPagerAdapter rewardPagerAdapter =
                new RewardPagerAdapter(getSupportFragmentManager());
        contentPager.setAdapter(rewardPagerAdapter);
    }

    private void loadRewardData() {
        Action1<BaseResponse<RewardDetail>> action =
                RewardDetailResponseAction.create(this);
        // The result arrives through RewardDetailResponseAction in onRewardDetailLoaded.
        SubscriptionHelper.subscribeSimple(RemoteDataApi.fetchRewardDetail(pageType), action);

        // This request runs independently of the detail request. The banner is shown only when the
        // response has a result; otherwise goldTagLayout keeps the visibility it already has.
        SubscriptionHelper.subscribeSimple(RemoteDataApi.fetchOverdueNotice(), new Action1<BaseResponse<OverdueNotice>>() {
            @Override
            public void call(BaseResponse<OverdueNotice> response) {
                if (ResponseUtils.hasResult(response)) {
                    showOverdueNotice(response);
                }
            }

            public void showOverdueNotice(BaseResponse<OverdueNotice> response) {
                // The result time is multiplied by 1000 before it is formatted with
                // chineseHourFormat, so 90 becomes 90000.
                String expireDate = DateUtils.formatDate(response.result.time * 1000, DateUtils.chineseHourFormat);
                goldTagText.setText(getString(R.string.gold_tag_expire_desc, expireDate));
                // The marquee lets a notice longer than the banner scroll instead of being cut
                // off.
                makeMarquee(goldTagText);
                goldTagLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * When the check fails nothing changes, so any earlier rewardDetail, awardExplain and integral
     * text stay in place.
     */
    static void onRewardDetailLoaded(RewardDetailActivity activity, BaseResponse<RewardDetail> response) {
        if (ResponseUtils.checkResponseOk(response)) {
            activity.rewardDetail = response.result;
            activity.integralText.setText(String.valueOf(activity.rewardDetail.integral));
            activity.awardExplain = activity.rewardDetail.award_explain;
        }
    }

    /**
     * Runs on the main thread as the annotation requests. Other Content events are ignored, and
     * REWARD_REFRESH repeats both the detail request and the expiry request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseEvent.Content e) {
        if (e.equals(BaseEvent.Content.REWARD_REFRESH)) {
            loadRewardData();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The dialog only exists once setupViews has run after view binding; a result that arrives
        // before then goes only to super.
        if (activityResultHelper != null) {
            activityResultHelper.onActivityResult("show_integral",
                    requestCode, resultCode, data);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Passes the new intent to the dialog with the same "show_integral" key the dialog was
        // created with.
        if (activityResultHelper != null) {
            activityResultHelper.onWeiboResponse(intent, "show_integral");
        }
    }

    /**
     * A TextView marquee scrolls only when the view is single-line, ellipsized with MARQUEE and
     * selected. A null view is ignored.
     */
    public static void makeMarquee(TextView textView) {
        if (textView != null) {
            textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            textView.setSingleLine(true);
            textView.setSelected(true);
            textView.setFocusable(true);
            textView.setFocusableInTouchMode(true);
        }
    }

    /**
     * An inner class, so it reads the activity's fragments and titles. The page count follows
     * fragments, so titles needs at least as many entries.
     */
    public class RewardPagerAdapter extends FragmentStatePagerAdapter {

        public RewardPagerAdapter(FragmentManager fm) {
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

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
