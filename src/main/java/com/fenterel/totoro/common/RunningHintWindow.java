/*
 * Keeps at most one floating hint window, with a title, a message and a close button, shown over
 * other apps through the system WindowManager. All state is static and the public methods are
 * synchronized on the class: show either refreshes the visible window's text or inflates a new
 * view and adds it, updateText changes the text and cancels a pending removal, and dismissDelayed
 * posts the removal on the view's thread. A removal only happens if no updateText ran in between,
 * because the posted task rechecks the dismissing flag.
 */
package com.fenterel.totoro.common;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.fenterel.base.app.AppContext;
import com.fenterel.base.utils.SystemUtil;
import com.fenterel.base.utils.ToastUtils;
import com.fenterel.totoro.R;

/**
 * 全局提示窗
 */

public class RunningHintWindow {

    private static View hintView = null;
    private static TextView titleView;
    private static TextView contentView;
    private static WindowManager windowManager = null;

    /**
     * Set at the start of show and cleared when the posted removal runs, or at once when overlay
     * permission is missing.
     */
    private static boolean showing = false;
    /**
     * Set when a removal is posted; updateText clears it, which turns any pending removal task
     * into a no-op.
     */
    private static boolean dismissing = false;


    public synchronized static void show(CharSequence title, CharSequence message, View.OnClickListener clickListener) {
        // A second show while visible only replaces the text and click listener; no second view is
        // added.
        if (showing) {
            updateText(title, message, clickListener);
            return;
        }

        showing = true;
        Context appContext = AppContext.getContext();
        windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        createView(appContext);
        updateText(title, message, clickListener);

        WindowManager.LayoutParams hintWindowParams = new WindowManager.LayoutParams();
        if (SystemUtil.isSdkAtLeast(Build.VERSION_CODES.M)) {
            // Without overlay permission the system overlay settings screen for this package is
            // opened and a toast shown; showing is reset so a later call starts over, and the
            // inflated view is never added.
            if (!Settings.canDrawOverlays(appContext)) {
                try {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(Uri.parse("package:" + appContext.getPackageName()));
                    appContext.startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    // 没有权限设置界面时忽略
                }
                ToastUtils.show(R.string.please_allow_access_to_totoro);
                showing = false;
                return;
            }
            // Up to API 25 the system-alert type is used; from API 26 overlays must use
            // TYPE_APPLICATION_OVERLAY.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
                //noinspection deprecation
                hintWindowParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            } else {
                hintWindowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            }
        } else if (SystemUtil.isSdkAtLeast(Build.VERSION_CODES.KITKAT)) {
            hintWindowParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        } else {
            hintWindowParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        // Not focusable, so key input keeps going to the window beneath; the window spans the full
        // width, wraps its content height and sits at the top edge.
        hintWindowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        hintWindowParams.format = PixelFormat.TRANSLUCENT;

        hintWindowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        hintWindowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        hintWindowParams.gravity = Gravity.TOP;
        hintWindowParams.windowAnimations = android.R.style.Animation_Translucent;
        // Added only after the permission check passed; the matching removeView happens in the
        // task posted by dismissDelayed.
        windowManager.addView(hintView, hintWindowParams);
    }

    public synchronized static void show(CharSequence title, CharSequence message) {
        show(title, message, null);
    }

    public synchronized static void updateText(CharSequence title, CharSequence message, View.OnClickListener clickListener) {
        if (showing && hintView != null) {
            resetDismissing();
            hintView.setOnClickListener(clickListener);
            titleView.setText(title);
            contentView.setText(message);
        }
    }
    public synchronized static void updateText(CharSequence title, CharSequence message) {
        updateText(title, message, null);
    }

    public synchronized static void dismiss() {
        dismissDelayed(0);
    }

    /**
     * Does nothing unless a window is showing; even a delay of 0 posts the removal instead of
     * removing it synchronously.
     */
    public synchronized static void dismissDelayed(long delayMillis) {
        if (showing && hintView != null) {
            dismissing = true;
            hintView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Skipped if updateText cleared the flag after posting: dismissDelayed(3000)
                    // followed by updateText at 1000 ms keeps the window visible.
                    if (dismissing) {
                        windowManager.removeView(hintView);
                        showing = false;
                        dismissing = false;
                    }
                }
            }, delayMillis);
        }
    }

    /**
     * Inflates the hint layout without a parent and caches the title and content views; the close
     * button calls dismiss, which posts a removal with zero delay.
     */
    private static void createView(Context appContext) {
        hintView = LayoutInflater.from(appContext).inflate(R.layout.windows_running_hint, null);
        titleView = hintView.findViewById(R.id.running_hint_title);
        contentView = hintView.findViewById(R.id.running_hint_content);
        View closeBtn = hintView.findViewById(R.id.close_btn);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private static void resetDismissing() {
        if (dismissing) {
            dismissing = false;
        }
    }
}
