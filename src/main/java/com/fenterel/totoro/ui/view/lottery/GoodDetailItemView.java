/*
 * Builds the row from two TextViews; the label text comes from the android:text attribute of the
 * layout and stays empty when the view is created in code.
 */
package com.fenterel.totoro.ui.view.lottery;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Clickable row of the good detail page: the label given as android:text in the layout and an
 * arrow on the right.
 */
public class GoodDetailItemView extends LinearLayout {

    /**
     * Attributes to read; android:text is at index 0 of the TypedArray that comes back.
     */
    private static final int[] ATTRS = {android.R.attr.text};

    public GoodDetailItemView(Context context) {
        super(context);
        init(context, null);
    }

    public GoodDetailItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public GoodDetailItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);
        setClickable(true);

        TextView label = new TextView(context);
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, ATTRS);
            label.setText(array.getText(0));
            // The TypedArray comes from a shared pool, so it is recycled as soon as the text has
            // been read.
            array.recycle();
        }
        // Zero width with weight 1 gives the label all spare width, which pushes the arrow to the
        // right edge.
        addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        TextView arrow = new TextView(context);
        arrow.setText("\u203a");
        arrow.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        addView(arrow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }
}
