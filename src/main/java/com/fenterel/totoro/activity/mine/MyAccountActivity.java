/*
 * Shows the signed-in user's account page and lets the user start a WeChat authorization that
 * leads on to binding or changing a phone number. The subclass with the trailing underscore loads
 * the string fields and binds the view fields, then calls setUp, which creates the real-name
 * dialog, registers the receiver and starts the first fetches. Account info fills the id,
 * nickname, real-name and phone views, and the avatar and sex come from the WeChat profile kept in
 * AppPrefs. A phone-row tap sends a WeChat auth request, and the code handed back through the
 * local "wechat_login" broadcast goes to checkMobile. The mobile field is shared by onResume,
 * showPhone and onBindWechatResult, and it decides which phone screen opens.
 */
package com.fenterel.totoro.activity.mine;

import com.fenterel.totoro.data.net.model.BaseResponse;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenterel.base.utils.ToastUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.activity.base.BaseAnnoActovity;
import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.cache.CacheRegistry;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.WxApiProvider;
import com.fenterel.totoro.data.net.model.AccountInfo;
import com.fenterel.totoro.data.net.model.SettingConfig;
import com.fenterel.totoro.data.net.model.WxUserInfo;
import com.fenterel.totoro.data.net.model.request.LoginBody;
import com.fenterel.totoro.ui.widget.CommonDialog;
import com.fenterel.totoro.ui.widget.RealNameDialog;
import com.fenterel.totoro.utils.AppPrefs;
import com.fenterel.totoro.utils.InviteCodeCache;
import com.fenterel.totoro.utils.BindPhoneLauncher;
import com.fenterel.totoro.utils.ResponseUtils;
import com.fenterel.ui.util.ClickBinder;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import rx.functions.Action1;

/**
 * 我的账户页面
 *
 */
public class MyAccountActivity extends BaseAnnoActovity {

    SimpleDraweeView avatarView;

    TextView idView;

    TextView sexView;

    TextView nickNameView;

    TextView realNameView;

    TextView phoneView;

    RelativeLayout phoneLayout;

    /**
     * These text fields are filled from string resources by MyAccountActivity_.loadStrings before
     * super.onCreate runs, so they are ready before any view code uses them.
     */
    String phoneUnbindText;

    String realNameText;

    String noRealNameText;

    String manText;

    String womanText;

    String unknownSexText;

    String wxMismatchText;

    String okText;

    /**
     * Created in setupClickListeners; each time it is dismissed the account info is fetched again
     * so the real-name row updates.
     */
    private RealNameDialog dialog;

    /**
     * Defaults to false and is set only by showAccountInfo, so until account info arrives a
     * real-name tap shows the toast instead of the dialog.
     */
    private boolean notRealNamed;
    /**
     * Seeded from the cached account in onResume and replaced by showPhone; empty or null sends a
     * successful WeChat bind to phone binding, otherwise to phone change.
     */
    String mobile;

    /**
     * Stays null until fetchSettingConfig succeeds; while null, taps on the phone row do nothing.
     */
    SettingConfig settingConfig;

    /**
     * Bound to the real_name_rl row in MyAccountActivity_; relies on setUp having created the
     * dialog.
     */
    void showRealNameDialog() {
        if (notRealNamed) {
            dialog.show();
        } else {
            ToastUtils.show(R.string.you_have_been_authenticated_with_your_real_name);
        }
    }

