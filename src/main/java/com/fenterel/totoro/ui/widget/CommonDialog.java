/*
 * Builds its view tree entirely in the private constructor: a header with the title at the bottom
 * centre and a close glyph at the top right, then the message, then a full-width confirm button.
 * The listener is captured once from the builder, so later changes to the builder never reach an
 * existing dialog. With no listener, close and confirm simply dismiss, and cancel keeps the
 * dialog's default handling. With a listener, close and confirm only notify it, while cancel still
 * closes the dialog as Dialog.cancel does, besides telling the listener.
 */
package com.fenterel.totoro.ui.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenterel.totoro.R;
import com.fenterel.ui.view.dialog.BaseDialog;

/**
 * Message dialog with a title, a close button in the corner and a confirm button. The
 * {@link OnButtonClickListener} hears of confirm, of close and of cancel (back key or a tap
 * outside); with a listener, closing the dialog is up to it.
 */
public class CommonDialog extends BaseDialog {

    public interface OnButtonClickListener {
        void onCancelClick(CommonDialog dialog);

        void onCloseClick(CommonDialog dialog);

        void onConfirmClick(CommonDialog dialog);
    }

    private final View contentView;

    private CommonDialog(final Builder builder) {
        super(builder.context);
        Context context = getContext();
        // 16dp in whole pixels, also used as the base for other sizes. The minimum width,
        // padding*17, is 272dp, e.g. 24px*17 = 408px at density 1.5. The confirm padding,
        // padding*3/4, is 18px at that density.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setMinimumWidth(padding * 17);

        FrameLayout header = new FrameLayout(context);
        TextView title = new TextView(context);
        title.setText(builder.title);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setPadding(padding, padding, padding, 0);
        // The header's height comes from its taller child; the title sits at the header's bottom
        // centre and close at its top right.
        header.addView(title, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM));
        TextView close = new TextView(context);
        close.setText("\u00d7");
        close.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        close.setPadding(padding, padding / 2, padding, 0);
        header.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.TOP));
        root.addView(header, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        TextView message = new TextView(context);
        message.setText(builder.message);
        message.setGravity(Gravity.CENTER);
        message.setPadding(padding, padding, padding, padding);
        root.addView(message, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        TextView confirm = new TextView(context);
        // The fixed id lets code that holds the dialog find the confirm button through
        // R.id.confirm_tv.
        confirm.setId(R.id.confirm_tv);
        // A null or empty confirm text falls back to the R.string.confirm resource.
        confirm.setText(TextUtils.isEmpty(builder.confirmText) ? context.getString(R.string.confirm) : builder.confirmText);
        confirm.setGravity(Gravity.CENTER);
        confirm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        confirm.setPadding(padding, padding * 3 / 4, padding, padding * 3 / 4);
        root.addView(confirm, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        contentView = root;

        // Captured in a final local so the anonymous handlers can use it; it holds the builder's
        // value at construction time.
        final OnButtonClickListener listener = builder.listener;
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCloseClick(CommonDialog.this);
                } else {
                    // Without a listener the close glyph dismisses; with one it only notifies, so
                    // onCloseClick has to dismiss for the dialog to close.
                    dismiss();
                }
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirmClick(CommonDialog.this);
                } else {
                    dismiss();
                }
            }
        });
        // The cancel listener is installed only when a listener exists; otherwise cancelling keeps
        // just the dialog's own behaviour.
        if (listener != null) {
            setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    listener.onCancelClick(CommonDialog.this);
                }
            });
        }
    }

    @Override
    protected View getContentView() {
        return contentView;
    }

    public static class Builder {
        /**
         * Final, unlike the other fields, so a Builder can never change its context.
         */
        private final Context context;
        private String title;
        private String message;
        private String confirmText;
        private OnButtonClickListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setConfirmText(String confirmText) {
            this.confirmText = confirmText;
            return this;
        }

        public Builder setOnButtonClickListener(OnButtonClickListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Every call builds a new dialog and view tree from the builder's current fields.
         */
        public CommonDialog build() {
            return new CommonDialog(this);
        }
    }
}
