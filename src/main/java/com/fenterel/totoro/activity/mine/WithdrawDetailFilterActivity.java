/*
 * Lets the user narrow a withdrawal-detail list by date range and by type, then posts the chosen
 * filter on EventBus and closes. The WithdrawDetailEvent arrives in filterEvent before initUi
 * runs, and restoreFilterState copies its timeTag, stime and etime into the preset checkboxes and
 * the two date views, then builds the type list that matches its position. Preset checkboxes and
 * the date picker write only into the date views, while tapping a type row writes filterEvent.type
 * directly. submitFilter copies the date texts back into the same event object, posts it and
 * finishes.
 */
package com.fenterel.totoro.activity.mine;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.fenterel.base.utils.DateUtils;
import com.fenterel.base.utils.ToastUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.activity.base.BaseAnnoActovity;
import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.AccountsTypeBean;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.data.net.model.TouchDetailsTypeBean;
import com.fenterel.totoro.data.net.model.WithdrawDetailEvent;
import com.fenterel.ui.util.ClickBinder;

import org.greenrobot.eventbus.EventBus;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import rx.functions.Action1;

/**
 * 明细搜索页面
 */
public class WithdrawDetailFilterActivity extends BaseAnnoActovity {
    /**
     * Rows shown in contentList. Each item's code is compared with filterEvent.type to decide
     * which row shows the check mark.
     */
    private List<TouchDetailsTypeBean> typeItems = new ArrayList<>();
    /**
     * Stays null until a list is built. For position 0 that happens only when the network response
     * arrives, which is why resetFilter checks for null.
     */
    private WithdrawTypeAdapter typeAdapter;
    /**
     * One picker is shared by both date fields; pickerTarget decides which text view receives the
     * chosen date.
     */
    private TimePickerView timePicker;

    void closePage() {
        finish();
    }

    /**
     * Restores the defaults: the month preset (timeTag 2, last 30 days) and the first type entry
     * of the current list.
     */
    void resetFilter() {
        clearTimeChecks();
        filterEvent.timeTag = 2;
        monthCheckBox.setChecked(true);
        applyDateRange(30);

        // Position 1 lists the codes "0" and "1", so "0" selects its first row; positions 0 and 2
        // start with an 'all' row whose code is "".
        if (filterEvent.position == 1) {
            filterEvent.type = "0";
        } else {
            filterEvent.type = "";
        }
        if (typeAdapter != null) {
            typeAdapter.notifyDataSetChanged();
        }
        // typeGroup is hidden in each position branch of restoreFilterState, but its checked
        // button is still reset here.
        typeGroup.check(R.id.withdraw_app_rb);
    }

    /**
     * Both texts are parsed with DateUtils.dateFormat, the same format that applyDateRange and the
     * picker write. A start strictly later than the end shows a toast and keeps the page open;
     * equal dates pass.
     */
    void submitFilter() {
        try {
            long startTime = DateUtils.dateFormat.parse(startTimeView.getText().toString()).getTime();
            long endTime = DateUtils.dateFormat.parse(endTimeView.getText().toString()).getTime();

            if (startTime > endTime) {
                ToastUtils.show(R.string.withdraw_detail_filter_date_err);
                return;
            }
        } catch (ParseException e) {
        }

        filterEvent.stime = startTimeView.getText().toString();
        filterEvent.etime = endTimeView.getText().toString();
        // The instance posted is the one read from the "params" extra, so whoever receives it gets
        // the mutated values.
        EventBus.getDefault().post(filterEvent);
        finish();
    }

    /**
     * timeTag 1, 2 and 3 map to 7, 30 and 90 days, matching the switch in restoreFilterState so
     * the same preset is re-checked when the page is reopened with this event.
     */
    void selectWeek() {
        clearTimeChecks();
        filterEvent.timeTag = 1;
        weekCheckBox.setChecked(true);
        applyDateRange(7);
    }

    void selectMonth() {
        clearTimeChecks();
        filterEvent.timeTag = 2;
        monthCheckBox.setChecked(true);
        applyDateRange(30);
    }

