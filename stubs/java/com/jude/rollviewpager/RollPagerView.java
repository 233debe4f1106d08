// Stand-in for RollViewPager (com.jude.rollviewpager), not served by any registry: only the members this app calls (obfuscated names as the callers write them).
package com.jude.rollviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.jude.rollviewpager.adapter.LoopPagerAdapter;

/**
 * A ViewPager with an optional page indicator at the bottom and optional auto-play: with a play
 * delay above 0 and more than one page, it moves to the next page every delay (wrapping to the
 * first) while attached to a window. A single tap on a page reports the real page position.
 */
public class RollPagerView extends RelativeLayout {

    /** Indicator gravity passed to HintView.initView: 0 left, 1 center, 2 right. */
    private static final int HINT_GRAVITY_CENTER = 1;

    private final ViewPager viewPager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final GestureDetector gestureDetector;
    private View hintView;
    /**
     * Null until setHintView is called, unlike the library's RollPagerView, which starts with a
     * ColorPointHintView as its indicator.
     */
    private HintView hint;
    private OnItemClickListener onItemClickListener;
    private HintDelegate hintDelegate;
    private int playDelay;
    private boolean attached;

    private final Runnable playTask = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = viewPager.getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                int next = viewPager.getCurrentItem() + 1;
                viewPager.setCurrentItem(next >= adapter.getCount() ? 0 : next);
            }
            schedulePlay();
        }
    };

    public RollPagerView(Context context) {
        this(context, null);
    }

    public RollPagerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The AttributeSet reaches only RelativeLayout: RollPagerView's own XML attributes, such as
     * play delay and hint gravity, are not read here, so playDelay starts at 0 and the gravity is
     * always center.
     */
    public RollPagerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showCurrent(position);
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (onItemClickListener != null && viewPager.getAdapter() != null && viewPager.getAdapter().getCount() > 0) {
                    onItemClickListener.onItemClick(realPosition(viewPager.getCurrentItem()));
                }
                return false;
            }
        });
    }

    /**
     * Lets the adapter drive the indicator: it receives the pager position (not reduced to a real
     * page) and the indicator set-up.
     */
    public interface HintDelegate {

        void setCurrentPosition(int position, HintView hintView);

        void initView(int length, int gravity, HintView hintView);
    }

    public void setHintViewDelegate(HintDelegate delegate) {
        this.hintDelegate = delegate;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    /**
     * A LoopPagerAdapter with more than one real page starts in the middle of its range, on real
     * page 0, so it can be swiped both ways.
     */
    public void setAdapter(PagerAdapter adapter) {
        viewPager.setAdapter(adapter);
        if (adapter instanceof LoopPagerAdapter && ((LoopPagerAdapter) adapter).getRealCount() > 1) {
            int half = adapter.getCount() / 2;
            viewPager.setCurrentItem(half - half % ((LoopPagerAdapter) adapter).getRealCount(), false);
        }
        initHint();
        schedulePlay();
    }

    /**
     * Replaces the indicator; null removes it. An indicator that is a View is placed at the bottom.
     */
    public void setHintView(HintView hintView) {
        if (this.hintView != null) {
            removeView(this.hintView);
        }
        this.hint = hintView;
        this.hintView = hintView instanceof View ? (View) hintView : null;
        if (this.hintView != null) {
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            addView(this.hintView, params);
        }
        initHint();
    }

    /**
     * Auto-play interval in milliseconds; 0 or less stops auto-play.
     */
    public void setPlayDelay(int delay) {
        this.playDelay = delay;
        schedulePlay();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    private int realCount() {
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter instanceof LoopPagerAdapter) {
            return ((LoopPagerAdapter) adapter).getRealCount();
        }
        return adapter == null ? 0 : adapter.getCount();
    }

    private int realPosition(int position) {
        int count = realCount();
        return count > 0 ? position % count : position;
    }

    private void initHint() {
        if (hintDelegate != null) {
            hintDelegate.initView(realCount(), HINT_GRAVITY_CENTER, hint);
        } else if (hint != null) {
            hint.initView(realCount(), HINT_GRAVITY_CENTER);
        }
        showCurrent(viewPager.getCurrentItem());
    }

    private void showCurrent(int position) {
        if (hintDelegate != null) {
            hintDelegate.setCurrentPosition(position, hint);
        } else if (hint != null) {
            hint.setCurrent(realPosition(position));
        }
    }

    private void schedulePlay() {
        handler.removeCallbacks(playTask);
        if (attached && playDelay > 0) {
            handler.postDelayed(playTask, playDelay);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        gestureDetector.onTouchEvent(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            handler.removeCallbacks(playTask);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            schedulePlay();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        schedulePlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        attached = false;
        handler.removeCallbacks(playTask);
        super.onDetachedFromWindow();
    }
}
