/*
 * Shrinks a TextView's font so its text fits the width left after padding. The constructor
 * registers a global layout listener. On the first layout pass with a positive content width, the
 * listener scales the text size by available over required width and then unregisters itself, so
 * later text changes are not rescaled.
 */
package com.fenterel.totoro.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewTreeObserver;
import android.widget.TextView;

/**
 * 可自动自动缩孔的TextView，一般用于长度不确定的纯文本展示
 */
public class ScaleTextView extends TextView {

    public ScaleTextView(Context context) {
        this(context, null, 0);
    }

    public ScaleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScaleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scaleTextOnLayout();
    }

    /**
     * 在测量时获取布局可用信息进行文本缩放
     */
    private void scaleTextOnLayout() {
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                float widthRequired = getPaint().measureText(String.valueOf(getText()));
                int widthAvailable = getWidth() - getPaddingLeft() - getPaddingRight();
                // Before the view has been laid out the width is zero; returning here keeps the
                // listener registered for the next pass.
                if (widthAvailable <= 0) {
                    return;
                }
                float sz = getTextSize();
                if (widthAvailable < widthRequired) {
                    // Example: 200 px available and 250 px required gives 0.8, so a 40 px size
                    // becomes 32 px; text that already fits keeps its size.
                    float factor = widthAvailable / widthRequired;
                    sz *= factor;
                }
                setTextSize(TypedValue.COMPLEX_UNIT_PX, sz);
                // Important! remove listener
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }
}
