/*
 * Lays out the dialog once at construction from a Builder: status icon, title, message, then a row
 * of equal-width buttons. A non-empty single button text replaces the confirm/cancel pair.
 * Otherwise confirm is always shown, and cancel is added when there is a cancel text or an option
 * listener. Each button carries a code that onButtonClick dispatches to every listener kind the
 * builder holds, not just the first. The dialog dismisses only when none of them took the click.
 * Listener fields are read at click time, while texts and layout are fixed once built.
 */
package com.fenterel.totoro.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenterel.totoro.R;
import com.fenterel.ui.view.dialog.BaseDialog;

/**
 * Confirmation dialog: optional status icon and title, a message, and either one button or a
 * confirm/cancel pair. Buttons report to whichever listener the builder was given
 * ({@link OnOptionClickListener}, {@link OnButtonClickListener} or {@link ButtonCallback});
 * a button without a listener just closes the dialog.
 */
public class ConfirmDialog extends BaseDialog {

    /**
     * A null status shows no icon; SUCCESS and FAIL choose between the two icon drawables.
     */
    public enum Status {
        SUCCESS,
        FAIL
    }

    /** Told of a click on the confirm button. */
    public interface OnOptionClickListener {
        void onClick(ConfirmDialog dialog);
    }

    public interface OnButtonClickListener {
        void onConfirmClick(ConfirmDialog dialog);

        void onCancelClick(ConfirmDialog dialog);

        void onSingleButtonClick(ConfirmDialog dialog);
    }

    /** Positive is the confirm button, negative the cancel button, neutral the single button. */
    public abstract static class ButtonCallback {
        /**
         * The empty defaults let a subclass override only the buttons it cares about. A set
         * callback still counts as handling every click, though, so a button that was not
         * overridden leaves the dialog open.
         */
        public void onPositive(ConfirmDialog dialog) {
        }

        public void onNegative(ConfirmDialog dialog) {
        }

        public void onNeutral(ConfirmDialog dialog) {
        }
    }

    /**
     * Button codes passed into each click handler; they pick both the view id and the listener
     * method.
     */
    private static final int CONFIRM = 0;
    private static final int CANCEL = 1;
    private static final int SINGLE = 2;

    private final Builder builder;
    private final View contentView;

    private ConfirmDialog(Builder builder) {
        super(builder.context);
        this.builder = builder;
        this.contentView = createView();
    }

    @Override
    protected View getContentView() {
        return contentView;
    }

