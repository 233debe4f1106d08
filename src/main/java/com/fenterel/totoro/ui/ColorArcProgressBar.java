/*
 * Custom view that draws two arcs on one square centred in the padded area: the full track, and
 * from the same start angle a part of it proportional to progress. onSizeChanged works out the
 * square and rebuilds the gradient shader around its centre, and onDraw only reads that state.
 * progress is volatile because setProgressNotInUiThread may write it from another thread while
 * onDraw reads it.
 */
package com.fenterel.totoro.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Arc progress bar: a grey 270-degree track open at the bottom and, over it, the progress part
 * (0 to 100) in a colour gradient.
 */
public class ColorArcProgressBar extends View {

    private static final int MAX = 100;
    /**
     * Angles are in degrees, clockwise from the 3 o'clock direction. Starting at 135 and sweeping
     * 270 ends at 405, which is 45, so the 90-degree gap is at the bottom.
     */
    private static final float START_ANGLE = 135f;
    private static final float SWEEP_ANGLE = 270f;
    /**
     * The first colour is repeated at the end, so the sweep gradient meets itself where it wraps
     * around.
     */
    private static final int[] COLORS = {0xFFFFD54F, 0xFFFF9800, 0xFFFF5722, 0xFFFFD54F};

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private volatile int progress;

    public ColorArcProgressBar(Context context) {
        super(context);
        init();
    }

    public ColorArcProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ColorArcProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // 6 dp converted to pixels. Both arcs use the same width so that they overlap exactly.
        float stroke = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        trackPaint.setStyle(Paint.Style.STROKE);
        // Round caps reach past each arc end by half the stroke width.
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(Color.parseColor("#FFE9E9E9"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStrokeWidth(stroke);
    }

    /** Sets the progress (clamped to 0..100); call on the UI thread. */
    public void setProgress(int progress) {
        this.progress = clamp(progress);
        invalidate();
    }

    /** Same as {@link #setProgress(int)}, from any thread. */
    public void setProgressNotInUiThread(int progress) {
        this.progress = clamp(progress);
        postInvalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The stroke is centred on the arc path, so the square is inset by half the stroke to keep
        // it inside the view.
        float inset = trackPaint.getStrokeWidth() / 2f;
        // Side of the largest square that fits the content area; for example, 300x200 with no
        // padding gives 200.
        float size = Math.min(w - getPaddingLeft() - getPaddingRight(), h - getPaddingTop() - getPaddingBottom());
        // Centres the square in the spare space: a width of 300 with side 200 gives left = (300 -
        // 200) / 2 = 50.
        float left = getPaddingLeft() + (w - getPaddingLeft() - getPaddingRight() - size) / 2f;
        float top = getPaddingTop() + (h - getPaddingTop() - getPaddingBottom() - size) / 2f;
        arcRect.set(left + inset, top + inset, left + size - inset, top + size - inset);
        // The shader has to be rebuilt here because it depends on the centre. SweepGradient lays
        // its colours out from 0 degrees, not from START_ANGLE.
        progressPaint.setShader(new SweepGradient(arcRect.centerX(), arcRect.centerY(), COLORS, null));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawArc(arcRect, START_ANGLE, SWEEP_ANGLE, false, trackPaint);
        // At zero nothing is drawn over the track, so no progress mark shows.
        if (progress > 0) {
            // The sweep grows linearly: progress 50 gives 270 * 50 / 100 = 135 degrees.
            canvas.drawArc(arcRect, START_ANGLE, SWEEP_ANGLE * progress / MAX, false, progressPaint);
        }
    }

    private static int clamp(int value) {
        // For example, -5 becomes 0 and 120 becomes 100.
        return Math.max(0, Math.min(MAX, value));
    }
}
