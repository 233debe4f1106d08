/*
 * Draws a filled disc with a ring of small dots just inside its rim, and can make the dots blink
 * by swapping their two colours on a timer. onMeasure falls back to 200 pixels for any side
 * measured AT_MOST. onDraw recomputes the radius and centre from the current size and padding,
 * keeps the canvas, and hands both to drawDots. startRotation flips the shared rotating flag and
 * invalidates on every tick, so each redraw starts the dot pattern on the opposite colour.
 */
package com.fenterel.totoro.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.fenterel.ui.view.refresh.DisplayUtils;

public class LuckPanLayout extends View {

    private Context context;
    private Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint dotPaintLight = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint dotPaintDark = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Canvas of the draw pass in progress, kept so drawDots can paint on it; it is only meaningful
     * while onDraw is running.
     */
    private Canvas canvas;
    private int radius;
    private int centerX;
    private int centerY;
    /**
     * Colour of the first dot (true means grey); the timer in startRotation toggles it to swap the
     * light and dark pattern.
     */
    private boolean rotating=false;
    /**
     * Milliseconds between colour flips; it is read again at every repost.
     */
    private int delayTime=500;

    public LuckPanLayout(Context context) {
        this(context, null);
    }

    public LuckPanLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LuckPanLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        circlePaint.setColor(Color.parseColor("#564DFF"));
        dotPaintLight.setColor(Color.WHITE);
        dotPaintDark.setColor(Color.GRAY);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // When neither side is AT_MOST, the size already set by super.onMeasure stands.
        if ((widthMode == MeasureSpec.AT_MOST) && (heightMode == MeasureSpec.AT_MOST)) {
            setMeasuredDimension(200, 200);//如果宽高都是wrap_content，那么直接设置宽高值
        } else if (widthMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(200, heightSize);//如果宽是wrap_content，那么宽取自定义值，高取设置值
        } else if (heightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(widthSize, 200);//如果高是wrap_content，那么高取自定义值，宽取设置值
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.canvas=canvas;
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        // The radius fits the smaller padded side: a 200x300 view with 10px padding all round
        // gives min(180, 280) / 2 = 90. The centre below is the view's midpoint, not the midpoint
        // of the padded area.
        radius=(Math.min(getWidth()-paddingLeft-paddingRight, getHeight()-paddingTop-paddingBottom))/2;
        centerX=getWidth()/2;
        centerY=getHeight()/2;
        canvas.drawCircle(centerX,centerY,radius,circlePaint);
        drawDots(rotating);
    }

    // dots along the rim every 10 degrees, alternating between the two paints
    private void drawDots(boolean isDark){
        // Dots sit 5dp inside the disc's edge.
        int dotRadius=radius-DisplayUtils.dpToPx(context,5.0F);
        // The loop runs 37 times (0 to 360 inclusive), so the dot at 360 lands on the dot at 0.
        // Both are even steps, so the repeat is drawn in the same colour.
        for (int degree = 0; degree <= 360; degree += 10) {
            // x comes from sine and y from cosine, so degree 0 sits directly below the centre, and
            // the dots advance counterclockwise on screen.
            int startX = (int) (dotRadius * Math.sin( DisplayUtils.toRadians(degree))) + centerX;
            int startY = (int) (dotRadius * Math.cos( DisplayUtils.toRadians(degree))) + centerY;
            if(isDark){
                canvas.drawCircle(startX,startY,DisplayUtils.dpToPx(context,2.0F),dotPaintDark);
            }else{
                canvas.drawCircle(startX,startY,DisplayUtils.dpToPx(context,2.0F),dotPaintLight);
            }
            isDark=!isDark;
        }
    }

    /**
     * Each call starts its own chain of runnables. Every run reposts itself after flipping the
     * colours, so the blinking continues for as long as the view keeps running posted callbacks.
     */
    public void startRotation(){
        postDelayed(new Runnable() {
            @Override
            public void run() {
                rotating=!rotating;
                invalidate();
                postDelayed(this,delayTime);
            }
        },delayTime);
    }

    /**
     * The new delay applies from the next repost onward; a tick that is already scheduled keeps
     * its old delay.
     */
    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }
}
