/*
 * FrameLayout that stacks all item views at the centre and fakes a carousel by giving each view a
 * scale, a horizontal translation, an alpha and a drawing order. topPosition is the only selection
 * state. offsetOf turns each index into a signed, wrapped distance from the top item, and arrange
 * maps that distance to the transforms and restacks the children. A GestureDetector turns swipes
 * and taps into moveTo calls, which normalise the position and rearrange with animation. Hit
 * testing works out the transformed bounds by hand, because every child has the same layout
 * rectangle.
 */
package com.fenterel.totoro.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Cover flow of the adapter's items: the top item in the middle at full size, its neighbours
 * smaller and shifted to the sides behind it. A horizontal swipe moves to the next or previous
 * item (the row wraps around), a tap on a side item brings it to the top and a tap on the top
 * item goes to the listener set with {@link #setOnTopViewClickListener}.
 */
public class CoverFlowView extends FrameLayout {

    /**
     * Gets taps on the top item, with its position and view.
     */
    public interface CoverFlowListener {
        void onItemSelected(int position, View view);
    }

    /**
     * Each step away from the top multiplies the scale by 0.8: 1, then 0.8, then 0.64.
     */
    private static final float SIDE_SCALE = 0.8f;
    /**
     * Fraction of the view width used for the first step out from the centre.
     */
    private static final float SIDE_SHIFT = 0.45f;
    /**
     * Items more than this many steps away are made fully transparent.
     */
    private static final int VISIBLE_SIDE_ITEMS = 2;
    private static final long ANIMATION_MILLIS = 250L;

    private final List<View> itemViews = new ArrayList<>();
    private CoverFlowAdapter adapter;
    private int topPosition;
    private CoverFlowListener topViewClickListener;
    private GestureDetector gestureDetector;

    public CoverFlowView(Context context) {
        super(context);
        init(context);
    }

    public CoverFlowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CoverFlowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // The touch slop serves as the minimum horizontal distance of a swipe; velocity is not
        // checked.
        final int minFling = ViewConfiguration.get(context).getScaledTouchSlop();
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming every down event is what lets the detector go on to receive the fling
                // and the tap.
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The first event can be null when this detector did not see the down.
                if (e1 == null || e2 == null) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                // Only moves longer than the slop and more horizontal than vertical count; for
                // example, dx -80 with dy 20 is a swipe to the left.
                if (Math.abs(dx) > minFling && Math.abs(dx) > Math.abs(e2.getY() - e1.getY())) {
                    // A swipe to the left (negative dx) shows the next item and a swipe to the
                    // right the previous one; moveTo wraps past either end.
                    moveTo(topPosition + (dx < 0 ? 1 : -1));
                    return true;
                }
                return false;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                View hit = findItemAt(e.getX(), e.getY());
                if (hit == null) {
                    return false;
                }
                // A tapped item that is not on top is moved to the top instead of being reported
                // as a click.
                int index = itemViews.indexOf(hit);
                if (index == topPosition) {
                    if (topViewClickListener != null) {
                        topViewClickListener.onItemSelected(topPosition, hit);
                    }
                } else {
                    moveTo(index);
                }
                return true;
            }
        });
    }

    /** Creates and binds a view for every item; the first item is on top. */
    public void setAdapter(CoverFlowAdapter adapter) {
        // Replaces all children and resets to the first item; a null adapter leaves the view
        // empty.
        this.adapter = adapter;
        removeAllViews();
        itemViews.clear();
        topPosition = 0;
        if (adapter != null) {
            for (int i = 0; i < adapter.getItemCount(); i++) {
                // Every item gets a new holder and view and none are recycled, so the number of
                // children equals the item count.
                CoverFlowAdapter.ViewHolder holder = adapter.onCreateViewHolder(this, 0);
                adapter.onBindViewHolder(holder, i);
                View view = holder.getItemView();
                // The item's own width and height are kept when it has layout params, but it is
                // always centred, so all items start at the same spot before translation.
                LayoutParams params = new LayoutParams(
                        view.getLayoutParams() != null ? view.getLayoutParams().width : LayoutParams.WRAP_CONTENT,
                        view.getLayoutParams() != null ? view.getLayoutParams().height : LayoutParams.WRAP_CONTENT,
                        android.view.Gravity.CENTER);
                addView(view, params);
                itemViews.add(view);
            }
        }
        // Applied without animation, so the new items appear in place at once.
        arrange(false);
    }

    /** Position of the item on top. */
    public int getTopViewPosition() {
        return topPosition;
    }

    public void setOnTopViewClickListener(CoverFlowListener listener) {
        this.topViewClickListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The detector sees every gesture first, so swipes over children still move the flow.
        gestureDetector.onTouchEvent(ev);
        // Returning false leaves the events with the children.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Falls back to FrameLayout's own handling when the detector does not consume the event.
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The shifts depend on getWidth(), which is 0 before the first layout, so the items are
        // arranged again when the size changes.
        if (changed) {
            arrange(false);
        }
    }

    private void moveTo(int position) {
        int count = itemViews.size();
        if (count == 0) {
            return;
        }
        // Wraps into 0..count-1 even for negative input: with 5 items, -1 gives ((-1 % 5) + 5) % 5
        // = 4, and 5 gives 0.
        topPosition = ((position % count) + count) % count;
        arrange(true);
    }

    /** Distance of item index from the top item along the wrapped row, from -count/2 to count/2. */
    private int offsetOf(int index) {
        int count = itemViews.size();
        int offset = index - topPosition;
        // With 5 items and top 0, index 4 gives 4 > 2 and so -1, and index 3 gives -2. With 4
        // items, index 2 stays +2 and index 3 becomes -1, so an even count puts the extra item on
        // the right.
        if (offset > count / 2) {
            offset -= count;
        } else if (offset < -(count - 1) / 2) {
            offset += count;
        }
        return offset;
    }

    private void arrange(boolean animate) {
        int count = itemViews.size();
        for (int i = 0; i < count; i++) {
            View view = itemViews.get(i);
            int offset = offsetOf(i);
            int distance = Math.abs(offset);
            // Scale is 0.8 to the power of the distance: 1 on top and 0.64 two steps out.
            float scale = (float) Math.pow(SIDE_SCALE, distance);
            // Each further step out shifts half as far as the one before: 0.45, 0.675, ... widths.
            float shift = Math.signum(offset) * SIDE_SHIFT * getWidth() * 2 * (1 - (float) Math.pow(0.5, distance));
            // Items beyond two steps are invisible but still laid out. findItemAt only looks up to
            // that distance, so they cannot be tapped.
            float alpha = distance > VISIBLE_SIDE_ITEMS ? 0f : 1f;
            if (animate) {
                // Each property is animated from its current value, so a move during a running
                // animation continues smoothly from wherever the view is.
                view.animate().scaleX(scale).scaleY(scale).translationX(shift).alpha(alpha)
                        .setDuration(ANIMATION_MILLIS).start();
            } else {
                view.setScaleX(scale);
                view.setScaleY(scale);
                view.setTranslationX(shift);
                view.setAlpha(alpha);
            }
        }
        // Farther items are brought forward first, so the top item ends up drawn last.
        for (int distance = count; distance >= 0; distance--) {
            for (int i = 0; i < count; i++) {
                if (Math.abs(offsetOf(i)) == distance) {
                    // bringToFront reorders the children, so child indices change with every
                    // arrange, while itemViews keeps the adapter order.
                    itemViews.get(i).bringToFront();
                }
            }
        }
    }

    private View findItemAt(float x, float y) {
        // The nearest items to the top are checked first, as they are drawn over the others.
        for (int distance = 0; distance <= VISIBLE_SIDE_ITEMS; distance++) {
            for (int i = 0; i < itemViews.size(); i++) {
                View view = itemViews.get(i);
                if (Math.abs(offsetOf(i)) != distance) {
                    continue;
                }
                // Child bounds ignore transforms, so the translated centre and the scaled
                // half-size are worked out here; this assumes the default pivot at the view's
                // centre.
                float centerX = view.getLeft() + view.getWidth() / 2f + view.getTranslationX();
                float centerY = view.getTop() + view.getHeight() / 2f + view.getTranslationY();
                float halfWidth = view.getWidth() * view.getScaleX() / 2f;
                float halfHeight = view.getHeight() * view.getScaleY() / 2f;
                // For example, a 200-wide side view at scale 0.8 accepts taps within 80 px of its
                // shifted centre.
                if (Math.abs(x - centerX) <= halfWidth && Math.abs(y - centerY) <= halfHeight) {
                    return view;
                }
            }
        }
        // A tap outside every visible item is left unhandled.
        return null;
    }
}
