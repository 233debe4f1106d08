/*
 * Shows a countdown until sharing becomes available, plus an alarm reminder toggle. loadRemainTime
 * fetches the remaining time and an invite QR code together. On a successful response it stores
 * the begin flag and both URLs, then wires the share button and the action bar's right title.
 * Sharing opens ShareAndGetFragment once the event has begun or the countdown has run out. onPause
 * clears begun, so afterwards only an expired countdown allows sharing until the next successful
 * load.
 */
package com.fenterel.totoro.fragment.red;

import android.view.View;
import android.widget.ImageButton;

import cn.iwgang.countdownview.CountdownView;

import com.fenterel.base.utils.ToastUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.data.net.model.InvitePageQrcode;
import com.fenterel.totoro.data.net.model.RemainTime;
import com.fenterel.totoro.fragment.base.BaseFragment;
import com.fenterel.totoro.ui.view.WhiteActionBar;
import com.fenterel.totoro.utils.AppPrefs;
import com.fenterel.totoro.utils.FragmentNavigator;
import com.fenterel.totoro.utils.ResponseUtils;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func2;

public class CountDownFragment extends BaseFragment {
    CountdownView countdownView;
    ImageButton shareButton;
    WhiteActionBar actionBar;
    private boolean begun;
    private String shareUrl;
    private String qrcodeUrl;

    void loadRemainTime() {
        // zip emits one CountDownData only after both requests emit; if either errors, the
        // combined stream errors and the success action below does not run.
        Observable<CountDownData> observable = Observable.zip(RemoteDataApi.fetchRemainTime(),
                RemoteDataApi.fetchInviteQrcode(AppPrefs.getUnionId()), new Func2<BaseResponse<RemainTime>, InvitePageQrcode, CountDownData>() {
                    @Override
                    public CountDownData call(BaseResponse<RemainTime> result, InvitePageQrcode invitePageQrcode) {

                        return new CountDownData(result, invitePageQrcode.qrcodeUrl);
                    }
                });
        SubscriptionHelper.subscribeWithContext(getContext(), observable, new Action1<CountDownData>() {
            @Override
            public void call(CountDownData result) {
                // On a failed response nothing is stored and no listeners are set, so the buttons
                // keep whatever they had before.
                if (ResponseUtils.isSuccess(result.response)) {
                    countdownView.a(result.response.result.time);
                    begun = result.response.result.begin;
                    shareUrl = result.response.result.shareUrl;
                    qrcodeUrl = result.qrcodeUrl;
                    shareButton.setOnClickListener(new View.OnClickListener() {
                                                       @Override
                                                       public void onClick(View view) {
                                                           // Example: with begun false and 5000 ms remaining, a
                                                           // tap shows the not-available toast; at 0 ms, or
                                                           // with begun true, the share page opens with the
                                                           // stored URLs.
                                                           if (begun || countdownView.getRemainTime() <= 0) {
                                                               FragmentNavigator.startDetailFragmentTracked(getContext(), ShareAndGetFragment_.builder()
                                                                       .shareUrl(shareUrl).qrcodeUrl(qrcodeUrl).build());
                                                           } else {
                                                               ToastUtils.show(R.string.red_not_available_tip);
                                                           }
                                                       }
                                                   }
                    );
                    // isAlarmSet, cancelAlarm and the click-time check all use 1, so they refer to
                    // the same alarm; the title shows the action a tap will take.
                    if (com.fenterel.alarm.AlarmHelper.isAlarmSet(getActivity(), 1)) {
                        actionBar.setTitleRight(getString(R.string.cancel_alarm_remind));
                    } else {
                        actionBar.setTitleRight(getString(R.string.set_alarm_remind));
                    }
                    actionBar.setRightTitlePressed(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Alarm state is queried on each tap rather than cached, so the toggle
                            // follows the alarm's current state.
                            if (com.fenterel.alarm.AlarmHelper.isAlarmSet(getActivity(), 1)) {
                                ToastUtils.show(R.string.alarm_already_cancel);
                                actionBar.setTitleRight(getString(R.string.set_alarm_remind));
                                com.fenterel.alarm.AlarmHelper.cancelAlarm(getActivity(), 1);
                            } else {
                                ToastUtils.show(R.string.alarm_already_set);
                                actionBar.setTitleRight(getString(R.string.cancel_alarm_remind));
                                // Fires when the countdown's current remaining time has passed,
                                // measured from this click.
                                com.fenterel.alarm.AlarmHelper.setAlarm(getActivity(), 0, System.currentTimeMillis() + countdownView.getRemainTime(), 1, 0, getString(R.string.alarm_count_down_red_tips), 2);
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // After a pause, a share tap on return needs the countdown at zero until loadRemainTime
        // succeeds again.
        begun = false;
    }

    /**
     * Pairs the remain-time response with the QR code URL so zip can emit both as one value.
     */
    private class CountDownData {
        private BaseResponse<RemainTime> response;
        private String qrcodeUrl;

        public CountDownData(BaseResponse<RemainTime> response, String qrcodeUrl) {
            this.response = response;
            this.qrcodeUrl = qrcodeUrl;
        }
    }
}
