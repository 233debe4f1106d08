/*
 * Shows a dialog asking the user to bind a WeChat account, sends a WeChat auth request, and
 * completes the bind when a code arrives by local broadcast. onCreate registers loginReceiver for
 * the "wechat_login" action before any request can be sent, and onDestroy unregisters it. The
 * affirm button checks that the WeChat package is installed. sendWxAuthRequest then hands a
 * SendAuth request to the shared IWXAPI. The receiver passes a non-empty "code" extra to
 * loginWithWxCode, which posts it with the cached invite code and stores the returned user info.
 * Dismissing the dialog, a successful bind and a failed bind each finish the activity.
 */
package com.fenterel.totoro.activity.mine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;

import com.fenterel.appmanager.query.AppQuery;
import com.fenterel.base.utils.ToastUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.activity.base.BaseActivity;
import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.net.ApiClient;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.WxApiProvider;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.data.net.model.WxUserInfo;
import com.fenterel.totoro.data.net.model.request.LoginBody;
import com.fenterel.totoro.ui.widget.ColorDialog;
import com.fenterel.totoro.utils.AppPrefs;
import com.fenterel.totoro.utils.InviteCodeCache;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import rx.functions.Action1;

public class BindWXInfoActivity extends BaseActivity {

    /**
     * Handles the authorization code broadcast locally under "wechat_login"; a missing or empty
     * "code" extra is dropped without any network call.
     */
    BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String code = intent.getStringExtra("code");
            if (!TextUtils.isEmpty(code)) {
                loginWithWxCode(code);
            }
        }
    };

    /**
     * Called by the subclass once the content view is set, so the dialog opens over the inflated
     * layout.
     */
    void bindWechat() {
        showBindDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here, before the dialog can send a request, so a code broadcast back from the
        // WeChat flow is not missed.
        registerWxReceiver();
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, so no later broadcast can reach loginWithWxCode
        // once the activity is gone.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(loginReceiver);
        super.onDestroy();
    }

    private void showBindDialog() {
        ColorDialog.Builder builder = new ColorDialog.Builder(this);
        builder.setThemeType(ColorDialog.DialogThemeType.THEME_ADD_INFO);
        builder.setTitle(getResources().getString(R.string.bind_wx_title));
        builder.setAffirmText(getResources().getString(R.string.btn_bind_wx));
        builder.setCustomView(LayoutInflater.from(this).inflate(R.layout.dialog_bind_wx_content, null));
        builder.setAffirmListener(new ColorDialog.OnDialogButtonClickListener() {
            @Override
            public void onClick(ColorDialog dialog) {
                // If the WeChat package is missing, only a hint is shown and no request is sent.
                if (!AppQuery.isInstalled("com.tencent.mm", BindWXInfoActivity.this)) {
                    ToastUtils.show(R.string.wechat_no_installed_hint);
                    return;
                }
                sendWxAuthRequest();
            }
        });
        ColorDialog dialog = builder.build();
        // Every dismissal of the dialog also ends the activity.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                finish();
            }
        });
        dialog.showDialog();
    }

    private void registerWxReceiver() {
        LocalBroadcastManager.getInstance(this).registerReceiver(loginReceiver,
                new IntentFilter("wechat_login"));
    }

    /**
     * Only sends the request; any result this activity acts on arrives later through
     * loginReceiver.
     */
    private void sendWxAuthRequest() {
        // send oauth request
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "totoro";
        IWXAPI wxapi = WxApiProvider.getApi(this);
        wxapi.sendReq(req);
    }

    private void loginWithWxCode(String code) {
        // Posts platform "android", the WeChat code and the cached invite code; the second Action1
        // handles errors from the call and anything thrown by the first.
        SubscriptionHelper.subscribeQuietlyOnError(RemoteDataApi.loginWithWx(new LoginBody("android", code, InviteCodeCache.getInviteCode(this))),
                new Action1<BaseResponse<WxUserInfo>>() {
                    @Override
                    public void call(BaseResponse<WxUserInfo> response) {
                        // Throws when the result is null or the code is not "200"; the throw
                        // routes to the failure handler below.
                        if (response.result == null || !response.code.equals("200")) {
                            throw new IllegalStateException("wxUserInfo is empty");
                        }
                        AppPrefs.setWxUserInfo(response.result);
                        ApiClient.refresh();
                        ToastUtils.show(getString(R.string.bind_wx_success));
                        finish();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Shown both for network errors and for a response rejected by the check
                        // above; either way the activity closes.
                        ToastUtils.show(getString(R.string.bind_wx_fail));
                        finish();
                    }
                });
    }
}
