/*
 * Shows a non-cancelable dialog whose texts and listener come from its Builder. build creates the
 * dialog, and applyBuilder copies the builder fields, inflates the layout and binds it, so the
 * views exist only after applyBuilder has run. With no cancel text, a single option button is
 * shown and wired to onOption. Otherwise cancel and confirm buttons are shown and wired through
 * CancelAction and ConfirmAction. The listener is package-visible so those actions can reach it.
 */
package com.fenterel.totoro.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenterel.totoro.R;
import com.fenterel.ui.util.ClickBinder;
import com.fenterel.ui.view.dialog.BaseDialog;

public class WhiteDialog extends BaseDialog {

    /**
     * Copied from the builder, but inflation uses the base dialog's getContext.
     */
    private Context context;

    private View contentView;

    private TextView titleView;
    private TextView messageView;
    private TextView optionView;
    private TextView cancelView;
    private TextView confirmView;

    private LinearLayout choiceLayout;

    private String title;
    private String content;
    private String optionText;
    private String confirmText;
    private String cancelText;
    /**
     * Receives every button callback; it is set from the builder and read by CancelAction and
     * ConfirmAction.
     */
    ActionListener listener;

    public WhiteDialog(Context context) {

        super(context);
    }

    /**
     * Must run before show. Running it again inflates a fresh layout and binds the new builder's
     * values.
     */
    public WhiteDialog applyBuilder(Builder builder) {

        this.context = builder.context;
        this.title = builder.title;
        this.content = builder.content;
        this.optionText = builder.optionText;
        this.listener = builder.listener;
        this.cancelText = builder.cancelText;
        this.confirmText = builder.confirmText;

        initViews();
        bindContent();

        return this;
    }

    private void initViews() {

        // The back key and outside touches do not close the dialog, so the listener's code must
        // dismiss it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        contentView = LayoutInflater.from(getContext()).inflate(R.layout.widget_white_dialog, null);

        titleView = (TextView) contentView.findViewById(R.id.title_tv);
        messageView = (TextView) contentView.findViewById(R.id.content_tv);
        optionView = (TextView) contentView.findViewById(R.id.option_tv);
        cancelView = (TextView) contentView.findViewById(R.id.cancel_tv);
        confirmView = (TextView) contentView.findViewById(R.id.confirm_tv);
        choiceLayout = (LinearLayout) contentView.findViewById(R.id.choice_ll);
    }

    private void bindContent() {

        titleView.setText(title);
        messageView.setText(content);

        // Without a cancel text only the single option button is shown
        if (TextUtils.isEmpty(cancelText)) {

            choiceLayout.setVisibility(View.GONE);
            optionView.setVisibility(View.VISIBLE);

            optionView.setText(optionText);
            optionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    listener.onOption(WhiteDialog.this);
                }
            });

        } else {

            choiceLayout.setVisibility(View.VISIBLE);
            optionView.setVisibility(View.GONE);

            // Clicks are routed through ClickBinder to action objects that call the listener.
            ClickBinder.bind(cancelView, CancelAction.create(this));

            ClickBinder.bind(confirmView, ConfirmAction.create(this));

            confirmView.setText(confirmText);
            cancelView.setText(cancelText);
        }
    }

    @Override
    protected View getDialogView() {
        return contentView;
    }

    /**
     * Collects the texts and the listener; any field not set stays null, and a null or empty
     * cancel text selects the single-button layout.
     */
    public static class Builder {

        private Context context;

        private String title;
        private String content;
        private String optionText;
        private String confirmText;
        private String cancelText;
        private ActionListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setOptionText(String optionText) {
            this.optionText = optionText;
            return this;
        }

        public Builder setListener(ActionListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder setConfirmText(String confirmText) {
            this.confirmText = confirmText;
            return this;
        }

        public WhiteDialog build() {
            // Each call returns a new dialog that is already bound and ready to show.
            return new WhiteDialog(context).applyBuilder(this);
        }
    }

    /**
     * onConfirm and onCancel come from the two-button layout and onOption from the single-button
     * one. The dialog dismisses itself in none of them.
     */
    public interface ActionListener {

        void onConfirm(WhiteDialog dialog);

        void onCancel(WhiteDialog dialog);

        void onOption(WhiteDialog dialog);
    }
}
