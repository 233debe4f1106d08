/*
 * Draws a wheel of six 60-degree sectors in two alternating colors, each with a spaced-out label,
 * and spins it with a ValueAnimator so it comes to rest on a requested sector. The rotation field
 * is shared state. onDraw uses it to place sectors and labels, and the animator's update listener
 * rewrites it every frame. currentSector maps it to a sector index, which is reported to the
 * AnimationEndListener when a spin ends. setData must supply exactly six strings before anything
 * is drawn.
 */
package com.fenterel.totoro.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ScrollerCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.fenterel.ui.view.refresh.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class RotatePan extends View {
    private AnimationEndListener animationEndListener;
    private Paint lightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint whitePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    /**
     * Degrees added to the canvas angle where drawing starts; the normalizing code keeps it in
     * 0..359, though onDraw's label loop leaves it 360 higher.
     */
    private int rotation = 30;
    private int radius = 0;
    private List<String> data = new ArrayList<>();
    /**
     * Set when a spin starts and cleared in the end callback.
     */
    private boolean animating = false;
    private Context context;
    private ScrollerCompat scroller;

    public RotatePan(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        scroller = ScrollerCompat.create(context);
        lightPaint.setColor(Color.parseColor("#F4F4FF"));
        whitePaint.setColor(Color.WHITE);
        textPaint.setColor(Color.parseColor("#5D51FF"));
        textPaint.setTextSize(DisplayUtils.dpToPx(context, 20));
        setClickable(true);
    }

    public RotatePan(Context context) {
        this(context, null);
    }

    public RotatePan(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int defaultWidth = DisplayUtils.dpToPx(context, 300);
        int defaultHeight = DisplayUtils.dpToPx(context, 300);
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        // A side measured as wrap_content (AT_MOST) falls back to 300 dp; when neither side is
        // AT_MOST, the size from super.onMeasure is kept.
        if (widthSpecMode == MeasureSpec.AT_MOST && heightSpecMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(defaultWidth, defaultHeight);
        } else if (widthSpecMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(defaultWidth, heightSpecSize);
        } else if (heightSpecMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(widthSpecSize, defaultHeight);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Any count other than exactly six draws nothing, including an empty list.
        if (data.size() != 6) {
            return;
        }
        int pLeft = getPaddingLeft();
        int pRight = getPaddingRight();
        int pTop = getPaddingTop();
        int pBottom = getPaddingBottom();

        int widthSize = getWidth() - pLeft - pRight;
        int heightSize = getHeight() - pTop - pBottom;

        //半径
        radius = Math.min(widthSize, heightSize) / 2;
        // The oval is a square of side twice the radius, centered in the padded content area.
        RectF mRectF = new RectF(pLeft + widthSize / 2 - radius, pTop + heightSize / 2 - radius,
                pLeft + widthSize / 2 + radius, pTop + heightSize / 2 + radius);
        // Sector i spans 60 degrees from startAngle + 60 * i, measured clockwise from 3 o'clock;
        // e.g. rotation 30 puts sector 0 at 0..60 degrees.
        int startAngle = rotation - 30;

        for (int i = 0; i < 6; i++) {
            if (i % 2 == 0) {
                canvas.drawArc(mRectF, startAngle, 60, true, lightPaint);
            } else {
                canvas.drawArc(mRectF, startAngle, 60, true, whitePaint);
            }
            startAngle += 60;
        }

        for (int i = 0; i < 6; i++) {
            // Label i is centred in the span starting at rotation + 30 + 60 * i, which is the span
            // of sector i + 1 (mod 6); the six increments leave rotation 360 higher, which
            // currentSector and the update listener reduce modulo 360.
            drawText(rotation + 30, data.get(i), 2 * radius, textPaint, canvas, mRectF);
            rotation += 60;
        }

    }

    private void drawText(float angleOffset, String text, int diameter, Paint textPaint, Canvas canvas,RectF mRectF) {
        Path textPath = new Path();
        textPath.addArc(mRectF, angleOffset, 180.0F);
        // Half the arc length of one 60-degree sector minus half the text width, so the text is
        // centred in the first sixth of the 180-degree path; the vOffset of radius / 3 (integer
        // division) moves it off the rim toward the centre.
        float hOffset = (float) (Math.PI * diameter / 6.0D / 2.0D - textPaint.measureText(text) / 2.0F);
        canvas.drawTextOnPath(text, textPath, hOffset, diameter / 2 / 3, textPaint);
    }

    public void spin(int to) {
        animating = true;
        // Whole extra turns, a random integer from 4 to 15.
        int circleTime = (int) (Math.random() * 12) + 4;
        int angle;

        // A negative target lands at a random angle instead of a chosen sector.
        if (to < 0) {
            angle = (int) (Math.random() * 360);
        } else {
            int currentSector = currentSector();
            if (to > currentSector) {
                circleTime--;
                // Example: currentSector 1 and to 3 give 360 - 120 = 240 degrees, with one whole
                // turn taken off circleTime against the added near-full turn.
                angle = 360 - (to - currentSector) * 60;
            } else if (to < currentSector) {
                // Example: currentSector 4 and to 1 give 180 degrees.
                angle = (currentSector - to) * 60;
            } else {
                angle = 0;
            }
        }
        int destRorate = circleTime * 360 + angle;
        // angle stays below 360, so angle / 360 is 0 and the duration is 500 ms per whole turn,
        // e.g. 4 turns take 2000 ms.
        long duration = (angle / 360 + circleTime) * 500L;
        int endRotation = rotation + destRorate;
        // Snaps down to a multiple of 60 and adds 30; e.g. rotation 45 plus 1680 gives 1725, 1725
        // % 360 % 60 = 45, so the end is 1710.
        endRotation = endRotation - endRotation % 360 % 60 + 30;

        animator = ValueAnimator.ofInt(rotation, endRotation);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                // The double modulo keeps the result in 0..359 even for negative values, e.g. -30
                // becomes 330.
                rotation = ((value % 360) + 360) % 360;
                ViewCompat.postInvalidateOnAnimation(RotatePan.this);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (animationEndListener != null) {
                    // Runs only with a listener set; it reports the sector under the final
                    // rotation and then clears animating.
                    animationEndListener.onRotateEnd(currentSector());
                    animating = false;
                }
            }
        });
        animator.start();

    }

    // normalizes the stored rotation and returns the sector it points at
    private int currentSector() {
        // Normalizes in place, so calling this also changes the rotation used by the next draw.
        rotation = ((rotation % 360) + 360) % 360;
        return mapSector(rotation / 60);
    }

    private int mapSector(int i) {
        // i is rotation / 60, in 0..5: 0..3 map to 3..0, 4 to 5 and 5 to 4; e.g. rotation 250
        // gives i = 4 and sector 5.
        if (i >= 0 && i <= 3) {
            return 3 - i;
        }
        return 6 - i + 3;
    }

    public boolean hasData() {
        // True for any non-empty list, while onDraw only draws with exactly six entries.
        return data.size() > 0;
    }

    public boolean isAnimating() {
        return animating;
    }

    public void setAnimationEndListener(AnimationEndListener animationEndListener) {
        this.animationEndListener = animationEndListener;
    }

    public void cancelAnimation() {
        if (animator != null) {
            // removeAllListeners drops the Animator listeners, so onRotateEnd is not called;
            // ValueAnimator holds update listeners separately, and they stay.
            animator.removeAllListeners();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.clearAnimation();
    }

    public void setRotate(int rotate) {
        rotation = ((rotate % 360) + 360) % 360;
        // Posts a redraw for the next animation frame rather than drawing at once.
        ViewCompat.postInvalidateOnAnimation(this);
    }

    public void setData(List<String> data) {
        this.data.clear();
        for (String datum : data) {
            // Each stored label is the spaced form of the input, twice as long; a null list or
            // element throws.
            this.data.add(addSpacing(datum));
        }
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // While the scroller is running, its current y is taken as the rotation in degrees.
            setRotate(scroller.getCurrY());
        }
        super.computeScroll();
    }

    private String addSpacing(String text) {
        int l = text.length();
        // Every character is followed by a space (char 32), e.g. "ab" becomes "a b " with a
        // trailing space.
        char[] encodeChars = new char[l << 1];
        for (int i = 0; i < l; i++) {
            encodeChars[(i << 1)] = text.charAt(i);
            encodeChars[((i << 1) + 1)] = 32;
        }
        return new String(encodeChars);
    }

    public static interface AnimationEndListener {
        /**
         * offset is the sector index from currentSector, 0..5.
         */
        public abstract void onRotateEnd(int offset);
    }
}
