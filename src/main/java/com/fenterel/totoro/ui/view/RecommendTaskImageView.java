/*
 * An ImageView that scales every bitmap it is given so the image's width matches the display
 * width. It switches to MATRIX scale type and applies one uniform factor, display width divided by
 * bitmap width, through a matrix it keeps.
 */
package com.fenterel.totoro.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.ImageView;

import com.fenterel.base.utils.ArithmeticUtils;

public class RecommendTaskImageView extends ImageView {

    private Matrix scaleMatrix=new Matrix();

    public RecommendTaskImageView(Context context) {
        super(context);
    }

    public RecommendTaskImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecommendTaskImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // The image matrix only takes effect in MATRIX scale type.
        this.setScaleType(ScaleType.MATRIX);

        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // This is the width of the whole display in pixels, not the width of this view.
        int displayWidth = windowManager.getDefaultDisplay().getWidth();

        // For a 1080px display and a 540px bitmap the factor is 2; the same factor is used on both
        // axes, so the image keeps its aspect ratio.
        float scale = (float) ArithmeticUtils.divide2(displayWidth, bm.getWidth(), 8);

        // setScale replaces the kept matrix, so each new bitmap is scaled on its own
        // terms; before layout the pivot is 0,0.
        scaleMatrix.setScale(scale, scale, getWidth() / 2, getHeight() / 2);
        this.setImageMatrix(scaleMatrix);

    }
}
