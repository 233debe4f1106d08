package com.fenterel.totoro.fragment.main;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.UnreadCountChangeListener;
import com.fenterel.base.utils.AppInfo;
import com.fenterel.base.utils.ToastUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.activity.WebActivity;
import com.fenterel.totoro.activity.invite.InviteCodeActivity_;
import com.fenterel.totoro.activity.mine.ExchangeActivity_;
import com.fenterel.totoro.activity.mine.ServiceListActivity_;
import com.fenterel.totoro.activity.mine.SettingActivity_;
import com.fenterel.totoro.activity.mine.WithdrawDetailActivity_;
import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.cache.CacheRegistry;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.AccountInfo;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.data.net.model.MasterGet;
import com.fenterel.totoro.data.net.model.UpdateBean;
import com.fenterel.totoro.data.net.model.WxUserInfo;
import com.fenterel.totoro.fragment.base.BaseViewPagerFragment;
import com.fenterel.totoro.fragment.detail.MyTasksListFragment_;
import com.fenterel.totoro.fragment.detail.RedEnvelopeListFragment;
import com.fenterel.totoro.fragment.detail.WithdrawFragment_;
import com.fenterel.totoro.fragment.detail.WithdrawRecordFragment;
import com.fenterel.totoro.fragment.shopping.SaleHomeFragment_;
import com.fenterel.totoro.utils.FragmentNavigator;
import com.fenterel.totoro.utils.GuideUtils;
import com.fenterel.totoro.utils.AppPrefs;
import com.fenterel.totoro.utils.MobclickEvents;
import com.fenterel.totoro.utils.MoneyFormatter;
import com.fenterel.totoro.utils.ResponseUtils;
import com.squareup.otto.Subscribe;
import com.umeng.update.UpdateResponse;

import rx.functions.Action1;

public class MineFragment extends BaseViewPagerFragment {
    @Bind(R.id.head_icon_sdv)
    SimpleDraweeView headIconSdv;
    @Bind(R.id.nickname_tv)
    TextView nicknameTv;
    @Bind(R.id.balance_tv)
    TextView balanceTv;
    @Bind(R.id.red_packet_tv)
    TextView redPacketTv;
    @Bind(R.id.version_tv)
    TextView versionTv;
    @Bind(R.id.code_go_tv)
    TextView codeGoTv;
    @Bind(R.id.unread_iv)
    ImageView unreadIv;
    @Bind(R.id.coin_tv)
    TextView coinTv;
    @Bind(R.id.update_iv)
    ImageView updateIv;
    private AccountInfo accountInfo;
    private String helpTitle;
    private WxUserInfo wxUserInfo;
    private UnreadCountChangeListener unreadCountListener = MineUnreadCountListener.create(this);

