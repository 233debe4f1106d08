// Stand-in for CountdownView (cn.iwgang.countdownview; the served aar has obfuscated members the callers do not match): only the members this app calls (obfuscated names as the callers write them).
package cn.iwgang.countdownview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * A TextView counting down to zero as "HH:mm:ss" (hours keep growing past 24). It updates every
 * second on the main thread; on reaching zero it shows 00:00:00 and calls the end listener once.
 */
public class CountdownView extends TextView {

    public interface OnCountdownEndListener {

        void onEnd(CountdownView cv);
    }

    private static final long INTERVAL = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnCountdownEndListener onCountdownEndListener;
    private long endTime;
    private long remainTime;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            remainTime = Math.max(0, endTime - SystemClock.elapsedRealtime());
            show(remainTime);
            if (remainTime <= 0) {
                running = false;
                if (onCountdownEndListener != null) {
                    onCountdownEndListener.onEnd(CountdownView.this);
                }
                return;
            }
            // Next tick when the shown (rounded-up) second changes.
            long delay = remainTime % INTERVAL;
            handler.postDelayed(this, delay == 0 ? INTERVAL : delay);
        }
    };

    public CountdownView(Context context) {
        super(context);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        // The attributes only reach TextView here. The library's CountdownView, a View that draws
        // itself, reads its display options (which units to show, text size, suffixes) from them.
        super(context, attrs);
    }

    public CountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * start: counts down from the given number of milliseconds (0 or less ends at once).
     */
    public void a(long millisecond) {
        handler.removeCallbacks(tick);
        endTime = SystemClock.elapsedRealtime() + millisecond;
        running = true;
        tick.run();
    }

    /**
     * stop: halts the countdown where it is, without calling the end listener.
     */
    public void a() {
        if (running) {
            remainTime = Math.max(0, endTime - SystemClock.elapsedRealtime());
        }
        running = false;
        handler.removeCallbacks(tick);
    }

    /**
     * stop and reset: halts the countdown and shows zero, without calling the end listener.
     */
    public void b() {
        a();
        remainTime = 0;
        show(0);
    }

    public long getRemainTime() {
        if (running) {
            return Math.max(0, endTime - SystemClock.elapsedRealtime());
        }
        return remainTime;
    }

    public void setOnCountdownEndListener(OnCountdownEndListener listener) {
        this.onCountdownEndListener = listener;
    }

    private void show(long millis) {
        long seconds = (millis + INTERVAL - 1) / INTERVAL;
        setText(String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (running) {
            handler.removeCallbacks(tick);
            tick.run();
        }
    }
}
