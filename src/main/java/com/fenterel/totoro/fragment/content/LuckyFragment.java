/*
 * Prize-wheel screen: it fetches the user's points and the list of prizes, shows them, and spins
 * the wheel when a draw succeeds. reload asks the server for the draw amount, and applyDrawAmount
 * fills the texts, stores the points and prize list, and passes the list to the wheel. startDraw
 * checks the points and the wheel's state before drawPrize requests a draw. The draw result picks
 * the slot to stop on by its position in the stored list. When the spin ends, the amount won is
 * shown for three seconds.
 */
package com.fenterel.totoro.fragment.content;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenterel.base.utils.ToastUtils;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.data.net.model.DrawAmount;
import com.fenterel.totoro.data.net.model.NewsDraw;
import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.event.model.BaseEvent;
import com.fenterel.totoro.fragment.base.BaseFragment;
import com.fenterel.totoro.ui.view.LuckPanLayout;
import com.fenterel.totoro.ui.view.RotatePan;
import com.fenterel.totoro.utils.MoneyFormatter;
import com.fenterel.totoro.utils.ResponseUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class LuckyFragment extends BaseFragment {

    RotatePan rotatePan;
    TextView integralText;
    LuckPanLayout luckPanLayout;
    TextView growText;
    TextView ruleText;
    TextView tipsText;
    String integralFormat;
    String luckyMoneyFormat;
    String notEnoughTip;
    String panFormat;
    String tipsFormat;
    /**
     * Last points total from the server, replaced by both the amount and draw responses; startDraw
     * compares it to 30.
     */
    private long integral;
    /**
     * Amount from the latest draw, kept until the wheel stops and the end listener shows it.
     */
    private long lastAmount;
    /**
     * Holds the prizes in the same order as passed to the wheel, so a prize's index here is its
     * slot.
     */
    private List<String> amountList = new ArrayList<>();

    void startDraw() {
        // Below 30 points only a toast is shown; otherwise a draw is sent only when the wheel has
        // prizes and is not already spinning, so repeated taps during a spin do nothing.
        if (integral < 30) {
            ToastUtils.show(notEnoughTip);
        } else if (rotatePan.hasData() && !rotatePan.isAnimating()) {
            drawPrize();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAutoTrack(false);
    }

    void reload() {
        loadDrawAmount();
    }

    private void loadDrawAmount() {
        SubscriptionHelper.request(RemoteDataApi.fetchDrawAmount(), new Action1<BaseResponse<DrawAmount>>() {

            @Override
            public void call(BaseResponse<DrawAmount> response) {
                // A failed response leaves the screen as it was, and nothing retries.
                if (ResponseUtils.isSuccess(response)) {
                    applyDrawAmount(response.result);
                }
            }
        });
    }

    private void applyDrawAmount(DrawAmount drawAmount) {
        // The list is replaced, not appended, so a reload cannot leave stale prize names for
        // indexOf to match.
        amountList.clear();
        amountList.addAll(drawAmount.award_list);
        integralText.setText(String.format(integralFormat, drawAmount.integral));
        integral = drawAmount.integral;
        luckPanLayout.startRotation();
        rotatePan.setData(drawAmount.award_list);
        rotatePan.setAnimationEndListener(new RotatePan.AnimationEndListener() {
            @Override
            public void onRotateEnd(int position) {
                // The view fields are cleared in onDestroyView, so this callback and the delayed
                // hide check for null in case the spin ends after the view is gone.
                if (luckPanLayout != null) {
                    // Restores the 500 delay after drawPrize set it to 100 for the spin.
                    luckPanLayout.setDelayTime(500);
                    growText.setText(String.format(luckyMoneyFormat, MoneyFormatter.format(lastAmount)));
                    growText.setVisibility(View.VISIBLE);
                    growText.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (growText != null) {
                                growText.setVisibility(View.GONE);
                            }
                        }
                    }, 3000);
                }
            }
        });
        ruleText.setText(String.format(panFormat, drawAmount.draw_integral));
        tipsText.setText(String.format(tipsFormat, drawAmount.draw_integral));
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void drawPrize() {
        SubscriptionHelper.request(RemoteDataApi.fetchNewsDraw(), new Action1<BaseResponse<NewsDraw>>() {
            @Override
            public void call(BaseResponse<NewsDraw> response) {
                if (ResponseUtils.isSuccess(response)) {
                    lastAmount = response.result.luckAward.amount;
                    // The pan stops at the slot whose name equals the award; if the award is not
                    // in the list it passes -1 to the pan.
                    rotatePan.spin(amountList.indexOf(response.result.luckAward.award));
                    luckPanLayout.setDelayTime(100);
                    integralText.setText(String.format(integralFormat, response.result.integral));
                    integral = response.result.integral;
                    // Other screens are told to refresh rewards only after a successful draw.
                    EventBus.getDefault().post(BaseEvent.Content.REWARD_REFRESH);
                }
            }
        });
    }
}
