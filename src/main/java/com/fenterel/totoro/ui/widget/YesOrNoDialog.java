/*
 * Builds a two-button choice dialog with an icon, title and description through
 * YesOrNoDialogBuilder. The private constructor leaves the builder as the only way to create one.
 * The builder creates the dialog at once, each setter writes straight into its views, and build()
 * returns that same instance. Button taps call the given DialogInterface listener with the dialog
 * and the tapped view's id, without dismissing.
 */
package com.fenterel.totoro.ui.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenterel.totoro.R;
import com.fenterel.ui.view.dialog.BaseDialog;

/**
 * 基础的选择对话框
 */
public class YesOrNoDialog extends BaseDialog {

    /**
     * Field initializers run after super(context), so the layout and its views are ready before
     * any builder setter is called.
     */
    private View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_yes_or_no, null);
    private ImageView imageView = (ImageView) contentView.findViewById(R.id.dialog_img);
    private TextView titleView = (TextView) contentView.findViewById(R.id.dialog_title);
    private TextView descView = (TextView) contentView.findViewById(R.id.dialog_desc);
    private TextView positiveButton = (TextView) contentView.findViewById(R.id.positive_button);
    private TextView negativeButton = (TextView) contentView.findViewById(R.id.negative_button);

    private YesOrNoDialog(Context context) {
        super(context);
    }

    @Override
    protected View getContentView() {
        return contentView;
    }

    private void setIcon(int icon) {
        imageView.setImageResource(icon);
    }

    private void setTitleText(CharSequence title) {
        titleView.setText(title);
    }

    private void setDescription(CharSequence desc) {
        descView.setText(desc);
    }

    /**
     * which receives the button's view id, not a DialogInterface button constant.
     */
    private void setPositiveButton(CharSequence text, final DialogInterface.OnClickListener listener) {
        positiveButton.setText(text);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(YesOrNoDialog.this, v.getId());
            }
        });
    }

    /**
     * A button whose setter is never called keeps the layout's text and has no click handler.
     */
    private void setNegativeButton(CharSequence text, final DialogInterface.OnClickListener listener) {
        negativeButton.setText(text);
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(YesOrNoDialog.this, v.getId());
            }
        });
    }

    public static class YesOrNoDialogBuilder {

        /**
         * Created in the builder's constructor, so setters apply at once and repeated build()
         * calls return the same dialog.
         */
        private YesOrNoDialog dialog;

        public YesOrNoDialogBuilder(Context context) {
            dialog = new YesOrNoDialog(context);
        }

        public YesOrNoDialogBuilder setIcon(int icon) {
            dialog.setIcon(icon);
            return this;
        }

        public YesOrNoDialogBuilder setTitle(CharSequence title) {
            dialog.setTitleText(title);
            return this;
        }

        public YesOrNoDialogBuilder setDescription(CharSequence desc) {
            dialog.setDescription(desc);
            return this;
        }

        public YesOrNoDialogBuilder setPositiveButton(CharSequence text, final DialogInterface.OnClickListener listener) {
            dialog.setPositiveButton(text, listener);
            return this;
        }

        public YesOrNoDialogBuilder setNegativeButton(CharSequence text, final DialogInterface.OnClickListener listener) {
            dialog.setNegativeButton(text, listener);
            return this;
        }

        public YesOrNoDialog build() {
            return dialog;
        }
    }
}
