// Stand-in for RecyclerView-FlexibleDivider (com.yqritc.recyclerviewflexibledivider), not served by any registry: only the members this app calls (obfuscated names as the callers write them).
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a horizontal divider below every item except the last one, inset by the left and right
 * margins. The divider is a solid colour when one was set, otherwise the theme's
 * android:listDivider drawable. Its height is the size set (default 2 px, or the drawable's own
 * height).
 */
public class HorizontalDividerItemDecoration extends RecyclerView.ItemDecoration {

    private static final int DEFAULT_SIZE = 2;

    private final Paint paint;
    private final Drawable drawable;
    private final int size;
    private final int leftMargin;
    private final int rightMargin;

    protected HorizontalDividerItemDecoration(Builder builder) {
        if (builder.colorSet) {
            paint = new Paint();
            paint.setColor(builder.color);
            drawable = null;
        } else {
            paint = null;
            TypedArray a = builder.context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
            drawable = a.getDrawable(0);
            a.recycle();
        }
        if (builder.size >= 0) {
            size = builder.size;
        } else if (drawable != null && drawable.getIntrinsicHeight() > 0) {
            size = drawable.getIntrinsicHeight();
        } else {
            size = DEFAULT_SIZE;
        }
        leftMargin = builder.leftMargin;
        rightMargin = builder.rightMargin;
    }

    private static boolean isLast(RecyclerView parent, View child) {
        int position = parent.getChildAdapterPosition(child);
        RecyclerView.Adapter adapter = parent.getAdapter();
        return position == RecyclerView.NO_POSITION || adapter == null || position >= adapter.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, isLast(parent, view) ? 0 : size);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft() + leftMargin;
        int right = parent.getWidth() - parent.getPaddingRight() - rightMargin;
        for (int k = 0; k < parent.getChildCount(); k++) {
            View child = parent.getChildAt(k);
            if (isLast(parent, child)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            int bottom = top + size;
            if (paint != null) {
                c.drawRect(left, top, right, bottom, paint);
            } else if (drawable != null) {
                drawable.setBounds(left, top, right, bottom);
                drawable.draw(c);
            }
        }
    }

    public static class Builder {

        final Context context;
        private final Resources resources;
        boolean colorSet;
        int color;
        int size = -1;
        int leftMargin;
        int rightMargin;

        public Builder(Context context) {
            this.context = context;
            this.resources = context.getResources();
        }

        public Builder color(int color) {
            this.color = color;
            this.colorSet = true;
            return this;
        }

        public Builder colorResId(int colorId) {
            return color(resources.getColor(colorId));
        }

        public Builder margin(int margin) {
            return margin(margin, margin);
        }

        public Builder marginResId(int marginId) {
            return margin(resources.getDimensionPixelSize(marginId));
        }

        public Builder marginResId(int leftMarginId, int rightMarginId) {
            return margin(resources.getDimensionPixelSize(leftMarginId), resources.getDimensionPixelSize(rightMarginId));
        }

        public Builder sizeResId(int sizeId) {
            return c(resources.getDimensionPixelSize(sizeId));
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }

        /** color */
        public Builder a(int color) {
            return color(color);
        }

        /** colorResId */
        public Builder b(int colorId) {
            return colorResId(colorId);
        }

        /** marginResId(left, right) */
        public Builder b(int leftMarginId, int rightMarginId) {
            return marginResId(leftMarginId, rightMarginId);
        }

        /** size in pixels */
        public Builder c(int size) {
            this.size = size;
            return this;
        }

        /** sizeResId */
        public Builder d(int sizeId) {
            return sizeResId(sizeId);
        }

        /** marginResId */
        public Builder e(int marginId) {
            return marginResId(marginId);
        }

        /** build */
        public HorizontalDividerItemDecoration b() {
            return build();
        }

        private Builder margin(int left, int right) {
            this.leftMargin = left;
            this.rightMargin = right;
            return this;
        }
    }
}
