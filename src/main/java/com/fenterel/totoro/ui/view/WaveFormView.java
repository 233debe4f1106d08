/*
 * Draws integer samples as vertical bars centered on a horizontal middle line, one bar per value,
 * barWidth + barGap pixels apart. Samples come in through addSample, which keeps every second one
 * after shifting and clamping, or as a whole list through setValuesList. Until setHasOver(true),
 * onDraw shows only the newest visibleCount bars; after it, drags build up scrollOffset, which
 * onDraw turns into a start index and a pixel shift, setting atBoundary at either end so
 * onTouchEvent can refuse drags past it.
 */
package com.fenterel.totoro.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.fenterel.totoro.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

// 支持水平移动的波形 View
public class WaveFormView extends View {
    // 水平 Y 轴线的属性
    private int centerLineColor = Color.BLACK; // 颜色
    private int centerLineWidth = 1; // 线宽
    private Paint centerLinePaint; // 画笔

    private Paint barPaint; // 波形数据画笔
    private Paint edgePaint; //边界线画笔
    private int barColor = Color.BLACK; // 波形数据颜色
    private int barWidth = 1;
    private int barGap = 2;
    private Random random;

    private List<Integer> values = Collections.synchronizedList(new ArrayList<Integer>());

    private int maxValue = 200;
    private float valueScale = 8.0f;
    private int sampleCounter = 0;
    private int minValue = 0;
    private int pivot = 65;
    private boolean atBoundary = false;
    private boolean finished;

    public WaveFormView(Context context) {
        super(context);
    }

    public WaveFormView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    public WaveFormView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.WaveFormView);
        centerLineColor = array.getColor(1, getResources().getColor(R.color.item_my_task_amout));
        centerLineWidth = array.getDimensionPixelSize(2, 1);
        barColor = array.getColor(3, getResources().getColor(R.color.item_my_task_amout));
        barWidth = array.getDimensionPixelSize(4, 1);
        barGap = array.getDimensionPixelSize(5, 2);

        centerLinePaint = new Paint();
        centerLinePaint.setStrokeWidth(centerLineWidth);
        centerLinePaint.setColor(centerLineColor);

        barPaint = new Paint();
        barPaint.setStrokeWidth(barWidth);
        barPaint.setAntiAlias(true);
        barPaint.setColor(barColor);

        edgePaint = new Paint();
        edgePaint.setStrokeWidth(barWidth);
        edgePaint.setColor(getResources().getColor(R.color.balance_growth_top_bg_color));

        setBackgroundColor(Color.rgb(251, 251, 251));
        random = new Random();
    }

    // 采样控制
    public void addSample(int newValue) {
        // The lock is the synchronized list itself, the same one its own methods use, and
        // postInvalidate lets this run off the UI thread.
        synchronized (values) {
            sampleCounter++;
            // Only every second call stores a value; the first of each pair is dropped. With pivot
            // 65: 100 gives 35; 60 gives -5, which becomes a random 1 to 4; 300 gives 235, above
            // maxValue 200, so 0 is stored.
            if (sampleCounter == 2) {
                int value = newValue - pivot;
                if (value <= minValue) {
                    value = random.nextInt(4) + 1;
                }

                if (value > maxValue) {
                    value = minValue;
                }

                values.add(value);
                postInvalidate();
                sampleCounter = 0;
            }
        }
    }

    /**
     * Number of newest bars shown when not scrolled; computed on the first draw with a non-zero
     * width and kept afterwards, even if the size changes.
     */
    private int visibleCount;
    public void clear() {
        if (values != null) {
            values.clear();
            invalidate();
        }
    }

    public List<Integer> getValues() {
        return values != null ? values : new ArrayList<Integer>();
    }

    /**
     * Replaces the list itself, so later addSample calls lock and append to the caller's list.
     */
    public void setValuesList(List<Integer> valuesList) {
        values = valuesList;
        invalidate();
    }

    public void setHasOver(boolean finished) {
        this.finished = finished;
    }

    // 水平移动波形图
    private int lastTouchX;
    private int scrollOffset;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = (int) event.getRawX();
                break;
            case MotionEvent.ACTION_MOVE:
                int newTouchX = (int) event.getRawX();
                if (atBoundary) {
                    // At a boundary only a move that brings scrollOffset back toward zero goes
                    // through: with a positive offset a leftward finger move is refused, with a
                    // negative one a rightward move. A refused move also leaves lastTouchX
                    // unchanged.
                    if ((scrollOffset <= 0 || lastTouchX - newTouchX >= 0) && (scrollOffset >= 0 || lastTouchX - newTouchX <= 0)) {
                        return true;
                    }
                }

                // 往右移动，scrollOffset > 0
                // 往左移动，scrollOffset < 0
                scrollOffset += (lastTouchX - newTouchX) * 0.7;
                lastTouchX = newTouchX;
                invalidate();
                break;
            default:
                break;
        }
        // Returning true for every action, including ACTION_DOWN, keeps the rest of the gesture
        // coming to this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int baseY = getHeight() / 2;
        if (visibleCount == 0) {
            // Example: width 600, barWidth 1, barGap 2 gives 600 / 6 = 100 bars, which at 3 px
            // each fill about the left half.
            visibleCount = getWidth() / ((barGap + barWidth) * 2); // 可见范围控制
        }
        canvas.drawLine(0, baseY, getWidth(), baseY, centerLinePaint); // Y轴线

        if (values == null) {
            return;
        }

        int startIndex = 0;
        int pixelOffset = 0;
        int marginX = 0;
        if (finished && scrollOffset != 0) {
            // Example: 150 values, 100 visible, 3 px per bar, scrollOffset -31: the window would
            // start at 50, integer division gives -10 bars and -1 px, so drawing starts at index
            // 40 shifted 1 px right.
            startIndex = values.size() > visibleCount ? values.size() - visibleCount : 0;
            int indexOffset = scrollOffset / (barWidth + barGap);
            pixelOffset = scrollOffset % (barWidth + barGap);
            startIndex += indexOffset;

            // Past either end the start is clamped to the first or last index and the pixel shift
            // dropped.
            if (startIndex < 0) {
                startIndex = 0;
                pixelOffset = 0;
                atBoundary = true;
            } else if (startIndex >= values.size()) {
                startIndex = Math.max(values.size() - 1, 0);
                pixelOffset = 0;
                atBoundary = true;
            } else {
                atBoundary = false;
            }
        } else if (values.size() > visibleCount) {
            startIndex = values.size() - visibleCount;
            pixelOffset = 0;
        }

        // Draws every value from startIndex to the end of the list, so when scrolled back more
        // than visibleCount bars may be drawn.
        for (int i = startIndex; i < values.size(); ++i) {
            // Height is value * 8 / 200 of the view height, so 25 fills it; in a 200 px view, 10
            // gives 80 px, drawn from y 60 to 140.
            int value = (int) (values.get(i) * valueScale / maxValue * getHeight());
            // After the loop marginX holds the last bar's x for the edge line; with an empty list
            // it stays 0, at the left edge.
            marginX = (i - startIndex) * (barGap + barWidth) + barWidth / 2 - pixelOffset;
            canvas.drawLine(marginX, (getHeight() - value) / 2, marginX, value + (getHeight() - value) / 2, barPaint);
        }
        // 画边界效果级别
        canvas.drawLine(marginX, 0, marginX, getHeight(), edgePaint);
    }
}
