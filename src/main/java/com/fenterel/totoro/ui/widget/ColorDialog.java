/*
 * Builds the whole dialog view once, in the constructor, from a Builder: a full-width header in
 * the theme colour, the optional custom view, and a row of equal-width buttons. Texts, theme and
 * which buttons exist are fixed at that point. The click handlers, however, read the listeners
 * from the builder on every click, so listener setters called on the builder after build still
 * take effect. The affirm button prefers the OnDialogButtonClickListener over the older
 * OnButtonClickListener.
 */
package com.fenterel.totoro.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenterel.ui.view.dialog.BaseDialog;

/**
 * Dialog with a header coloured after its {@link DialogThemeType}: title, a custom content view
 * and an affirm button (plus a cancel button when a cancel text is set). The buttons call their
 * listeners and leave closing to them ({@link #hideDialog()}); a button without a listener
 * closes the dialog.
 */
public class ColorDialog extends BaseDialog {

    /**
     * Each theme carries an opaque ARGB colour, used as the header background, the affirm button
     * fill and the cancel button text colour.
     */
    public enum DialogThemeType {
        THEME_ADD_INFO(0xFF2F8CFF),
        THEME_DOWNLOADING(0xFFFF9500),
        THEME_HAS_DOWNLOADED(0xFF2BC46F),
        THEME_NOT_ENOUGH(0xFFFF5A5A),
        THEME_SKIP(0xFF8E6CF0);

        private final int color;

        DialogThemeType(int color) {
            this.color = color;
        }

        public int getColor() {
            return color;
        }
    }

    /**
     * Told of a click on the button it was set for. Older callers name the method onClick4;
     * either one may be overridden, the dialog calls onClick, which by default hands over to
     * onClick4.
     */
    public interface OnDialogButtonClickListener {
        /**
         * A listener that overrides neither method does nothing on click, and because it is not
         * null the dialog stays open.
         */
        default void onClick(ColorDialog dialog) {
            onClick4(dialog);
        }

        default void onClick4(ColorDialog dialog) {
        }
    }

    /** Listener of the affirm button in the builder's older form. */
    public interface OnButtonClickListener {
        void onButtonClick(ColorDialog dialog);
    }

    /**
     * Kept after construction because the click handlers read its listener fields at click time.
     */
    private final Builder builder;
    private final View contentView;

    protected ColorDialog(Builder builder) {
        super(builder.context);
        this.builder = builder;
        // Built here rather than lazily, so getContentView always returns the same view for this
        // dialog.
        this.contentView = createView();
    }

    @Override
    protected View getContentView() {
        return contentView;
    }

    /** The custom view the builder was given. */
    public View getCustomView() {
        return builder.customView;
    }

    /** Shows the dialog unless it is already showing. */
    public void showDialog() {
        if (!isShowing()) {
            show();
        }
    }

    /**
     * Calling dismiss only while showing makes a second hideDialog a no-op, for example one made
     * from a listener after the dialog already closed.
     */
    public void hideDialog() {
        if (isShowing()) {
            dismiss();
        }
    }

