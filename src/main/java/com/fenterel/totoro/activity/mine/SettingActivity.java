/*
 * Settings screen that shows the app version with an update dot, the bound phone number, and
 * entries for WeChat binding, permissions, agreement, about, update check and logout. initView
 * sets the version text, fetches update info to toggle the dot, binds clicks, registers a local
 * receiver for the WeChat auth code and loads the setting config that the about and WeChat entries
 * depend on. A received code is sent to a mobile check; on success the user goes to phone binding
 * when no mobile is known, or to phone changing with the current number. onResume refreshes the
 * number from the account cache and then from the server.
 */
package com.fenterel.totoro.activity.mine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenterel.base.utils.AppInfo;
import com.fenterel.base.utils.ToastUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.activity.WebActivity;
import com.fenterel.totoro.activity.base.BaseAnnoActovity;
import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.cache.CacheRegistry;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.WxApiProvider;
import com.fenterel.totoro.data.net.model.AccountInfo;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.data.net.model.SettingConfig;
import com.fenterel.totoro.data.net.model.UpdateBean;
import com.fenterel.totoro.data.net.model.request.LoginBody;
import com.fenterel.totoro.fragment.detail.PermissionsFragment_;
import com.fenterel.totoro.fragment.main.TabFragment;
import com.fenterel.totoro.ui.widget.ConfirmDialog;
import com.fenterel.totoro.utils.AppPrefs;
import com.fenterel.totoro.utils.BindPhoneLauncher;
import com.fenterel.totoro.utils.FragmentNavigator;
import com.fenterel.totoro.utils.InviteCodeCache;
import com.fenterel.totoro.utils.ResponseUtils;
import com.fenterel.ui.util.ClickBinder;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.umeng.update.UpdateResponse;
import com.vector.update_app.OkGoUpdateHttpUtil;
import com.vector.update_app.UpdateAppBean;
import com.vector.update_app.b_2;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

/**
 * 页面设置页
 *
 */
public class SettingActivity extends BaseAnnoActovity {
    RelativeLayout wechatLayout;

    TextView phoneView;

    ImageView arrowView;

    ImageView updateDot;

    TextView versionView;

    TextView logoutView;

    String aboutTitle;

    String unboundText;

    String dialogTitle;

    String dialogButtonText;

    /**
     * Last known phone number, set from the account cache in onResume and from showPhone; after a
     * WeChat login it decides between binding a phone and changing it.
     */
    String mobile;

    /**
     * Null until the config request succeeds, and until then the about entry and the WeChat entry
     * do nothing.
     */
    SettingConfig settingConfig;

    void openPermissions() {
        FragmentNavigator.startFragment(this, new PermissionsFragment_());
    }


    void openAgreement() {
        WebActivity.start(this, getString(R.string.item_agreement_text), "http://docs.vendor.example/app-v2/agreement.html");
    }

    /**
     * Uses the context-bound subscription; when an update exists, the response fields are copied
     * into an update bean that goes to the update library, and otherwise a toast reports the
     * current version as the latest.
     */
    void checkUpdate() {
        SubscriptionHelper.subscribeWithContext(this, RemoteDataApi.fetchAppUpdate(),
                new Action1<BaseResponse<UpdateBean>>() {
                    @Override
                    public void call(BaseResponse<UpdateBean> baseResponse) {
                        if (ResponseUtils.checkResponseOk(baseResponse)){
                            UpdateResponse responseBean= baseResponse.result;
                            if (responseBean.hasUpdate){
                                if(responseBean.updateLog != null) {
                                    // Turns the two-character text backslash-n into a real
                                    // newline, so "a\nb" written literally shows on two lines.
                                    responseBean.updateLog = responseBean.updateLog.replace("\\n", "\n");
                                }
                                UpdateAppBean updateAppBean = new UpdateAppBean();
                                updateAppBean.setUpdate(responseBean.hasUpdate);
                                updateAppBean.setNewMd5(responseBean.new_md5);
                                updateAppBean.setApkFileUrl(responseBean.path);
                                updateAppBean.setUpdateLog(responseBean.updateLog);
                                updateAppBean.setTargetSize(responseBean.target_size);
                                updateAppBean.setNewVersion(responseBean.version);
                                updateAppBean.setHttpManager(new OkGoUpdateHttpUtil());
                                new com.vector.update_app.a_2.a_3()
                                        .a(SettingActivity.this)
                                        .a(false)
                                        .k()
                                        .j()
                                        .a(updateAppBean, new b_2());

                            }else{
                                ToastUtils.show(R.string.last_version_string);
                            }
                        }
                    }
                });
    }


