/*
 * Each measure pass works in three steps. PercentLayoutHelper first rewrites the children's sizes
 * and margins from their percent info, against the size offered to this layout. The layout then
 * measures as a LinearLayout, and measures once more if the helper reports a child that came out
 * too small for its content. After layout the original params are put back, so the next pass
 * starts from the XML values again and not from the last pass's sizes.
 */
package com.fenterel.ui.view.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.percent.PercentLayoutHelper;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * LinearLayout whose children may size themselves as a percentage of it (the app:layout_*Percent
 * attributes of the percent support library), like PercentFrameLayout does for frames.
 */
public class PercentLinearLayout extends LinearLayout {

    private final PercentLayoutHelper percentLayoutHelper = new PercentLayoutHelper(this);

    public PercentLinearLayout(Context context) {
        super(context);
    }

    public PercentLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PercentLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Children inflated from XML get this class's params, which read the percent attributes.
        // Without this override they would get plain LinearLayout params, which the helper does
        // not adjust.
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        percentLayoutHelper.adjustChildren(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (percentLayoutHelper.handleMeasuredStateTooSmall()) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Restoring after super.onLayout, not before, keeps the adjusted sizes in force for this
        // layout pass.
        percentLayoutHelper.restoreOriginalParams();
    }

    public static class LayoutParams extends LinearLayout.LayoutParams
            implements PercentLayoutHelper.PercentLayoutParams {

        private PercentLayoutHelper.PercentLayoutInfo percentLayoutInfo;

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            percentLayoutInfo = PercentLayoutHelper.getPercentLayoutInfo(context, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        /**
         * Params made in code, or copied from another class's params, carry no percent info;
         * getPercentLayoutInfo then hands out an empty one.
         */
        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(LayoutParams source) {
            super((LinearLayout.LayoutParams) source);
            // The info object is shared with the source, not copied, so a change through either is
            // seen by both.
            percentLayoutInfo = source.percentLayoutInfo;
        }

        @Override
        public PercentLayoutHelper.PercentLayoutInfo getPercentLayoutInfo() {
            // Created on first request, so callers never receive null.
            if (percentLayoutInfo == null) {
                percentLayoutInfo = new PercentLayoutHelper.PercentLayoutInfo();
            }
            return percentLayoutInfo;
        }

        @Override
        protected void setBaseAttributes(TypedArray a, int widthAttr, int heightAttr) {
            // Width and height are read through the helper, which tolerates their absence, so a
            // child may give a percent in place of either.
            PercentLayoutHelper.fetchWidthAndHeight(this, a, widthAttr, heightAttr);
        }
    }
}
