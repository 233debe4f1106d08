/*
 * Shows a drawable through one image matrix built from two parts: baseMatrix fits the drawable
 * into the padded content area, and userMatrix holds the zoom and pan applied after it in view
 * pixels. The pinch, double-tap and drag handlers all change userMatrix and then call applyMatrix.
 * applyMatrix joins the two matrices into drawMatrix, shifts the result so the picture is centred
 * or covers the view, and writes that shift back into userMatrix. A new drawable resets the zoom,
 * while a size change refits only the base.
 */
package com.fenterel.totoro.ui.view.agent;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView that fits its picture in the middle and lets the user zoom it with two fingers (up
 * to {@link #MAX_SCALE} times the fitted size), zoom in and out with a double tap, and drag it
 * while zoomed. A single tap is reported to the {@link SingleTapListener}.
 */
public class ScaleImageView extends ImageView {

    /**
     * Called from onSingleTapConfirmed, so it fires only once the double-tap window has passed
     * without a second tap.
     */
    public interface SingleTapListener {
        /** touchCount is the number of fingers of the tap. */
        void onSingleTap(int touchCount);
    }

    /**
     * zoomBy keeps the user scale between 1 and this value.
     */
    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    /**
     * Fit-to-view transform, rebuilt by fitBase when the drawable or the frame size changes.
     */
    private final Matrix baseMatrix = new Matrix();
    /**
     * Only postScale with equal factors and postTranslate touch this matrix, so its scale is
     * uniform; identity means the picture is exactly as fitted.
     */
    private final Matrix userMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    /**
     * Scratch rectangle reused by applyMatrix for the mapped drawable bounds, so touch events
     * allocate no new rectangle.
     */
    private final RectF rect = new RectF();
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    private SingleTapListener singleTapListener;

    public ScaleImageView(Context context) {
        super(context);
        init(context);
    }

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ScaleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // setImageMatrix only controls drawing under the MATRIX scale type.
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // getScaleFactor is relative to the previous scale event, so successive calls
                // multiply into the user scale, and zoomBy clamps the product.
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (singleTapListener != null) {
                    singleTapListener.onSingleTap(e.getPointerCount());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // 1.01 rather than 1 leaves room for float rounding at the fitted size; a zoomed
                // picture goes back to fitted, and a fitted one zooms 2x around the tap.
                if (getUserScale() > 1.01f) {
                    userMatrix.reset();
                    applyMatrix();
                } else {
                    zoomBy(DOUBLE_TAP_SCALE, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Drags move the picture only while it is zoomed; distanceX and distanceY are the
                // previous position minus the current one, hence the negation.
                if (getUserScale() > 1.01f) {
                    userMatrix.postTranslate(-distanceX, -distanceY);
                    applyMatrix();
                    return true;
                }
                return false;
            }
        });
    }

    public void setSingleTap(SingleTapListener listener) {
        this.singleTapListener = listener;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The ImageView constructor may set a drawable before the fields of this class exist.
        if (userMatrix == null) {
            return;
        }
        // A new picture always starts at the fitted size, dropping any earlier zoom.
        userMatrix.reset();
        fitBase();
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        // fitBase measures the frame, so it reruns only when the frame really changed; userMatrix
        // keeps its zoom and is clamped again by applyMatrix.
        if (changed && userMatrix != null) {
            fitBase();
        }
        return changed;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a drawable the detectors never see the event.
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // While zoomed the picture keeps the drag, so a parent pager does not page away.
        if (getParent() != null) {
            // This is set again on every event, so the parent can intercept once more after the
            // picture is back at fitted size under one finger.
            getParent().requestDisallowInterceptTouchEvent(getUserScale() > 1.01f || event.getPointerCount() > 1);
        }
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }

    private float getUserScale() {
        float[] values = new float[9];
        userMatrix.getValues(values);
        // The x scale is the whole user zoom because scaling is uniform; for example, pinches of
        // 2x and then 1.5x read 3.
        return values[Matrix.MSCALE_X];
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        float current = getUserScale();
        // For example, at 3x a factor of 2 gives min(4, 6) = 4, so postScale(4/3) is applied; at
        // 1x a factor of 0.5 gives target 1 and a ratio of 1, so nothing changes.
        float target = Math.max(1f, Math.min(MAX_SCALE, current * factor));
        userMatrix.postScale(target / current, target / current, focusX, focusY);
        applyMatrix();
    }

    /** Fits the drawable into the view, centred and whole (like FIT_CENTER). */
    private void fitBase() {
        Drawable drawable = getDrawable();
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        baseMatrix.reset();
        // A missing drawable, an unlaid view or an intrinsic size of -1 (as for a colour drawable)
        // leaves baseMatrix as identity. For example, a 400x200 drawable in a 1000x1000 area is
        // scaled by 2.5 to 1000x500 and moved down 250.
        if (drawable != null && viewWidth > 0 && viewHeight > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, viewWidth, viewHeight);
            baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    /** Keeps the zoomed picture over the view (no empty border while it is larger than the view). */
    private void applyMatrix() {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            drawMatrix.set(baseMatrix);
            // postConcat applies the user matrix after the fit, so pans and gesture focus points
            // act in view pixels.
            drawMatrix.postConcat(userMatrix);
            rect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawMatrix.mapRect(rect);
            int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
            float dx = 0;
            float dy = 0;
            // For example, with viewWidth 1000, a mapped width of 800 at left 50 gives dx = 100 -
            // 50 = 50; a width of 2000 at left 100 gives -100; a width of 2000 at left -1500, so
            // right 500, gives 500.
            if (rect.width() <= viewWidth) {
                dx = (viewWidth - rect.width()) / 2 - rect.left;
            } else if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < viewWidth) {
                dx = viewWidth - rect.right;
            }
            if (rect.height() <= viewHeight) {
                dy = (viewHeight - rect.height()) / 2 - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < viewHeight) {
                dy = viewHeight - rect.bottom;
            }
            // The shift also goes into userMatrix, so the next gesture starts from the clamped
            // position.
            userMatrix.postTranslate(dx, dy);
            drawMatrix.postTranslate(dx, dy);
        } else {
            drawMatrix.reset();
        }
        setImageMatrix(drawMatrix);
    }
}
