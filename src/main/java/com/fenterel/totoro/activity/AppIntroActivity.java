/*
 * Runs the intro slideshow and WeChat login. On create it styles the status bar and adds four
 * image slides. It registers a local "wechat_login" receiver and an EventBus subscriber, and if
 * the agreement was not accepted it forces the agreement screen with request 1001. A SPLASH_LOGIN
 * event sends a WeChat auth request. The returned code is exchanged with the server.
 * handleLoginResponse saves the user and then opens the invite-code screen or posts LOGIN_SUCCESS
 * and finishes with RESULT_OK. loggingIn blocks a second login while one is running.
 */
package com.fenterel.totoro.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.github.paolorotolo.appintro.AppIntro2;
import com.fenterel.appmanager.query.AppQuery;
import com.fenterel.base.utils.ToastUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.activity.invite.InviteCodeActivity_;
import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.net.ApiClient;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.WxApiProvider;
import com.fenterel.totoro.data.net.model.WxUserInfo;
import com.fenterel.totoro.data.net.model.request.LoginBody;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.event.model.BaseEvent;
import com.fenterel.totoro.fragment.detail.AppIntroFragment_;
import com.fenterel.totoro.utils.AppPrefs;
import com.fenterel.totoro.utils.InviteCodeCache;
import com.fenterel.totoro.utils.AnalyticsUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import me.drakeet.materialdialog.MaterialDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AppIntroActivity  extends AppIntro2 {
    private MaterialDialog exitDialog;
    private final int loginRequestCode = 0x10;
    /**
     * Set when the code exchange starts and cleared by showLoginError, so SPLASH_LOGIN is ignored
     * in between.
     */
    private boolean loggingIn = false;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, AppIntroActivity.class);
        intent.putExtra("intentExtra", true); //The caller expects a result,
        //so MainActivity is not opened after login
        activity.startActivityForResult(intent, 3063);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first child of the content frame is the intro layout; the null check covers an empty
        // frame.
        View rootView = ((ViewGroup)this.findViewById(android.R.id.content)).getChildAt(0);
        if (rootView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            rootView.setFitsSystemWindows(true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.WHITE);
        }
        setLightStatusBar(true);

        initSlides();
        registerWxReceiver();
        EventBus.getDefault().register(this);

        // Checked on every onCreate. In force mode closing the agreement cancels, and
        // onActivityResult then finishes this screen.
        if (!AppPrefs.isUserAgreed()) {
            AgreementActivity_.intent(this).setForce(true).startForResult(1001);
        }
    }

    private void registerWxReceiver() {
        IntentFilter filter = new IntentFilter("wechat_login");
        LocalBroadcastManager.getInstance(this).registerReceiver(wxLoginReceiver, filter);
    }

    /**
     * 设置状态栏字体及图标颜色
     *
     * @param dark 是否把状态栏字体及图标颜色设置为深色
     */
    public void setLightStatusBar(boolean dark) {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        int ui = decor.getSystemUiVisibility();
        // From M the public flag is set or cleared; on Lollipop a raw bit is used instead, and
        // below Lollipop ui is written back unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (dark) {
                ui |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                ui &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (dark) {
                ui |= 0x00000010;
            } else {
                ui &= ~0x00000010;
            }
        }
        window.getDecorView().setSystemUiVisibility(ui);
    }

    private void initSlides() {
        setIndicatorColor(getResources().getColor(R.color.color_3A68FD), getResources().getColor(R.color.white));
        new AppIntroFragment_();
        // Four slides are added in this order; the indicator uses the brand color and white.
        addSlide(AppIntroFragment_.getInstance().setImageResource(R.drawable.app_intro_one_img).build());
        new AppIntroFragment_();
        addSlide(AppIntroFragment_.getInstance().setImageResource(R.drawable.app_intro_two_img).build());
        new AppIntroFragment_();
        addSlide(AppIntroFragment_.getInstance().setImageResource(R.drawable.app_intro_three_img).build());
        new AppIntroFragment_();
        addSlide(AppIntroFragment_.getInstance().setImageResource(R.drawable.app_intro_four_img).build());
        // Skip and progress buttons are hidden, so paging forward relies on SPLASH_SKIP events and
        // leaving relies on login.
        showSkipButton(false);
        setProgressButtonEnabled(false);
        exitDialog = createExitDialog();
    }

    @Override
    public void onBackPressed() {
        // Back never reaches the parent implementation; it only acts on the exit dialog made in
        // initSlides.
        exitDialog.a();
    }

    private void sendWxAuth() {
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "totoro";
        WxApiProvider.getApi(this).sendReq(req);
    }

    /**
     * A non-empty code starts the server login; any other broadcast is treated as a failure and
     * its error extra is shown.
     */
    BroadcastReceiver wxLoginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String code = intent.getStringExtra("code");
            if (!TextUtils.isEmpty(code)) {
                loginByWxCode(code);
            } else {
                String error = intent.getStringExtra("error");
                showLoginError(error);
            }
        }
    };

    private void loginByWxCode(String code) {
        loggingIn = true;
        // The server login sends the platform, the WeChat code and the cached invite code; the
        // success and error actions call back into this activity.
        SubscriptionHelper.subscribeQuietlyOnError(
                RemoteDataApi.loginWithWx(new LoginBody("android", code, InviteCodeCache.getInviteCode(this))),
                AppIntroResponseAction.create(this),
                AppIntroErrorAction.create(this));
    }

    /**
     * Clearing loggingIn lets the next SPLASH_LOGIN retry.
     */
    final void showLoginError(String error) {
        ToastUtils.show(error);
        loggingIn = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes both registrations made in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(wxLoginReceiver);
        EventBus.getDefault().unregister(this);
    }

    private MaterialDialog createExitDialog() {
        final MaterialDialog exitDialog =
                new MaterialDialog(this);
        // The quit listener finishes this activity; the continue listener acts only on the dialog
        // and leaves the activity open.
        exitDialog.a(R.string.login_quit_confirm_dialog_title)
                .b(R.string.login_quit_confirm_dialog_content)
                .b(R.string.quit_confirm_dialog_quit_button,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                exitDialog.b();
                                finish();
                                onBackPressed();
                            }
                        })
                .a(R.string.login_quit_confirm_dialog_continue_button,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                exitDialog.b();
                            }
                        });
        return exitDialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the permission screen is opened again each time until storage
        // access is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                startActivity(new Intent(this, RequestStoragePermissionActivity.class));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // For the agreement only a cancel matters and finishes this screen; RESULT_OK leaves
            // the intro open.
            case 1001:
                switch (resultCode) {
                    case RESULT_CANCELED:
                        finish();
                        break;
                }
                break;
            default:
                // Any other request that returns RESULT_OK passes OK up to the caller and closes
                // the intro.
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                    finish();
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseEvent.MainActivityEvent event) {
        if (event.equals(BaseEvent.MainActivityEvent.SPLASH_LOGIN)) {
            // A login already in progress swallows repeated taps; without the WeChat package only
            // a hint is shown.
            if (!loggingIn) {
                boolean appInstalled = AppQuery.isInstalled("com.tencent.mm", this);
                if (!appInstalled) {
                    ToastUtils.show(R.string.wechat_no_installed_hint);
                } else {
                    sendWxAuth();
                }
            }
        }
        if (event.equals(BaseEvent.MainActivityEvent.SPLASH_SKIP)) {
            // Moves the intro pager one page forward.
            pager.setCurrentItem(pager.getCurrentItem() + 1);
        }
    }


    /**
     * Login answer from the server: stores the WeChat user and opens the next screen.
     */
    final void handleLoginResponse(BaseResponse response) {
        AnalyticsUtils.trackLogin(true, getResources().getString(R.string.wx));
        // Either a null result or a non-200 code throws; the throw goes to
        // the error handler, which shows the message and resets loggingIn.
        if (response.result == null || !"200".equals(response.code)) {
            // The server message is shown before the throw hands control to the error action.
            ToastUtils.show(response.message);
            throw new IllegalStateException("wxUserInfo is empty");
        }
        AppPrefs.saveWxUserInfo((WxUserInfo) response.result);
        // The client is refreshed only after the user info is saved.
        ApiClient.refresh();
        if (((WxUserInfo) response.result).masterUid != null) {
            // masterUid is parsed as a long, e.g. "123" gives 123L; a non-numeric value throws
            // NumberFormatException here.
            InviteCodeActivity_.intent(this)
                    .setMasterUid(Long.parseLong(((WxUserInfo) response.result).masterUid))
                    .setFromLogin(true)
                    .start();
            finish();
        } else {
            EventBus.getDefault().post(BaseEvent.MainActivityEvent.LOGIN_SUCCESS);
            // The flag is false unless start() launched this screen, so other launches continue to
            // MainActivity.
            if (!getIntent().getBooleanExtra("intentExtra", false)) {
                startActivity(new Intent(this, MainActivity.class));
            }
            setResult(RESULT_OK);
            finish();
        }

    }
}
