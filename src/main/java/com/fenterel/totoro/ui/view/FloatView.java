/*
 * A full-screen translucent overlay with a close icon in the top-right corner. initView loads the
 * icon and reads the screen size. onSizeChanged then places the close area in raw screen
 * coordinates, shifted down by the top of the window's visible frame. A touch inside that area
 * fires the close callback and hides the overlay, and other touches are handled against a click
 * area. Back key events are swallowed, so the back button does not dismiss the overlay.
 */
package com.fenterel.totoro.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenterel.base.utils.LogUtils;
import com.fenterel.totoro.R;

public class FloatView extends RelativeLayout {

    /**
     * The paint is static, so the text size that any instance sets in initView applies to every
     * FloatView.
     */
    private static final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    static {
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#FFFF5722"));
    }
    private RippleImageView rippleView;
    private ImageView contentImage;
    private ImageView imageView;
    private TextView textView;
    private OnClickListener clickListener;
    private Drawable rectDrawable;
    private Bitmap bgBitmap;
    private RectF clickRect;
    /**
     * initView replaces this with the dp_80 dimension, so the value 240 only holds before that.
     */
    private int closeSize = 240;
    private RectF closeRect;
    private Bitmap closeBitmap;
    /** 屏幕的宽和高 */
    private int screenWidth, screenHeight;
    private int margin;
    /**
     * Stays zero until onSizeChanged reads the visible frame.
     */
    private int statusBarTop = 0;
    private float rawY = 0;
    private float rawX = 0;
    private Context context;
    private int closeWidth;
    private int closeHeight;
    private boolean closed = false;
    private Matrix matrix;
    private FloatViewCloseListener closeCallback;

    public FloatView(Context context) {
        super(context);
        initView(context);
    }

    public FloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FloatView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;

        closeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.float_view_close);
        setBackgroundResource(R.color.translucent);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The screen size is read once, at construction; the close area is positioned from these
        // values.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        margin = getResources().getDimensionPixelSize(R.dimen.dp_8);

        matrix = new Matrix();
        rippleView = new RippleImageView(context);
        contentImage = new ImageView(context);


        rectDrawable = getResources().getDrawable(R.drawable.shape_float_view_rect);

        // 文字TextSize
        paint.setTextSize(getResources().getDimension(R.dimen.font_medium));
        textView = new TextView(getContext());
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setBackgroundDrawable(rectDrawable);

        imageView = new ImageView(getContext());

        closeSize = getResources().getDimensionPixelSize(R.dimen.dp_80);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

        LogUtils.log("xxx", "onSizeChanged: FloatView");
        super.onSizeChanged(w, h, oldw, oldh);

        Rect frame = new Rect();
        ((Activity)getContext()).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // frame.top is the height taken by the status bar. Adding it to the top edge keeps the
        // close area below the status bar in raw screen coordinates.
        statusBarTop = frame.top;

        if (closeBitmap != null) {
            closeWidth = closeBitmap.getWidth();
            closeHeight = closeBitmap.getHeight();

            // Example: with a 1080 px wide screen, a 60 by 60 icon, an 8 px margin and a frame top
            // of 50, the area runs from x 1012 to 1072 and from y 58 to 118.
            closeRect = new RectF(screenWidth - closeWidth - margin, margin + statusBarTop,
                    screenWidth - margin, margin + closeHeight + statusBarTop);
        }

    }

    public void setClosed(boolean closeFlag) {
        this.closed = closeFlag;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean res = false;
        // Raw coordinates are used because closeRect and clickRect are in screen space, not view
        // space.
        rawY = event.getRawY();
        rawX = event.getRawX();

        // The close check comes first, so a touch in the close area never reaches the click
        // listener.
        if (closeRect != null && closeRect.contains(rawX, rawY)) {

            if (closeCallback != null) {
                closeCallback.onClose();
            }
            Log.d("xxx", "onTouchEvent: 关闭浮层");
            close();
            res = true;
        } else if (bgBitmap != null && clickRect != null) {
            // A hit inside clickRect passes imageView to the listener and returns false. A hit
            // outside it is consumed.
            if (clickRect.contains(event.getRawX(), event.getRawY())) {
                if (clickListener != null) {
                    clickListener.onClick(imageView);
                }
            }else {
                res = true;
            }
        }
        return res;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Reporting the back key release as handled stops it from going any further.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            LogUtils.log("xxx", "onKeyUp: ");
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Returning true for back stops both its down and up events before normal key dispatch
        // runs.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            LogUtils.log("xxx", "dispatchKeyEvent: ");
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    /**
     * Sets the close callback.
     */
    public void setCloseCallback(FloatViewCloseListener closeCallback) {
        this.closeCallback = closeCallback;
    }

    public void close() {
        // The ripple animation is stopped before hiding, so it does not keep running while the
        // view is gone.
        closed = true;
        if (rippleView != null)
            rippleView.stopAnimation();
        setVisibility(GONE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bgBitmap != null) {
        }
        if (closeBitmap != null) {
            // The icon is drawn in view coordinates with y equal to margin alone. closeRect adds
            // the frame top because touches are matched in raw screen coordinates.
            canvas.drawBitmap(closeBitmap, screenWidth - margin - closeWidth, margin, paint);
        }
    }

    public void setListener(OnClickListener listener) {
        // When a touch lands in clickRect, this listener receives imageView, not this view.
        this.clickListener = listener;

    }

    /**
     * Called just before the overlay hides itself after a tap in the close area.
     */
    public interface FloatViewCloseListener {
        void onClose();
    }
}
