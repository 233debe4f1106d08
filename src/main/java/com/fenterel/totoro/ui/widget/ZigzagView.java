/*
 * A LinearLayout that paints a row of half circles or triangles along any of its four edges, in
 * one color, over its own background and beneath its children. Style attributes choose the edges,
 * the shape, the size, the gap and the color. onSizeChanged turns the view size into slot counts
 * and centring offsets. onDraw then places one shape per slot along each chosen edge.
 */
package com.fenterel.totoro.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.fenterel.totoro.R;

public class ZigzagView extends LinearLayout {

    private boolean drawTop, drawLeft;
    private boolean drawRight, drawBottom;
    private boolean triangleShape;

    /**
     * These starting values are replaced in the constructor, where a missing attribute gives 0.
     */
    private float padding = 8, radius = 10;
    private int color, columns,
            rows, viewWidth, viewHeight;

    private Path path;
    private Paint paint;

    /**
     * Leftover space along an edge after the whole slots; half of it goes before the first slot so
     * the row is centred.
     */
    private float horizontalOffset, verticalOffset;

    public ZigzagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A LinearLayout skips onDraw unless told otherwise, and the edges are drawn there.
        setWillNotDraw(false);

        path = new Path();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setDither(true);
        paint.setStyle(Paint.Style.FILL);

        TypedArray attributesArray = context.obtainStyledAttributes(attrs,
                R.styleable.ZigzagViewLayoutAttrs);

        drawTop = attributesArray.getBoolean(R.styleable.ZigzagViewLayoutAttrs_zigzagViewLayoutAttrs3DrawTop, false);

        drawLeft = attributesArray.getBoolean(R.styleable.ZigzagViewLayoutAttrs_zigzagViewLayoutAttrs4DrawLeft, false);

        drawRight = attributesArray.getBoolean(R.styleable.ZigzagViewLayoutAttrs_zigzagViewLayoutAttrs5DrawRight, false);

        drawBottom = attributesArray.getBoolean(R.styleable.ZigzagViewLayoutAttrs_zigzagViewLayoutAttrs6DrawBottom, false);

        radius = attributesArray.getDimension(R.styleable.ZigzagViewLayoutAttrs_zigzagViewLayoutAttrs1Radius, 0);

        padding = attributesArray.getDimension(R.styleable.ZigzagViewLayoutAttrs_zigzagViewLayoutAttrs0Padding, 0);

        // A missing color gives 0, which is fully transparent, so the shapes would not show.
        color = attributesArray.getColor(R.styleable.ZigzagViewLayoutAttrs_zigzagViewLayoutAttrs2Color, 0);

        triangleShape = attributesArray.getBoolean(R.styleable.ZigzagViewLayoutAttrs_zigzagViewLayoutAttrs7TriangleShape, false);

        paint.setColor(color);

        // recycling attributes object
        attributesArray.recycle();

    }

    /**
     * Sets up through the two-argument constructor; defStyleAttr is not applied.
     */
    public ZigzagView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        viewWidth = w;
        viewHeight = h;

        // Each slot is one shape width (radius*2) plus a gap, with one extra gap at the start, and
        // radius*2+padding must be above zero. Example: w=300, padding=8 and radius=10 give a step
        // of 28, columns = 292/28 = 10 and an offset of 292 % 28 = 12. The offsets are set only
        // while still zero, so later size changes keep the first value.
        if (horizontalOffset == 0)
            horizontalOffset = ((int) (w - padding) % (radius * 2 + padding));
        if (verticalOffset == 0)
            verticalOffset = ((int) (h - padding) % (radius * 2 + padding));
        columns = (int) ((w - padding) / (radius * 2 + padding));
        rows = (int) ((h - padding) / (radius * 2 + padding));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float cx, cy;
        // With the example values, cx runs from 8+10+6 = 24 to 24+28*9 = 276 in steps of 28, which
        // leaves 8+6 px beyond the last shape's edge at 286.
        for (int i = 0; i < columns; i++) {
            cx = padding + radius +
                    (horizontalOffset / 2) + (padding + (radius *2)) * i;

            // Circles are centred on the edge itself, so only the inner half shows; triangles
            // point inward with a depth of radius*2.
            if (drawTop) {
                if (triangleShape) {
                    path.moveTo(cx - radius, 0);
                    path.lineTo(cx, radius * 2);
                    path.lineTo(cx + radius, 0);
                    path.close();
                    canvas.drawPath(path, paint);
                } else canvas.drawCircle(cx, 0, radius, paint);
            }

            // The shared path must be cleared after each shape, or the next drawPath would repaint
            // the earlier triangles as well.
            path.reset();

            if (drawBottom) {
                if (triangleShape) {
                    path.moveTo(cx - radius, viewHeight);
                    path.lineTo(cx, viewHeight - radius * 2 );
                    path.lineTo(cx + radius, viewHeight);
                    path.close();
                    canvas.drawPath(path, paint);
                } else canvas.drawCircle(cx, viewHeight, radius, paint);
            }

            path.reset();
        }

        // Rows follow the same spacing rule, using the height and verticalOffset.
        for (int j = 0; j < rows; j++) {
            cy = padding  + radius +
                    (verticalOffset / 2)  + (padding + (radius*2)) * j;
            if (drawLeft) {
                if (triangleShape) {
                    path.moveTo(0, cy - radius);
                    path.lineTo(radius * 2, cy);
                    path.lineTo(0, cy + radius);
                    path.close();
                    canvas.drawPath(path, paint);
                } else canvas.drawCircle(0, cy, radius, paint);
            }

            path.reset();

            if (drawRight) {
                if (triangleShape) {
                    path.moveTo(viewWidth, cy - radius);
                    path.lineTo(viewWidth - (radius * 2), cy);
                    path.lineTo(viewWidth, cy + radius);
                    path.close();
                    canvas.drawPath(path, paint);
                } else canvas.drawCircle(viewWidth, cy, radius, paint);
            }

            path.reset();
        }
    }
}
