/*
 * An ImageView that is measured square: its height follows its width.
 */
package com.fenterel.totoro.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 正方形的ImageView
 * 利用View的onMeasure()方法，强制height=width
 */

public class SquareImageView extends ImageView {
    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The parent's height constraint is ignored, so a 200px-wide exact slot yields 200x200 even
     * when the parent offers only 100px of height.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 使width=height
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