    void openAbout() {
        if (null != settingConfig) {
            WebActivity.start(this, aboutTitle, settingConfig.about_us);
        }
    }

    /**
     * Order matters: the receiver is registered before the config load, and the clicks depend on
     * settingConfig, which stays null until that load succeeds.
     */
    void initView() {
        setTintEnabled(true);
        tintStatusBar(R.color.white);
        versionView.setText(getResources().getString(R.string.version,AppInfo.getVersionName(getApplicationContext())));
        // Same request as checkUpdate but with a plain subscription; it only shows or hides the
        // dot and never opens the update dialog.
        SubscriptionHelper.subscribeSimple(RemoteDataApi.fetchAppUpdate(),
                new Action1<BaseResponse<UpdateBean>>() {
                    @Override
                    public void call(BaseResponse<UpdateBean> baseResponse) {
                        if (ResponseUtils.checkResponseOk(baseResponse)){
                            UpdateResponse responseBean= baseResponse.result;
                            if (responseBean.hasUpdate){
                                if(responseBean.updateLog != null) {
                                    responseBean.updateLog = responseBean.updateLog.replace("\\n", "\n");

                                }
                                updateDot.setVisibility(View.VISIBLE);
                            }else{
                                updateDot.setVisibility(View.GONE);
                            }
                        }
                    }
                });
        ClickBinder.bind(wechatLayout, new Action1<View>() {
            @Override
            public void call(View view) {
                if (null != settingConfig) {
                    // Status 0 shows the config's desc text instead of binding; any other status
                    // sends a WeChat authorization request for user info.
                    if (settingConfig.status == 0) {
                        ToastUtils.show(settingConfig.desc);
                    } else {
                        // send oauth request
                        SendAuth.Req req = new SendAuth.Req();
                        req.scope = "snsapi_userinfo";
                        req.state = "totoro";
                        WxApiProvider.getApi(SettingActivity.this).sendReq(req);
                    }
                }
            }
        });
        ClickBinder.bind(logoutView, (Action1<View>) this::onLogoutClick);
        registerWechatReceiver();
        loadSettingConfig();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerWechatReceiver in initView, so broadcasts stop reaching this activity
        // once it is destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(wechatLoginReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cached mobile is used until the server reply reaches showPhone.
        AccountInfo accountInfo = CacheRegistry.getAccountCache().get();
        mobile = accountInfo.mobile;
        // The server lookup is keyed by the stored union id and runs only once the phone view is
        // bound; its result goes to showPhone.
        if (phoneView != null) {
            SubscriptionHelper.subscribeSimple(
                    RemoteDataApi.fetchAccountInfo(AppPrefs.getUnionId()),
                    (Action1<AccountInfo>) this::showPhone);
        }
    }

    private void registerWechatReceiver() {
        // Listens for the local broadcast action "wechat_login", which carries the auth code in
        // the "code" extra.
        LocalBroadcastManager.getInstance(this).registerReceiver(wechatLoginReceiver, new IntentFilter("wechat_login"));
    }