    private View createView() {
        Context context = getContext();
        // A builder without a theme gets the colour of THEME_ADD_INFO.
        int themeColor = (builder.themeType == null ? DialogThemeType.THEME_ADD_INFO : builder.themeType).getColor();
        // dp truncates to whole pixels: 16dp is 24px at density 1.5 and 44px at 2.75.
        int padding = dp(16);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setMinimumWidth(dp(280));

        TextView title = new TextView(context);
        title.setText(builder.title);
        title.setTextColor(Color.WHITE);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setGravity(Gravity.CENTER);
        title.setBackgroundColor(themeColor);
        title.setPadding(padding, padding, padding, padding);
        root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        if (builder.customView != null) {
            // A view that is already attached elsewhere, for example by an earlier build from the
            // same builder, is detached first, because ViewGroup.addView rejects a child that
            // still has a parent.
            if (builder.customView.getParent() instanceof ViewGroup) {
                ((ViewGroup) builder.customView.getParent()).removeView(builder.customView);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(padding, padding, padding, 0);
            root.addView(builder.customView, params);
        }

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setPadding(padding, padding, padding, padding);
        // The cancel button exists only when the cancel text is non-empty; it is added first, so
        // it sits to the left of the affirm button.
        if (!TextUtils.isEmpty(builder.cancelText)) {
            buttons.addView(createButton(builder.cancelText, themeColor, false, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (builder.cancelListener != null) {
                        builder.cancelListener.onClick(ColorDialog.this);
                    } else {
                        hideDialog();
                    }
                }
            }));
        }
        // The affirm button is always added; with a null affirm text it simply shows no text.
        buttons.addView(createButton(builder.affirmText, themeColor, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Affirm priority is affirmListener first, then buttonListener, then closing; if
                // both listeners are set, buttonListener is never called.
                if (builder.affirmListener != null) {
                    builder.affirmListener.onClick(ColorDialog.this);
                } else if (builder.buttonListener != null) {
                    builder.buttonListener.onButtonClick(ColorDialog.this);
                } else {
                    hideDialog();
                }
            }
        }));
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    /**
     * With filled set, the button is theme-coloured with white text (affirm); otherwise it is
     * white with theme-coloured text (cancel). Zero width with weight 1 splits the row equally, so
     * two buttons each take half of what is left after the 4dp side margins.
     */
    private TextView createButton(String text, int themeColor, boolean filled, View.OnClickListener listener) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(filled ? Color.WHITE : themeColor);
        button.setBackgroundColor(filled ? themeColor : Color.WHITE);
        button.setPadding(0, dp(10), 0, dp(10));
        button.setOnClickListener(listener);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        params.setMargins(dp(4), 0, dp(4), 0);
        button.setLayoutParams(params);
        return button;
    }

    /**
     * Converts density-independent pixels to pixels with the dialog context's display metrics,
     * cutting off the fraction rather than rounding.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getContext().getResources().getDisplayMetrics());
    }

    /**
     * Mutable collector read by the dialog. Pairs such as setTheme/setThemeType,
     * setButtonText/setAffirmText, setContentView/setCustomView,
     * setListener/setOnButtonClickListener and create/build are the same setter under two names.
     */
    public static class Builder {
        private Context context;
        private DialogThemeType themeType;
        private String title;
        private String affirmText;
        private String cancelText;
        private View customView;
        private OnDialogButtonClickListener affirmListener;
        private OnDialogButtonClickListener cancelListener;
        private OnButtonClickListener buttonListener;

        public Builder(Context context) {
            this.context = context;
        }

        /** The context the dialog is built with, e.g. the activity that will show it. */
        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setThemeType(DialogThemeType themeType) {
            this.themeType = themeType;
            return this;
        }

        public Builder setTheme(DialogThemeType themeType) {
            return setThemeType(themeType);
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setAffirmText(String affirmText) {
            this.affirmText = affirmText;
            return this;
        }

        public Builder setButtonText(String affirmText) {
            return setAffirmText(affirmText);
        }

        public Builder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder setCustomView(View customView) {
            this.customView = customView;
            return this;
        }

        public Builder setContentView(View customView) {
            return setCustomView(customView);
        }

        public Builder setAffirmListener(OnDialogButtonClickListener listener) {
            this.affirmListener = listener;
            return this;
        }

        public Builder setCancelListener(OnDialogButtonClickListener listener) {
            this.cancelListener = listener;
            return this;
        }

        public Builder setOnButtonClickListener(OnButtonClickListener listener) {
            this.buttonListener = listener;
            return this;
        }

        public Builder setListener(OnButtonClickListener listener) {
            return setOnButtonClickListener(listener);
        }

        public ColorDialog build() {
            // Each call builds a new dialog with its own view tree; a shared customView moves into
            // the newest one.
            return new ColorDialog(this);
        }

        public ColorDialog create() {
            return build();
        }
    }
}
