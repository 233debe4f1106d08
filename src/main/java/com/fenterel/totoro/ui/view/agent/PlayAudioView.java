/*
 * Builds a horizontal bubble in code, padded by 8 dp, with an image on the left and a
 * right-aligned duration label filling the rest. The owner sets the icon and time text directly,
 * and updateWidth rewrites the view's own layout width from a duration.
 */
package com.fenterel.totoro.ui.view.agent;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Voice-message bubble: a play icon (the owner swaps its frames while playing) and the length
 * of the recording. Its width grows with the recording's length, from {@link #MIN_WIDTH_DP}
 * up to {@link #MAX_WIDTH_DP} at {@link #MAX_WIDTH_SECONDS} seconds and more.
 */
public class PlayAudioView extends LinearLayout {

    private static final int MIN_WIDTH_DP = 80;
    private static final int MAX_WIDTH_DP = 200;
    private static final int MAX_WIDTH_SECONDS = 60;

    private ImageView audioImage;
    private TextView timeText;

    public PlayAudioView(Context context) {
        super(context);
        init(context);
    }

    public PlayAudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PlayAudioView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = dp(8);
        setPadding(padding, padding, padding, padding);

        audioImage = new ImageView(context);
        addView(audioImage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        timeText = new TextView(context);
        LayoutParams timeParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
        timeParams.leftMargin = padding;
        timeText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        addView(timeText, timeParams);
    }

    public void setAudioImageRes(int resId) {
        audioImage.setImageResource(resId);
    }

    public void setTime(String time) {
        timeText.setText(time);
    }

    /** Sizes the bubble for a recording of durationMillis milliseconds. */
    public void updateWidth(long durationMillis) {
        // Whole seconds clamped to 0..60, so a negative duration counts as 0 and anything past a
        // minute counts as 60.
        long seconds = Math.max(0, Math.min(MAX_WIDTH_SECONDS, durationMillis / 1000));
        // Width grows linearly from 80 dp to 200 dp; for example, 30000 ms gives 80 + 120 * 30 /
        // 60 = 140 dp. Multiplying before dividing keeps short clips from rounding down to zero
        // growth.
        int widthDp = MIN_WIDTH_DP + (int) ((MAX_WIDTH_DP - MIN_WIDTH_DP) * seconds / MAX_WIDTH_SECONDS);
        ViewGroup.LayoutParams params = getLayoutParams();
        // The view may have no layout params yet, so fresh ones are made with the height set to
        // wrap content.
        if (params == null) {
            params = new ViewGroup.LayoutParams(dp(widthDp), ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            params.width = dp(widthDp);
        }
        // Setting the params again requests a new layout, which applies the new width.
        setLayoutParams(params);
    }

    private int dp(float value) {
        // Converts dp to pixels for this screen's density and truncates; for example, 8 dp at
        // density 2 gives 16 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
