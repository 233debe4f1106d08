/*
 * Personal-center screen that shows the user's account header, balances, points, sign-in state and
 * invitation status, and opens many other screens from its entries. onResume sends up to three
 * requests through SubscriptionHelper each time the fragment comes back, and passes each result to
 * an action object built from this fragment; bindAccountInfo, showSignState and showMasterInfo
 * fill the views. registerAndInit has to run before the dialog or the withdraw text is used,
 * because it creates loadingDialog and binds that click. It also registers on EventBus, and
 * onDestroy undoes that. A SIGN_IN home event fetches the sign list again, and closing the loading
 * dialog fetches account info again.
 */
package com.fenterel.totoro.fragment.main;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenterel.base.utils.AppInfo;
import com.fenterel.base.utils.ToastUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.activity.WebActivity;
import com.fenterel.totoro.activity.area.content.RewardDetailActivity_;
import com.fenterel.totoro.activity.invite.InviteCodeActivity_;
import com.fenterel.totoro.activity.mine.ExchangeMallActivity_;
import com.fenterel.totoro.activity.mine.InviteFriendActivity_;
import com.fenterel.totoro.activity.mine.MyAccountActivity_;
import com.fenterel.totoro.activity.mine.ServiceListActivity_;
import com.fenterel.totoro.activity.mine.SettingActivity_;
import com.fenterel.totoro.activity.mine.TipWithdrawActivity_;
import com.fenterel.totoro.activity.mine.WithdrawActivity_;
import com.fenterel.totoro.activity.mine.WithdrawDetailActivity_;
import com.fenterel.totoro.activity.square.SquareUserHomeActivity_;
import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.AccountInfo;
import com.fenterel.totoro.data.net.model.WxUserInfo;
import com.fenterel.totoro.data.net.model.request.SignBody;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.data.net.model.SignList;
import com.fenterel.totoro.data.net.model.MasterGet;
import com.fenterel.totoro.event.model.BaseEvent;
import com.fenterel.totoro.fragment.base.ImmerseFragment;
import com.fenterel.totoro.fragment.detail.MyTasksListFragment_;
import com.fenterel.totoro.ui.widget.RealNameDialog;
import com.fenterel.totoro.utils.AppPrefs;
import com.fenterel.totoro.utils.FragmentNavigator;
import com.fenterel.totoro.utils.MoneyFormatter;
import com.fenterel.totoro.utils.ResponseUtils;
import com.fenterel.ui.util.ClickBinder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;

public class MineNewFragment extends ImmerseFragment {

    TextView nicknameView;

    SimpleDraweeView avatarView;

    TextView idView;

    TextView balanceLabelView;

    TextView availableCashView;

    TextView integralView;

    TextView studyStatusView;

    TextView versionView;

    ImageView realNameIconView;

    RelativeLayout signLayout;

    ImageView signIconView;

    TextView signTextView;

    TextView signHintView;

    TextView realNameHintView;

    ImageView supplierIconView;

    TextView freezeAmountView;

    TextView uncheckAmountView;

    TextView withdrawView;

    ImageView arrowIconView;

    String signHintPattern;

    String inviteCodePattern;

    String helpUrlTitle;

    /**
     * Set only by a successful showSignState; it stays false until the first sign list arrives and
     * keeps its old value when a response fails.
     */
    boolean isSignedIn;

    /**
     * Created in initViews, so it is null until registerAndInit has run; showLoadingDialog depends
     * on that order.
     */
    private RealNameDialog loadingDialog;

    /**
     * Copied from the last non-null account info; it stays 0 until then, and openUserHome passes
     * whatever value it holds.
     */
    private long userId;

    void openSettings() {
        SettingActivity_.createIntentBuilder(getActivity()).start();
    }

    void openMyAccount() {
        MyAccountActivity_.intent(getActivity()).start();
    }

    void openUserHome() {
        SquareUserHomeActivity_.builder(getContext()).userId(Long.valueOf(userId)).start();
    }

    void openWithdraw() {
        WithdrawActivity_.intentBuilder(getActivity()).start();
    }

    void showLoadingDialog() {
        loadingDialog.show();
    }

    void openWithdrawDetail() {
        WithdrawDetailActivity_.intentBuilder(getActivity()).start();
    }

    void openVipWeb() {
        WebActivity.start(getActivity(), getString(R.string.item_vip_text), "http://form.mikecrm.com/FORM_ID");
    }

