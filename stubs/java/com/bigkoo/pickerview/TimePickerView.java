// Stand-in for Android-PickerView (com.bigkoo.pickerview), not served by any registry: only the members this app calls (obfuscated names as the callers write them).
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * A dialog to pick a date (and a time of day when the type asks for hours or minutes), built with
 * the platform DatePicker and TimePicker. Confirming calls the OnTimeSelectListener with the
 * picked date and the confirm button, then closes the dialog; cancel just closes it.
 */
public class TimePickerView {

    public interface OnTimeSelectListener {

        void onTimeSelect(Date date, View v);
    }

    private final Builder builder;
    private Dialog dialog;
    private DatePicker datePicker;
    private TimePicker timePicker;

    private TimePickerView(Builder builder) {
        this.builder = builder;
    }

    public void show() {
        if (dialog == null) {
            dialog = createDialog();
        }
        Calendar date = builder.date != null ? builder.date : Calendar.getInstance();
        datePicker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        if (timePicker != null) {
            timePicker.setHour(date.get(Calendar.HOUR_OF_DAY));
            timePicker.setMinute(date.get(Calendar.MINUTE));
        }
        dialog.show();
    }

    private Dialog createDialog() {
        Context context = builder.context;
        Dialog result = new Dialog(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(builder.backgroundColor);

        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setOrientation(LinearLayout.HORIZONTAL);
        titleBar.setBackgroundColor(builder.titleBackgroundColor);
        int padding = Math.round(12 * context.getResources().getDisplayMetrics().density);
        TextView cancel = new TextView(context);
        cancel.setText(builder.cancelText != null ? builder.cancelText : "取消");
        cancel.setTextColor(builder.cancelColor);
        cancel.setPadding(padding, padding, padding, padding);
        TextView title = new TextView(context);
        title.setText(builder.titleText);
        title.setGravity(Gravity.CENTER);
        TextView submit = new TextView(context);
        submit.setText(builder.submitText != null ? builder.submitText : "确定");
        submit.setTextColor(builder.submitColor);
        submit.setPadding(padding, padding, padding, padding);
        titleBar.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        titleBar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        titleBar.addView(submit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        datePicker = new DatePicker(context);
        if (builder.startDate != null) {
            datePicker.setMinDate(builder.startDate.getTimeInMillis());
        }
        if (builder.endDate != null) {
            datePicker.setMaxDate(builder.endDate.getTimeInMillis());
        }
        root.addView(datePicker, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        boolean[] type = builder.type;
        // Only the hours and minutes flags are read here: false year, month or day flags never
        // hide the date picker, and a true seconds flag adds nothing. Android-PickerView instead
        // shows one wheel for each true flag, seconds included.
        if (type != null && type.length > 4 && (type[3] || type[4])) {
            timePicker = new TimePicker(context);
            timePicker.setIs24HourView(true);
            root.addView(timePicker, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        cancel.setOnClickListener(v -> result.dismiss());
        submit.setOnClickListener(v -> {
            // Seconds always come back as 0 here because the calendar is cleared first, and so do
            // hours and minutes when there is no time picker. Android-PickerView returns the
            // seconds picked on its wheel when that wheel is shown.
            Calendar picked = Calendar.getInstance();
            picked.clear();
            picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
            if (timePicker != null) {
                picked.set(Calendar.HOUR_OF_DAY, timePicker.getHour());
                picked.set(Calendar.MINUTE, timePicker.getMinute());
            }
            if (builder.listener != null) {
                builder.listener.onTimeSelect(picked.getTime(), v);
            }
            result.dismiss();
        });
        FrameLayout container = new FrameLayout(context);
        container.addView(root);
        result.setContentView(container);
        return result;
    }

    public static class Builder {

        private final Context context;
        private final OnTimeSelectListener listener;
        private boolean[] type;
        private String submitText;
        private String cancelText;
        private String titleText;
        private int submitColor = Color.BLUE;
        private int cancelColor = Color.BLUE;
        private int titleBackgroundColor = Color.LTGRAY;
        private int backgroundColor = Color.WHITE;
        private Calendar date;
        private Calendar startDate;
        private Calendar endDate;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /**
         * Which of year, month, day, hours, minutes and seconds are picked.
         */
        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setSubmitText(String text) {
            this.submitText = text;
            return this;
        }

        public Builder setCancelText(String text) {
            this.cancelText = text;
            return this;
        }

        public Builder setTitleText(String text) {
            this.titleText = text;
            return this;
        }

        /** setSubmitColor */
        public Builder a(int color) {
            this.submitColor = color;
            return this;
        }

        /** setCancelColor */
        public Builder b(int color) {
            this.cancelColor = color;
            return this;
        }

        /** setBgColor */
        public Builder c(int color) {
            this.backgroundColor = color;
            return this;
        }

        /** setTitleBgColor */
        public Builder d(int color) {
            this.titleBackgroundColor = color;
            return this;
        }

        /**
         * Obfuscated display option (its meaning is not known from the callers); the platform
         * pickers have no matching setting.
         */
        public Builder a(boolean value) {
            return this;
        }

        /** Obfuscated display option, as a(boolean). */
        public Builder b(boolean value) {
            return this;
        }

        /** Obfuscated display option, as a(boolean). */
        public Builder c(boolean value) {
            return this;
        }

        /** Obfuscated display option, as a(boolean). */
        public Builder d(boolean value) {
            return this;
        }

        /** The date shown first. */
        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        /** The earliest and latest dates that can be picked. */
        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        /**
         * Unit labels of the six columns; the platform pickers show their own.
         */
        public Builder setLabel(String year, String month, String day, String hours, String minutes, String seconds) {
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
