/*
 * Login screen using WeChat. Once the agreement box is checked and the app is installed, the login
 * button sends an auth request through WxApiProvider. The answer comes back as a local broadcast
 * with action "wechat_login": a code starts the server login, and no code ends the screen with an
 * error result. handleLoginResponse saves the returned user, then either opens the invite code
 * screen or posts LOGIN_SUCCESS and finishes with RESULT_OK. Back shows a quit confirmation
 * instead of leaving.
 */
package com.fenterel.totoro.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Bind;

import com.fenterel.appmanager.query.AppQuery;
import com.fenterel.base.utils.ToastUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.activity.base.BaseActivity;
import com.fenterel.totoro.activity.invite.InviteCodeActivity_;
import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.net.ApiClient;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.WxApiProvider;
import com.fenterel.totoro.data.net.model.WxUserInfo;
import com.fenterel.totoro.data.net.model.request.LoginBody;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.event.model.BaseEvent;
import com.fenterel.totoro.utils.InviteCodeCache;
import com.fenterel.totoro.utils.AnalyticsUtils;
import com.fenterel.totoro.utils.AppPrefs;
import com.fenterel.ui.util.ClickBinder;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import me.drakeet.materialdialog.MaterialDialog;
import org.greenrobot.eventbus.EventBus;
import rx.functions.Action1;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

	@Bind(R.id.btn_login)
	Button btnLogin;
	@Bind(R.id.agreement_cb)
	CheckBox agreementCb;
	@Bind(R.id.agreement_tv)
	TextView agreementTv;
	/**
	 * Built once in setupViews and shown on every back press.
	 */
	private MaterialDialog exitDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_login);
		initWindow(true, false);

		setupViews();
		// Registered in onCreate and unregistered in onDestroy, so broadcasts reach the receiver
		// for the activity's whole life.
		registerWechatReceiver();
	}

	private void setupViews() {
		btnLogin.setOnClickListener(this);
		exitDialog = createQuitDialog();
		agreementTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

		// The callback casts its argument to View and opens WebActivity with the agreement title
		// and page.
		ClickBinder.bindClick(agreementTv, new Action1() {
			@Override
			public void call(Object view) {
				openAgreement((View) view);
			}

			public void openAgreement(View view) {
				WebActivity.start(LoginActivity.this, getString(R.string.item_agreement_text), "http://app.example/app-v2/agreement.html");
			}
		});
	}

	private void registerWechatReceiver() {
		LocalBroadcastManager.getInstance(this).registerReceiver(wechatLoginReceiver, new IntentFilter("wechat_login"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.btn_login:

				// Checks run in order, and each failure returns early with a toast, leaving the
				// button text unchanged.
				if(!agreementCb.isChecked()) {
					ToastUtils.showToast(R.string.please_check_user_agreement_tips);
					return;
				}
				if(!AppQuery.isInstalled("com.tencent.mm", this)){
					ToastUtils.showToast(R.string.wechat_no_installed_hint);
					return;
				}

				// The text changes only once both checks pass, just before the request goes out.
				btnLogin.setText(getResources().getString(R.string.wechat_login_now));
				sendWechatAuth();
				break;
		}
	}

	@Override
	public void onBackPressed() {
		exitDialog.show();
	}

	private void sendWechatAuth() {
		final SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = "totoro";
		WxApiProvider.getApi(this).sendReq(req);
	}


	private void loginWithCode(final String code) {
		// Sends the code with platform "android" and the cached invite code; success goes to
		// LoginResponseAction and failure to LoginErrorAction, both built around this activity.
		SubscriptionHelper.subscribeQuietlyOnError(
				RemoteDataApi.loginWithWx(new LoginBody("android", code, InviteCodeCache.getInviteCode(LoginActivity.this))),
				LoginResponseAction.create(this),
				LoginErrorAction.create(this));
	}

	BroadcastReceiver wechatLoginReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String code = intent.getStringExtra("code");
			// isEmpty covers both a missing and an empty code; either way the "error" extra, which
			// may be null, is passed on.
			if (!TextUtils.isEmpty(code)) {
				loginWithCode(code);
			} else {
				finishWithError(intent.getStringExtra("error"));
			}
		}
	};

	final void finishWithError(String errorMsg) {
		// Reuses the launching intent when there is one, so the caller gets its own extras back
		// along with "err_msg_key" and result code -10.
		Intent intentResult = getIntent() != null ? getIntent() : new Intent();
		intentResult.putExtra("err_msg_key", errorMsg);
		setResult(-10, intentResult);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(wechatLoginReceiver);
	}

	private MaterialDialog createQuitDialog() {
		final MaterialDialog dialog = new MaterialDialog(this);
		dialog.setTitle(R.string.login_quit_confirm_dialog_title)
				.setMessage(R.string.login_quit_confirm_dialog_content)
				.b(R.string.quit_confirm_dialog_quit_button, new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Dismisses, finishes and then runs the superclass back handling that
						// onBackPressed replaces here.
						dialog.dismiss();
						LoginActivity.this.finish();
						LoginActivity.super.onBackPressed();
					}
				}).a(R.string.login_quit_confirm_dialog_continue_button, new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only dismisses, leaving the user on the login screen.
				dialog.dismiss();
			}
		});
		return dialog;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Any child that answers RESULT_OK makes this screen pass RESULT_OK on and finish; other
		// results are ignored.
		if (resultCode == RESULT_OK) {//登录成功
			setResult(RESULT_OK);
			finish();
		}
	}

	/**
	 * Login answer from the server: stores the WeChat user and opens the next screen.
	 */
	final void handleLoginResponse(BaseResponse response) {
		// Login is recorded as successful before the response is checked, so it is tracked even
		// when the check below throws.
		AnalyticsUtils.trackLogin(true, getResources().getString(R.string.wx));
		// Fails when the result is null or the code is not "200"; only a non-null
		// result with code "200" goes on to the cast below.
		if (response.result == null || !response.code.equals("200")) {
			ToastUtils.showToast(response.message);
			throw new IllegalStateException("wxUserInfo is empty");
		}
		AppPrefs.saveWxUserInfo((WxUserInfo) response.result);
		ApiClient.reset();
		// With a masterUid, which must parse as a long, the invite code screen opens with
		// fromLogin set and this activity stays open. Without one, LOGIN_SUCCESS is posted and the
		// screen finishes with RESULT_OK.
		if (((WxUserInfo) response.result).masterUid != null) {
			InviteCodeActivity_.intentBuilder(LoginActivity.this)
					.setMasterUid(Long.parseLong(((WxUserInfo) response.result).masterUid))
					.setFromLogin(true)
					.start();
		} else {
			EventBus.getDefault().post(BaseEvent.MainActivityEvent.LOGIN_SUCCESS);
			setResult(RESULT_OK);
			finish();
		}

	}
}