    void openServiceList() {
        ServiceListActivity_.builder(getActivity()).start();
    }

    void openHelpWeb() {
        WebActivity.start(getActivity(), helpUrlTitle, "http://html.cdn.example/discover/faq_0417/help.html");
    }

    void onInviteCodeClick() {
        // A stored master id means an inviter is already bound, which showMasterInfo saves. The
        // user then gets a toast with that id instead of the code-entry screen.
        if (AppPrefs.getKeyMasterId() == null) {
            InviteCodeActivity_.newBuilder(getActivity()).start();
        } else {
            ToastUtils.show(String.format(inviteCodePattern, String.valueOf(AppPrefs.getKeyMasterId())));
        }
    }

    void openRewardDetail() {
        RewardDetailActivity_.intent(getActivity()).start();
    }

    void openEarnCoins() {
        FragmentActivity activity = getActivity();
        new EarnCoinsFragment_();
        FragmentNavigator.startFragment(activity, EarnCoinsFragment_.builder().build());
    }

    void openMyTasks() {
        FragmentActivity activity = getActivity();
        new MyTasksListFragment_();
        FragmentNavigator.startFragment(activity,
                MyTasksListFragment_.builder().setSource(getResources().getString(R.string.personal_center)).build());
    }

    void openInviteFriend() {
        InviteFriendActivity_.intent(this).start();
    }

    void openExchangeMall() {
        ExchangeMallActivity_.intent(getActivity()).start();
    }

    void onWithdrawButtonClick() {
        WithdrawActivity_.intentBuilder(getActivity()).start();
    }

    void openTipWithdraw() {
        TipWithdrawActivity_.intent(getActivity()).start();
    }

    void onWithdrawDetailClick() {
        WithdrawDetailActivity_.intentBuilder(getActivity()).start();
    }

    void openAcceptedDetails() {
        // Opens the same detail screen as openWithdrawDetail, but with position 1;
        // openFreezeDetails below passes 2.
        WithdrawDetailActivity_.intentBuilder(getActivity()).position(1).start();
    }

    void openFreezeDetails() {
        WithdrawDetailActivity_.intentBuilder(getActivity()).position(2).start();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTouchEventEnabled(false);
    }

    void registerAndInit() {
        EventBus.getDefault().register(this);
        initViews();
    }

