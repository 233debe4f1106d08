/*
 * Shows a dialog-style panel as its own window through WindowManager rather than inside an
 * activity. Builder collects the title, button text, a custom view and a confirm listener. The
 * constructor copies these values and at once inflates the layout, builds the window parameters
 * and applies each setting to the views. show() adds the inflated view to the window manager and
 * dismiss() removes it. The showing flag keeps the two calls paired, so neither method adds the
 * same view twice or removes it while it is absent. Closing is left to the caller, for example
 * from the confirm listener, which receives this instance.
 */
package com.fenterel.totoro.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenterel.base.utils.SystemUtil;
import com.fenterel.totoro.R;

public class OverlayWindow {

    /**
     * Picks the main color for the title bar and confirm button; applyTheme maps each constant to
     * its own color resource.
     */
    public enum DialogThemeType {
        THEME_DOWNLOADING,

        THEME_HAS_DOWNLOADED,

        THEME_ADD_INFO,

        THEME_NOT_ENOUGH
    }

    /**
     * Called when the confirm button is clicked, with the window itself so the callee can dismiss
     * it.
     */
    public interface OnConfirmListener {
        void onConfirm(OverlayWindow dialog);
    }

    private LinearLayout titleContainer; // 标题区域
    private LinearLayout contentContainer; // 内容区域的外层容器
    private FrameLayout replaceContainer; // 替换区域的外层容器
    private TextView titleView; // 标题区域的文字
    private TextView affirmButton; // 确定按钮

    private LinearLayout dialogView;
    private WindowManager windowManager = null;
    private WindowManager.LayoutParams layoutParams;

    private Context context;
    private String affirmText; // 确定按钮的文字
    private String titleText; // 标题区域的文字
    /**
     * True from a successful addView in show() until removeView in dismiss(); guards both methods
     * against repeated calls.
     */
    private boolean showing = false;
    private boolean cancelable;
    private View customView; // 所要替换区域加载的自定义View
    private DialogThemeType themeType; // 主题
    private OnConfirmListener confirmListener; // 确认回调

    /**
     * Copies the builder's values and then builds the views straight away, so every setting must
     * be on the builder before build(); setter calls made afterwards don't reach this window.
     */
    public OverlayWindow(Builder builder) {
        this.context = builder.context;
        this.affirmText = builder.affirmText;
        this.titleText = builder.title;
        this.customView = builder.customView;
        this.themeType = builder.themeType;
        this.confirmListener = builder.confirmListener;
        this.cancelable = builder.cancelable;
        initView();
    }

