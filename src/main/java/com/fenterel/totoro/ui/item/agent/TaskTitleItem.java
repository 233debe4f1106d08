/*
 * Header of a task detail page that inflates its own layout and fills it from either a TaskDetail
 * or a JudgeTaskDetail. bindTaskDetail sets the remaining count, expiry date, check description,
 * title and amount. It shows a navigation button when both sets of coordinates are present, starts
 * a submit countdown for unsubmitted tasks and reports the shown values to analytics.
 * bindJudgeDetail fills a smaller set of views and hides the commit time and max time. The end of
 * the countdown is passed on to the EndListener given to setOnEndListener.
 */
package com.fenterel.totoro.ui.item.agent;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.baidu.location.BDLocation;
import com.fenterel.base.utils.ArithmeticUtils;
import com.fenterel.base.utils.DateUtils;
import com.fenterel.base.utils.ResourceStrings;
import com.fenterel.totoro.R;
import com.fenterel.totoro.data.net.model.AgentConfigEnum;
import com.fenterel.totoro.data.net.model.TaskDetail;
import com.fenterel.totoro.data.net.model.judge.JudgeTaskDetail;
import com.fenterel.totoro.ui.widget.MarqueeTextView;
import com.fenterel.totoro.utils.AnalyticsUtils;
import com.fenterel.totoro.utils.MoneyFormatter;
import com.fenterel.totoro.utils.NavigationUtil;
import com.fenterel.totoro.utils.SpanUtils;
import com.fenterel.ui.util.ClickBinder;

import rx.functions.Action1;

public class TaskTitleItem extends LinearLayout implements CountdownView.OnCountdownEndListener {

    private MarqueeTextView infoView;
    private TextView titleView;
    private TextView moneyView;
    private TextView dateView;
    private TextView maxTimeView;
    private ImageView navigationIcon;
    private TextView commitTimeView;
    private CountdownView countdownView;
    private TextView amountTypeView;
    private EndListener endListener;

    public TaskTitleItem(Context context) {
        super(context);
        initViews(context);
    }

    public TaskTitleItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public TaskTitleItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Called from every constructor. Inflating with attachToRoot true adds the layout's children
     * directly to this LinearLayout before the views are looked up.
     */
    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.item_agent_title, this, true);
        infoView = (MarqueeTextView) findViewById(R.id.info_tv);
        titleView = (TextView) findViewById(R.id.title_tv);
        moneyView = (TextView) findViewById(R.id.money_tv);
        dateView = (TextView) findViewById(R.id.date_tv);
        maxTimeView = (TextView) findViewById(R.id.max_time_tv);
        navigationIcon = (ImageView) findViewById(R.id.navigation_iv);
        commitTimeView = (TextView) findViewById(R.id.commit_time_tv);
        countdownView = (CountdownView) findViewById(R.id.countingdown_cv);
        amountTypeView = (TextView) findViewById(R.id.amount_type_tv);
    }

    public void bindTaskDetail(String pageName, final Activity activity, final TaskDetail detail) {
        infoView.setText(ResourceStrings.getString(R.string.agent_detail_surplus, detail.free));
        dateView.setText(ResourceStrings.getString(R.string.agent_detail_date, DateUtils.formatDate(detail.expire_time, DateUtils.dotDateFormat)));
        maxTimeView.setText(ResourceStrings.getString(R.string.agent_detail_max_time, detail.check_desc));
        titleView.setText(detail.title);
        moneyView.setText(getResources().getString(R.string.invite_income_money,
                MoneyFormatter.formatAmount(detail.amount)));
        // The button appears only when both the task latitude and the user location latitude are
        // non-zero; a zero latitude on either side hides it.
        if (detail.latitude != 0 && detail.locationLat != 0) {
            navigationIcon.setVisibility(VISIBLE);
            ClickBinder.bindClick(navigationIcon, new Action1<View>() {
                @Override
                public void call(View view) {
                    // Navigation runs from the user's location (locationLat/locationLon) to the
                    // task's coordinates.
                    BDLocation start = new BDLocation();
                    start.setLatitude(detail.locationLat);
                    start.setLongitude(detail.locationLon);
                    BDLocation end = new BDLocation();
                    end.setLatitude(detail.latitude);
                    end.setLongitude(detail.longitude);
                    NavigationUtil.showNavigationChooser(activity, start, end);
                }
            });
        } else {
            navigationIcon.setVisibility(GONE);
        }
        commitTimeView.setText(detail.commit_str);
        // detail.status is used as an index into the enum values, so it must lie between 0 and the
        // number of statuses minus one, or the array access throws.
        AgentConfigEnum.AgentTaskStatus status = AgentConfigEnum.AgentTaskStatus.values()[detail.status];

        // 未提交任务，显示剩余提交时间
        switch (status) {
            // Only NOT_SUBMIT gets a visible countdown with this item as its end listener; any
            // other status hides the countdown.
            case NOT_SUBMIT:
                countdownView.a(detail.submit_time);
                countdownView.setVisibility(VISIBLE);
                countdownView.setOnCountdownEndListener(this);
                break;
            default:
                countdownView.setVisibility(GONE);
                break;
        }
        // An amount_type of 2 shows the count_by_pass_cert label; any other value hides it.
        if (detail.amount_type == 2) {
            amountTypeView.setVisibility(VISIBLE);
            amountTypeView.setText(ResourceStrings.getString(R.string.count_by_pass_cert));
        } else {
            amountTypeView.setVisibility(GONE);
        }
        // Runs last because it reads the date and max-time strings back from the views set above.
        // A null service is reported as service id "0".
        AnalyticsUtils.trackViewTaskDetail(pageName, ""
                , detail.title, detail.amount, detail.free, dateView.getText().toString(), detail.commit_str
                , maxTimeView.getText().toString(), detail.service == null ? "0" : detail.service.service_id, detail.id);
    }

    /**
     * Leaves the navigation icon, countdown and amount-type label as they are.
     */
    public void bindJudgeDetail(JudgeTaskDetail detail) {
        infoView.setText(ResourceStrings.getString(R.string.agent_detail_surplus, detail.nums));
        dateView.setText(ResourceStrings.getString(R.string.agent_detail_date, DateUtils.formatDate(detail.end_time, DateUtils.dotDateFormat)));
        titleView.setText(detail.title);
        // The shown money is amount combined with show_nums through ArithmeticUtils.multiplyToInt
        // and then formatted. It is followed by a unit span naming show_nums, in colorOrange at
        // the dp_10 size.
        moneyView.setText(getResources()
                .getString(R.string.judge_title_money_string,
                        MoneyFormatter.formatMoney(ArithmeticUtils.multiplyToInt(detail.amount, detail.show_nums))));
        moneyView.append(SpanUtils.createColorSizeSpan(
                getContext(),
                R.color.colorOrange,
                getResources().getDimensionPixelSize(R.dimen.dp_10),
                ResourceStrings.getString(R.string.judge_amount_unit_string, detail.show_nums)));

        commitTimeView.setVisibility(GONE);
        maxTimeView.setVisibility(GONE);
    }

    public void setOnEndListener(EndListener endListener) {
        this.endListener = endListener;
    }

    /**
     * Forwards the end of the countdown. setOnEndListener is expected to have been called before a
     * NOT_SUBMIT countdown can finish.
     */
    @Override
    public void onEnd(CountdownView cv) {
        endListener.onEnd(cv);
    }

    public interface EndListener {
        void onEnd(CountdownView cv);
    }
}
