/*
 * Builds, in code, a tile with an icon-and-label column centred in a FrameLayout and a count badge
 * pinned to the top-right corner. All three constructors go through init, which reads the icon and
 * label once from the layout attributes; nothing reads them again later. Only the badge is kept in
 * a field, so setTipsPoint and hideTips just retitle it and toggle its visibility. The badge
 * starts hidden until a count is set.
 */
package com.fenterel.totoro.ui.view.lottery;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Entry tile of the lottery home: an icon over a label (taken from android:src and android:text
 * in the layout) and a red badge with a count in the corner.
 */
public class LotteryGuideView extends FrameLayout {

    /**
     * Indices into the TypedArray follow this order: getDrawable(0) reads src and getText(1) reads
     * text, so reordering the array means changing both reads.
     */
    private static final int[] ATTRS = {android.R.attr.src, android.R.attr.text};

    private TextView tipsText;

    public LotteryGuideView(Context context) {
        super(context);
        init(context, null);
    }

    public LotteryGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public LotteryGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        ImageView icon = new ImageView(context);
        TextView label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        // A tile made with the one-argument constructor has no attrs, so its icon and label stay
        // empty.
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, ATTRS);
            icon.setImageDrawable(array.getDrawable(0));
            label.setText(array.getText(1));
            array.recycle();
        }
        content.addView(icon);
        content.addView(label);
        addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        tipsText = new TextView(context);
        tipsText.setTextColor(Color.WHITE);
        tipsText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        tipsText.setGravity(Gravity.CENTER);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        tipsText.setPadding(padding, 0, padding, 0);
        GradientDrawable badge = new GradientDrawable();
        badge.setColor(Color.RED);
        // The radius is twice the 4dp padding, so 8dp; at density 2 that is 8px of padding and a
        // 16px radius, which rounds a short badge into a pill.
        badge.setCornerRadius(padding * 2);
        tipsText.setBackgroundDrawable(badge);
        tipsText.setVisibility(GONE);
        // The badge is added after the content column, so FrameLayout draws it above the icon
        // where the two overlap.
        addView(tipsText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
    }

    /** Shows the badge with count (99+ above 99). */
    public void setTipsPoint(long count) {
        // Counts above 99 are capped in the text: 100 shows as 99+ and 42 as 42. Zero and negative
        // counts are shown as they are and still make the badge visible.
        tipsText.setText(count > 99 ? "99+" : String.valueOf(count));
        tipsText.setVisibility(VISIBLE);
    }

    public void hideTips() {
        tipsText.setVisibility(GONE);
    }
}
