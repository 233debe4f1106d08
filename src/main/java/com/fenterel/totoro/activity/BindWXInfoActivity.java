/*
 * Binds a WeChat account through a dialog whose button checks that the WeChat app is installed and
 * then sends an authorization request. Closing the dialog finishes the activity. The resulting
 * code is expected as a local broadcast with action wechat_login, which the receiver registered in
 * onCreate passes to bindWxAccount. That call logs in with the code and this device's id. On
 * success it saves the returned user info and refreshes the API client; otherwise it shows a
 * failure toast. Both outcomes finish the activity.
 */
package com.fenterel.totoro.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;

import com.fenterel.base.utils.ToastUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.activity.base.BaseActivity;
import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.net.ApiClient;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.data.net.model.WxUserInfo;
import com.fenterel.totoro.data.net.model.request.LoginBody;
import com.fenterel.totoro.ui.widget.ColorDialog;
import com.fenterel.base.utils.DeviceInfo;
import com.fenterel.totoro.utils.AppPrefs;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import rx.functions.Action1;

/**
 * 绑定微信
 */
public class BindWXInfoActivity extends BaseActivity {

    //微信登陆回调
    BroadcastReceiver wechatLoginReceiver = new BroadcastReceiver() {
        // Broadcasts without a non-empty code extra are ignored, so nothing is sent to the server
        // for them.
        @Override
        public void onReceive(Context context, Intent intent) {
            final String code = intent.getStringExtra("code");
            if (!TextUtils.isEmpty(code)) {
                bindWxAccount(code);
            }
        }
    };

    /**
     * Called once the layout is set, via onViewChanged in BindWXInfoActivity_.
     */
    void onBindClick() {
        showBindDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerLoginReceiver();
    }

    @Override
    protected void onDestroy() {
        // The receiver is removed before the base class's teardown runs.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(wechatLoginReceiver);
        super.onDestroy();
    }

    private void showBindDialog() {
        final ColorDialog.Builder builder = new ColorDialog.Builder(this);
        builder.setTheme(ColorDialog.DialogThemeType.THEME_ADD_INFO);
        builder.setTitle(getResources().getString(R.string.bind_wx_title));
        builder.setButtonText(getResources().getString(R.string.btn_bind_wx));
        builder.setContentView(LayoutInflater.from(this).inflate(R.layout.dialog_bind_wx_content, null));

        builder.setOnButtonClickListener(new ColorDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(ColorDialog dialog) {
                // Checks for the WeChat app's package. When it is missing, only a hint toast is
                // shown.
                final boolean ifInstalled = com.fenterel.appmanager.query.AppQuery.isInstalled("com.tencent.mm", BindWXInfoActivity.this);
                if (!ifInstalled) {
                    ToastUtils.show(R.string.wechat_no_installed_hint);
                } else {
                    sendWxAuthRequest();
                }
            }
        });
        final ColorDialog dialog = builder.create();

        // Dismissing the dialog in any way finishes the activity.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });

        dialog.showDialog();
    }

    private void registerLoginReceiver() {
        // This receiver is registered in onCreate and unregistered in onDestroy.
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(wechatLoginReceiver, new IntentFilter("wechat_login"));
    }

    private void sendWxAuthRequest() {
        final SendAuth.Req auth = new SendAuth.Req();
        // snsapi_userinfo is the WeChat OAuth scope that grants access to the user's profile.
        // state is a fixed value sent with the request.
        auth.scope = "snsapi_userinfo";
        auth.state = "totoro";
        com.fenterel.totoro.data.net.WxApiProvider.getApi(this).sendReq(auth);
    }

    private void bindWxAccount(String code) {
        // The body carries the platform name, the WeChat code and this device's id.
        final LoginBody body = new LoginBody("android", code, DeviceInfo.getDeviceId(this));
        SubscriptionHelper.subscribeQuietlyOnError(RemoteDataApi.loginWithWx(body), new Action1<BaseResponse<WxUserInfo>>() {
            @Override
            public void call(BaseResponse<WxUserInfo> response) {
                handleBindResponse(response);
            }

            public void handleBindResponse(BaseResponse<WxUserInfo> response) {
                // A non-null result together with code "200" counts as success; in any other case the
                // exception goes up to the caller of this action.
                if (response.result != null &&
                        "200".equals(response.code)) {
                    AppPrefs.saveWxUserInfo(response.result);
                    ApiClient.refresh();
                    ToastUtils.showText(getString(R.string.bind_wx_success));
                    finish();
                } else {
                    throw new IllegalStateException("wxUserInfo is empty");
                }
            }
        },
        new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleBindError(throwable);
            }

            // Shows the failure toast and closes the activity; no retry is offered.
            public void handleBindError(Throwable throwable) {
                ToastUtils.showText(getString(R.string.bind_wx_fail));
                finish();
            }
        });
    }
}
