/*
 * Shows toasts one at a time from a static queue drained on a shared Handler, showing and hiding
 * each view through reflection on the Toast's TN object. show() enqueues the toast and, if no
 * drain is running, posts processQueue. processQueue peeks at the head and schedules three things:
 * its show, its hide after duration milliseconds, and the next drain at that same delay. hideTn
 * removes the head, and an empty queue ends the drain.
 */
package com.fenterel.base.toast;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.fenterel.base.utils.DisplayUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 自定义Toast
 */
public class SafeToast implements ToastBuilder {

    /**
     * Built with no Looper argument, so it binds to the Looper of the thread that first loads this
     * class, and every runnable here runs on that thread.
     */
    private static Handler handler = new Handler();
    /**
     * 用于存储Toast对象
     */
    private static BlockingQueue<SafeToast> queue = new LinkedBlockingQueue<SafeToast>();
    /**
     * Nonzero while a drain is scheduled. show() posts a drain only when it reads zero, and
     * processQueue decrements it when it finds the queue empty.
     */
    protected static AtomicInteger pendingCount = new AtomicInteger(0);

    /**
     * Set by hookToastTn. A null value makes showTn skip showing and makes hideTn go straight to
     * removing the head.
     */
    private Method showMethod, hideMethod;
    private Object tn;
    private Toast toast;

    private long duration;

    private Context context;

    /**
     * 顯示toast
     */
    private final Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            showTn();
        }
    };

    /**
     * 隱藏toast
     */
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hideTn();
        }
    };

    /**
     * 处理队列
     */
    private static final Runnable queueRunnable = new Runnable() {
        @Override
        public void run() {
            processQueue();
        }
    };

    /**
     * duration为1时长时间显示，为0时短时间显示，其他值为显示的毫秒数
     */
    public static ToastBuilder makeText(Context context,
                                        String text, long duration) {
        // Duration codes: 0 gives 2000 ms, 1 gives 3500 ms, and 1500 stays 1500 ms. The 64 dp
        // offset is converted to pixels for this context.
        return new SafeToast(context)
                .setText(text)
                .setDuration(duration)
                .setGravity(Gravity.BOTTOM, 0, DisplayUtils.dpToPx(context, 64.0F));
    }

    public SafeToast(Context context) {
        // With a null context, both toast and context stay null, and setView dereferences toast
        // directly.
        if (context != null) {
            toast = new Toast(context);
            this.context = context;
        }
    }

    @Override
    @TargetApi(17)
    public ToastBuilder setGravity(int gravity, int xOffset, int yOffset) {
        return this;
    }

    @Override
    public ToastBuilder setDuration(long duration) {
        if (duration < 0) {
            this.duration = 0;
        }
        if (duration == 0) {
            this.duration = 2000;
        } else if (duration == 1) {
            this.duration = 3500;
        } else {
            this.duration = duration;
        }

        return this;
    }

    public ToastBuilder setView(View view) {
        toast.setView(view);
        return this;
    }

    /**
     * 设置Toast显示的字符串
     */
    public ToastBuilder setText(String msg) {
        // Borrows the default toast layout from a throwaway Toast, writes msg into its message
        // TextView and installs that view here. A null view leaves this toast's view unchanged.
        View view = Toast.makeText(context, msg, Toast.LENGTH_SHORT).getView();
        if (view != null) {
            ((TextView) view.findViewById(android.R.id.message)).setText(msg);
            setView(view);
        }
        return this;
    }

    @Override
    public void show() {
        queue.offer(this);
        if (pendingCount.get() == 0) {
            pendingCount.incrementAndGet();
            handler.post(queueRunnable);
        }
    }

    private void showTn() {
        // Runs at show time, so the view copied into mNextView is the one last set by setText or
        // setView.
        hookToastTn();
        if (showMethod == null) {
            return;
        }
        try {
            showMethod.invoke(tn);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    private void hideTn() {
        if (hideMethod == null) {
            queue.poll();
            return;
        }
        try {
            hideMethod.invoke(tn);
            // Polls only after hide returns normally. If hide throws, this toast stays at the head
            // and the next drain shows it again.
            queue.poll();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    private static void processQueue() {
        SafeToast toast = queue.peek();
        if (toast == null) {
            pendingCount.decrementAndGet();
        } else {
            handler.post(toast.showRunnable);
            // Hide and the next drain share one delay and are posted in this order, so the Handler
            // runs hide first and the drain sees the queue without this toast. With a 2000 ms
            // toast, the next toast shows 2000 ms after this one.
            handler.postDelayed(toast.hideRunnable, toast.duration);
            handler.postDelayed(queueRunnable, toast.duration);
        }
    }

    /**
     * Reflection on Toast's private TN object shows and hides the view directly, without going
     * through the system toast queue. Any failure is only printed, and the toast is then skipped.
     */
    private void hookToastTn() {
        try {
            Field mTNField = toast.getClass().getDeclaredField("mTN");
            mTNField.setAccessible(true);
            tn = mTNField.get(toast);

            showMethod = tn.getClass().getMethod("show");
            hideMethod = tn.getClass().getMethod("hide");

            Field mNextViewField = tn.getClass()
                    .getDeclaredField("mNextView");
            mNextViewField.setAccessible(true);
            mNextViewField.set(tn, toast.getView());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
