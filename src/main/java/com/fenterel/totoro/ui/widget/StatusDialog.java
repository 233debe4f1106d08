/*
 * Builds a non-cancelable status dialog on top of BaseDialog. It has a title, an optional option
 * button, an optional back button, a rate row with icon and tips, and a slot for one custom text
 * view. The Builder collects values, and build() creates the dialog and passes it through
 * applyBuilder, which copies the values, inflates the layout and binds the values to the views in
 * that order. getContentView hands the inflated view to the base class. Back clicks go through
 * StatusDialogBackForwarder, which calls the static onBackClick here.
 */
package com.fenterel.totoro.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenterel.totoro.R;
import com.fenterel.ui.view.dialog.BaseDialog;

public class StatusDialog extends BaseDialog {

    public interface OnOptionClickListener {
        void onOptionClick(StatusDialog dialog);
    }

    public interface OnBackClickListener {
        void onBackClick(StatusDialog dialog);
    }

    public enum Status {
        SUCCESS,
        FAIL
    }

    private Context context;
    private Status status;
    private String title; // 标题文字
    private String subtitle; // 副标题
    private String optionText; // 操作
    private String backText; // 返回
    private OnOptionClickListener optionListener;
    /**
     * Package-visible; read by onBackClick when the back view is tapped.
     */
    OnBackClickListener backListener;
    private String rateText;
    private String tipsText; // 提示文案
    private TextView customView; // 自定义View
    private View contentView;
    private ImageView statusIcon; // 状态icon
    private TextView titleView; // 标题View
    private TextView optionView;// 操作View
    private RelativeLayout rateLayout;
    private TextView rateView;
    private TextView tipsView; // 提示文案View
    private LinearLayout customContainer; // 自定义内容容器
    private TextView backView; // 返回控件

    /**
     * The content view stays null until applyBuilder runs, so a dialog made with this constructor
     * alone has nothing for getContentView to return.
     */
    public StatusDialog(Context context) {
        super(context);
    }

    /**
     * Must run before the dialog is shown; each call inflates a fresh layout and replaces the
     * previous content view.
     */
    public StatusDialog applyBuilder(Builder builder) {
        this.context = builder.context;
        this.title = builder.title;
        this.subtitle = builder.subtitle;
        this.optionText = builder.optionText;
        this.status = builder.status;
        this.optionListener = builder.optionListener;
        this.backListener = builder.backListener;
        this.customView = builder.customView;
        this.backText = builder.backText;
        this.rateText = builder.rateText;
        this.tipsText = builder.tipsText;
        initViews();
        bindData();
        return this;
    }

    private void initViews() {
        // Cancel by outside touch and cancel requests are both turned off, so closing is left to
        // the listeners or other code calling dismiss.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        contentView = LayoutInflater.from(getContext())
                .inflate(R.layout.widget_status_dialog, null);
        statusIcon = (ImageView) contentView.findViewById(R.id.status_iv);
        titleView = (TextView) contentView.findViewById(R.id.title_tv);
        optionView = (TextView) contentView.findViewById(R.id.option_tv);
        rateLayout = (RelativeLayout) contentView.findViewById(R.id.rate_rl);
        rateView = (TextView) contentView.findViewById(R.id.rate_tv);
        tipsView = (TextView) contentView.findViewById(R.id.tips_tv);
        customContainer = (LinearLayout) contentView.findViewById(R.id.custom_ll);
        backView = (TextView) contentView.findViewById(R.id.back_tv);
    }

    private void bindData() {
        // A null title shows as empty text.
        titleView.setText(title);
        // 未设置操作按钮，隐藏操作按钮
        if (TextUtils.isEmpty(optionText)) {
            optionView.setVisibility(View.GONE);
        } else {
            optionView.setText(optionText);
            optionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    optionListener.onOptionClick(StatusDialog.this);
                }
            });
        }

        // 费率提示icon和文字
        if (!TextUtils.isEmpty(rateText)) {
            rateLayout.setVisibility(View.VISIBLE);
            rateView.setText(rateText);
            tipsView.setText(tipsText);
            statusIcon.setBackgroundResource(status.equals(Status.SUCCESS) ? R.drawable.verify_pass_ic : R.drawable.verify_not_go_ic);
        } else {
            rateLayout.setVisibility(View.GONE);
        }

        // 返回按钮
        if (TextUtils.isEmpty(backText)) {
            backView.setVisibility(View.GONE);
        } else {
            backView.setVisibility(View.VISIBLE);
            backView.setText(backText);
            backView.setOnClickListener(StatusDialogBackForwarder.of(this));
        }

        // 自定义View
        if (customView != null) {
            // Clearing first keeps exactly one custom view in the container.
            customContainer.removeAllViews();
            customContainer.addView(customView);
        }
    }

    static void onBackClick(StatusDialog dialog, View view) {
        dialog.backListener.onBackClick(dialog);
    }

    @Override
    protected View getContentView() {
        return contentView;
    }

    public static class Builder {
        private Context context;
        private Status status;
        private String title;
        private String subtitle;
        private String optionText;
        private String backText;
        private OnOptionClickListener optionListener;
        private OnBackClickListener backListener;
        private String rateText;
        private String tipsText;
        private TextView customView;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setSubtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        /**
         * Text and listener are set together because bindData wires the listener only when the
         * text is non-empty.
         */
        public Builder setOption(String optionText, OnOptionClickListener optionListener) {
            this.optionText = optionText;
            this.optionListener = optionListener;
            return this;
        }

        public Builder setBackButton(String backText, OnBackClickListener backListener) {
            this.backText = backText;
            this.backListener = backListener;
            return this;
        }

        public Builder setStatus(Status status) {
            this.status = status;
            return this;
        }

        public Builder setTipsText(String tipsText) {
            this.tipsText = tipsText;
            return this;
        }

        public Builder setRateText(String rateText) {
            this.rateText = rateText;
            return this;
        }

        public Builder setCustomView(TextView customView) {
            this.customView = customView;
            return this;
        }

        /**
         * Calls applyBuilder straight away, so the returned dialog already has its views bound.
         */
        public StatusDialog build() {
            return new StatusDialog(context).applyBuilder(this);
        }
    }
}
