/*
 * Shows toasts and runs tasks on the main thread through one lazily created Handler bound to the
 * main Looper. A toast request becomes message 1001 (short) or 1002 (long) carrying the text.
 * handleMessage uses SafeToast when SystemUtil.isSdkAtLeast(N) is false and the platform Toast
 * otherwise. AppContext must hold a context before any toast is requested: checkAppContext throws
 * without one, and the resource-id overloads read their strings from it.
 */
package com.fenterel.base.utils;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.fenterel.base.app.AppContext;
import com.fenterel.base.toast.SafeToast;

/**
 * 主线程提交
 * 
 */
public class ToastUtils {
	private static Handler handler;
	/**
	 * A zero-length array used only as the monitor that keeps the lazy Handler creation to one
	 * across threads.
	 */
	private final static byte[] lock = new byte[0];

	/**
	 * Creates the Handler on the first call, under lock; later calls return the same instance, so
	 * all posts and toasts share the main thread's queue in order.
	 */
	public static Handler getHandler() {
		synchronized (lock) {
			if (null == handler) {
				handler = new Handler(Looper.getMainLooper()) {
					@SuppressWarnings("deprecation")
					@Override
					public void handleMessage(Message msg) {
						switch (msg.what) {
						case 1001:
                            if (!SystemUtil.isSdkAtLeast(Build.VERSION_CODES.N)) {
                                SafeToast.makeText(AppContext.getContext(), msg.obj.toString(),
                                        0L).show();
                            } else {
                                Toast.makeText(AppContext.getContext(), msg.obj.toString(),
                                        Toast.LENGTH_SHORT).show();
                            }
                            break;
						case 1002:
                            if (!SystemUtil.isSdkAtLeast(Build.VERSION_CODES.N)) {
                                SafeToast.makeText(AppContext.getContext(), msg.obj.toString(),
                                        1L).show();
                            } else {
                                Toast.makeText(AppContext.getContext(), msg.obj.toString(),
                                        Toast.LENGTH_LONG).show();
                            }
                            break;
						}
					}
				};
			}
		}
		return handler;
	}

    /**
     * Runs inline when already on the main thread, so the runnable finishes before this method
     * returns; otherwise it is queued and runs later.
     */
    public static void runOnMainThread(Runnable runnable) {
        if (isMainThread()) {
            runnable.run();
        } else {
            getHandler().post(runnable);
        }
    }

	public static void postDelayed(Runnable runnable, long delayMillis) {
		getHandler().postDelayed(runnable, delayMillis);
	}

	/**
	 * 在主线程显示Toast
	 * 
	 * @param text
	 */
	public static void showShortToast(String text) {
		// Empty or null text is dropped silently. A missing context throws IllegalStateException
		// here, on the caller's thread, before the message is queued.
		if (!TextUtils.isEmpty(text)) {
            checkAppContext();
			getHandler().obtainMessage(1001, text).sendToTarget();
		}
	}

	public static void showLongToast(String text) {
		if (!TextUtils.isEmpty(text)) {
            checkAppContext();
			getHandler().obtainMessage(1002, text).sendToTarget();
		}
	}

	/**
	 * Resolves the string on the calling thread from AppContext, then shows it through the
	 * short-toast path.
	 */
	public static void showShortToast(int resServerId) {
		showShortToast(AppContext.getContext().getString(resServerId));
	}

	public static void showLongToast(int resServerId) {
		showLongToast(AppContext.getContext().getString(resServerId));
	}

    public static void post(Runnable runnable) {
        getHandler().post(runnable);
    }

    public static void runOnUiThread(Runnable runnable) {
        runOnMainThread(runnable);
    }

    public static void runDelayed(Runnable runnable, long delayMillis) {
        postDelayed(runnable, delayMillis);
    }

    /**
     * The show methods below are short toasts, except showLong.
     */
    public static void show(String text) {
        showShortToast(text);
    }

    public static void show(int resId) {
        showShortToast(resId);
    }

    public static void showToast(String text) {
        showShortToast(text);
    }

    public static void showToast(int resId) {
        showShortToast(resId);
    }

    public static void showText(String text) {
        showShortToast(text);
    }

    public static void showShort(String text) {
        showShortToast(text);
    }

    public static void showMessage(String text) {
        showShortToast(text);
    }

    public static void showError(String text) {
        showShortToast(text);
    }

    public static void showLong(String text) {
        showLongToast(text);
    }

    public static void showLong(int resId) {
        showLongToast(resId);
    }

    public static void runOnUiThreadDelayed(Runnable runnable, long delayMillis) {
        postDelayed(runnable, delayMillis);
    }

    /**
     * Compares the calling thread's Looper with the main one; a thread without a Looper gives
     * null, so the result is false.
     */
    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    private static void checkAppContext() {
        if (AppContext.getContext() == null) {
            throw new IllegalStateException(
                    "please call GlobalConfig.setAppContext() before call MainThreadPostUtils.toast......");
        }
    }

}