    private View createView() {
        Context context = getContext();
        // The bottom padding is dp(8), and the buttons add 12dp above and below their text; at
        // density 2 the sides get 40px.
        int padding = dp(20);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(padding, padding, padding, dp(8));
        root.setMinimumWidth(dp(280));

        if (builder.status != null) {
            ImageView icon = new ImageView(context);
            // Any non-null status other than SUCCESS, that is FAIL, gets verify_not_go_ic.
            icon.setImageResource(builder.status == Status.SUCCESS ? R.drawable.verify_pass_ic : R.drawable.verify_not_go_ic);
            root.addView(icon, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        // A null or empty title is skipped entirely, so no blank row or padding is left.
        if (!TextUtils.isEmpty(builder.title)) {
            TextView title = new TextView(context);
            title.setText(builder.title);
            title.setTextColor(Color.BLACK);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            title.setGravity(Gravity.CENTER);
            title.setPadding(0, dp(8), 0, 0);
            root.addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        TextView message = new TextView(context);
        message.setText(builder.message);
        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        message.setGravity(Gravity.CENTER);
        message.setPadding(0, dp(12), 0, dp(12));
        root.addView(message, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        if (!TextUtils.isEmpty(builder.singleButtonText)) {
            buttons.addView(createButton(builder.singleButtonText, SINGLE));
        } else {
            // Cancel appears for a cancel text, or for an option listener even without one, in
            // which case it is labelled with R.string.common_cancel. For example, calling only
            // setListener(OnOptionClickListener) gives Cancel and Confirm with their default
            // texts.
            if (!TextUtils.isEmpty(builder.cancelText) || builder.optionListener != null) {
                buttons.addView(createButton(TextUtils.isEmpty(builder.cancelText)
                        ? context.getString(R.string.common_cancel) : builder.cancelText, CANCEL));
            }
            buttons.addView(createButton(TextUtils.isEmpty(builder.confirmText)
                    ? context.getString(R.string.confirm) : builder.confirmText, CONFIRM));
        }
        root.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return root;
    }

    private TextView createButton(String text, final int which) {
        TextView button = new TextView(getContext());
        // The fixed ids R.id.confirm_tv, cancel_tv and option_tv let callers find a button by its
        // role.
        button.setId(which == CONFIRM ? R.id.confirm_tv : which == CANCEL ? R.id.cancel_tv : R.id.option_tv);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setPadding(0, dp(12), 0, dp(12));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClick(which);
            }
        });
        // Zero width with weight 1: one button spans the whole row, and two split it in half.
        button.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        return button;
    }

    /**
     * Notifies buttonListener, then callback, then optionListener (confirm only); a click that
     * reaches several of them calls each. Example: with only an option listener, confirm goes to
     * that listener and leaves the dialog open, while cancel is handled by nobody and so
     * dismisses.
     */
    private void onButtonClick(int which) {
        boolean handled = false;
        if (builder.buttonListener != null) {
            handled = true;
            if (which == CONFIRM) {
                builder.buttonListener.onConfirmClick(this);
            } else if (which == CANCEL) {
                builder.buttonListener.onCancelClick(this);
            } else {
                builder.buttonListener.onSingleButtonClick(this);
            }
        }
        if (builder.callback != null) {
            handled = true;
            if (which == CONFIRM) {
                builder.callback.onPositive(this);
            } else if (which == CANCEL) {
                builder.callback.onNegative(this);
            } else {
                builder.callback.onNeutral(this);
            }
        }
        if (builder.optionListener != null && which == CONFIRM) {
            handled = true;
            builder.optionListener.onClick(this);
        }
        // dismiss runs only when no listener took the click, so any listener that wants the dialog
        // closed must dismiss it itself.
        if (!handled) {
            dismiss();
        }
    }

    /**
     * Same dp-to-pixel conversion as elsewhere, truncating: 20dp at density 1.5 is 30px.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getContext().getResources().getDisplayMetrics());
    }

    /**
     * The alias setters (content, setPositiveText, positiveText, setNegativeText, negativeText,
     * setOnButtonClickListener) only forward to the main ones, so the last value set under any
     * name wins.
     */
    public static class Builder {
        private Context context;
        private Status status;
        private String title;
        private String message;
        private String confirmText;
        private String cancelText;
        private String singleButtonText;
        private OnOptionClickListener optionListener;
        private OnButtonClickListener buttonListener;
        private ButtonCallback callback;

        public Builder(Context context) {
            this.context = context;
        }

        /** Replaces the context the dialog is built with. */
        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setStatus(Status status) {
            this.status = status;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder content(String message) {
            return setMessage(message);
        }

        public Builder setConfirmText(String text) {
            this.confirmText = text;
            return this;
        }

        public Builder setPositiveText(String text) {
            return setConfirmText(text);
        }

        public Builder positiveText(String text) {
            return setConfirmText(text);
        }

        public Builder setCancelText(String text) {
            this.cancelText = text;
            return this;
        }

        public Builder setNegativeText(String text) {
            return setCancelText(text);
        }

        public Builder negativeText(String text) {
            return setCancelText(text);
        }

        /** With a single button text, only that button is shown. */
        public Builder setSingleButtonText(String text) {
            this.singleButtonText = text;
            return this;
        }

        /**
         * The two setListener overloads differ only in parameter type, so a bare null argument
         * does not compile without a cast that picks one.
         */
        public Builder setListener(OnOptionClickListener listener) {
            this.optionListener = listener;
            return this;
        }

        public Builder setListener(OnButtonClickListener listener) {
            this.buttonListener = listener;
            return this;
        }

        public Builder setOnButtonClickListener(OnButtonClickListener listener) {
            return setListener(listener);
        }

        public Builder callback(ButtonCallback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * Each call makes a new dialog from this builder. The builder is shared by reference, so
         * later listener changes reach every dialog built from it.
         */
        public ConfirmDialog build() {
            return new ConfirmDialog(this);
        }
    }
}
