/*
 * Rounds any of the four corners of what its children draw. The children are painted into an
 * offscreen layer, and the region between each corner and its quarter circle is erased before the
 * layer is composited back. Each corner's radius comes from its own XML attribute, falling back to
 * a shared radius attribute, and a radius of zero or less leaves that corner square. Without
 * attributes every radius stays zero and nothing is erased.
 */
package com.fenterel.totoro.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.fenterel.totoro.R;

public class RoundAngleFrameLayout extends FrameLayout {
    /**
     * Radii are in pixels, as getDimension returns them.
     */
    private float topLeftRadius;
    private float topRightRadius;
    private float bottomLeftRadius;
    private float bottomRightRadius;
    private Paint clearPaint;
    private Paint layerPaint;

    public RoundAngleFrameLayout(Context context) {
        this(context, null);
    }

    public RoundAngleFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundAngleFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundAngleFrameLayout);
            // Shared fallback for the four corner attributes; 0 when absent.
            float def = a.getDimension(R.styleable.RoundAngleFrameLayout_roundAngleFrameLayout0Radius, 0f);
            topLeftRadius = a.getDimension(R.styleable.RoundAngleFrameLayout_roundAngleFrameLayout1TopLeftRadius, def);
            topRightRadius = a.getDimension(R.styleable.RoundAngleFrameLayout_roundAngleFrameLayout2TopRightRadius, def);
            bottomLeftRadius = a.getDimension(R.styleable.RoundAngleFrameLayout_roundAngleFrameLayout3BottomLeftRadius, def);
            bottomRightRadius = a.getDimension(R.styleable.RoundAngleFrameLayout_roundAngleFrameLayout4BottomRightRadius, def);
            a.recycle();
        }
        clearPaint = new Paint();
        clearPaint.setColor(0xFFFFFFFF);
        clearPaint.setAntiAlias(true);
        clearPaint.setStyle(Paint.Style.FILL);
        // DST_OUT with an opaque color removes the destination wherever the path is filled,
        // leaving transparent pixels.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        layerPaint = new Paint();
        layerPaint.setXfermode(null);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The offscreen layer confines the erasing to what the children drew; drawn straight onto
        // the canvas, DST_OUT would also erase pixels already there beneath this view.
        canvas.saveLayer(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), layerPaint, Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);
        // Corners are erased after super.dispatchDraw so they cut into the children's pixels, and
        // before restore, which composites the layer.
        drawTopLeftCorner(canvas);
        drawTopRightCorner(canvas);
        drawBottomLeftCorner(canvas);
        drawBottomRightCorner(canvas);
        canvas.restore();
    }

    private void drawTopLeftCorner(Canvas canvas) {
        if (topLeftRadius <= 0) {
            return;
        }
        Path path = new Path();
        // The path runs from the left edge to the corner and on to the top edge, then arcTo sweeps
        // from -90 back by 90 degrees to (0, r), outlining the corner outside the circle of radius
        // r centred at (r, r).
        path.moveTo(0, topLeftRadius);
        path.lineTo(0, 0);
        path.lineTo(topLeftRadius, 0);
        path.arcTo(new RectF(0, 0, topLeftRadius * 2, topLeftRadius * 2), -90, -90);
        path.close();
        canvas.drawPath(path, clearPaint);
    }

    private void drawTopRightCorner(Canvas canvas) {
        if (topRightRadius <= 0) {
            return;
        }
        int w = getWidth();
        Path path = new Path();
        path.moveTo(w - topRightRadius, 0);
        path.lineTo(w, 0);
        path.lineTo(w, topRightRadius);
        // Arc on the circle centred at (w - r, r) from 0 back to -90 degrees, i.e. from (w, r) to
        // (w - r, 0).
        path.arcTo(new RectF(w - topRightRadius * 2, 0, w, topRightRadius * 2), 0, -90);
        path.close();
        canvas.drawPath(path, clearPaint);
    }

    private void drawBottomLeftCorner(Canvas canvas) {
        if (bottomLeftRadius <= 0) {
            return;
        }
        int h = getHeight();
        Path path = new Path();
        path.moveTo(0, h - bottomLeftRadius);
        path.lineTo(0, h);
        path.lineTo(bottomLeftRadius, h);
        // From 90 to 180 degrees on the circle centred at (r, h - r), i.e. from (r, h) to (0, h -
        // r).
        path.arcTo(new RectF(0, h - bottomLeftRadius * 2, bottomLeftRadius * 2, h), 90, 90);
        path.close();
        canvas.drawPath(path, clearPaint);
    }

    private void drawBottomRightCorner(Canvas canvas) {
        if (bottomRightRadius <= 0) {
            return;
        }
        int h = getHeight();
        int w = getWidth();
        Path path = new Path();
        path.moveTo(w - bottomRightRadius, h);
        path.lineTo(w, h);
        path.lineTo(w, h - bottomRightRadius);
        // From 0 to 90 degrees on the circle centred at (w - r, h - r), i.e. from (w, h - r) to (w
        // - r, h).
        path.arcTo(new RectF(w - bottomRightRadius * 2, h - bottomRightRadius * 2, w, h), 0, 90);
        path.close();
        canvas.drawPath(path, clearPaint);
    }
}