    void selectThreeMonths() {
        clearTimeChecks();
        filterEvent.timeTag = 3;
        threeMonthCheckBox.setChecked(true);
        applyDateRange(90);
    }

    // 0 = start time view, 1 = end time view
    private int pickerTarget;

    /**
     * pickerTarget must be set before show, because the shared select listener reads it only when
     * a date is confirmed.
     */
    void showStartPicker() {
        pickerTarget = 0;
        timePicker.show();
    }

    void showEndPicker() {
        pickerTarget = 1;
        timePicker.show();
    }

    // labels and views are bound by WithdrawDetailFilterActivity_
    String selectTimeLabel;

    String allTypeLabel;

    String waitTypeLabel;

    String endTypeLabel;

    String enterpriseLabel;

    String frozenLabel;

    CheckBox weekCheckBox;
    CheckBox monthCheckBox;
    CheckBox threeMonthCheckBox;
    TextView startTimeView;
    TextView endTimeView;
    ListView contentList;
    RadioGroup typeGroup;

    // read from the "params" extra
    WithdrawDetailEvent filterEvent;

    /**
     * Runs after onViewChanged has bound every view. restoreFilterState needs those views and
     * filterEvent, and createTimePicker needs selectTimeLabel.
     */
    void initUi() {
        tintStatusBar(R.color.white);
        setTintEnabled(true);
        restoreFilterState();
        createTimePicker();
    }

    /**
     * The boolean array enables year, month and day only, out of year, month, day, hour, minute
     * and second. Calendar months count from 0, so the range runs from 1 January 2000 up to the
     * moment the picker is built, and it opens on that same moment.
     */
    private void createTimePicker() {
        Calendar startTime = Calendar.getInstance();
        startTime.set(2000, 0, 1);
        Calendar endTime = Calendar.getInstance();

        timePicker = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // 0 writes the start field; any other value writes the end field.
                if (pickerTarget == 0) {
                    startTimeView.setText(formatDate(date));
                } else {
                    endTimeView.setText(formatDate(date));
                }
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setSubmitText(getResources().getString(R.string.confirm))
                .setCancelText(getResources().getString(R.string.common_cancel))
                .setTitleText(selectTimeLabel)
                .a(getResources().getColor(R.color.color_ff7b19))
                .b(getResources().getColor(R.color.color_ff7b19))
                .d(Color.WHITE)
                .c(Color.WHITE)
                .c(false)
                .b(false)
                .setDate(endTime)
                .setRangDate(startTime, endTime)
                .setLabel("年", "月", "日", "时", "分", "秒")
                .d(false)
                .a(false)
                .build();
    }

    private String formatDate(Date date) {
        return DateUtils.dateFormat.format(date);
    }

    /**
     * Start is now minus the given number of calendar days and end is now, both as dateFormat
     * text. For days = 7, a call on the 15th yields a start on the 8th of the same month.
     */
    private void applyDateRange(int days) {
        Calendar startTime = Calendar.getInstance();
        startTime.add(Calendar.DATE, -days);
        String stime = DateUtils.formatDate(startTime.getTime().getTime(), DateUtils.dateFormat);
        String etime = DateUtils.formatDate(System.currentTimeMillis(), DateUtils.dateFormat);
        startTimeView.setText(stime);
        endTimeView.setText(etime);
    }

    private void restoreFilterState() {
        // A timeTag other than 1 to 3 leaves all three presets unchecked, which fits a custom
        // range typed through the picker.
        switch (filterEvent.timeTag) {
            case 1:
                weekCheckBox.setChecked(true);
                break;
            case 2:
                monthCheckBox.setChecked(true);
                break;
            case 3:
                threeMonthCheckBox.setChecked(true);
                break;
        }
        startTimeView.setText(filterEvent.stime);
        endTimeView.setText(filterEvent.etime);

        // Position chooses the type list: 0 loads it from the server, 1 uses two fixed status
        // entries, and 2 uses three fixed entries led by an 'all' row with code "". Any other
        // position builds no list.
        switch (filterEvent.position) {
            case 0:
                typeGroup.setVisibility(View.GONE);
                loadAccountTypes();
                break;

            case 1:
                typeGroup.setVisibility(View.GONE);
                typeItems.add(new TouchDetailsTypeBean(waitTypeLabel, "0"));
                typeItems.add(new TouchDetailsTypeBean(endTypeLabel, "1"));
                typeAdapter = new WithdrawTypeAdapter();
                contentList.setAdapter(typeAdapter);
                break;

            case 2:
                typeGroup.setVisibility(View.GONE);
                typeItems.add(new TouchDetailsTypeBean(allTypeLabel, ""));
                typeItems.add(new TouchDetailsTypeBean(enterpriseLabel, "SUPPLIER_WITHDRAW"));
                typeItems.add(new TouchDetailsTypeBean(frozenLabel, "GUARANTEE_FREEZE"));
                typeAdapter = new WithdrawTypeAdapter();
                contentList.setAdapter(typeAdapter);
                break;
        }
    }

