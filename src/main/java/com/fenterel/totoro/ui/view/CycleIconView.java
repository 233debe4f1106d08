/*
 * A RoundedImageView with the same constructors, plus one paint shared by the whole class. When
 * the class loads, that paint is set to the DST_IN transfer mode, which keeps destination pixels
 * only where the source is drawn.
 */
package com.fenterel.totoro.ui.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;

import com.makeramen.roundedimageview.RoundedImageView;

public class CycleIconView extends RoundedImageView {
    private static final Paint xfermodePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    static {
        xfermodePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    public CycleIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CycleIconView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