    private void initViews() {
        // The withdraw text starts the same screen as openWithdraw and onWithdrawButtonClick.
        ClickBinder.bind(withdrawView, new Action1<View>() {
            @Override
            public void call(View view) {
                WithdrawActivity_.intentBuilder(getActivity()).start();
            }
        });

        versionView.setText(getResources().getString(R.string.version, AppInfo.getVersionName(getActivity())));

        loadingDialog = new RealNameDialog(getActivity());
        // Each dismissal requests account info again and binds it directly through
        // bindAccountInfo, so the header updates without waiting for the next onResume.
        loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                SubscriptionHelper.subscribeSimple(RemoteDataApi.fetchAccountInfo(AppPrefs.getUnionId()),
                        accountInfo -> bindAccountInfo(accountInfo));
            }
        });

        // The version string is filled in above, but the view is then hidden.
        versionView.setVisibility(View.GONE);
    }

    void bindAccountInfo(AccountInfo accountInfo) {
        // A null account leaves every view and userId as it was.
        if (accountInfo != null) {
            userId = accountInfo.id;

            WxUserInfo wxUserInfo = AppPrefs.getWxUserInfo();
            if (wxUserInfo != null) {
                String avatarUrl = wxUserInfo.headimgurl;
                // A null or empty avatar URL becomes an empty string, so Uri.parse always gets a
                // non-null argument.
                if (TextUtils.isEmpty(avatarUrl)) {
                    avatarUrl = "";
                }
                avatarView.setImageURI(Uri.parse(avatarUrl));
            }
            availableCashView.setText(MoneyFormatter.format(accountInfo.availableCash));
            freezeAmountView.setText(MoneyFormatter.format(accountInfo.freezeAmount));
            uncheckAmountView.setText(MoneyFormatter.format(accountInfo.uncheckAmount));
            // Nicknames longer than five characters are cut to their first five plus an ellipsis;
            // for example, "abcdefg" shows as "abcde...", while "abcde" shows in full.
            if (accountInfo.getNickName().length() > 5) {
                nicknameView.setText(accountInfo.getNickName().substring(0, 5) + "...");
            }else{
                nicknameView.setText(accountInfo.getNickName());
            }
            // The supplier marker shows only when the supplier field is non-empty.
            if (TextUtils.isEmpty(accountInfo.supplier)) {//供应商的标签
                supplierIconView.setVisibility(View.GONE);
            } else {
                supplierIconView.setVisibility(View.VISIBLE);
            }
            idView.setText(getString(R.string.mine_id_string, String.valueOf(accountInfo.id)));
            integralView.setText(String.valueOf(accountInfo.integral));
            // The real-name icon is visible in both branches and only its selected state differs.
            // The hint appears only while realName is empty.
            if (TextUtils.isEmpty(accountInfo.realName)) {//实名认证
                realNameIconView.setVisibility(View.VISIBLE);
                realNameIconView.setSelected(false);
                realNameHintView.setVisibility(View.VISIBLE);
            } else {
                realNameIconView.setVisibility(View.VISIBLE);
                realNameIconView.setSelected(true);
                realNameHintView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Account info is requested on every resume, so balances and markers refresh each time the
        // user returns.
        SubscriptionHelper.subscribeSimple(RemoteDataApi.fetchAccountInfo(AppPrefs.getUnionId()),
                MineNewAccountInfoAction.create(this));

        // The request body has empty sign and treasure fields, the same body the SIGN_IN event
        // sends.
        SubscriptionHelper.subscribeSimple(
                RemoteDataApi.fetchSignList(new SignBody().setSign("").setTreasure("")),
                MineNewSignStateAction.create(this));


        // Master info is requested only while no master id is stored. Otherwise the status is set
        // straight away, with the same style and text as the nonzero branch of showMasterInfo.
        if (AppPrefs.getKeyMasterId() == null) {
            SubscriptionHelper.subscribeSimple(RemoteDataApi.fetchMasterInfo(), MineNewMasterInfoAction.create(this));
        } else {
            studyStatusView.setTextAppearance(getActivity(), R.style.Text_Small_FFGray);
            studyStatusView.setText(R.string.already_study_string);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSign(BaseEvent.Home event) {
        switch (event) {
            case SIGN_IN:// 我的页面的签到
                // Unlike the request in onResume, this fetch is tied to the activity and handled
                // by a separate refresh action.
                SubscriptionHelper.subscribeWithContext(getActivity(),
                        RemoteDataApi.fetchSignList(new SignBody().setSign("").setTreasure("")),
                        MineNewRefreshAction.create(this));
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in registerAndInit, so the bus stops delivering events to a
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only isSign == 1 counts as signed in; any other value shows the check-in button and
     * hint. The hint fills signHintPattern with the signMap entry under key "0"; a missing key
     * formats as "null".
     */
    void showSignState(BaseResponse response) {
        // On failure the sign views keep their state, and signLayout stays hidden if no earlier
        // response has shown it.
        if (!ResponseUtils.isSuccess(response)) {
            return;
        }
        isSignedIn = ((SignList) response.result).isSign == 1;
        signLayout.setVisibility(View.VISIBLE);
        signLayout.setSelected(isSignedIn);
        signIconView.setSelected(isSignedIn);
        signTextView.setText(isSignedIn ? getString(R.string.checked_in)
                : getString(R.string.check_in_button));
        if (isSignedIn) {
            signHintView.setVisibility(View.GONE);
        } else {
            String signHint = String.format(signHintPattern,
                    String.valueOf(((SignList) response.result).signMap.get("0")));
            signHintView.setVisibility(View.VISIBLE);
            signHintView.setText(signHint);
        }
    }

    /**
     * A nonzero masterUid is saved so later resumes skip the request.
     */
    void showMasterInfo(BaseResponse response) {
        if (ResponseUtils.isSuccess(response)) {
            // A masterUid of zero means no inviter is bound. The status then shows the red prompt,
            // and nothing is saved, so the next resume asks again.
            if (((MasterGet) response.result).masterUid != 0L) {
                studyStatusView.setTextAppearance(getActivity(), R.style.Text_Small_FFGray);
                studyStatusView.setText(R.string.already_study_string);
                AppPrefs.saveMasterUid(String.valueOf(((MasterGet) response.result).masterUid));
            } else {
                studyStatusView.setText(R.string.item_code_go_text);
                studyStatusView.setTextAppearance(getActivity(), R.style.Text_Small_Red);
            }
        }
    }
}
