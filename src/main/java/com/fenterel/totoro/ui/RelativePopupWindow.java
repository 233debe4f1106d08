package com.fenterel.totoro.ui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.widget.PopupWindowCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * @description 可根据View的位置自动调整为新的位置，重写了PopUWindow的一些方法
 */

public class RelativePopupWindow extends PopupWindow {

    public RelativePopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RelativePopupWindow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public RelativePopupWindow() {
        super();
    }

    public RelativePopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    /**
     * Show above or below the correspond anchor
     *
     * @param anchor     which the PopupWindow will be place corresponding to anchor with vertical position
     * @param vertPos    0 center, 1 above, 2 below, 3 align top, 4 align bottom
     * @param horizPos   0 center, 1 left, 2 right, 3 align left, 4 align right
     * @param xOff       the horizontal offset
     * @param yOff       the vertical offset
     * @param fitInScreen will it make the PopupWindow always showing in the screen
     */
    public void showRelativeTo(@NonNull View anchor, int vertPos, int horizPos, int xOff, int yOff, boolean fitInScreen){
        // Clipping is enabled only when fitInScreen is true; the same flag decides below whether
        // the popup is shown as a drop-down or at absolute coordinates.
        setClippingEnabled(fitInScreen);

        final View contentView = getContentView();
        // The content is measured up front because the offsets below need its size before it is
        // shown.
        contentView.measure(toMeasureSpec(getWidth()), toMeasureSpec(getHeight()));
        final int measuredWidth = contentView.getMeasuredWidth();
        final int measuredHeight = contentView.getMeasuredHeight();

        // Without fitting, the offsets become window coordinates that start at the anchor's
        // bottom-left corner, the same origin a drop-down uses.
        if(!fitInScreen){
            final int[] pos = new int[2];
            anchor.getLocationInWindow(pos);
            xOff = pos[0] + xOff;
            yOff = pos[1] + anchor.getHeight() + yOff;
        }

        switch (vertPos){
            case 0: // center
                // The offsets start below the anchor, so centering moves up half the anchor plus
                // half the popup. For example, with an anchor of 40 and a popup of 100, yOff moves
                // up 70.
                yOff = yOff - ( (anchor.getHeight() / 2) + (measuredHeight / 2) );
                break;
            case 1: // above
                // Value 2 (below) has no case because the starting point is already below the
                // anchor.
                yOff = yOff - (measuredHeight + anchor.getHeight());
                break;
            case 3: // align top
                yOff = yOff - anchor.getHeight();
                break;
            case 4: // align bottom
                yOff = yOff - measuredHeight;
                break;
        }

        // Value 3 (align left) has no case because xOff already starts at the anchor's left edge.
        switch (horizPos){
            case 0: // center
                xOff = xOff + (anchor.getWidth() / 2) - (measuredWidth / 2);
                break;
            case 1: // left
                xOff = xOff - (measuredWidth);
                break;
            case 2: // right
                xOff = xOff + (anchor.getWidth());
                break;
            case 4: // align right
                xOff = xOff - (measuredWidth - anchor.getWidth());
                break;
        }
        if(fitInScreen){
            // Both branches show the popup at the computed offsets.
            PopupWindowCompat.showAsDropDown(this, anchor, xOff, yOff, 0);
        }else{
            showAtLocation(anchor, Gravity.NO_GRAVITY, xOff, yOff);
        }
    }

    public void showRelativeTo(@NonNull View anchor, int vertPos, int horizPos, int xOff, int yOff){
        showRelativeTo(anchor, vertPos, horizPos, xOff, yOff, true);
    }

    public void showRelativeTo(@NonNull View anchor, int vertPos, int horizPos){
        showRelativeTo(anchor, vertPos, horizPos, 0, 0);
    }

    /**
     * This turns a layout size such as MATCH_PARENT or WRAP_CONTENT, or a pixel value, into a
     * measure spec.
     */
    private static int toMeasureSpec(int size) {
        return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(size), toMeasureMode(size));
    }

    private static int toMeasureMode(int size) {
        switch (size) {
            case ViewGroup.LayoutParams.MATCH_PARENT:
                return View.MeasureSpec.EXACTLY;
            case ViewGroup.LayoutParams.WRAP_CONTENT:
                // With WRAP_CONTENT the content measures freely at its natural size.
                return View.MeasureSpec.UNSPECIFIED;
        }
        // Any pixel size is used as an exact size.
        return View.MeasureSpec.EXACTLY;
    }
}
