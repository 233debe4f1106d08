/*
 * Shows a task row on the check-in screen with an optional section header, a collapsible
 * description and a status button. bindData sets the header from type and fills the text from a
 * NormalTaskBean. It then binds two click targets. Clicking the row toggles the description
 * through the expanded flag. Clicking the status text opens the task's target page through
 * TargetPageNavigator.
 */
package com.fenterel.totoro.ui.item;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenterel.totoro.R;
import com.fenterel.totoro.data.net.model.SignList;
import com.fenterel.totoro.utils.TargetPageNavigator;
import com.fenterel.ui.util.ClickBinder;

import rx.functions.Action1;

public class CheckInTaskItem extends LinearLayout {

    private LinearLayout titleLayout;
    private TextView titleView;

    private TextView nameView;
    private TextView amountView;
    private TextView descView;
    private TextView statusView;
    private LinearLayout descLayout;
    private ImageView arrow;
    private View line;

    /**
     * Belongs to the view, not the bean, so bindData never resets it and it carries over when the
     * view is rebound.
     */
    private boolean expanded = false;

    public CheckInTaskItem(Context context) {
        super(context);
    }

    public CheckInTaskItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckInTaskItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleLayout = (LinearLayout) findViewById(R.id.title_ll);
        titleView = (TextView) findViewById(R.id.title_tv);
        nameView = (TextView) findViewById(R.id.name_tv);
        arrow = (ImageView) findViewById(R.id.arrow_iv);
        statusView = (TextView) findViewById(R.id.status_tv);
        amountView = (TextView) findViewById(R.id.amount_tv);
        descView = (TextView) findViewById(R.id.desc_tv);
        descLayout = (LinearLayout) findViewById(R.id.desc_ll);
        line = findViewById(R.id.view_line);
    }

    public void bindData(int type, final SignList.NormalTaskBean normalTaskBean) {
        // Type 0 hides the header, 1 shows the today-task title and 2 the normal-task title. Any
        // other value leaves the header as the previous bind left it.
        switch (type) {
            case 0:
                titleLayout.setVisibility(GONE);
                break;
            case 1:
                titleLayout.setVisibility(VISIBLE);
                titleView.setText(getResources().getString(R.string.today_task));
                break;
            case 2:
                titleLayout.setVisibility(VISIBLE);
                titleView.setText(getResources().getString(R.string.normal_task));
                break;
            default:

        }

        nameView.setText(normalTaskBean.title);
        amountView.setText(normalTaskBean.award);
        descView.setText(normalTaskBean.desc);
        // isShare 0 shows the bean's own button text; any other value shows the fixed
        // already-study string.
        if (normalTaskBean.isShare == 0) {
            statusView.setText(normalTaskBean.button);
        } else {
            statusView.setText(R.string.already_study_string);
        }

        ClickBinder.bindClick(this, new Action1() {
            @Override
            public void call(Object o) {
                onClick((View) o);
            }

            public void onClick(View view) {
                // The arrow, description and divider change together: expanded shows the
                // description and hides the line, and collapsed does the reverse.
                if (expanded) {
                    expanded = false;
                    arrow.setBackgroundResource(R.drawable.coin_task_arrow_down);
                    descLayout.setVisibility(GONE);
                    line.setVisibility(VISIBLE);
                } else {
                    expanded = true;
                    arrow.setBackgroundResource(R.drawable.coin_task_arrow_up);
                    descLayout.setVisibility(VISIBLE);
                    line.setVisibility(GONE);
                }
            }
        });

        // The status view sits inside the row but gets its own binding. It passes the bean's type,
        // type_new and title to the navigator.
        ClickBinder.bindClick(statusView, view -> TargetPageNavigator.openPage(getContext(),
                normalTaskBean.type, normalTaskBean.type_new, normalTaskBean.title));

    }

}