    /**
     * Registered in setUp and unregistered in onDestroy; an intent without a code, or with an
     * empty one, is ignored.
     */
    private BroadcastReceiver wechatLoginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String code = intent.getStringExtra("code");
            if (!TextUtils.isEmpty(code)) {
                bindWechat(code);
            }
        }
    };

    /**
     * Sends platform "android", the WeChat code and the cached invite code; the result comes back
     * in onBindWechatResult, subscribed with this activity as context.
     */
    private void bindWechat(String code) {
        SubscriptionHelper.subscribeWithContext(this,
                RemoteDataApi.checkMobile(new LoginBody("android", code, InviteCodeCache.getInviteCode(this))),
                this::onBindWechatResult);

    }

    /**
     * Runs from MyAccountActivity_.onViewChanged, after every view field is bound.
     */
    void setUp() {
        setupClickListeners();
        registerWechatReceiver();
    }

    private void registerWechatReceiver() {
        LocalBroadcastManager.getInstance(this).registerReceiver(wechatLoginReceiver, new IntentFilter("wechat_login"));
    }

    /**
     * Besides the click handlers, this creates the real-name dialog and starts the first data
     * load.
     */
    private void setupClickListeners() {
        dialog = new RealNameDialog(this);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // 实名认证弹窗关闭后刷新账户信息
                SubscriptionHelper.subscribeSimple(RemoteDataApi.fetchAccountInfo(AppPrefs.getUnionId()),
                        accountInfo -> showAccountInfo(accountInfo));
            }
        });

        ClickBinder.bind(phoneLayout, new Action1<View>() {
            @Override
            public void call(View view) {
                // A tap before the setting config has loaded falls through silently.
                if (settingConfig != null) {
                    // Status 0 stops the flow here and shows the server's desc text instead of
                    // contacting WeChat.
                    if (settingConfig.status == 0) {
                        ToastUtils.show(settingConfig.desc);
                        return;
                    }

                    // Scope "snsapi_userinfo" asks for profile access; the receiver above handles
                    // the code when it arrives on the wechat_login broadcast.
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "totoro";
                    WxApiProvider.getApi(MyAccountActivity.this).sendReq(req);
                }
            }
        });

        loadAccountData();
    }

    /**
     * The two requests are independent and may finish in either order; account info fills the
     * views, the config gates the phone-row tap.
     */
    private void loadAccountData() {
        SubscriptionHelper.subscribeSimple(RemoteDataApi.fetchAccountInfo(AppPrefs.getUnionId()),
                accountInfo -> showAccountInfo(accountInfo));

        SubscriptionHelper.subscribeWithContext(this, RemoteDataApi.fetchSettingConfig(), this::onSettingConfig);
    }

    /**
     * A null account leaves every view untouched; avatar and sex are skipped when no WeChat
     * profile is stored.
     */
    void showAccountInfo(AccountInfo accountInfo) {
        if (accountInfo != null) {
            WxUserInfo wxUserInfo = AppPrefs.getWxUserInfo();
            if (wxUserInfo != null) {
                // A null or empty url becomes an empty string, so Uri.parse never gets null.
                avatarView.setImageURI(Uri.parse(TextUtils.isEmpty(wxUserInfo.headimgurl) ? "" : wxUserInfo.headimgurl));
                // 0 maps to unknown, 1 to man and any other value to woman, so sex 2 shows
                // womanText.
                sexView.setText(wxUserInfo.sex == 0 ? unknownSexText : wxUserInfo.sex == 1 ? manText : womanText);
            }
            idView.setText(String.valueOf(accountInfo.id));
            nickNameView.setText(accountInfo.getNickName());
            // A null or empty realName counts as not real-named, and this flag also drives
            // showRealNameDialog.
            notRealNamed = TextUtils.isEmpty(accountInfo.realName);
            realNameView.setText(notRealNamed ? noRealNameText : realNameText);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in setUp so the receiver does not outlive the activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(wechatLoginReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Seeds mobile from the cache so a bind result can choose the right screen before
        // showPhone answers.
        AccountInfo accountInfo = CacheRegistry.getAccountCache().get();
        mobile = accountInfo.mobile;
        // phoneView is null until the views are bound, and then the phone refresh is skipped.
        if (phoneView != null) {
            SubscriptionHelper.subscribeSimple(RemoteDataApi.fetchAccountInfo(AppPrefs.getUnionId()), this::showPhone);
        }
    }

    /**
     * Answer of the WeChat bind: goes on to the phone binding or shows the failure.
     */
    void onBindWechatResult(BaseResponse response) {
        // On success the current mobile picks the next screen: none means bind with empty
        // arguments, one means change starting from that number.
        if (ResponseUtils.isSuccess(response)) {
            if (TextUtils.isEmpty(mobile)) {
                BindPhoneLauncher.launch(this, "", "");
            } else {
                ChangePhoneActivity_.intent(this).mobile(mobile).start();
            }
        } else {
            // On failure a dialog shows the server's message under the mismatch title; only
            // confirm dismisses it, and the cancel and close handlers do nothing.
            CommonDialog.Builder builder = new CommonDialog.Builder(this);
            builder.setConfirmText(okText);
            builder.setTitle(wxMismatchText);
            builder.setMessage(response.message);
            builder.setOnButtonClickListener(new CommonDialog.OnButtonClickListener() {
                @Override
                public void onCancelClick(CommonDialog commonDialog) {
                }

                @Override
                public void onCloseClick(CommonDialog commonDialog) {
                }

                @Override
                public void onConfirmClick(CommonDialog commonDialog) {
                    commonDialog.dismiss();
                }
            });
            builder.build().show();
        }

    }

    void onSettingConfig(BaseResponse response) {
        // A failed response keeps any earlier setting config.
        if (ResponseUtils.isSuccess(response)) {
            settingConfig = (SettingConfig) response.result;
        }

    }

    /**
     * Shows the bound phone number (masked) or that none is bound.
     */
    void showPhone(AccountInfo info) {
        // A null or empty mobile shows the unbound text and leaves the mobile field unchanged.
        if (TextUtils.isEmpty(info.mobile)) {
            phoneView.setText(phoneUnbindText);
        } else {
            // Refreshing mobile here means a later WeChat bind uses the server's number rather
            // than the cached one.
            mobile = info.mobile;
            // 隐藏手机号中间四位
            phoneView.setText(mobile.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
        }

    }
}
