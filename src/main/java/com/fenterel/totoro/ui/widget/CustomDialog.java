/*
 * Shows a fixed frame with an icon, a caller-supplied content view, one option label and an
 * optional close button, all configured through CustomDialogBuilder. build() creates the dialog
 * and calls applyBuilder, which copies the builder's values, inflates the frame, then places the
 * content and binds the clicks. A tap on the option label reaches the builder's listener through
 * OptionClickAction. The close button dismisses the dialog through CustomDialogCloseAction.
 */
package com.fenterel.totoro.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenterel.totoro.R;
import com.fenterel.ui.util.ClickBinder;
import com.fenterel.ui.view.dialog.BaseDialog;

public class CustomDialog extends BaseDialog {

    private View contentView;
    private View customContent;
    private ImageView iconView;
    private LinearLayout contentLayout;
    private TextView optionTextView;
    private ImageView closeView;

    private String optionLabel;
    private int iconRes;
    private boolean hideClose;

    /**
     * Package-private because OptionClickAction reads it at click time.
     */
    CustomDialogOptionListener listener;

    public CustomDialog(Context context) {
        super(context);
    }

    /**
     * Must run before the dialog is shown, because contentView stays null until it does. Each call
     * inflates a fresh frame.
     */
    public CustomDialog applyBuilder(CustomDialogBuilder builder) {
        this.customContent = builder.view;
        this.optionLabel = builder.label;
        this.iconRes = builder.iconRes;
        this.hideClose = builder.hideClose;
        this.listener = builder.listener;
        // initViews must come before bindContent, which writes into the views that initViews looks
        // up.
        initViews();
        bindContent();
        return this;
    }

    private void initViews() {
        // Back presses and taps outside are ignored, so the close button or the listener's own
        // handling ends the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.custom_dialog, null);
        iconView = (ImageView) contentView.findViewById(R.id.title_iv);
        contentLayout = (LinearLayout) contentView.findViewById(R.id.dialog_content_ll);
        optionTextView = (TextView) contentView.findViewById(R.id.custom_option_tv);
        closeView = (ImageView) contentView.findViewById(R.id.close_iv);
    }

    private void bindContent() {
        contentLayout.addView(customContent);
        optionTextView.setText(optionLabel);
        // An icon that was never set stays 0, which on Android clears the background.
        iconView.setBackgroundResource(iconRes);
        // hideClose defaults to false, so the close button shows unless the builder asked to hide
        // it.
        closeView.setVisibility(hideClose ? View.GONE : View.VISIBLE);
        optionTextView.setOnClickListener(OptionClickAction.create(this));
        ClickBinder.bind(closeView, CustomDialogCloseAction.create(this));
    }

    @Override
    protected View getContentView() {
        return contentView;
    }

    public interface CustomDialogOptionListener {
        void onOptionClick(CustomDialog dialog);
    }

    public static class CustomDialogBuilder {

        private View view;
        private String label;
        private int iconRes;
        private CustomDialogOptionListener listener;
        private boolean hideClose;

        /**
         * Used only by build() to construct the dialog.
         */
        private Context context;

        public CustomDialogBuilder(Context context) {
            this.context = context;
        }

        public CustomDialogBuilder setContent(View view) {
            this.view = view;
            return this;
        }

        public CustomDialogBuilder setOptionLabel(String label) {
            this.label = label;
            return this;
        }

        public CustomDialogBuilder setListener(CustomDialogOptionListener listener) {
            this.listener = listener;
            return this;
        }

        public CustomDialogBuilder setHideClose(boolean hideClose) {
            this.hideClose = hideClose;
            return this;
        }

        public CustomDialogBuilder setIconRes(int res) {
            this.iconRes = res;
            return this;
        }

        public CustomDialog build() {
            // Each call creates a new dialog from the builder's current values.
            return new CustomDialog(context).applyBuilder(this);
        }
    }
}