    /**
     * Shows the unread dot of the service chat. The count passed in is not used: the current
     * count is read again from Unicorn.
     */
    void onUnreadCountChange(int count) {
        if (unreadIv != null) {
            if (Unicorn.getUnreadCount() > 0) {
                unreadIv.setVisibility(View.VISIBLE);
            } else {
                unreadIv.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setFirstLoadPending(false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initOnCreate();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (AppPrefs.getKeyMasterId() == null) {
            SubscriptionHelper.subscribeSimple(RemoteDataApi.fetchMasterInfo(),
                    MineMasterInfoAction.create(this));
        } else {
            codeGoTv.setTextAppearance(getActivity(), R.style.Text_Small_FFGray);
            codeGoTv.setText(R.string.already_study_string);
        }

        Unicorn.addUnreadCountChangeListener(unreadCountListener, true);
        int count = Unicorn.getUnreadCount();

        if (count > 0) {
            unreadIv.setVisibility(View.VISIBLE);
        } else {
            unreadIv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        Unicorn.addUnreadCountChangeListener(unreadCountListener, false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine;
    }

    private void initOnCreate() {
        // 获取缓存中的用户资料
        accountInfo = (AccountInfo) CacheRegistry.getAccountCache().get();
        showAccountInfo(accountInfo);
        wxUserInfo = AppPrefs.getWxUserInfo();
        if (wxUserInfo != null) {
            headIconSdv.setImageURI(Uri.parse(TextUtils.isEmpty(wxUserInfo.headimgurl) ? "" : wxUserInfo.headimgurl));
        }
        helpTitle = getString(R.string.item_help);
        versionTv.setText(getResources().getString(R.string.version, AppInfo.getVersionName(getActivity())));
        SubscriptionHelper.subscribeSimple(RemoteDataApi.fetchAppUpdate(), new Action1() {
            @Override
            public void call(Object o) {
                BaseResponse<UpdateBean> baseResponse = (BaseResponse<UpdateBean>) o;
                handleUpdateResponse(baseResponse);
            }

            public void handleUpdateResponse(BaseResponse<UpdateBean> response) {
                if (ResponseUtils.checkResponseOk(response)) {
                    UpdateResponse updateBean = response.result;
                    if (updateBean.hasUpdate) {
                        if (updateBean.updateLog != null) {
                            updateBean.updateLog = updateBean.updateLog.replace("\\n","\n");
                        }
                        updateIv.setVisibility(View.VISIBLE);
                    } else {
                        updateIv.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    private void showAccountInfo(final AccountInfo accountInfo) {
        if (accountInfo != null) {
            balanceTv.setText(getResources().getString(R.string.balance_common_title_balance_red,
                    MoneyFormatter.format(accountInfo.availableCash)));
            redPacketTv.setVisibility(View.VISIBLE);
            redPacketTv.setText(getResources().getString(R.string.mine_red_paper,
                    MoneyFormatter.format(accountInfo.totalUnusedRedPacketsAmount)));
            String nickname = accountInfo.getNickName();
            nickname = nickname.length() > 5 ? nickname.substring(0, 5) + "..." : nickname;
            nicknameTv.setText(getString(R.string.mine_id_string, nickname, accountInfo.id));
            coinTv.setText(getResources().getString(R.string.mine_coin_string, String.valueOf(accountInfo.integral)));
        }
    }

    /**
     * 当前账号数据有更新，刷新数据
     */
    @Subscribe
    public void onAccountInfoLoaded(AccountInfo accountInfo) {
        showAccountInfo(accountInfo);
    }

    @OnClick({R.id.coin_tv, R.id.withdraw_tv,
            R.id.red_packet_tv, R.id.item_income_tv, R.id.item_help_tv,
            R.id.item_strategy_tv, R.id.item_withdraw_tv, R.id.item_agreement_tv,
            R.id.item_shopping_tv, R.id.item_vip_tv, R.id.item_code_tv,
            R.id.item_review_tv})
    public void onClick(View view){
        switch (view.getId()) {
            case R.id.coin_tv:
                ExchangeActivity_.intent(getActivity()).start();
                break;
            case R.id.withdraw_tv:
                // 提现
                FragmentNavigator.startFragment(getActivity(), new WithdrawFragment_().builder()
                        .source("我的页")
                        .build());
                MobclickEvents.mineWithdrawRecordToOpen(getActivity());
                break;
            case R.id.red_packet_tv:
                if (accountInfo != null) {
                    if (!GuideUtils.showGuideIfNeeded(getActivity(),
                            accountInfo.totalWithdraw, accountInfo.availableCash)) {
                        FragmentNavigator.startFragment(getContext(), new RedEnvelopeListFragment());
                    }
                }
                MobclickEvents.mineRedpackListToOpen(getActivity());
                break;
            case R.id.item_shopping_tv:
                FragmentNavigator.startFragment(getActivity(),new SaleHomeFragment_());
                break;
            case R.id.item_vip_tv:
                WebActivity.start(getActivity(),getString(R.string.item_vip_text),"http://form.mikecrm.com/Et6Vni");
                MobclickEvents.mineVipToOpen(getActivity());
                break;
            case R.id.item_review_tv:
                FragmentNavigator.startFragment(getActivity(),new MyTasksListFragment_().builder()
                        .source(getResources().getString(R.string.personal_center))
                        .build());
                MobclickEvents.mineReviewManagerToOpen(getActivity());
                break;
            case R.id.item_income_tv:
                // 收支记录
                WithdrawDetailActivity_.intentBuilder(getActivity())
                        .start();
                MobclickEvents.mineIncomeRecordToOpen(getActivity());
                break;
            case R.id.item_withdraw_tv:
                FragmentNavigator.startFragment(getContext(), new WithdrawRecordFragment());
                MobclickEvents.mineIncomeRecordToOpen(getActivity());
                break;
            case R.id.item_strategy_tv:
                WebActivity.start(getActivity(), helpTitle, "http://h5.example/app/make-money-strategy.html");
                MobclickEvents.mineEarnMoneyGuideToOpen(getActivity());
                break;
            case R.id.item_code_tv:
                if (AppPrefs.getKeyMasterId() == null) {
                    InviteCodeActivity_.newBuilder(getActivity()).start();
                } else {
                    ToastUtils.show(R.string.already_bing);
                }
                break;
            case R.id.item_help_tv:
                // 客服列表
                ServiceListActivity_.builder(getActivity()).start();
                MobclickEvents.mineContactToOpen(getActivity());
                break;
            case R.id.item_agreement_tv:
                SettingActivity_.createIntentBuilder(getActivity()).start();
                break;
            default:
                break;
        }
    }

    /**
     * A nonzero masterUid is saved so later resumes skip the request.
     */
    void showMasterInfo(BaseResponse<MasterGet> response) {
        if (ResponseUtils.checkResultOk(response)) {
            if (response.result.masterUid != 0L) {
                codeGoTv.setTextAppearance(getActivity(), R.style.Text_Small_FFGray);
                codeGoTv.setText(R.string.already_study_string);
                AppPrefs.setKeyMasterId(String.valueOf(response.result.masterUid));
            } else {
                codeGoTv.setText(R.string.item_code_go_text);
                codeGoTv.setTextAppearance(getActivity(), R.style.Text_Small_Red);
            }
        }
    }
}