    /**
     * The list appears only once the response arrives: an 'all' row with code "" is prepended to
     * the server rows, and the adapter is created inside the callback.
     */
    private void loadAccountTypes() {
        SubscriptionHelper.subscribeSimple(RemoteDataApi.fetchAccountTypes(), new Action1() {
            @Override
            public void call(Object response) {
                handleAccountTypes((BaseResponse<AccountsTypeBean>) response);
            }

            public void handleAccountTypes(BaseResponse<AccountsTypeBean> response) {
                typeItems.add(new TouchDetailsTypeBean(allTypeLabel, ""));
                typeItems.addAll(response.result.rows);
                typeAdapter = new WithdrawTypeAdapter();
                contentList.setAdapter(typeAdapter);
            }
        });
    }

    /**
     * A CheckBox toggles itself before its click listener runs, so clicking an already checked
     * preset would uncheck it; clearing all three and then checking one keeps exactly one checked.
     */
    private void clearTimeChecks() {
        weekCheckBox.setChecked(false);
        monthCheckBox.setChecked(false);
        threeMonthCheckBox.setChecked(false);
    }

    /**
     * Reads typeItems and filterEvent.type each time a row is drawn, so notifyDataSetChanged is
     * enough to move the check mark.
     */
    class WithdrawTypeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return typeItems.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            WithdrawTypeViewHolder holder;

            // rows are always inflated anew; convertView is not reused
            if (null == null) {
                holder = new WithdrawTypeViewHolder();
                convertView = View.inflate(WithdrawDetailFilterActivity.this, R.layout.item_withdraw_type, null);
                holder.checkIcon = (ImageView) convertView.findViewById(R.id.type_check_iv);
                holder.lineView = (ImageView) convertView.findViewById(R.id.line_iv);
                holder.nameView = (TextView) convertView.findViewById(R.id.type_name_tv);
                convertView.setTag(holder);
            } else {
                holder = (WithdrawTypeViewHolder) convertView.getTag();
            }

            holder.nameView.setText(typeItems.get(position).name);

            // The highlight is shown only on the row whose code equals the current filter type.
            if (typeItems.get(position).code.equals(filterEvent.type)) {
                holder.checkIcon.setVisibility(View.VISIBLE);
                holder.nameView.setTextColor(getResources().getColor(R.color.color_ff7b19));
            } else {
                holder.checkIcon.setVisibility(View.GONE);
                holder.nameView.setTextColor(getResources().getColor(R.color.color_7f8190));
            }

            // The divider is hidden above the first row only.
            if (position == 0) {
                holder.lineView.setVisibility(View.GONE);
            } else {
                holder.lineView.setVisibility(View.VISIBLE);
            }

            // Each listener captures its row's position. A tap stores that row's code as the
            // filter type and redraws, so the mark moves to the tapped row.
            ClickBinder.bind(convertView, new Action1() {
                @Override
                public void call(Object view) {
                    onTypeClicked((View) view);
                }

                public void onTypeClicked(View convertView) {
                    filterEvent.type = typeItems.get(position).code;
                    notifyDataSetChanged();
                }
            });

            return convertView;
        }

        class WithdrawTypeViewHolder {
            ImageView checkIcon;
            TextView nameView;
            ImageView lineView;
        }
    }
}
