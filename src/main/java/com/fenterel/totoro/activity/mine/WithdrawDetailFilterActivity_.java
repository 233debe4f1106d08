/*
 * Wires up WithdrawDetailFilterActivity at runtime. Before super.onCreate it loads the string
 * labels and reads the "params" extra into filterEvent. Setting the content view then triggers
 * onViewChanged, which looks up the views, attaches click listeners that call the parent's
 * handlers and finally calls initUi. A nested builder starts the screen with a WithdrawDetailEvent
 * stored under that same extra key.
 */
package com.fenterel.totoro.activity.mine;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fenterel.totoro.R;
import com.fenterel.totoro.data.net.model.WithdrawDetailEvent;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WithdrawDetailFilterActivity_
    extends WithdrawDetailFilterActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // annotationHelper is made the current notifier so that the registration inside
        // initResources attaches this activity to it; the previous notifier is put back once
        // super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(annotationHelper);
        initResources(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the notifier is restored. The overridden setContentView notifies
        // annotationHelper, which runs onViewChanged and from there initUi, so labels and
        // filterEvent must already be set by now.
        setContentView(R.layout.activity_withdraw_detail_filter);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return(T)findViewById(id);
    }

    /**
     * Labels are read before any view exists because initUi uses them right after binding:
     * selectTimeLabel for the picker title and the type labels for the fixed lists.
     */
    private void initResources(Bundle savedInstanceState) {
        Resources resources = this.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        selectTimeLabel = resources.getString(R.string.select_time);
        allTypeLabel = resources.getString(R.string.withdraw_type_all);
        waitTypeLabel = resources.getString(R.string.withdraw_type_wait);
        endTypeLabel = resources.getString(R.string.withdraw_type_end);
        enterpriseLabel = resources.getString(R.string.enterprise_payment);
        frozenLabel = resources.getString(R.string.guaranteed_plan_frozen);
        // When there are no extras or no "params" key, filterEvent is left unchanged.
        injectExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each setContentView overload notifies only after the layout is installed, so the lookups
        // in onViewChanged find the new views.
        super.setContentView(layoutResID);
        annotationHelper.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        annotationHelper.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        annotationHelper.notifyViewChanged((HasViews) this);
    }

    /**
     * Entry point for starting this screen, for example createBuilder(context).withParams(event)
     * followed by a start call.
     */
    public static WithdrawDetailFilterActivity_.WithdrawDetailFilterActivityBuilder createBuilder(Context context) {
        return new WithdrawDetailFilterActivity_.WithdrawDetailFilterActivityBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        weekCheckBox = ((CheckBox) hasViews.internalFindViewById(R.id.withdraw_week_cb));
        monthCheckBox = ((CheckBox) hasViews.internalFindViewById(R.id.withdraw_month_cb));
        threeMonthCheckBox = ((CheckBox) hasViews.internalFindViewById(R.id.withdraw_three_month_cb));
        startTimeView = ((TextView) hasViews.internalFindViewById(R.id.start_time_tv));
        endTimeView = ((TextView) hasViews.internalFindViewById(R.id.end_time_tv));
        contentList = ((ListView) hasViews.internalFindViewById(R.id.content_lv));
        typeGroup = ((RadioGroup) hasViews.internalFindViewById(R.id.withdraw_type_rg));
        View view = hasViews.internalFindViewById(R.id.back_iv);
        View view_ = hasViews.internalFindViewById(R.id.clear_filter_tv);
        View view__ = hasViews.internalFindViewById(R.id.confirm_tv);
        if (view!= null) {
            view.setOnClickListener(new View.OnClickListener() {


                        @Override
                        public void onClick(View view) {
                            closePage();
                        }

                    }
            );
        }
        if (view_ != null) {
            view_.setOnClickListener(new View.OnClickListener() {


                        @Override
                        public void onClick(View view) {
                            resetFilter();
                        }

                    }
            );
        }
        if (view__!= null) {
            view__.setOnClickListener(new View.OnClickListener() {


                        @Override
                        public void onClick(View view) {
                            submitFilter();
                        }

                    }
            );
        }
        if (weekCheckBox!= null) {
            weekCheckBox.setOnClickListener(new View.OnClickListener() {


                        @Override
                        public void onClick(View view) {
                            selectWeek();
                        }

                    }
            );
        }
        if (monthCheckBox!= null) {
            monthCheckBox.setOnClickListener(new View.OnClickListener() {


                        @Override
                        public void onClick(View view) {
                            selectMonth();
                        }

                    }
            );
        }
        if (threeMonthCheckBox!= null) {
            threeMonthCheckBox.setOnClickListener(new View.OnClickListener() {


                        @Override
                        public void onClick(View view) {
                            selectThreeMonths();
                        }

                    }
            );
        }
        if (startTimeView != null) {
            startTimeView.setOnClickListener(new View.OnClickListener() {


                        @Override
                        public void onClick(View view) {
                            showStartPicker();
                        }

                    }
            );
        }
        if (endTimeView != null) {
            endTimeView.setOnClickListener(new View.OnClickListener() {


                        @Override
                        public void onClick(View view) {
                            showEndPicker();
                        }

                    }
            );
        }
        initUi();
    }

    private void injectExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("params")) {
                filterEvent = ((WithdrawDetailEvent) extras_.getSerializable("params"));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras();
    }

    public static class WithdrawDetailFilterActivityBuilder
        extends ActivityIntentBuilder<WithdrawDetailFilterActivity_.WithdrawDetailFilterActivityBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public WithdrawDetailFilterActivityBuilder(Context context) {
            super(context, WithdrawDetailFilterActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Stored under "params", the key injectExtras reads; event is another name for the same
         * call.
         */
        public WithdrawDetailFilterActivity_.WithdrawDetailFilterActivityBuilder withParams(WithdrawDetailEvent params) {
            return super.extra("params", params);
        }


        public WithdrawDetailFilterActivity_.WithdrawDetailFilterActivityBuilder event(WithdrawDetailEvent event) {
            return withParams(event);
        }
    }

}