    private BroadcastReceiver wechatLoginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String code = intent.getStringExtra("code");
            // A missing or empty code is ignored.
            if (!TextUtils.isEmpty(code))
                loginWithWechat(code);
        }
    };

    private void loginWithWechat(String code) {
        // The login body carries the platform "android", the WeChat code and the cached invite
        // code; the answer goes to onBindLoginResult.
        SubscriptionHelper.subscribeWithContext(this,
                RemoteDataApi.checkMobile(new LoginBody("android",
                        code, InviteCodeCache.getInviteCode(this))),
                (Action1<BaseResponse>) this::onBindLoginResult);
    }

    /**
     * Stores the result in settingConfig only on success.
     */
    private void loadSettingConfig() {
        SubscriptionHelper.subscribeWithContext(this, RemoteDataApi.fetchSettingConfig(),
                (Action1<BaseResponse<SettingConfig>>) this::onSettingConfig);
    }

    /**
     * Logout: asks first, then clears the account and login data and ends the process.
     */
    void onLogoutClick(View view) {
        ConfirmDialog.Builder builder = new ConfirmDialog.Builder(this);
        builder.setConfirmText("\u9000\u51fa\u767b\u5f55");
        builder.setCancelText("\u53d6\u6d88");
        builder.setMessage("\u9000\u51fa\u540e\u4e0d\u4f1a\u5220\u9664\u4efb\u4f55\u5386\u53f2\u6570\u636e\uff0c\u4e0b\u6b21\u767b\u5f55\u4f9d\u7136\u53ef\u4ee5\u4f7f\u7528\u672c\u5730\u8d26\u53f7\u3002");
        builder.setOnButtonClickListener(new ConfirmDialog.OnButtonClickListener() {
            @Override
            public void onConfirmClick(ConfirmDialog dialog) {
                dialog.dismiss();
                AppPrefs.clearAccountInfo();
                AppPrefs.clearLoginInfo();
                EventBus.getDefault().post(TabFragment.SwitchFragmentEvent.MAKE_MONEY);
                // Ends the whole process right after clearing the stored account and login data
                // and posting the tab event.
                android.os.Process.killProcess(android.os.Process.myPid());
            }

            @Override
            public void onCancelClick(ConfirmDialog dialog) {
                dialog.dismiss();
            }

            // No single-button text is set on this dialog, so this callback is left empty.
            @Override
            public void onSingleButtonClick(ConfirmDialog dialog) {}
        });
        builder.build().show();

    }

    /**
     * Shows the bound phone number (masked) or that none is bound.
     */
    void showPhone(AccountInfo info) {
        // Empty or missing mobile: orange "unbound" text, no drawables and a hidden arrow.
        if (TextUtils.isEmpty(info.mobile)) {
            phoneView.setTextAppearance(this, R.style.Text_Normal_Orange);
            phoneView.setText(unboundText);
            phoneView.setCompoundDrawables(null, null, null, null);
            arrowView.setVisibility(View.GONE);
        } else {
            mobile = info.mobile;
            phoneView.setTextAppearance(this, R.style.Text_Normal_FFGray);
            // mask the middle four digits of the phone number
            phoneView.setText(mobile.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
            arrowView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * A failed response keeps the previous config, which stays null if no load has succeeded yet.
     */
    void onSettingConfig(BaseResponse<SettingConfig> response) {
        if (ResponseUtils.isResponseSuccess(response)) {
            settingConfig = response.result;
        }

    }

    /**
     * Answer of the WeChat bind: goes on to the phone binding or shows the failure.
     */
    void onBindLoginResult(BaseResponse response) {
        // mobile comes from onResume or showPhone, whichever ran last.
        if (ResponseUtils.isResponseSuccess(response)) {
            if (TextUtils.isEmpty(mobile)) {
                BindPhoneLauncher.launch(this, "", "");
            } else {
                ChangePhoneActivity_.intent(this).mobile(mobile).start();
            }
        } else {
            ConfirmDialog.Builder builder = new ConfirmDialog.Builder(this);
            builder.setSingleButtonText(dialogButtonText);
            builder.setTitle(dialogTitle);
            // The server's message is shown in a dialog with one button that dismisses it.
            builder.setMessage(response.message);
            builder.setOnButtonClickListener(new ConfirmDialog.OnButtonClickListener() {
                @Override
                public void onConfirmClick(ConfirmDialog dialog) {}

                @Override
                public void onCancelClick(ConfirmDialog dialog) {}

                @Override
                public void onSingleButtonClick(ConfirmDialog dialog) {
                    dialog.dismiss();
                }
            });
            builder.build().show();
        }

    }
}
