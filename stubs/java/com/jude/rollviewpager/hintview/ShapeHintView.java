// Stand-in for RollViewPager (com.jude.rollviewpager), not served by any registry: only the members this app calls (obfuscated names as the callers write them).
package com.jude.rollviewpager.hintview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jude.rollviewpager.HintView;

/**
 * Indicator made of one dot per page: the current page shows a(), the others b().
 */
public abstract class ShapeHintView extends LinearLayout implements HintView {

    private ImageView[] dots = new ImageView[0];
    private Drawable focusDrawable;
    private Drawable normalDrawable;
    private int current;

    public ShapeHintView(Context context) {
        this(context, null);
    }

    public ShapeHintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * makeFocusDrawable: the dot of the current page.
     */
    public abstract Drawable a();

    /**
     * makeNormalDrawable: the dot of the other pages.
     */
    public abstract Drawable b();

    @Override
    public void initView(int length, int gravity) {
        removeAllViews();
        switch (gravity) {
            case 0:
                setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                break;
            case 2:
                setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                break;
            default:
                setGravity(Gravity.CENTER);
                break;
        }
        focusDrawable = a();
        normalDrawable = b();
        dots = new ImageView[length];
        int spacing = com.jude.rollviewpager.c.a(getContext(), 4);
        for (int k = 0; k < length; k++) {
            dots[k] = new ImageView(getContext());
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(spacing, spacing, spacing, spacing);
            dots[k].setImageDrawable(normalDrawable);
            addView(dots[k], params);
        }
        current = 0;
        setCurrent(0);
    }

    @Override
    public void setCurrent(int position) {
        if (position < 0 || position >= dots.length) {
            return;
        }
        dots[current].setImageDrawable(normalDrawable);
        dots[position].setImageDrawable(focusDrawable);
        current = position;
    }
}