    /**
     * The view lookups must come before the apply steps, because each apply method writes into
     * these fields. The inflate uses a null parent because the view becomes the root of its own
     * window.
     */
    public void initView() {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        dialogView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.view_common_dialog, null);
        contentContainer = (LinearLayout) dialogView.findViewById(R.id.dialog_content);
        titleContainer = (LinearLayout) dialogView.findViewById(R.id.title_container);
        replaceContainer = (FrameLayout) dialogView.findViewById(R.id.replace_container);
        titleView = (TextView) dialogView.findViewById(R.id.dialog_title);
        affirmButton = (TextView) dialogView.findViewById(R.id.dialog_affirm_button);
        // 初始化layoutParams
        initLayoutParams();
        // 对齐主题
        applyTheme();
        // 设置确定按钮的展示内容
        applyAffirmText();
        // 设置标题的展示内容
        applyTitleText();
        // 加载自定义View
        addCustomView();
        // 绑定确定按钮点击事件
        bindAffirmClick();
    }

    /**
     * Without a listener no click handler is set here, so a tap on the button does not close the
     * window.
     */
    private void bindAffirmClick() {
        if (confirmListener != null) {
            affirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmListener.onConfirm(OverlayWindow.this);
                }
            });
        }
    }

    /**
     * 加载自定义的view内容
     */
    private void addCustomView() {
        // A null custom view leaves the replace container as the layout defines it.
        if (customView != null) {
            replaceContainer.addView(customView);
        }
    }

    /**
     * 赋值确定按钮的文字信息
     */
    private void applyAffirmText() {
        // A null text keeps the button text from the layout.
        if (affirmText != null) {
            affirmButton.setText(affirmText);
        }
    }

    /**
     * 赋值标题的文字信息
     */
    private void applyTitleText() {
        // A null title keeps the title text from the layout.
        if (titleText != null) {
            titleView.setText(titleText);
        }
    }

    /**
     * 初始化布局参数设置
     */
    private void initLayoutParams() {
        // The window is sized to its content and centred on screen, with the area behind it
        // dimmed.
        layoutParams = new WindowManager.LayoutParams();
        // 设置window type
        if (SystemUtil.isSdkAtLeast(Build.VERSION_CODES.KITKAT)) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        // FLAG_DIM_BEHIND is what makes dimAmount take effect; a value of 0.5 darkens the screen
        // behind by half.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM |
                WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        // 设置背景灰度
        layoutParams.dimAmount = 0.5f;
        // 设置背景半透明
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        // 设置出入动画效果
        layoutParams.windowAnimations = android.R.style.Animation_Dialog;
    }

    /**
     * 根据不同主题设置弹窗的主色调
     */
    private void applyTheme() {
        // A null theme leaves the colors the layout defines.
        if (themeType != null) {
            switch (themeType) {
                case THEME_DOWNLOADING:
                    applyThemeColor(context.getResources().getColor(R.color.theme_downloading));
                    break;
                case THEME_HAS_DOWNLOADED:
                    applyThemeColor(context.getResources().getColor(R.color.theme_downloaded));
                    break;
                case THEME_NOT_ENOUGH:
                    applyThemeColor(context.getResources().getColor(R.color.theme_not_enough));
                    break;
                case THEME_ADD_INFO:
                    applyThemeColor(context.getResources().getColor(R.color.theme_add_info));
                    break;
            }
        }
    }

    /**
     * 设置弹窗的主色调
     *
     * @param color 颜色值
     */
    private void applyThemeColor(final int color) {
        // States are matched in order: the first entry matches pressed and enabled, and the empty
        // array matches everything else. So the button text is white while pressed and the theme
        // color otherwise, and the background list is the reverse.
        int[] primaryColors = new int[]{Color.WHITE, color};
        int[] secondaryColors = new int[]{color, Color.WHITE};
        int[][] states = new int[][]{new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled},
                new int[]{},};
        final ColorStateList primaryColorStateList = new ColorStateList(states, primaryColors);
        final ColorStateList secondaryColorStateList = new ColorStateList(states, secondaryColors);
        affirmButton.setTextColor(primaryColorStateList);
        final int strokeWidth = context.getResources().getDimensionPixelSize(R.dimen.dp_1);
        // Both backgrounds must be GradientDrawable shapes, or the casts below throw
        // ClassCastException. If either view has no background, all the colors stay as laid out
        // except the button text color set above. The stroke is one dp wide in the theme color.
        if (titleContainer.getBackground() != null && affirmButton.getBackground() != null) {
            final GradientDrawable backgroundDrawable = (GradientDrawable) affirmButton.getBackground();
            final GradientDrawable titleBackgroundDrawable = (GradientDrawable) titleContainer.getBackground();
            titleBackgroundDrawable.setColor(color);
            backgroundDrawable.setStroke(strokeWidth, color);
            // GradientDrawable accepts a ColorStateList from Lollipop on, so the pressed state
            // switches the fill by itself. mutate() gives the drawable its own state before the
            // color change.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                backgroundDrawable.mutate();
                backgroundDrawable.setColor(secondaryColorStateList);
            } else {
                // Older releases swap the fill by hand on touch: the theme color while the finger
                // is down or moving, and white on any other action such as up or cancel. Returning
                // false lets the touch go on to the click listener.
                backgroundDrawable.setStroke(strokeWidth, color);
                affirmButton.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        int action = event.getAction();
                        switch (action) {
                            case MotionEvent.ACTION_DOWN:
                            case MotionEvent.ACTION_MOVE:
                                backgroundDrawable.mutate();
                                backgroundDrawable.setColor(color);
                                break;
                            default:
                                backgroundDrawable.setColor(Color.WHITE);
                        }
                        affirmButton.invalidate();
                        return false;
                    }
                });
            }
        }
    }

    /**
     * 添加窗口弹窗
     */
    public void show() {
        // A second show() while showing does nothing, which keeps addView from being called twice
        // with the same view.
        if (!showing) {
            if (dialogView != null) {
                try {
                    windowManager.addView(dialogView, layoutParams);
                    showing = true;
                } catch (WindowManager.BadTokenException e) {
                    if (layoutParams != null) {
                        if (SystemUtil.isSdkAtLeast(Build.VERSION_CODES.KITKAT)) {
                            layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
                        } else {
                            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
                        }
                        windowManager.addView(dialogView, layoutParams);
                        showing = true;
                    }
                }
            }
        }
    }

    /**
     * 移除弹窗
     */
    public void dismiss() {
        // Removes only what show() added; calling it when not showing does nothing.
        if (showing && dialogView != null) {
            windowManager.removeView(dialogView);
            showing = false;
        }
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * cancelable starts true. The context given here becomes the window's context for the window
     * manager, inflation and resources.
     */
    public static class Builder {
        private Context context;
        private String affirmText; // 确定按钮的文字
        private String title;
        private View customView; // 所要替换区域加载的自定义View
        private DialogThemeType themeType; // 主题
        private OnConfirmListener confirmListener; // 确认回调
        private boolean cancelable = true;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * 设置自定义View
         */
        public Builder setCustomView(View customView) {
            this.customView = customView;
            return this;
        }

        /**
         * 设置确定按钮的展示内容
         *
         * @param affirmText 按钮展示的文字内容
         */
        public Builder setAffirmText(String affirmText) {
            this.affirmText = affirmText;
            return this;
        }


        /**
         * 设置确定按钮的监听器
         *
         * @param confirmListener 监听事件
         */
        public Builder setConfirmListener(OnConfirmListener confirmListener) {
            this.confirmListener = confirmListener;
            return this;
        }

        /**
         * 设置标题的展示内容
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Each call builds a new window with freshly inflated views.
         */
        public OverlayWindow build() {
            return new OverlayWindow(this);
        }
    }
}
