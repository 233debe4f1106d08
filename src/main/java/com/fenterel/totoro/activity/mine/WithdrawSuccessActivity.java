/*
 * Shows the outcome of a withdrawal: the type as its title, a success or failure status, an
 * optional message with a contact-service link, a status icon, and on success two follow-up
 * buttons. The views, titles and extras are filled by WithdrawSuccessActivity_, which then calls
 * setupViews. Leaving the screen always posts REFRESH_BALANCE on the EventBus, whether or not the
 * withdrawal succeeded.
 */
package com.fenterel.totoro.activity.mine;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenterel.totoro.R;
import com.fenterel.totoro.activity.base.BaseAnnoActovity;
import com.fenterel.totoro.event.model.BaseEvent;
import com.fenterel.totoro.utils.AnalyticsUtils;
import com.fenterel.totoro.utils.SpanUtils;
import com.fenterel.ui.util.ClickBinder;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

public class WithdrawSuccessActivity extends BaseAnnoActovity {


	TextView titleView;
	TextView errorMsgView;
	TextView statusView;
	ImageView statusIconView;
	TextView continueButton;
	TextView presentRecordButton;

	String type;
	boolean isSuccess;
	String message;

	String successTitle;
	String failedTitle;

	void setupViews() {
		updateViews();
		tintStatusBar(R.color.white);
		setTintEnabled(true);
	}

	private void updateViews() {
		AnalyticsUtils.trackGetSms(isSuccess, type, message);
		titleView.setText(type);
		statusView.setText(isSuccess ? successTitle : failedTitle);//文案 成功失败
		// With a non-empty message, the whole message view becomes a link to the customer service
		// list. The coloured "contact service" text is appended after the message.
		if (!TextUtils.isEmpty(message)) {
			errorMsgView.setText(message);
			errorMsgView.append(SpanUtils.createColorSpan(this, getString(R.string
					.click_contact_service), R.color.button_start_color));
			ClickBinder.bind(errorMsgView, view -> ServiceListActivity_.intent(this).start());
		} else {
			errorMsgView.setVisibility(View.GONE);//隐藏显示
		}
		// withdraw_fail_ic is looked up by name: the generated resources do not hold it yet
		statusIconView.setBackgroundResource(isSuccess ? R.drawable.withdraw_success_ic
				: getResources().getIdentifier("withdraw_fail_ic", "drawable", getPackageName()));//图标显示
		if (isSuccess) {
			continueButton.setVisibility(View.VISIBLE);
			presentRecordButton.setVisibility(View.VISIBLE);
			ClickBinder.bind(continueButton, new Action1<View>() {//点击事件

				@Override
				public void call(View view) {
					// finish only schedules closing the screen, so the event below is still
					// posted.
					finish();
					EventBus.getDefault().post(BaseEvent.Mine.CONTINUE_MAKE_MONEY);
				}
			});
			// This listener is bound only on success, the same as the continue button.
			ClickBinder.bind(presentRecordButton, view -> PresentRecordActivity_.intent(this).start());
		} else {
			continueButton.setVisibility(View.GONE);
			presentRecordButton.setVisibility(View.GONE);
		}
		setActivityAnimations(R.anim.slide_bottom_in, R.anim.slide_bottom_out);
	}

	// 点击 finish_tv 时调用
	void finishTv() {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Posted on every destroy, including after the continue button, so the balance is asked to
		// refresh in every case.
		EventBus.getDefault().post(BaseEvent.Mine.REFRESH_BALANCE);
	}

}
