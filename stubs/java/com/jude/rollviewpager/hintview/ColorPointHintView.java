// Stand-in for RollViewPager (com.jude.rollviewpager), not served by any registry: only the members this app calls (obfuscated names as the callers write them).
package com.jude.rollviewpager.hintview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Round dots in two colours.
 */
public class ColorPointHintView extends ShapeHintView {

    private final int focusColor;
    private final int normalColor;

    public ColorPointHintView(Context context, int focusColor, int normalColor) {
        super(context);
        this.focusColor = focusColor;
        this.normalColor = normalColor;
    }

    private Drawable dot(int color) {
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(color);
        int size = com.jude.rollviewpager.c.a(getContext(), 6);
        dot.setSize(size, size);
        return dot;
    }

    @Override
    public Drawable a() {
        return dot(focusColor);
    }

    @Override
    public Drawable b() {
        return dot(normalColor);
    }
}
