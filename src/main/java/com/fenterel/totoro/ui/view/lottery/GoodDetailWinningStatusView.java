/*
 * Switches one row between two modes that share the same text views: a winner summary built from a
 * GoodLastWinner, and a countdown driven by a CountDownTimer. Every entry point cancels the
 * running timer first, so an old countdown never overwrites newer text, and detaching cancels it
 * too. The margin helpers let a list reuse the row, with top and bottom spacing set from dimension
 * resources.
 */
package com.fenterel.totoro.ui.view.lottery;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenterel.totoro.R;
import com.fenterel.totoro.data.net.model.GoodLastWinner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Winner panel of a lottery good: the good's picture and name, the period, the winner, the
 * lucky code, the winner's share count and the announce time. While a period is being drawn
 * it shows a countdown instead.
 */
public class GoodDetailWinningStatusView extends LinearLayout {

    private ImageView goodImage;
    private TextView titleText;
    private TextView detailText;
    /**
     * Non-null only while a countdown runs; cancelCountDown clears it.
     */
    private CountDownTimer countDownTimer;

    public GoodDetailWinningStatusView(Context context) {
        super(context);
        init(context);
    }

    public GoodDetailWinningStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GoodDetailWinningStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = dp(12);
        setPadding(padding, padding, padding, padding);

        goodImage = new ImageView(context);
        goodImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LayoutParams imageParams = new LayoutParams(dp(64), dp(64));
        imageParams.rightMargin = padding;
        addView(goodImage, imageParams);

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        titleText = new TextView(context);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        texts.addView(titleText);
        detailText = new TextView(context);
        detailText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        texts.addView(detailText);
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    /** Shows the winner of a period. */
    public void setGoodsHistory(GoodLastWinner winner) {
        // The timer is cancelled even for a null winner, which then leaves the current content
        // shown.
        cancelCountDown();
        if (winner == null) {
            return;
        }
        // Without a smallPic the image is not reloaded.
        if (winner.smallPic != null) {
            Glide.with(getContext()).load(winner.smallPic).into(goodImage);
        }
        titleText.setText(winner.goodsName);
        StringBuilder detail = new StringBuilder();
        detail.append("\u671f\u53f7: ").append(winner.goodsNo)
                .append("\n\u4e2d\u5956\u8005: ").append(winner.userName == null ? "" : winner.userName)
                .append(" (").append(winner.userNo).append(')')
                .append("\n\u5e78\u8fd0\u53f7\u7801: ").append(winner.lotteryCode);
        // joinTimes and a positive announceTime are optional, and each line is added only when
        // present.
        if (winner.joinTimes != null) {
            detail.append("\n\u53c2\u4e0e\u4efd\u6570: ").append(winner.joinTimes);
        }
        if (winner.announceTime > 0) {
            detail.append("\n\u63ed\u6653\u65f6\u95f4: ")
                    .append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(winner.announceTime)));
        }
        detailText.setText(detail);
        setVisibility(VISIBLE);
    }

    /**
     * Shows a winner: the last period's (lastPeriod true, shown under the good being raised now)
     * or the current period's.
     */
    public void setWinnerStatus(boolean lastPeriod, GoodLastWinner winner) {
        setGoodsHistory(winner);
        // This runs after setGoodsHistory so the replaced title is not overwritten; a null
        // goodsName gives the prefix alone.
        if (winner != null && lastPeriod) {
            titleText.setText("\u4e0a\u671f\u83b7\u5956\u8005 \u00b7 " + (winner.goodsName == null ? "" : winner.goodsName));
        }
    }

    /** Counts down the milliseconds left until period goodsNo is drawn. */
    public void startCountDown(long millisLeft, final long goodsNo) {
        cancelCountDown();
        // The countdown mode shows no picture, so the old one is cleared.
        goodImage.setImageDrawable(null);
        titleText.setText(R.string.good_status_begin_revealed);
        setVisibility(VISIBLE);
        // The time is drawn once at once so it shows before the first tick; a negative input shows
        // 00:00:00.
        showTimeLeft(goodsNo, Math.max(0, millisLeft));
        // A zero or negative time starts no timer.
        if (millisLeft <= 0) {
            return;
        }
        // Ticks every 100 ms, so the hundredths field moves in steps of about ten.
        countDownTimer = new CountDownTimer(millisLeft, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                showTimeLeft(goodsNo, millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // The last tick can come before the end, so onFinish draws zero explicitly.
                showTimeLeft(goodsNo, 0);
            }
        }.start();
    }

    public void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /** Drops margins a recycled row may still carry. */
    public void resetLayoutParams() {
        // New params of MATCH_PARENT by WRAP_CONTENT with zero margins replace whatever type the
        // parent had set.
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);
    }

    public void setMarginTop(int dimenRes) {
        // dimenRes is a dimension resource id, converted here to whole pixels.
        marginParams().topMargin = getResources().getDimensionPixelSize(dimenRes);
        requestLayout();
    }

    public void setMarginBottom(int dimenRes) {
        marginParams().bottomMargin = getResources().getDimensionPixelSize(dimenRes);
        requestLayout();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the timer so it no longer updates a view that has left the window.
        cancelCountDown();
    }

    private ViewGroup.MarginLayoutParams marginParams() {
        // Null params, or a type without margins, are replaced by resetLayoutParams first, so the
        // cast below always holds.
        if (!(getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            resetLayoutParams();
        }
        return (ViewGroup.MarginLayoutParams) getLayoutParams();
    }

    private void showTimeLeft(long goodsNo, long millis) {
        // For example, 83456 ms gives 1 minute, 23 seconds and 45 hundredths, shown as 01:23:45;
        // minutes do not wrap at 60.
        long minutes = millis / 60000;
        long seconds = (millis / 1000) % 60;
        long hundredths = (millis / 10) % 100;
        detailText.setText(String.format(Locale.US, "\u671f\u53f7: %d\n%02d:%02d:%02d", goodsNo, minutes, seconds, hundredths));
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
